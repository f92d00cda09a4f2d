package com.selsatix.pkk.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Core list utilities
 *
 */
public class CoreListUtils {

    /**
     * Returns the last element of a list or default value if list is empty.
     * <br/><br/>
     * Optimization note: if the iterable implements List, will assume its implementation conforms to the standard interface contracts.
     * This is fast and quick.<br/>
     * Otherwise, will use an iterator and iterate it to the end. This is slower.
     *
     * @param iterable       List of elements
     * @param defaultValue   Value to return if last element not found or list empty
     */
    public static <T> T getLast(Iterable<T> iterable, T defaultValue) {
        T result;

        // A List gives the last element by index. Any other Iterable is walked to its end, which
        // uses up a single-use iterator.
        if (iterable instanceof List<?>) {
            List<T> list = (List<T>)iterable;
            if (!list.isEmpty()) result = _getLastInNonemptyList(list);
            else result = defaultValue;
        }
        else {
            final Iterator<T> iterator = iterable.iterator();
            if (iterator.hasNext()) {
                // Only reached once hasNext() is true, which the do-while below needs because it
                // calls next() before checking.
                result = _getLastByIterating(iterator);
            }
            else
                result = defaultValue;
        }

        return result;
    }

    /**
     * Returns the first element of a list or default value if list is empty
     * @param iterable Generic Iterable
     * @param defaultValue  Value to return if last element not found or list empty
     */
    public static <T> T getFirst(Iterable<T> iterable, T defaultValue) {
        // For an Iterable that can only be iterated once, this takes its first element.
        final Iterator<T> iterator = iterable.iterator();
        return iterator.hasNext() ? iterator.next() : defaultValue;
    }

    /**
     * Utility to get the size of a list. If the object implements Collection, uses Collection.size(), otherwise counts the iterator.
     */
    public static int getSize(Iterable<?> src) {
        // Non-collections are counted by walking them, which is O(n) and uses the iterator up.
        return (src instanceof Collection<?>) ? ((Collection<?>)src).size() : _getSizeByIterating(src.iterator());
    }

    /**
     * Limit a subset of the first @count elements
     */
    public static <T> List<T> limit(final List<T> srcList, int count)
    {
        // Returns a view backed by srcList, not a copy; a shorter list is returned whole.
        return srcList.subList(0, Math.min(count, srcList.size()));
    }

    private static <T> T _getLastInNonemptyList(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static <T> T _getLastByIterating(Iterator<T> iter) {
        T result;
        do {
            result = iter.next();
        } while (iter.hasNext());

        return result;
    }

    private static int _getSizeByIterating(Iterator<?> iter) {
        int size = 0;
        while(iter.hasNext()) {iter.next(); size++;}
        return size;
    }

    /**
     * Copy all elements in iterator to a list
     */
    public static <T> List<T> copyIterator(Iterator<T> iterator)
    {
        // Leaves the iterator exhausted.
        List<T> list = new ArrayList<>();
        while (iterator.hasNext()) list.add(iterator.next());

        return list;
    }

}
