package com.elsavia.playduobao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elsavia.playduobao.R;

/**
 * A bar of sort tabs for the product lists. A tap selects its tab and reports the order to the
 * listener. Two selectors joined by syncWith show the same order, and a tap on either reaches the
 * listener that is set (the floating copy's, for a header copy that has none).
 */
public class ProductListSelector extends LinearLayout implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.order_hottest, R.id.order_newest, R.id.order_progress, R.id.order_price};
    private static final ProductOrder[] TAB_ORDERS = {ProductOrder.OrderByHottest, ProductOrder.OrderByNewest,
            ProductOrder.OrderByProgressDESC, ProductOrder.OrderByPriceASC};

    private OnOrderChangeListener listener;
    private ProductListSelector mirror;
    private ProductOrder order = ProductOrder.OrderByProgressDESC;

    public ProductListSelector(Context context) {
        super(context);
        initView();
    }

    /**
     * The optional attribute sortOrder (hottest, newest, progress, price) picks the tab shown
     * first; it should match the default order of the list the selector drives.
     */
    public ProductListSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProductListSelector);
        int sort = ta.getInt(R.styleable.ProductListSelector_sortOrder, order.getSort());
        ta.recycle();
        for (ProductOrder o : ProductOrder.values()) {
            if (o.getSort() == sort) {
                order = o;
            }
        }
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_list_selector, this, true);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showOrder(order);
    }

    public void setProductListOrderChangeListener(OnOrderChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Joins this selector and other both ways: this one takes other's order, and from now on a
     * tap on either selects the order on both.
     */
    public void syncWith(ProductListSelector other) {
        this.mirror = other;
        other.mirror = this;
        showOrder(other.order);
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (view.getId() == TAB_IDS[i]) {
                selectOrder(TAB_ORDERS[i]);
            }
        }
    }

    private void selectOrder(ProductOrder newOrder) {
        showOrder(newOrder);
        if (mirror != null) {
            mirror.showOrder(newOrder);
        }
        OnOrderChangeListener target = listener != null ? listener : (mirror != null ? mirror.listener : null);
        if (target != null) {
            target.onOrderChanged(newOrder);
        }
    }

    /** Shows newOrder as the selected tab without telling the listener: the order the list loads by. */
    public void showOrder(ProductOrder newOrder) {
        order = newOrder;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(TAB_ORDERS[i] == newOrder);
        }
    }

    public interface OnOrderChangeListener {
        void onOrderChanged(ProductOrder order);
    }

    /**
     * The sort orders with the int code sent as the list actions' sort parameter.
     */
    public enum ProductOrder {
        OrderByHottest(1), OrderByNewest(2), OrderByProgressDESC(3), OrderByPriceASC(4);

        private final int sort;

        ProductOrder(int sort) {
            this.sort = sort;
        }

        public int getSort() {
            return sort;
        }
    }
}
