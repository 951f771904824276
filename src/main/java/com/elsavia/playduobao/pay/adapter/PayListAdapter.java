/*
 * Adapts a list of cart products for the payment screen by handing each row to a
 * PayListItemController, which inflates and binds it.
 */
package com.elsavia.playduobao.pay.adapter;

import android.content.Context;

import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.cart.model.CartProduct;
import com.elsavia.playduobao.pay.controller.PayListItemController;

import java.util.List;

public class PayListAdapter extends AbsAdapter<CartProduct> {

    public PayListAdapter(Context context, List<CartProduct> dataList) {
        super(context, dataList);
    }

    @Override
    public ListItemController<CartProduct> onNewController() {
        // A new controller per call, since each one keeps the view references of the row it
        // inflated.
        return new PayListItemController();
    }

}
