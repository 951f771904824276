/*
 * Shows a three-page swipeable intro, then opens the home page and closes. initView inflates all
 * three page views up front into pages, and the adapter hands out those same views, so the pager
 * adds and removes fixed objects rather than creating new ones. Only the last page shows the start
 * button; both that button and the back key end in finishGuide.
 */
package com.elsavia.playduobao;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elsavia.playduobao.abs.AbsActivity;

import java.util.ArrayList;

public class GuideActivity extends AbsActivity {

    private ViewPager pager;
    private PagerAdapter adapter;

    private ArrayList<View> pages = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide_layout);
        pager = findViewById(R.id.pager);
        addPages();

        adapter = new GuidePagerAdapter();
        pager.setAdapter(adapter);
    }

    private void addPages() {
        // Indexes 0 to 2 match the cases in createPage; a higher count would add pages with no
        // image set.
        for (int i = 0; i < 3; i++) {
            pages.add(createPage(i));
        }
    }

    @Override
    public void onBackPressed() {
        // The home page opens after the default back handling.
        super.onBackPressed();
        finishGuide();
    }

    private void finishGuide() {
        PageNavigator.startPage(this, PageNavigator.homeBundle());
        finish();
    }

    private View createPage(int i) {
        // Inflated with a null parent, so the view has no parent and can be added to the ViewPager
        // later.
        View ret = LayoutInflater.from(this).inflate(R.layout.activity_guide_page_layout, null);
        switch (i) {
            case 0:
                ((ImageView) ret.findViewById(R.id.image)).setImageResource(R.drawable.guide_1);
                break;
            case 1:
                ((ImageView) ret.findViewById(R.id.image)).setImageResource(R.drawable.guide_2);
                break;
            case 2:
                ((ImageView) ret.findViewById(R.id.image)).setImageResource(R.drawable.guide_3);
                View start = ret.findViewById(R.id.start);
                start.setVisibility(View.VISIBLE);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishGuide();
                    }
                });
                break;
        }
        return ret;
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }


    }
}
