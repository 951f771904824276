package com.elsavia.playduobao.database;

import java.util.HashMap;

public class HashMapFactory {

    /**
     * Lets callers skip restating the type arguments.
     */
    public static <K, V> HashMap<K, V> newMap() {
        return new HashMap<K, V>();
    }
}
