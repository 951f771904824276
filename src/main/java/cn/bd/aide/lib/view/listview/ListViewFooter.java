/*
 * The load-more footer of DragListview: its content view's bottom margin grows as the list is
 * pulled up, and its state switches between a hint text and a loading view. hide and show collapse
 * or restore the content height; init runs from both constructors because every method uses the
 * views it looks up.
 */
package cn.bd.aide.lib.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.AppResources;

public class ListViewFooter extends LinearLayout {

    private View contentView;
    private View loadingView;
    private TextView hintView;
    private View progressBar;

    public ListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public ListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 0 = normal, 1 = ready to load, 2 = loading
     */
    public void setState(int state) {
        // Both views are hidden first so exactly one is visible afterwards; any state other than 1
        // or 2 shows the normal hint.
        loadingView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == 1) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(AppResources.StringRes.listview_footer_hint_ready);
        } else if (state == 2) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(AppResources.StringRes.listview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // Negative values leave the margin unchanged, so an over-pull upward cannot push it below
        // what was last set.
        if (height < 0) return;
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * collapse the footer content to zero height
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Zero height hides the footer while it stays in the list.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }



    /**
     * let the footer content wrap its height again
     */
    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    private void init(Context context) {
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(AppResources.LayoutRes.listview_footer_layout, null);
        // MATCH_PARENT width makes the inflated layout span the list row.
        addView(moreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = moreView.findViewById(AppResources.Id.listview_footer_content);
        loadingView = moreView.findViewById(AppResources.Id.listview_footer_loading);
        progressBar = moreView.findViewById(AppResources.Id.loading_anim);
        // The animation starts once here, not on each state change.
        progressBar.startAnimation(AnimationUtils.loadAnimation(context, AppResources.AnimRes.loading));
        hintView = moreView.findViewById(AppResources.Id.listview_footer_hint_textview);
    }

}
