/*
 * Fills one product row: inflate builds the row and caches its child views in fields, bind casts
 * the data to ProductEntity and fills them, and unbind drops the row click and resets the image. A
 * row tap opens product details by product id; a tap on the cart icon adds the product's default
 * buy amount for its last period to the local cart and to the server, first running login and
 * reloading the server cart when nobody is logged in. Because views live in fields, one controller
 * serves one inflated row, and inflate must run before bind.
 */
package com.elsavia.playduobao.product.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.account.LoginLauncher.LoginCallback;
import com.elsavia.playduobao.cart.action.RemoteCartListAction;
import com.elsavia.playduobao.cart.response.RemoteCartListResponse;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.product.entity.ProductEntity;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;
import com.elsavia.playduobao.image.ImageUrlHelper;
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.view.CustomProgressBar;

public class CommonProductItemController implements ListItemController {

    /**
     * Set by inflate, not by bind; the click handlers and unbind use this one rather than the
     * context passed to them.
     */
    private Context context;
    /**
     * Only the logged-in branch of the cart click calls it, so adding right after a fresh login
     * shows no animation.
     */
    private CartAddListener cartAnimator;
    private View itemView;
    private SmartImageView productImage;
    private CustomProgressBar progressBar;
    private ImageView addToCartView;
    private TextView titleView;
    private TextView totalView;
    private TextView restView;
    /**
     * Shown only when the entity's tenFlag equals 1, hidden otherwise.
     */
    private View tenYuanFlag;

    @Override
    public void bind(Context context, Object data, View convertView) {

        // Throws ClassCastException if data is not a ProductEntity.
        bindProduct(context, (ProductEntity) data, convertView);
    }

    public CommonProductItemController(CartAddListener cartAnimator) {
        this.cartAnimator = cartAnimator;
    }

    @Override
    public View inflate(Context context) {
        this.context = context;
        // Inflated without a parent; each call overwrites the cached views, so the controller only
        // tracks the latest row.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_common_product_list_layout, null);
        addToCartView = itemView.findViewById(R.id.add_to_cart);
        productImage = itemView.findViewById(R.id.product_image);
        titleView = itemView.findViewById(R.id.product_title);
        progressBar = itemView.findViewById(R.id.progress);
        totalView = itemView.findViewById(R.id.total_tv);
        restView = itemView.findViewById(R.id.rest_tv);
        tenYuanFlag = itemView.findViewById(R.id.ten_yuan_flag);
        return itemView;
    }

    public void bindProduct(Context context, final ProductEntity entity, View convertView) {

        productImage.setImageUrl(ImageUrlHelper.appendQuarterWidthSuffix(context, entity.getResponse().coverImg));

        titleView.setText(entity.getResponse().name);

        // The value is cast to float before dividing, so a progress of 45 gives 0.45f.
        progressBar.setProgressValue((float) entity.getResponse().progressBar / 100);

        totalView.setText(String.valueOf(entity.getResponse().price));
        restView.setText(String.valueOf(entity.getResponse().lastPeriodSurplus));

        tenYuanFlag.setVisibility(entity.tenFlag == 1 ? View.VISIBLE : View.GONE);

        // The listener captures this entity, so it is replaced on every bind to match the row's
        // current data.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailsActivity.start(CommonProductItemController.this.context, entity.getResponse().productId);
            }
        });

        // The amount added is always the product's defaultBuyCoin and the period is its
        // lastPeriodId, in both the logged-in and the login branch.
        addToCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not logged in: log in first, then restore the remote cart before adding the product
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().newLoginLauncher().launch(CommonProductItemController.this.context, new LoginCallback() {
                        @Override
                        public void onSuccess(AccountToken accountToken) {

                            // The product is added only after login succeeds and the server cart
                            // fetch succeeds; a cancelled login adds nothing, and a failed fetch
                            // adds nothing and shows why.
                            RequestHelper.sendRequest(CommonProductItemController.this.context, RemoteCartListAction.newInstance(), new ResponseHandler<RemoteCartListResponse>() {
                                @Override
                                public void onSuccess(RemoteCartListResponse response, ApiResult rawResult) {
                                    // The server cart list is restored before the product is
                                    // added, then the same local and remote add calls as the
                                    // logged-in branch follow.
                                    CartManager.restoreCart(response.carts);
                                    CartManager.addToCart(CartManager.fromProductResponse(entity.getResponse()), entity.getResponse().defaultBuyCoin);
                                    CartManager.addToCartRemote(CommonProductItemController.this.context, entity.getResponse().productId, entity.getResponse().lastPeriodId, entity.getResponse().defaultBuyCoin);
                                }

                                @Override
                                public void onResponse(RemoteCartListResponse response, ApiResult rawResult, ResultCode resultCode) {
                                    ToastUtils.show(CommonProductItemController.this.context, resultCode.message);
                                }

                                @Override
                                public void onError(EncryptedRequest encryptedRequest, ApiResult rawResult) {

                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    // Adds to the local cart first, then sends the same product, period and amount
                    // to the server, then animates from the cart icon.
                    CartManager.addToCart(CartManager.fromProductResponse(entity.getResponse()), entity.getResponse().defaultBuyCoin);
                    CartManager.addToCartRemote(CommonProductItemController.this.context, entity.getResponse().productId, entity.getResponse().lastPeriodId, entity.getResponse().defaultBuyCoin);
                    cartAnimator.addToCart(addToCartView);
                }
            }
        });

    }

    @Override
    public void unbind(Context context, View convertView) {
        // Only the row click is cleared; the cart button keeps its listener until the next bind
        // replaces it.
        convertView.setOnClickListener(null);
        // Uses the context saved by inflate, so a reused row does not keep showing the previous
        // product's picture.
        productImage.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.image_loading));
    }
}
