/*
 * Single-method interface that supplies its text as a String.
 */
package com.sn.framework.interf;

public interface OnText {
    public String getText();
}
