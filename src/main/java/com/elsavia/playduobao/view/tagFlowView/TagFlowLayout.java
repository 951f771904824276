/*
 * Fills a FlowLayout with one view per TagAdapter item and sends a click on any of those views to
 * a single listener, naming the tag by its adapter position.
 */
package com.elsavia.playduobao.view.tagFlowView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout filled from a TagAdapter; a tap on a tag is reported with its position.
 */
public class TagFlowLayout extends FlowLayout {

    private OnTagClickListener tagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the tags with one view per adapter item.
     */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        // Earlier tags are dropped first, so calling this again replaces the tags instead of
        // appending to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            // Each click handler keeps its own copy of the index, so every tag reports its own
            // position.
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after the
                    // adapter; its boolean result is ignored.
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
