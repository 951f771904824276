/*
 * Controls one cart row: inflate finds the row's views and registers click handlers once, then
 * bind fills them from a CartProduct and unbind clears them. The plus and minus buttons step the
 * quantity field by the product's buyCoin, push the difference to CartManager and notify the
 * CartCallback. When checkable, the check box mirrors CartManager's stored-id set and edits it on
 * click. The holder keeps the last bound product and context, so click handling needs bind to have
 * run first.
 */
package com.elsavia.playduobao.cart.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.cart.model.CartProduct;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.image.ImageUrlHelper;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;

public class CartItemHolder implements ListItemController<CartProduct>, View.OnClickListener {
    /**
     * Last bound product; set only in bindData and read by the click handlers.
     */
    private CartProduct product;
    private Context context;
    private SmartImageView packetAllImage;
    private SmartImageView productImage;
    private TextView nameView;
    private TextView totalRequireView;
    private TextView restRequireView;
    private EditText quantityEdit;
    private ImageView plusButton;
    private ImageView minusButton;
    /**
     * Upper bound used by increaseQty; starts at 99999999 and is replaced by the bound product's
     * lastPeriodSurplus on each bind.
     */
    private long maxQty = 99999999;
    private SmartImageView zoneImage;
    private CheckBox checkBox;
    /**
     * Fixed for the life of the holder; bindData uses it to decide whether the check box is shown
     * and wired.
     */
    private boolean checkable = false;
    private View rootView;
    private CartManager.CartCallback listener;

    public CartItemHolder(boolean checkable, CartManager.CartCallback listener) {
        this.checkable = checkable;
        this.listener = listener;
    }

    @Override
    public View inflate(Context context) {
        final View root = LayoutInflater.from(context).inflate(
                R.layout.item_cart_list_layout, null, false);
        checkBox = root.findViewById(R.id.cb_cart);
        productImage = root.findViewById(R.id.iv_pic);
        // Image, minus and plus clicks all go to this holder's onClick, which switches on the view
        // id.
        productImage.setOnClickListener(this);
        zoneImage = root.findViewById(R.id.iv_10zone);
        packetAllImage = root.findViewById(R.id.iv_packetall);
        nameView = root.findViewById(R.id.tv_name);
        totalRequireView = root.findViewById(R.id.tv_text1);
        restRequireView = root.findViewById(R.id.tv_text2);
        minusButton = root.findViewById(R.id.minus_btn);
        minusButton.setOnClickListener(this);
        plusButton = root.findViewById(R.id.plus_btn);
        plusButton.setOnClickListener(this);
        quantityEdit = root.findViewById(R.id.num_et);
        // Inner row container, used only in checkable mode to forward taps to the check box.
        rootView = root.findViewById(R.id.rl_main);
        return root;
    }

    @Override
    public void bind(Context context, CartProduct entry, View convertView) {
        bindData(context, entry, convertView);
    }

    /**
     * Stores the context and product for later clicks, then fills every view; a null product
     * clears the row through resetViews instead.
     */
    public void bindData(Context context, final CartProduct product, View convertView) {
        if (product != null) {
            this.context = context;
            this.product = product;
            productImage.setImageUrl(ImageUrlHelper.appendQuarterWidthSuffix(context, product.picUrl));
            nameView.setText(product.name);
            totalRequireView.setText(String.format(context.getString(R.string.cart_total_require), String.valueOf(product.price)));
            // The rest-require text is passed through Html.fromHtml, so markup in that string
            // resource is rendered.
            restRequireView.setText(Html.fromHtml(String.format(context.getString(R.string.cart_rest_require), String.valueOf(product.lastPeriodSurplus))));

            if (checkable) {
                checkBox.setVisibility(View.VISIBLE);
                // Listeners are set again on each bind, so the closure captures the product that
                // is bound now rather than one from an earlier recycled row.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkBox.isChecked()) {
                            CartManager.addStoredId(product.productId);
                        } else {
                            CartManager.removeStoredId(product.productId);
                        }
                        if (listener != null) {
                            listener.onCartChanged();
                        }
                    }
                });
                // tapping anywhere on the row toggles the check box
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.performClick();
                    }
                });

                // The checked state is restored from CartManager's stored ids. setChecked does not
                // fire an OnClickListener, so restoring it neither edits the store nor calls
                // onCartChanged.
                if (CartManager.containsStoredId(product.productId)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                // checkable never changes for a holder, so in this mode rootView never gets a
                // click listener.
                checkBox.setVisibility(View.GONE);
            }

            // Both badge visibilities are set either way on every bind, because a recycled row may
            // still show the previous product's state.
            if (product.tenFlag == 1) {
                zoneImage.setVisibility(View.VISIBLE);
            } else {
                zoneImage.setVisibility(View.GONE);
            }

            if (product.type == 2) {
                packetAllImage.setVisibility(View.VISIBLE);
            } else {
                packetAllImage.setVisibility(View.GONE);
            }
            // A positive count shows the cart quantity; otherwise the default is shown. For
            // example, count 0 with defaultBuyCoin 5 shows 5.
            if (product.count > 0) {
                quantityEdit.setText(product.count + "");
            } else {
                quantityEdit.setText("" + product.defaultBuyCoin);
            }
            // For example, a surplus of 30 with buyCoin 10 lets the field reach 30 but not 40.
            maxQty = product.lastPeriodSurplus;
        } else {
            resetViews();
        }
    }

    /**
     * Clears the views and drops the callback, so later quantity changes in this holder notify no
     * one until setListener is called.
     */
    @Override
    public void unbind(Context context, View convertView) {
        resetViews();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // The product image passes the bound product id to ProductDetailsActivity.start; minus and
        // plus step the quantity.
        switch (view.getId()) {
            case R.id.iv_pic:
                ProductDetailsActivity.start(context, product.productId);
                break;
            case R.id.minus_btn:
                decreaseQty();
                break;
            case R.id.plus_btn:
                increaseQty();
                break;
        }
    }

    /**
     * Adds one buyCoin step to the field, but only if the result stays within maxQty. The cart
     * takes the field's new value, so a typed quantity counts too.
     */
    private void increaseQty() {
        int qty;
        // An empty field counts as 0, so pressing plus on a blank field gives exactly one buyCoin
        // step.
        if (TextUtils.isEmpty(quantityEdit.getText())) {
            qty = 0;
        } else qty = Integer.parseInt(quantityEdit.getText().toString());
        // With field 20, buyCoin 10 and maxQty 25, 30 exceeds 25 and nothing changes; with maxQty
        // 30 the field becomes 30.
        if (qty + product.buyCoin <= maxQty) {
            qty += product.buyCoin;
            quantityEdit.setText(String.valueOf(qty));
            quantityEdit.setSelection(quantityEdit.length());
            if (product != null) {
                // The delta is measured against product.count, not against the previous field
                // value: count 20 and field 30 give 10.
                CartManager.addToCart(product, qty - product.count);
                restRequireView.setText(Html.fromHtml(String.format(context.getString(R.string.cart_rest_require), String.valueOf(product.lastPeriodSurplus))));
                if (listener != null) {
                    // The listener receives the step size, not the cart delta, so it sees 10 for
                    // buyCoin 10 even when the delta passed to the cart was 5.
                    listener.onItemAdded(product.productId, product.periodId, product.buyCoin);
                }
            }
        }
    }

    /**
     * Subtracts one buyCoin step only while the result stays above zero. For example, with buyCoin
     * 5 the field goes from 10 to 5, but 5 stays 5 and shows the buy-at-least-one toast.
     */
    private void decreaseQty() {
        int qty;
        if (TextUtils.isEmpty(quantityEdit.getText())) {
            qty = 0;
        } else qty = Integer.parseInt(quantityEdit.getText().toString());
        if (qty <= product.buyCoin) {
            // An empty field reads as 0 and also lands here, showing the toast.
            ToastUtils.show(context, R.string.purchase_min_1);
        } else {
            if (qty > product.buyCoin) {
                qty -= product.buyCoin;
                quantityEdit.setText(String.valueOf(qty));
                quantityEdit.setSelection(quantityEdit.length());
                if (product != null) {
                    // The cart takes the field's new value (a typed quantity counts too). The item
                    // is then marked selected, and the listener receives the negative step.
                    CartManager.addToCart(product, qty - product.count);
                    restRequireView.setText(Html.fromHtml(String.format(context.getString(R.string.cart_rest_require), String.valueOf(product.lastPeriodSurplus))));
                    CartManager.markItemSelected(product.productId);
                    if (listener != null) {
                        listener.onItemAdded(product.productId, product.periodId, -product.buyCoin);
                    }
                }
            }
        }
    }

    /**
     * Shows the loading image, hides both badges, empties the texts and sets the quantity to 0;
     * the check box is left as it is.
     */
    private void resetViews() {
        productImage.setImageResource(R.drawable.image_loading);
        zoneImage.setVisibility(View.GONE);
        packetAllImage.setVisibility(View.GONE);
        nameView.setText("");
        totalRequireView.setText("");
        restRequireView.setText("");
        quantityEdit.setText("0");
    }

    /**
     * Restores a callback after unbind has cleared it. The handlers read the field at each click,
     * so the new listener takes effect at once.
     */
    public void setListener(CartManager.CartCallback listener) {
        this.listener = listener;
    }
}
