/*
 * Shows a first-run guide as views laid over a dimmed, full-screen dialog. Callers add GuideInfo
 * entries to the two pages, then call showFirstStep. ensureDialog builds the dialog on first use,
 * and place turns each entry's gravity, target and offset into margins inside the container.
 * hideFirstStep removes only the first page's views and leaves the dialog open for showSecondStep.
 * dismiss closes the dialog and clears both lists, so entries must be added again before the
 * helper is reused.
 */
package com.elsavia.playduobao.view.guide;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.bd.aide.lib.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-page guide drawn over the whole screen on a dimmed, full-screen dialog. Each page is a
 * list of GuideInfo; each info is placed by its gravity next to its target view (outside the
 * target's rect), or inside the screen when it has no target, then moved by its offset in px.
 */
public class GuideHelper {

    private Context context;
    private Dialog dialog;
    private FrameLayout container;
    /**
     * Stored so that a dialog built later by ensureDialog also gets this setting.
     */
    private boolean cancelable = true;
    private List<GuideInfo> firstStep = new ArrayList<GuideInfo>();
    private List<GuideInfo> secondStep = new ArrayList<GuideInfo>();

    public GuideHelper(Context context) {
        this.context = context;
    }

    public void addFirstStep(GuideInfo info) {
        firstStep.add(info);
    }

    public void addSecondStep(GuideInfo info) {
        secondStep.add(info);
    }

    /**
     * With false, Back does not close the guide; only a view calling dismiss() does.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void showFirstStep() {
        showStep(firstStep);
    }

    public void hideFirstStep() {
        hideStep(firstStep);
    }

    public void showSecondStep() {
        showStep(secondStep);
    }

    /**
     * Closes the guide and drops both pages.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Set to null so the next show builds a new dialog and container.
            dialog = null;
            container = null;
        }
        firstStep.clear();
        secondStep.clear();
    }

    private void ensureDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            container = new FrameLayout(context);
            // The container fills the dialog and gives it a semi-transparent black background,
            // which dims the screen behind the guide views.
            container.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
            dialog.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(cancelable);
        }
        // The second page reuses the dialog the first page opened, so the dialog is shown only if
        // it is not already showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showStep(List<GuideInfo> step) {
        ensureDialog();
        for (GuideInfo info : step) {
            View view = info.getView(context);
            // A view can still be attached to an earlier container. addView throws if the child
            // already has a parent, so the view is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, place(info, view));
        }
    }

    private void hideStep(List<GuideInfo> step) {
        if (container == null) {
            return;
        }
        for (GuideInfo info : step) {
            // A drawable entry gets its view only inside getView, so an entry that was never shown
            // has no view to remove.
            if (info.view != null) {
                container.removeView(info.view);
            }
        }
    }

    /**
     * Measures the view and works out its top-left corner in screen pixels.
     */
    private FrameLayout.LayoutParams place(GuideInfo info, View view) {
        // The view is not laid out yet, so it is measured with no limits to get its natural size
        // before it is placed.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        int horizontal = info.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = info.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int x;
        int y;
        if (info.target != null) {
            int[] location = new int[2];
            // The target's screen coordinates are used directly as margins, on the basis that the
            // full-screen container starts at the screen's top-left corner.
            info.target.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + info.target.getWidth();
            int bottom = top + info.target.getHeight();
            // For example, take a target at left 100, top 400, 200 px wide and 50 px high, and a
            // guide view 80 by 30. With BOTTOM | CENTER_HORIZONTAL, x = (100 + 300 - 80) / 2 = 160
            // and y = 450. With LEFT, x = 100 - 80 = 20, so the view ends at the target's left
            // edge. Any other horizontal value aligns the view with the target's left edge.
            x = horizontal == Gravity.LEFT ? left - w : horizontal == Gravity.RIGHT ? right
                    : horizontal == Gravity.CENTER_HORIZONTAL ? (left + right - w) / 2 : left;
            y = vertical == Gravity.TOP ? top - h : vertical == Gravity.BOTTOM ? bottom
                    : vertical == Gravity.CENTER_VERTICAL ? (top + bottom - h) / 2 : top;
        } else {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);
            // With no target, LEFT, TOP or no gravity places the view at 0 on that axis.
            x = horizontal == Gravity.RIGHT ? screenWidth - w
                    : horizontal == Gravity.CENTER_HORIZONTAL ? (screenWidth - w) / 2 : 0;
            y = vertical == Gravity.BOTTOM ? screenHeight - h
                    : vertical == Gravity.CENTER_VERTICAL ? (screenHeight - h) / 2 : 0;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LEFT | TOP gravity makes the margins count from the container's top-left corner, so they
        // act as plain x and y positions.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin = x + info.offsetX;
        params.topMargin = y + info.offsetY;
        return params;
    }

    /**
     * One image or view of a guide page: a view (or a drawable shown in an ImageView), where it
     * sits relative to its target (gravity), and an offset in px.
     */
    public static class GuideInfo {
        private View view;
        private int drawableRes;
        private int gravity;
        private View target;
        private int offsetX;
        private int offsetY;

        public GuideInfo(View view, int gravity) {
            this(view, gravity, null);
        }

        /**
         * Drawable form: getView later builds an ImageView from drawableRes.
         */
        public GuideInfo(int drawableRes, int gravity, View target) {
            this.drawableRes = drawableRes;
            this.gravity = gravity;
            this.target = target;
        }

        public GuideInfo(View view, int gravity, View target) {
            this.view = view;
            this.gravity = gravity;
            this.target = target;
        }

        public void setOffset(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        /**
         * The ImageView is built once and kept, so later show and hide calls work on the same
         * view.
         */
        View getView(Context context) {
            if (view == null) {
                ImageView image = new ImageView(context);
                image.setImageResource(drawableRes);
                view = image;
            }
            return view;
        }
    }
}
