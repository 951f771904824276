package com.elsavia.playduobao.view.convenientbanner.listener;

/**
 * A tap on a banner page; position is the 0-based index into the banner's image URLs.
 */
public interface OnBannerClickListener {
    void onBannerClick(int position);
}
