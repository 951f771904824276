/*
 * Shows a pull-to-refresh list of search results for a keyword passed in the launch intent, with a
 * search box that reruns the search on this same screen. A DragListviewController drives a
 * SearchResultAdapter, which holds the current keyword and the result label. search() changes the
 * adapter's keyword and refreshes it rather than starting a new screen. The cart badge is updated
 * from CartManager at start when the user is logged in, from addToCart callbacks, and from
 * cart-update broadcasts caught by a receiver that is registered in initView and unregistered in
 * onDestroy.
 */
package com.elsavia.playduobao.product.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsActivity;
import com.elsavia.playduobao.abs.DragListviewController;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.account.LoginLauncher;
import com.elsavia.playduobao.animation.CartAddListener;
import com.elsavia.playduobao.animation.CartAnimationHelper;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.product.adapter.SearchResultAdapter;

/**
 * Implements ILoadAdapterListener, whose complete does nothing, and CartAddListener, whose
 * addToCart pulses the cart icon and reloads the badge.
 */
public class ProductSearchResultActivity extends AbsActivity implements DragListviewController.ILoadAdapterListener, CartAddListener {

    /**
     * The keyword from the intent, used only to build the adapter; later searches change the
     * adapter's keyword, not this field.
     */
    private String keyword;
    private EditText searchEdit;
    private ImageView clearButton;
    private TextView resultLabel;
    private ImageView cartButton;
    private TextView cartIndicator;
    private DragListviewController listController;
    private SearchResultAdapter resultAdapter;
    private View cartIndicatorLayout;
    /**
     * Registered in initView and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private CartCountReceiver countReceiver;

    /**
     * The word travels as the string extra "keyword", which readKeyword reads back.
     */
    public static void start(Context context, String word) {
        ActivityUtils.startActivity(context, ProductSearchResultActivity.class, new Pair<String, String>("keyword", word));
    }

    /**
     * Order matters: the adapter is built from keyword and resultLabel, so readKeyword and
     * initViews must run before initList. addListView uses listController, so it must come after
     * initList.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_product_search_result_layout);
        readKeyword();
        initViews();
        initList();
        addListView();
        registerCountReceiver();
    }

    private void registerCountReceiver() {
        this.countReceiver = new CartCountReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CartManager.ACTION_CART_UPDATE);
        registerReceiver(countReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(countReceiver);
        super.onDestroy();
    }

    private void readKeyword() {
        keyword = getIntent().getStringExtra("keyword");
    }

    private void initList() {
        //商品列表相关
        listController = new DragListviewController(this, 3);
        // The adapter gets the keyword and the label view that it writes result text into.
        if (resultAdapter == null)
            resultAdapter = new SearchResultAdapter(this, keyword, resultLabel);
        // This activity is registered both as the adapter's callback and as the controller's load
        // listener.
        resultAdapter.setNewRequestHandleCallback(this);
        listController.setLoadAdapter(resultAdapter, this);
        listController.setPullRefreshEnable(true);
    }

    /**
     * Wraps the list in a new full-size LinearLayout, hands it to the controller as its container,
     * then adds it to content_layout.
     */
    private void addListView() {
        LinearLayout contentLayout = findViewById(R.id.content_layout);
        final LinearLayout layout = new LinearLayout(this);
        final LinearLayout.LayoutParams param = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(param);
        listController.setViewGroup(layout);
        contentLayout.addView(layout);
    }

    private void initViews() {
        this.searchEdit = findViewById(R.id.search_et);
        this.clearButton = findViewById(R.id.cancel_btn);
        this.resultLabel = findViewById(R.id.result_label);
        this.cartButton = findViewById(R.id.cart);
        this.cartIndicator = findViewById(R.id.cart_indicator);
        this.cartIndicatorLayout = findViewById(R.id.cart_indicator_layout);
        // The badge is seeded only for a logged-in user; otherwise it keeps the layout's state
        // until an update arrives.
        if (AccountManager.getInstance().isLoggedIn()) {
            updateCartCount(CartManager.getCartSize());
        }
        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // No keyboard code here, because search() hides the keyboard itself, so the button
                // path hides it too.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击 小键盘  的确定后回调   键盘回收
                    search();
                    return true;
                }
                return false;
            }
        });
        this.searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = searchEdit.getText().toString().trim();
                // Visibility depends on the trimmed text, so spaces alone keep the clear button
                // hidden.
                if (!keyword.equals("") && !TextUtils.isEmpty(keyword)) {
                    ProductSearchResultActivity.this.clearButton.setVisibility(View.VISIBLE);
                } else {
                    ProductSearchResultActivity.this.clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // cart_btn is the tap target, while cartButton (R.id.cart) is the icon that addToCart
        // pulses.
        setClickable(this, R.id.head_back_btn, R.id.search_et, R.id.cancel_btn, R.id.search_btn, R.id.cart_btn);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) searchEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void goBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back_btn:
                goBack();
                break;
            // Logged-in users go straight to MainActivity tab 2. Others log in first and reach the
            // same tab only on success; cancelling does nothing.
            case R.id.cart_btn:
                if (AccountManager.getInstance().isLoggedIn()) {
                    MainActivity.startWithTab(this, 2);
                } else {
                    AccountManager.getInstance().newLoginLauncher().launch(this, new LoginLauncher.LoginCallback() {
                        @Override
                        public void onSuccess(AccountToken token) {
                            MainActivity.startWithTab(ProductSearchResultActivity.this, 2);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.cancel_btn:
                clearSearch();
                break;
            case R.id.search_btn:
                search();
                break;
        }
    }

    /**
     * Hides the keyboard even for blank input. A non-blank trimmed word replaces the adapter's
     * keyword and onRefresh reloads the list; blank input shows a toast and keeps the current
     * results.
     */
    private void search() {
        hideKeyboard();
        String word = searchEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(word)) {
            resultAdapter.setKeyword(word);
            resultAdapter.onRefresh();
        } else {
            ToastUtils.show(this, getString(R.string.search_toast_enter_keyword_first));
        }
    }

    /**
     * Clears any raw text, and the text watcher then hides the clear button. The listed results
     * are left as they are.
     */
    private void clearSearch() {
        String word = searchEdit.getText().toString();
        if (!word.equals("") && !TextUtils.isEmpty(word)) {
            searchEdit.setText("");
        }
    }

    /**
     * Required by ILoadAdapterListener; nothing is done when a page load completes.
     */
    @Override
    public void complete(int page) {

    }

    /**
     * Hides the badge at zero and caps the text: 42 shows "42" and 99 shows "99", while 100 or
     * more shows the main_99 string.
     */
    public void updateCartCount(int cartSize) {
        cartIndicatorLayout.setVisibility(cartSize == 0 ? View.INVISIBLE : View.VISIBLE);
        cartIndicator.setText(cartSize < 100 ? String.valueOf(cartSize) : getString(R.string.main_99));
    }

    /**
     * Reloads the count from CartManager rather than relying on any value passed with the
     * callback.
     */
    @Override
    public void addToCart(View view) {
        CartAnimationHelper.playPulse(cartButton).start();
        updateCartCount(CartManager.getCartSize());
    }


    /**
     * An inner class, so it can call updateCartCount directly. It checks the action again, and a
     * missing count extra falls back to 0, which hides the badge.
     */
    private class CartCountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (CartManager.ACTION_CART_UPDATE.equals(intent.getAction())) {
                updateCartCount(intent.getIntExtra(CartManager.EXTRA_CART_NUMBER, 0));
            }
        }
    }

}
