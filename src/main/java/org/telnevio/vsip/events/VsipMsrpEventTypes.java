package org.telnevio.vsip.events;

/**
 * MSRP (message session) events. The stack raises none yet, so there are no values.
 */
public enum VsipMsrpEventTypes {
}
