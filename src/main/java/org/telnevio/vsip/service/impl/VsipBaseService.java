package org.telnevio.vsip.service.impl;

/**
 * Base of the engine's services. VsipEngine starts them in order in start() and stops them in
 * stop(); each returns whether it succeeded.
 */
public abstract class VsipBaseService {

    public abstract boolean start();

    public abstract boolean stop();
}
