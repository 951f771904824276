/*
 * Feeds a ViewPager from a caller-supplied list of fragments and attaches argument bundles as each
 * page is created. Until setFragments is called, getCount reports zero pages. A bundle stored for
 * one index wins over the shared bundle. Replacing the list first removes the old fragments from
 * the FragmentManager, then tells the pager that the data changed.
 */
package com.elsavia.playduobao.abs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList = null;
    private FragmentManager mFragmentManager = null;
    /**
     * Fallback arguments for any index that has no bundle of its own in mArgs.
     */
    private Bundle mArg ;
    private SparseArray<Bundle> mArgs = new SparseArray <Bundle>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    public void setBundle(Bundle bundle) {
        mArg = bundle;
    }

    public void setBundle(int index,Bundle bundle) {
        mArgs.put(index, bundle);
    }

    @Override
    public Fragment getItem(int i) {
        // Hands back the list's own instance rather than a new one. Arguments are chosen per
        // index: with a bundle stored for 1 and a shared bundle set, page 1 gets its own bundle
        // and page 0 gets the shared one.
        Fragment fragment = mFragmentList.get(i);
        if(mArgs.get(i) != null) {
            fragment.setArguments(mArgs.get(i));
        }else if (mArg != null) {
            fragment.setArguments(mArg);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    public void setFragments(List<Fragment> fragmentList) {
        // Removing the old fragments and executing the transaction at once takes them out of the
        // manager before notifyDataSetChanged. The pager's lookup by tag then cannot reattach
        // them, so it asks getItem for the new ones.
        if (mFragmentList != null) {
            // setFragments called again: remove the old fragments first
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            for (Fragment fragment : mFragmentList) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commit();
            mFragmentManager.executePendingTransactions();
        }
        mFragmentList = fragmentList;
        notifyDataSetChanged();
    }
}
