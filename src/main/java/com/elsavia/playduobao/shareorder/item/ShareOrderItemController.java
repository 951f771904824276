/*
 * Draws one share-order row and routes its clicks. inflate must run before bind, because it keeps
 * the context and looks up the views that bindData then fills from a ShareOrderRespone. bindData
 * also stores the poster's uid and the post id, and registers this controller as the click
 * listener for the row, the avatar and the nickname. onClick opens the detail page or the user
 * page from those stored values, and unbind removes the three listeners.
 */
package com.elsavia.playduobao.shareorder.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.image.ImageUrlHelper;
import com.elsavia.playduobao.personal.UserInfoActivity;
import com.elsavia.playduobao.shareorder.ShareOrderDetailActivity;
import com.elsavia.playduobao.shareorder.response.ShareOrderRespone;
import com.elsavia.playduobao.view.ImageViewer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareOrderItemController implements View.OnClickListener, ListItemController {

    private TextView titleView;
    private TextView contentView;
    private ImageViewer imagesView;
    private TextView dateView;
    private TextView productNameView;
    private TextView periodView;
    private CircleImageView avatarView;
    private TextView nicknameView;
    /**
     * Overwritten on every bind, together with shareId, so clicks use the values of the last row
     * bound to this controller.
     */
    private int uid;

    private int shareId;
    /**
     * Set in inflate, not in bind, and used by onClick to start activities.
     */
    private Context context;

    @Override
    public void bind(Context context, Object item, View itemView) {
        bindData(context, (ShareOrderRespone) item, itemView);
    }

    @Override
    public View inflate(Context context) {
        this.context = context;
        View viewItem = LayoutInflater.from(context).inflate(
                R.layout.item_share_order, null);
        nicknameView = viewItem.findViewById(R.id.username);
        titleView = viewItem.findViewById(R.id.content_title);
        contentView = viewItem.findViewById(R.id.content);
        imagesView = viewItem.findViewById(R.id.three_image);
        productNameView = viewItem.findViewById(R.id.product_name);
        dateView = viewItem.findViewById(R.id.date_tv);
        periodView = viewItem.findViewById(R.id.period);
        avatarView = viewItem.findViewById(R.id.avator);
        return viewItem;
    }

    public void bindData(Context context, ShareOrderRespone respone, View item) {
        this.uid = respone.uid;
        this.shareId = respone.id;
        nicknameView.setText(respone.nickname);
        titleView.setText(respone.title);
        contentView.setText(respone.content);
        // Image URLs get the half-width suffix before they are handed to the viewer.
        imagesView.setImages(ImageUrlHelper.appendHalfWidthSuffixToAll(context, respone.images));
        productNameView.setText(respone.productName);
        periodView.setText(String.valueOf(respone.periodId));
        avatarView.setImageUrl(respone.avatar);
        // The date pattern comes from a string resource, and a new formatter is built on every
        // bind.
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.text_no_year_no_second_format));
        // authTime is treated as seconds and multiplied by 1000L, so the product is computed as a
        // long. For example, 1,500,000,000 becomes 1,500,000,000,000 milliseconds without int
        // overflow.
        String time = sdf.format(new Date(respone.authTime * 1000L));
        dateView.setText(time);
        nicknameView.setOnClickListener(this);
        item.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void unbind(Context context, View itemView) {
        nicknameView.setOnClickListener(null);
        itemView.setOnClickListener(null);
        avatarView.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        // A click on the view with the share_order_layout id opens the post's detail page. The
        // avatar and the nickname both open the poster's user page, and any other id does nothing.
        switch (v.getId()) {
            case R.id.share_order_layout:
                ShareOrderDetailActivity.start(context, shareId);
                break;
            case R.id.avator:
                UserInfoActivity.start(context, uid);
                break;
            case R.id.username:
                UserInfoActivity.start(context, uid);
                break;
        }
    }
}
