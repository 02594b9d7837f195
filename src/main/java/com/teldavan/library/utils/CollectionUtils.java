package com.teldavan.library.utils;

import java.util.Collection;

/**
 * Emptiness checks for lists and texts: null counts as empty.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
