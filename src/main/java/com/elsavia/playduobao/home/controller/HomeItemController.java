/*
 * Renders one home-list row that shows two products side by side, and wires each cell's
 * add-to-cart button and its tap to open details. inflate must run first: it inflates the row
 * layout and caches the left and right child views, plus the Context, in fields that bind then
 * fills from a Pair of ProductEntity. When the user is logged out, adding to cart goes through
 * login and a fetch of the server cart before the local and remote adds. When logged in, both adds
 * happen at once and the CartAddListener gets the cover image. A null second product hides the
 * right cell.
 */
package com.elsavia.playduobao.home.controller;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.GuidePushSettings;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.account.LoginLauncher.LoginCallback;
import com.elsavia.playduobao.cart.action.RemoteCartListAction;
import com.elsavia.playduobao.cart.response.RemoteCartListResponse;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.home.adapter.HomeListAdapter;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.product.entity.ProductEntity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.image.ImageUrlHelper;
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.view.CustomProgressBar;

public class HomeItemController implements ListItemController {

    /**
     * Views whose names end in 1 belong to the left cell (pair.first), and those ending in 2
     * belong to the right cell (pair.second); only inflate assigns them.
     */
    private SmartImageView cover1Image;
    private SmartImageView cover2Image;

    private TextView name1;
    private TextView name2;

    private TextView progressNumber1;
    private TextView progressNumber2;

    private CustomProgressBar progressBar1;
    private CustomProgressBar progressBar2;

    private View tenYuanFlag1;
    private View tenYuanFlag2;

    private View addToCartButton1;
    private View addToCartButton2;

    /**
     * Context captured in inflate; the login launcher, toasts and addToCartRemote use it, while
     * the cart-list request, image URLs, strings and detail screens use the context passed to
     * bindItems.
     */
    private Context context;

    public HomeItemController(CartAddListener callback) {
        this.callback = callback;
    }

    /**
     * Receives the tapped cover image after a logged-in add, so the add-to-cart animation can
     * start from that view; the logged-out path never calls it.
     */
    private CartAddListener callback;

    @Override
    public View inflate(Context context) {
        this.context = context;
        // Inflated with a null parent and not attached, so the row's root layout params from the
        // XML are not resolved against a parent here.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_item_layout, null, false);

        cover1Image = view.findViewById(R.id.cover_1);
        cover2Image = view.findViewById(R.id.cover_2);

        name1 = view.findViewById(R.id.name_1);
        name2 = view.findViewById(R.id.name_2);

        progressNumber1 = view.findViewById(R.id.progress_number_1);
        progressNumber2 = view.findViewById(R.id.progress_number_2);

        progressBar1 = view.findViewById(R.id.progress_1);
        progressBar2 = view.findViewById(R.id.progress_2);

        tenYuanFlag1 = view.findViewById(R.id.ten_yuan_flag_1);
        tenYuanFlag2 = view.findViewById(R.id.ten_yuan_flag_2);

        addToCartButton1 = view.findViewById(R.id.add_to_cart_1);
        addToCartButton2 = view.findViewById(R.id.add_to_cart_2);


        return view;

    }

    @Override
    public void bind(Context context, Object item, View view) {
        // Unchecked cast: the adapter must pass a Pair of two ProductEntity, otherwise a
        // ClassCastException follows here or on first use of pair.first.
        @SuppressWarnings("unchecked")
        Pair<ProductEntity, ProductEntity> pair = (Pair<ProductEntity, ProductEntity>) item;

        bindItems(context, pair, view);

    }

    /**
     * Nothing is released; the listeners set in bindItems stay until the next bind replaces them.
     */
    @Override
    public void unbind(Context context, View view) {

    }

    /**
     * Runs on every bind, including recycled rows, so each listener is set again to capture the
     * current pair; pair and pair.first must be non-null.
     */
    public void bindItems(final Context context, final Pair<ProductEntity, ProductEntity> pair, View view) {

        // Only the product at list position 0 anchors the first-use guide, on its add-to-cart
        // button, and only while the guide has not been marked shown.
        if (pair.first.position == 0 && !GuidePushSettings.isGuideShown()) {
            HomeListAdapter.guideListener.onGuideViewShown(addToCartButton1);
        }

        cover1Image.displayImage(ImageUrlHelper.appendHalfWidthSuffix(context, pair.first.getResponse().coverImg), R.drawable.image_loading);
        name1.setText(pair.first.getResponse().name);
        // The reveal_progress_number format receives the response's progressBar value as text.
        progressNumber1.setText(context.getString(R.string.reveal_progress_number, String.valueOf(pair.first.getResponse().progressBar)));
        // The bar counts what has been taken: max is price and current is price minus
        // lastPeriodSurplus, so a price of 100 with 30 left shows 70 of 100.
        progressBar1.setMaxCount(pair.first.getResponse().price);
        progressBar1.setCurrentCount(pair.first.getResponse().price - pair.first.getResponse().lastPeriodSurplus);
        // Only a tenFlag equal to 1 shows the flag; GONE hides it for any other value and removes
        // it from the layout without leaving a gap.
        tenYuanFlag1.setVisibility(pair.first.tenFlag == 1 ? View.VISIBLE : View.GONE);

        addToCartButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, the add waits for login, then for the remote cart. If login is
                // cancelled or the cart fetch fails, the add is dropped; a failed fetch shows why.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().newLoginLauncher().launch(HomeItemController.this.context, new LoginCallback() {
                        @Override
                        public void onSuccess(AccountToken token) {
                            RequestHelper.sendRequest(context, RemoteCartListAction.newInstance(), new ResponseHandler<RemoteCartListResponse>() {
                                @Override
                                public void onResponse(RemoteCartListResponse response, ApiResult result, ResultCode code) {
                                    ToastUtils.show(HomeItemController.this.context, code.message);
                                }

                                @Override
                                public void onSuccess(RemoteCartListResponse response, ApiResult result) {
                                    // The fetched server cart is restored first, and then this
                                    // product is added locally and remotely with its
                                    // defaultBuyCoin amount; no animation runs on this path.
                                    CartManager.restoreCart(response.carts);
                                    CartManager.addToCart(CartManager.fromProductResponse(pair.first.getResponse()), pair.first.getResponse().defaultBuyCoin);
                                    CartManager.addToCartRemote(HomeItemController.this.context, pair.first.getResponse().productId, pair.first.getResponse().lastPeriodId, pair.first.getResponse().defaultBuyCoin);
                                }

                                @Override
                                public void onError(EncryptedRequest request, ApiResult result) {

                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    // Adds locally and remotely with defaultBuyCoin as the amount, then hands the
                    // left cover to the listener so the animation starts from it.
                    CartManager.addToCart(CartManager.fromProductResponse(pair.first.getResponse()), pair.first.getResponse().defaultBuyCoin);
                    CartManager.addToCartRemote(HomeItemController.this.context, pair.first.getResponse().productId, pair.first.getResponse().lastPeriodId, pair.first.getResponse().defaultBuyCoin);
                    callback.addToCart(cover1Image);
                }
            }
        });

        // Ids are copied into a final array at bind time; the detail click reads the product id
        // first and the period id second.
        final long[] firstIds = {pair.first.getResponse().productId, pair.first.getResponse().lastPeriodId};

        view.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailsActivity.start(context, firstIds[0], firstIds[1]);
            }
        });
        // A pair whose second is null leaves the right cell hidden; nothing else on the right side
        // is touched.
        if (pair.second == null) {
            view.findViewById(R.id.item_2).setVisibility(View.GONE);
        } else {
            // Must be reset to VISIBLE because a recycled row may have been hidden by an earlier
            // bind that had no second product.
            view.findViewById(R.id.item_2).setVisibility(View.VISIBLE);

            cover2Image.displayImage(ImageUrlHelper.appendHalfWidthSuffix(context, pair.second.getResponse().coverImg), R.drawable.image_loading);
            name2.setText(pair.second.getResponse().name);
            progressNumber2.setText(context.getString(R.string.reveal_progress_number, String.valueOf(pair.second.getResponse().progressBar)));
            progressBar2.setMaxCount(pair.second.getResponse().price);
            progressBar2.setCurrentCount(pair.second.getResponse().price - pair.second.getResponse().lastPeriodSurplus);
            tenYuanFlag2.setVisibility(pair.second.tenFlag == 1 ? View.VISIBLE : View.GONE);

            addToCartButton2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same login-then-fetch flow as the left button, applied to pair.second.
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().newLoginLauncher().launch(HomeItemController.this.context, new LoginCallback() {
                            @Override
                            public void onSuccess(AccountToken token) {

                                RequestHelper.sendRequest(context, RemoteCartListAction.newInstance(), new ResponseHandler<RemoteCartListResponse>() {
                                    @Override
                                    public void onResponse(RemoteCartListResponse response, ApiResult result, ResultCode code) {
                                        ToastUtils.show(HomeItemController.this.context, code.message);
                                    }

                                    @Override
                                    public void onSuccess(RemoteCartListResponse response, ApiResult result) {
                                        CartManager.restoreCart(response.carts);
                                        CartManager.addToCart(CartManager.fromProductResponse(pair.second.getResponse()), pair.second.getResponse().defaultBuyCoin);
                                        CartManager.addToCartRemote(HomeItemController.this.context, pair.second.getResponse().productId, pair.second.getResponse().lastPeriodId, pair.second.getResponse().defaultBuyCoin);
                                    }

                                    @Override
                                    public void onError(EncryptedRequest request, ApiResult result) {

                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        CartManager.addToCart(CartManager.fromProductResponse(pair.second.getResponse()), pair.second.getResponse().defaultBuyCoin);
                        CartManager.addToCartRemote(HomeItemController.this.context, pair.second.getResponse().productId, pair.second.getResponse().lastPeriodId, pair.second.getResponse().defaultBuyCoin);
                        // The animation starts from the right cover image.
                        callback.addToCart(cover2Image);
                    }
                }
            });

            final long[] secondIds = {pair.second.getResponse().productId, pair.second.getResponse().lastPeriodId};

            view.findViewById(R.id.item_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductDetailsActivity.start(context, secondIds[0], secondIds[1]);
                }
            });
        }

    }

}
