package org.telnevio.vsip.util;

import java.util.LinkedHashSet;

/**
 * Insertion-ordered set in which adding an element that is already present moves it to the end,
 * so iteration follows the order of the last add. For example adding A, B, A iterates B, A.
 * addAll goes through add, so it moves elements the same way.
 */
public class LastLinkedHashSet<E> extends LinkedHashSet<E> {

    public LastLinkedHashSet() {
        super();
    }

    /**
     * Returns false when the element was already present (it is still moved to the end).
     */
    @Override
    public boolean add(E e) {
        boolean existed = super.remove(e);
        super.add(e);
        return !existed;
    }
}
