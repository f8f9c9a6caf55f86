package org.telnevio.vsip.service;

/**
 * Settings kept for the running process only, not stored.
 */
public interface IVsipTempConfigService {
}
