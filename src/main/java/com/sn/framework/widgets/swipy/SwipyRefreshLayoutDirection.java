/*
 * Three refresh directions, each tied to an int code; getFromInt maps a code back to its constant
 * and returns BOTH for any code it does not know.
 */
package com.sn.framework.widgets.swipy;

public enum SwipyRefreshLayoutDirection {

    TOP(0), BOTTOM(1), BOTH(2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        this.mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : SwipyRefreshLayoutDirection
                .values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        return BOTH;
    }
}
