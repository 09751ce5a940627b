/*
 * Orders map entries by their keys using String.compareTo, for sorting entry lists. Both arguments
 * must be Map.Entry objects with non-null String keys.
 */
package com.example.bjhtpaysdk.Payment;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator<Object> {

    @Override
    public final int compare(Object o1, Object o2) {
        @SuppressWarnings("unchecked")
        Map.Entry<String, String> lhs = (Map.Entry<String, String>) o1;
        @SuppressWarnings("unchecked")
        Map.Entry<String, String> rhs = (Map.Entry<String, String>) o2;
        return lhs.getKey().compareTo(rhs.getKey());
    }
}
