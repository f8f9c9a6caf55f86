/*
 * Single-method interface that supplies its text as an int value.
 */
package com.sn.framework.interf;

public interface OnIntText {
    public int getText();
}
