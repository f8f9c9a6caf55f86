package org.taltevik.vsua;

/**
 * Holder of the native module's constants, implemented by vapi so they are reachable through it.
 * The module exports none that this code reads.
 */
public interface vapiConstants {
}
