/*
 * Maps a category id to its display name by scanning two parallel resource arrays, one of ids and
 * one of names, which must line up index for index.
 */
package com.elsavia.playduobao.product.category;

import android.content.Context;

import com.elsavia.playduobao.R;

public class CategoryNames {
    public static String getCategoryName(Context context,
            int categoryId) {
        int[] ids = context.getResources().getIntArray(
                R.array.Category_Item_id);
        String[] names = context.getResources().getStringArray(
                R.array.Category_Item_name);
        // An id with no match in the id array yields the empty string, not null.
        String value = "";
        for (int i = 0; i < ids.length; i++) {
            if (categoryId == ids[i]) {
                value = names[i];
                break;
            }
        }

        return value;
    }
}
