/*
 * The pull-down header of DragListview: a container inflated at height 0 and bottom-aligned, whose
 * height DragListview raises while dragging and lowers when resetting. A head body holds
 * caller-supplied content and sets the minimum visible height; setState switches a hint text among
 * normal, ready and refreshing, beside a loading image loaded by Glide.
 */
package cn.bd.aide.lib.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.AppResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ListViewHeader extends LinearLayout {

    private LinearLayout container;
    private LinearLayout headBody;
    private View headContent;
    private ImageView loadingImage;
    private TextView hintText;
    private int state = 0;

    public ListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public ListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Initial set header view height 0
        container = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.LayoutRes.listview_header_layout, null);
        // Zero initial height keeps the header hidden until a drag enlarges it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        addView(container, lp);
        // Bottom gravity pins the content to the lower edge, so added height reveals it from
        // below.
        setGravity(Gravity.BOTTOM);
        headContent = container.findViewById(AppResources.Id.listview_header_content);
        headBody = container.findViewById(AppResources.Id.listview_header_body);
        loadingImage = container.findViewById(AppResources.Id.listview_header_loading);
        // Disk caching is turned off for the loading image.
        Glide.with(context).load(AppResources.DrawableRes.loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(loadingImage);
        hintText = container.findViewById(AppResources.Id.listview_header_hint_textview);
    }

    public void setHeaderContent(View headerContent, int height) {
        // Replaces earlier content, sizes the body to height and re-adds the container at that
        // height, so the content shows at rest; that height then floors setVisiableHeight.
        headBody.removeAllViews();
        ViewGroup.LayoutParams lp = headBody.getLayoutParams();
        lp.height = height;
        headBody.setLayoutParams(lp);
        headBody.addView(headerContent, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        removeAllViews();
        addView(container, params);
        invalidate();
    }

    public void setVisiableHeight(int height) {
        // With a 100 px body, a request for 40 sets 100; before the first layout the body reads 0,
        // so no floor applies.
        if (height < getHeadBodyViewHeight()) {
            height = getHeadBodyViewHeight();
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the laid-out height, which lags setVisiableHeight until the next layout pass.
        return container.getHeight();
    }

    public int getHeadViewHeight() {
        return headContent.getHeight();
    }

    public int getHeadBodyViewHeight() {
        return headBody.getHeight();
    }

    /**
     * 0 = normal, 1 = ready to refresh, 2 = refreshing
     */
    public void setState(int state) {
        // Repeating the current state does nothing; values other than 0, 1 and 2 are stored but
        // change no text.
        if (state == this.state) return;
        switch (state) {
            case 2:
                hintText.setText(AppResources.StringRes.listview_header_hint_loading);
                break;
            case 1:
                if (this.state != 1) {
                    hintText.setText(AppResources.StringRes.listview_header_hint_ready);
                }
                break;
            case 0:
                hintText.setText(AppResources.StringRes.listview_header_hint_normal);
                break;
            default:
                break;
        }
        this.state = state;
    }
}
