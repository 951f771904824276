/*
 * Keeps a list of page entries and turns each into a fragment on demand. setList swaps the list
 * and refreshes the pager. The setBundle calls only store arguments, so they take effect on
 * fragments created after them. getItem creates the fragment by reflection from the entry's class.
 */
package com.elsavia.playduobao.abs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.util.List;

/**
 * Serves one new fragment per ViewPagerItem, titled with the item's title. Arguments are given as
 * in TabPagerAdapter: a bundle set for the index wins over the shared one.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<ViewPagerItem> mList = null;
    private Bundle mArg;
    /**
     * Bundles set for single page indexes; an index stored with a null bundle falls back to mArg.
     */
    private SparseArray<Bundle> mArgs = new SparseArray<Bundle>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<ViewPagerItem> list) {
        mList = list;
        // Tells the pager to read getCount and the pages again.
        notifyDataSetChanged();
    }

    public void setBundle(Bundle bundle) {
        mArg = bundle;
    }

    public void setBundle(int index, Bundle bundle) {
        mArgs.put(index, bundle);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        try {
            // The entry's class needs a no-argument constructor; any instantiation failure is
            // rethrown unchecked.
            fragment = mList.get(i).clz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Example: with setBundle(2, b) and setBundle(s), page 2 gets b and page 0 gets s; with
        // neither, no arguments are set.
        if (mArgs.get(i) != null) {
            fragment.setArguments(mArgs.get(i));
        } else if (mArg != null) {
            fragment.setArguments(mArg);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Before setList the pager shows no pages.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).title;
    }
}
