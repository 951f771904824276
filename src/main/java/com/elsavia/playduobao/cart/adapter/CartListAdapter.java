/*
 * Adapts a list of CartProduct entries to rows backed by CartItemHolder controllers. The adapter
 * only stores whether rows show a check box and which cart callback to use.
 */
package com.elsavia.playduobao.cart.adapter;

import android.content.Context;

import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.cart.holder.CartItemHolder;
import com.elsavia.playduobao.cart.model.CartProduct;
import com.elsavia.playduobao.cart.store.CartManager;

import java.util.List;

public class CartListAdapter extends AbsAdapter<CartProduct> {
    private boolean checkable = false;
    private CartManager.CartCallback listener;

    public CartListAdapter(Context context, List<CartProduct> products, boolean checkable, CartManager.CartCallback listener) {
        super(context, products);
        this.checkable = checkable;
        this.listener = listener;
    }

    @Override
    public ListItemController<CartProduct> onNewController() {
        // Every controller gets the same checkable flag and callback, so all rows of one adapter
        // share them.
        return new CartItemHolder(checkable, listener);
    }
}
