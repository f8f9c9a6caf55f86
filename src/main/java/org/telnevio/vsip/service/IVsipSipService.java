package org.telnevio.vsip.service;

import org.telnevio.vsip.sip.VsipSipStack;

/**
 * SIP signalling: calls, messages and the stack's callbacks.
 */
public interface IVsipSipService {

    VsipSipStack getSipStack();
}
