/*
 * Displays one code string in a grid cell: inflate caches the code TextView, and bind casts the
 * data to String and sets it as the text.
 */
package com.elsavia.playduobao.product.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;

public class CodeItemController implements ListItemController {
    private TextView codeView;

    @Override
    public void bind(Context context, Object data, View view) {
        bindCode(context, (String) data, view);
    }

    @Override
    public View inflate(Context context) {
        // With a null root, the inflated view is returned unattached.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_code_grid_view_layout, null, false);
        codeView = itemView.findViewById(R.id.code_tv);
        return itemView;
    }

    public void bindCode(Context context, String code, View view) {
        codeView.setText(code);
    }

    /**
     * Nothing to clear, because the next bind overwrites the text.
     */
    @Override
    public void unbind(Context context, View view) {

    }
}
