package com.example.bjhtpaysdk.Payment;

import java.util.Comparator;
import java.util.Map;

final class SortedKeyComparator implements Comparator<Object> {

    @Override
    public final int compare(Object _objLhs, Object _objRhs) {
        @SuppressWarnings("unchecked")
        Map.Entry<String, String> lhs = (Map.Entry<String, String>) _objLhs;
        @SuppressWarnings("unchecked")
        Map.Entry<String, String> rhs = (Map.Entry<String, String>) _objRhs;
        return lhs.getKey().compareTo(rhs.getKey());
    }
}
