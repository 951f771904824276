/*
 * Header placed at the top of the game product list; it inflates game_header_layout into itself
 * and holds the embedded ProductListSelector that the other methods work on.
 */
package com.elsavia.playduobao.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.view.ProductListSelector;

public class GameHeaderView extends FrameLayout {

    private ProductListSelector selector;

    public GameHeaderView(Context context) {
        super(context);
        initView();
    }

    public GameHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_header_layout, this, true);
        // All three constructors run initView, so selector is set whichever constructor is used.
        selector = findViewById(R.id.product_list_selector);
    }

    public void setProductListOrderChangeListener(ProductListSelector.OnOrderChangeListener listener) {
        selector.setProductListOrderChangeListener(listener);
    }

    public void bindSelector(ProductListSelector selector) {
        this.selector.syncWith(selector);
    }

    /**
     * Returns a new array on each call, with window x at index 0 and y at index 1; GameFragment
     * compares that y with the floating selector's.
     */
    public int[] getSelectorLocation() {
        int[] location = {0, 0};
        selector.getLocationInWindow(location);
        return location;
    }
}
