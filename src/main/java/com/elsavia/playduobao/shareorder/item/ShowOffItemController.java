/*
 * Draws one row of a user's show-off list from a ShowOffResponse and opens the post's detail page
 * when the row is tapped. inflate looks up the views, and bindData fills them on each bind.
 * Instead of keeping click state in the controller, each bind attaches a fresh listener that
 * carries its own context and post id.
 */
package com.elsavia.playduobao.shareorder.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.DateUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.image.ImageUrlHelper;
import com.elsavia.playduobao.shareorder.ShareOrderDetailActivity;
import com.elsavia.playduobao.shareorder.response.ShowOffResponse;
import com.elsavia.playduobao.view.ImageViewer;

public class ShowOffItemController implements ListItemController {

    private TextView titleView;
    private TextView timeView;
    private TextView productView;
    private TextView periodView;
    private TextView contentView;
    private ImageViewer imageViewer;

    @Override
    public void bind(Context context, Object item, View itemView) {
        bindData(context, (ShowOffResponse) item, itemView);
    }

    @Override
    public View inflate(Context context) {
        View viewItem = LayoutInflater.from(context).inflate(
                R.layout.adapter_show_off_item_layout, null);
        titleView = viewItem.findViewById(R.id.title);
        timeView = viewItem.findViewById(R.id.time);
        productView = viewItem.findViewById(R.id.product);
        periodView = viewItem.findViewById(R.id.period);
        contentView = viewItem.findViewById(R.id.content);
        imageViewer = viewItem.findViewById(R.id.image_viewer);
        return viewItem;
    }

    /**
     * Nothing is cleared here, because the next bind replaces the row's click listener.
     */
    @Override
    public void unbind(Context context, View itemView) {

    }

    public void bindData(Context context, ShowOffResponse item, View view) {
        titleView.setText(item.title);
        // shareTime is treated as seconds and multiplied by 1000L to get milliseconds. Unlike the
        // share order row, it uses no pattern resource.
        timeView.setText(DateUtils.formatTime(item.shareTime * 1000L));
        productView.setText(item.productName);
        periodView.setText(String.valueOf(item.periodId));
        contentView.setText(item.content);
        // The images get the same half-width suffix as the share order row.
        imageViewer.setImages(ImageUrlHelper.appendHalfWidthSuffixToAll(context, item.images));
        // A new listener is made on every bind, so a reused row view always opens the post it
        // currently shows.
        view.setOnClickListener(new ShowOffClickListener(context, item.id));
    }


    /**
     * Holds the context and post id given at bind time, so onClick needs nothing from the outer
     * controller.
     */
    private class ShowOffClickListener implements View.OnClickListener {

        private Context context;
        private int shareId;

        public ShowOffClickListener(Context context, int shareId) {
            this.context = context;
            this.shareId = shareId;
        }

        @Override
        public void onClick(View v) {
            ShareOrderDetailActivity.start(context,shareId);
        }
    }
}
