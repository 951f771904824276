/*
 * Creates an empty ArrayList whose element type is inferred at the call site.
 */
package com.elsavia.playduobao.database;

import java.util.ArrayList;

public class ArrayListFactory {

    public static <E> ArrayList<E> newList() {
        return new ArrayList<E>();
    }
}
