package com.elsavia.playduobao.view.wheel.adapter;

import android.content.Context;

import java.util.List;

/**
 * The items of a WheelView, shown by their toString(). The context is not needed to draw text.
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null outside the list.
     */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items.get(index);
        return item == null ? "" : item.toString();
    }

    /**
     * -1 when the item is not in the list.
     */
    public int indexOf(T item) {
        return items == null ? -1 : items.indexOf(item);
    }
}
