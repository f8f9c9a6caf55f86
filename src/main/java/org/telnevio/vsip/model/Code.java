package org.telnevio.vsip.model;

/**
 * A codec entry of the configuration: its name, bit rate and priority. Subclasses add their own
 * fields, tell whether the entry is valid and give the "/"-separated form it is stored in.
 */
public abstract class Code {
    public String name;
    public int bitRate = -1;
    public int priority;

    public Code(String name) {
        this.name = name;
    }

    /**
     * True when every field holds a usable value.
     */
    public abstract boolean check();

    /**
     * The stored form, or null when check() fails.
     */
    public abstract String formatToStr();
}
