/*
 * Pairs a page title with the fragment class shown for that page.
 */
package com.elsavia.playduobao.abs;

import android.support.v4.app.Fragment;

public class ViewPagerItem{
    public String title;
    public Class<Fragment> clz;
    public ViewPagerItem(String title, Class clz) {
        this.title = title;
        this.clz = clz;
    }
}
