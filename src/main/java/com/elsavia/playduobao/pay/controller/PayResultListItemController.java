/*
 * Shows one string per row: inflate caches the single text view, bind writes the string into it,
 * and unbind or an empty string blanks it again.
 */
package com.elsavia.playduobao.pay.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;

public class PayResultListItemController implements ListItemController<String> {

    private TextView tv_name;

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pay_result_list_item_layout, null, false);

        tv_name = view.findViewById(R.id.tv_name);

        return view;
    }

    @Override
    public void bind(Context context, String s, View view) {
        if (!StringUtils.isEmpty(s)) {
            tv_name.setText(s);
        } else {
            // Clearing on empty input stops a reused row from showing a previous string.
            resetWidget();
        }
    }

    @Override
    public void unbind(Context context, View view) {
        resetWidget();
    }

    private void resetWidget() {
        tv_name.setText("");
    }
}
