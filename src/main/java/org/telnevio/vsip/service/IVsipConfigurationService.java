package org.telnevio.vsip.service;

/**
 * The engine's stored configuration. Setters queue the work their change needs; commit() applies
 * what was queued.
 */
public interface IVsipConfigurationService {

    void commit();
}
