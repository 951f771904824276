/*
 * Shows one category tile with an icon and a label, and opens ProductCategoryActivity for that
 * category on tap. inflate caches the icon and title views, bind casts the data to ItemInfo and
 * fills them, and unbind clears the icon, text and click listener so the row can be reused.
 */
package com.elsavia.playduobao.product.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.product.entity.ItemInfo;
import com.elsavia.playduobao.product.ui.ProductCategoryActivity;

public class CategoryItemController implements ListItemController {

    private SmartImageView iconView;
    private TextView titleView;

    @Override
    public void bind(Context context, Object data, View view) {
        bindCategory(context, (ItemInfo) data, view);
    }

    @Override
    public View inflate(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_product_category_main_layout, null);
        iconView = itemView.findViewById(R.id.icon_image);
        titleView = itemView.findViewById(R.id.text_tv);
        return itemView;
    }

    public void bindCategory(Context context, ItemInfo categoryInfo, View view) {
        // A null ItemInfo leaves the views as they were and sets no listener.
        if (null != categoryInfo) {
            iconView.setImageDrawable(categoryInfo.icon);
            titleView.setText(categoryInfo.label);
            // The listener goes on the whole row view passed in, not just the icon, and carries
            // the category's value as its id.
            view.setOnClickListener(new CategoryClickListener(context, categoryInfo.value));
        }
    }

    @Override
    public void unbind(Context context,View view) {
        iconView.setImageDrawable(null);
        titleView.setText("");
        view.setOnClickListener(null);
    }

    /**
     * 分类点击监听器
     */
    private class CategoryClickListener implements View.OnClickListener {

        /**
         * Captured at bind time, so each listener keeps the value from its own ItemInfo even after
         * the row is rebound.
         */
        private int categoryId;
        private Context context;

        public CategoryClickListener(Context context, int categoryId) {
            this.context = context;
            this.categoryId = categoryId;
        }

        @Override
        public void onClick(View v) {
            ProductCategoryActivity.start(context, categoryId);
        }
    }

}
