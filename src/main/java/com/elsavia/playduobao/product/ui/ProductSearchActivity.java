/*
 * Lets the user search products either by typing a keyword or by tapping a hot keyword, and opens
 * ProductSearchResultActivity with the chosen word. initView sets the layout first, then wires the
 * edit box and buttons, then requests the hot-keyword list. The server reply is bound into a
 * TagFlowLayout, and its tap listener reads back from the same stored list. The keyboard search
 * action and the search button both go through doSearch, which trims the text and shows a toast
 * instead of searching when it is blank.
 */
package com.elsavia.playduobao.product.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsActivity;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.product.action.SearchTagAction;
import com.elsavia.playduobao.product.response.SearchTagRespone;
import com.elsavia.playduobao.view.tagFlowView.FlowLayout;
import com.elsavia.playduobao.view.tagFlowView.TagAdapter;
import com.elsavia.playduobao.view.tagFlowView.TagFlowLayout;

import java.util.List;

/**
 * 商品搜索界面
 */
public class ProductSearchActivity extends AbsActivity {
    private View headBackView;
    private EditText searchEdit;
    private ImageView cancelButton;
    /**
     * Written only by a hot-keyword tap, right before the word is passed on; no other code in this
     * class reads it.
     */
    private String selectedKeyword;                 // 选中的关键字
    private ImageView searchButton;                 // 搜索按钮
    /**
     * Looked up in bindTags rather than initViews, so it stays null until the tag request
     * succeeds.
     */
    private TagFlowLayout tagLayout;                // 热门搜索关键字视图
    /**
     * Kept so the tag click listener can map a tapped position back to its word; null until the
     * tag reply arrives.
     */
    private List<String> hotKeywords;               // 热门搜索关键字

    /**
     * Starts the screen with no extras.
     */
    public static void start(Context context) {
        ActivityUtils.startActivity(context, ProductSearchActivity.class);
    }

    /**
     * Final, so subclasses can only hook setup through initExtra. setContentView must come first
     * because initViews and bindTags find their views in that layout.
     */
    @Override
    protected final void initView() {
        setContentView(R.layout.activity_product_search_layout);
        initExtra();
        initViews();
        initData();
    }

    /**
     * Empty hook that runs after the layout is set and before the views are looked up.
     */
    protected void initExtra() {
    }

    private void initViews() {
        headBackView = findViewById(R.id.head_back_btn);
        searchEdit = findViewById(R.id.search_et);
        cancelButton = findViewById(R.id.cancel_btn);
        searchButton = findViewById(R.id.search_btn);

        this.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false leaves every other
                // editor action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击 小键盘  的确定后回调   键盘回收
                    // The keyboard is hidden before doSearch opens the next screen.
                    // HIDE_NOT_ALWAYS leaves it up if it was shown explicitly.
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch();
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
                // Reads the trimmed field text, so input of only spaces, e.g. "   " becoming "",
                // counts as empty and keeps the clear button hidden.
                String keyword = searchEdit.getText().toString().trim();
                if (!StringUtils.isEmpty(keyword)) {
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the field does not
                    // shift as the button toggles.
                    cancelButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // search_et is registered too, but onClick has no case for it, so its taps fall through to
        // default.
        setClickable(this, R.id.head_back_btn, R.id.search_et, R.id.cancel_btn,
                R.id.search_btn);
    }

    protected void goBack() {
        finish();
    }

    private void initData() {
        requestSearchTags();
    }

    /**
     * Runs from onSuccess. The adapter and the click listener share hotKeywords, so the tag at
     * position n always stands for hotKeywords.get(n).
     */
    private void bindTags(SearchTagRespone respone) {
        this.hotKeywords = respone.Tag.hotKeywords;
        this.tagLayout = findViewById(R.id.flow_layout);
        tagLayout.setAdapter(new TagAdapter<String>(this.hotKeywords) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with the flow layout as parent so the item's layout params apply, but
                // with attachToRoot false, leaving the adding to the flow layout.
                TextView tv = (TextView) LayoutInflater.from(ProductSearchActivity.this).inflate(R.layout.item_tag_flow_layout,
                        tagLayout,
                        false);
                tv.setText(s);
                return tv;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tag tap goes straight to results without copying the word into the edit box;
                // returning true marks the tap as handled.
                selectedKeyword = hotKeywords.get(position);
                ProductSearchResultActivity.start(ProductSearchActivity.this, selectedKeyword);
                return true;
            }
        });
    }

    private void requestSearchTags() {
        // The request is passed to onNewRequest. Only onSuccess adds behaviour; onResponse and
        // onError just call the base handler.
        onNewRequest(RequestHelper.sendRequest(this, SearchTagAction.newInstance(), new ResponseHandler<SearchTagRespone>() {
            @Override
            public void onSuccess(SearchTagRespone response, ApiResult result) {
                bindTags(response);
            }

            @Override
            public void onResponse(SearchTagRespone response, ApiResult result, ResultCode resultCode) {
                super.onResponse(response, result, resultCode);
            }

            @Override
            public void onError(EncryptedRequest request, ApiResult result) {
                super.onError(request, result);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // The base onClick runs first for every view; the switch then handles the ids registered
        // in initViews.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back_btn: // 返回
                goBack();
                break;
            case R.id.cancel_btn: // 清除关键词
                clearKeyword();
                break;
            case R.id.search_btn: // 执行搜索
                doSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Blank or space-only input shows a toast instead of opening results, and the text in the
     * field is left unchanged in both cases.
     */
    private void doSearch() {
        String keyword = searchEdit.getText().toString().trim();
        if (!StringUtils.isEmpty(keyword)) {
            ProductSearchResultActivity.start(this, keyword);
        } else {
            ToastUtils.show(this, getString(R.string.search_toast_enter_keyword_first));
        }
    }


    /**
     * Checks the untrimmed text, so a field holding only spaces is cleared as well. Setting ""
     * fires afterTextChanged, which hides the clear button.
     */
    private void clearKeyword() {
        String content = searchEdit.getText().toString();
        if (!StringUtils.isEmpty(content)) {
            searchEdit.setText("");
        }
    }

}
