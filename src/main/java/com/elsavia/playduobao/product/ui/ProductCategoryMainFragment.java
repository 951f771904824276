/*
 * Shows a fixed grid of product categories built from three resource arrays: ids, names and icon
 * names. onInitView builds the list and hands it to the grid's adapter.
 */
package com.elsavia.playduobao.product.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ScrollView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleFragment;
import com.elsavia.playduobao.product.adapter.DefaultListAdapter;
import com.elsavia.playduobao.product.entity.ItemInfo;
import com.elsavia.playduobao.view.MaintenGridView;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryMainFragment extends AbsTitleFragment {
    private MaintenGridView categoryGrid;
    private DefaultListAdapter categoryAdapter;
    private ScrollView scrollView;

    @Override
    protected String titleName() {
        return getString(R.string.product_category_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.fragment_product_category_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        //===============actionbar=================
        isShowBackButton(false);
        //===============find view=================
        categoryGrid = contentView.findViewById(R.id.category_gv);
        scrollView = contentView.findViewById(R.id.category_scrollview);
        List<ItemInfo> itemInfos = buildCategories();
        categoryAdapter = new DefaultListAdapter(getActivity(), itemInfos);
        categoryGrid.setAdapter(categoryAdapter);

    }

    /**
     * Always returns nine entries, and any position at or beyond the id array's length holds null,
     * so seven ids leave entries 7 and 8 null. The name and icon arrays must be at least as long
     * as the ids for every index used.
     */
    private List<ItemInfo> buildCategories() {
        List<ItemInfo> infos = new ArrayList<ItemInfo>();
        int ids[] = getContext().getResources().getIntArray(R.array.Category_Item_id);
        String labels[] = getContext().getResources().getStringArray(R.array.Category_Item_name);
        String icons[] = getContext().getResources().getStringArray(R.array.Category_Item_Drawable);
        for (int i = 0; i < 9; i++) {
            ItemInfo info = null;
            if (i < ids.length) {
                info = new ItemInfo();
                // The icon array holds drawable resource names, which are turned into ids at run
                // time with getIdentifier in this app's package.
                info.icon = ContextCompat.getDrawable(getActivity(), getContext().getResources().getIdentifier(icons[i], "drawable", getContext().getPackageName()));
                info.label = labels[i];
                info.value = ids[i];
            }
            infos.add(info);
        }
        return infos;
    }

}
