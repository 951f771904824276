/*
 * Shows one product tile with a cover image and a name, and opens ProductDetailsActivity for the
 * product's lastPeriodId on tap. inflate caches the two views, bind casts the data to
 * ProductResponse and fills them, and unbind restores the loading placeholder and removes the
 * click listener.
 */
package com.elsavia.playduobao.product.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.image.ImageUrlHelper;
import com.elsavia.playduobao.product.response.ProductResponse;
import com.elsavia.playduobao.product.ui.ProductDetailsActivity;

public class ProductItemController implements ListItemController {

    private SmartImageView productImage;
    private TextView productName;

    @Override
    public void bind(Context context, Object data, View view) {
        bindProduct(context, (ProductResponse) data, view);
    }

    @Override
    public View inflate(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_hot_recommend_layout, null);
        productImage = itemView.findViewById(R.id.product_image);
        productName = itemView.findViewById(R.id.product_name);
        return itemView;
    }

    public void bindProduct(final Context context, final ProductResponse product, View view) {
        // The cover URL is rewritten by ImageUrlHelper with the context before loading, the same
        // call NewestPublishItemController makes.
        productImage.setImageUrl(ImageUrlHelper.appendQuarterWidthSuffix(context, product.coverImg));
        productName.setText(product.name);
        // The listener reads product only when clicked, so it uses productId and lastPeriodId as
        // they stand at that moment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailsActivity.start(context, product.productId, product.lastPeriodId);
            }
        });

    }

    @Override
    public void unbind(Context context, View view) {
        // The placeholder stays visible until the next bind loads a new image.
        productImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.image_loading));
        view.setOnClickListener(null);
    }
}
