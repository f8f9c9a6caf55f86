package org.telnevio.vsip.model;

/**
 * A contact whose presence the stack follows: its user name on its registration server, and its
 * id in the native buddy list.
 */
public class SipBuddy {
    public long id = -1;
    public String name;
    public String reg_server;
}
