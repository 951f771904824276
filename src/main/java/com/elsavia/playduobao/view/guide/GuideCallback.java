package com.elsavia.playduobao.view.guide;

import android.view.View;

/**
 * Implemented by the screen that draws the first-run guide. The views it points at report
 * themselves through these two calls.
 */
public interface GuideCallback {

    /**
     * The views the guide points at, in the order the implementer expects.
     */
    void setGuideViews(View... guideViews);

    /**
     * The anchor the guide waits for has been shown.
     */
    void onGuideViewShown(View anchor);
}
