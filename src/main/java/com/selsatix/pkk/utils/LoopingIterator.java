package com.selsatix.pkk.utils;

import java.util.List;

/**
 * Hands out the list's items in order, starting over after the last one, without end.
 */
public class LoopingIterator<T> {
    private final List<T> _items;
    private int _next = 0;

    public LoopingIterator(List<T> items) {
        _items = items;
    }

    public T next() {
        T item = _items.get(_next);
        _next = (_next + 1) % _items.size();
        return item;
    }
}
