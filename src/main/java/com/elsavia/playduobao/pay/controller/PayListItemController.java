/*
 * Inflates and fills one payment-list row for a CartProduct: inflate caches the flag, name and
 * count views, then bind and unbind write only to those cached views, so inflate must run before
 * either.
 */
package com.elsavia.playduobao.pay.controller;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.cart.model.CartProduct;

public class PayListItemController implements ListItemController<CartProduct> {

    private ImageView iv_flag;

    private TextView tv_name;

    private TextView tv_count;

    @Override
    public View inflate(Context context) {
        // A null root with attachToRoot false returns the row itself, unattached, for the adapter
        // to place.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pay_list_item_layout, null, false);

        iv_flag = view.findViewById(R.id.iv_flag);
        tv_name = view.findViewById(R.id.tv_name);
        tv_count = view.findViewById(R.id.tv_count);

        return view;
    }

    @Override
    public void bind(Context context, CartProduct dataToBind, View view) {
        if (dataToBind != null) {
            tv_name.setText(dataToBind.name);
            // The count is substituted into the text_pay_list_count format and the result parsed
            // as HTML, so markup in that resource styles the shown text.
            tv_count.setText(Html.fromHtml(String.format(context.getString(R.string.text_pay_list_count), dataToBind.count)));
            // Products of type 2 show the flag icon
            if (dataToBind.type == 2) {
                iv_flag.setVisibility(View.VISIBLE);
            } else {
                iv_flag.setVisibility(View.GONE);
            }
        } else {
            // A null product clears the row so a reused view keeps none of its earlier values.
            resetWidget();
        }
    }

    @Override
    public void unbind(Context context, View view) {
        resetWidget();
    }

    private void resetWidget() {
        iv_flag.setVisibility(View.GONE);
        tv_name.setText("");
        tv_count.setText("");
    }
}
