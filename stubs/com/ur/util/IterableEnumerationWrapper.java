// Stand-in for the host platform's Enumeration as an Iterable, for for-each loops.
package com.ur.util;

import java.util.Enumeration;
import java.util.Iterator;

public class IterableEnumerationWrapper<T> implements Iterable<T> {
    private final Enumeration<?> enumeration;

    public IterableEnumerationWrapper(Enumeration<?> enumeration) {
        this.enumeration = enumeration;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<T> iterator() {
        return (Iterator<T>) enumeration.asIterator();
    }
}
