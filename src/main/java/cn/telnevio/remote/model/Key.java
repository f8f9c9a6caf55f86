/*
 * Immutable holder for one int ordinal; each KeyInfo enum constant creates one.
 */
package cn.telnevio.remote.model;

public class Key {

    private int ordinal;

    public Key(int ordinal)
    {
        this.ordinal=ordinal;
    }
    public int getOrdinal()
    {
        return ordinal;
    }

}
