/*
 * Shows the user's cart as a list with two modes. Normal mode shows item and quantity totals and
 * submits the order; edit mode lets items be selected and deleted. The list is rebuilt from the
 * server by a delayed reload: it restores CartManager's local cart, broadcasts the cart's size and
 * creates a fresh adapter that carries the current edit mode. The selection lives in CartManager's
 * stored ids. The select-all box, the selected count and deletion all read it, and leaving edit
 * mode clears it. Changes reported back through CartCallback update the totals, and additions are
 * also sent to the server.
 */
package com.elsavia.playduobao.cart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshBase;
import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshListView;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.AbsTitleFragment;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.account.LoginLauncher.LoginCallback;
import com.elsavia.playduobao.cart.adapter.CartListAdapter;
import com.elsavia.playduobao.cart.action.CartSubmitOrderAction;
import com.elsavia.playduobao.cart.action.RemoteCartListAction;
import com.elsavia.playduobao.cart.action.RemoteRemoveFromCartAction;
import com.elsavia.playduobao.cart.action.RemoteUpdateCartAction;
import com.elsavia.playduobao.cart.model.CartProduct;
import com.elsavia.playduobao.cart.response.CartSubmitOrderResponse;
import com.elsavia.playduobao.cart.response.RemoteCartListResponse;
import com.elsavia.playduobao.cart.response.RemoteCartResponse;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.common.dialog.ConfirmDialog;
import com.elsavia.playduobao.pay.PayActivity;
import com.elsavia.playduobao.personal.respone.UserInfoResponse;
import com.elsavia.playduobao.view.hotRecommend.HotRecommendView;

import java.util.List;

/**
 * Des:购物车列表
 */

public class CartListFragment extends AbsTitleFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, CartManager.CartCallback {

    private PullToRefreshListView listView;
    private List<CartProduct> cartItems;
    private CartListAdapter cartAdapter;
    private ImageView selectAllImage;
    private TextView totalText, selectedTotalText, submitButton;
    private Button deleteButton;
    /**
     * Mirrors the select-all box. onCartChanged and onItemAdded recompute it from the selection
     * count.
     */
    private boolean allSelected = false;
    /**
     * Each new adapter gets this value when it is created, so a change reaches the rows only after
     * a reload.
     */
    private boolean editMode = false;
    private RelativeLayout listLayout, editLayout, contentLayout;
    private LinearLayout emptyLayout;
    private HotRecommendView hotRecommendView;

    @Override
    protected String titleName() {
        return getString(R.string.cart_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.fragment_cart_list;
    }

    @Override
    protected void onActionButtonClicked() {
        super.onActionButtonClicked();
        // 切换编辑关闭模式
        if (editMode) {
            exitEditMode();
        } else {
            enterEditMode();
        }
        // The adapter takes editMode only in its constructor, so this reload, which rebuilds the
        // adapter, is what switches the rows to the new mode.
        reloadCart();
    }

    @Override
    protected void onInitView(View view) {
        isShowBackButton(false);
        listView = view.findViewById(R.id.lv_list);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reloadCart();
            }
        });
        // Stands in until the first reload builds the real one, so edit-mode taps never meet null.
        cartAdapter = new CartListAdapter(getActivity(), CartManager.getCartItems(), editMode, this);
        selectAllImage = view.findViewById(R.id.iv_allSelect);
        selectAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking saves the cart ids through CartManager and unchecking clears the stored
                // ids. Invalidating the adapter makes the rows redraw their checkboxes from that
                // store.
                if (allSelected) {
                    selectAllImage.setBackgroundResource(R.drawable.checkbox_red_normal);
                    CartManager.clearStoredIds();
                    cartAdapter.notifyDataSetInvalidated();
                    allSelected = false;
                } else {
                    selectAllImage.setBackgroundResource(R.drawable.checkbox_red_checked);
                    CartManager.saveCartIds();
                    cartAdapter.notifyDataSetInvalidated();
                    allSelected = true;
                }
                updateSelectedTotal();
            }
        });
        totalText = view.findViewById(R.id.tv_total);
        selectedTotalText = view.findViewById(R.id.tv_total_select);
        submitButton = view.findViewById(R.id.btn_submit);
        deleteButton = view.findViewById(R.id.btn_doDel);
        emptyLayout = view.findViewById(R.id.ll_no_content);
        hotRecommendView = view.findViewById(R.id.recommend);
        contentLayout = view.findViewById(R.id.rl_content);
        listLayout = view.findViewById(R.id.rl_list);
        editLayout = view.findViewById(R.id.rl_edit);
        // Only a logged-in user gets a server reload. Until that reply arrives, the layout below
        // is set from whatever CartManager already holds.
        if (AccountManager.getInstance().isLoggedIn()) {
            reloadCart();
        }

        if (CartManager.getCartSize() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (editMode) {
                enterEditMode();
            } else {
                exitEditMode();
            }

        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            isShowActionIcon(false, null);
            CartManager.broadcastCartCount(0);
        }
        setClickable(view, R.id.btn_go, R.id.btn_submit, R.id.btn_doDel);
    }

    private void updateTotalText() {
        int count = CartManager.getCartSize();
        int quantity = CartManager.getTotalQuantity();
        // Fills the template with CartManager's item count first and its total quantity second.
        totalText.setText(String.format(getString(R.string.cart_list_total_text), count, quantity));
    }

    private void updateSelectedTotal() {
        int selectedCount = CartManager.getStoredIdCount();
        selectedTotalText.setText(String.format(getString(R.string.cart_edit_total_text), selectedCount));
    }

    private void enterEditMode() {
        editMode = true;
        listLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        isShowActionText(true, getString(R.string.cancel));
        updateSelectedTotal();
    }

    /**
     * Leaving edit mode drops the selection and unchecks the select-all box, so the next edit
     * session starts with nothing selected. It touches views found in onInitView, which onResume
     * relies on having run.
     */
    private void exitEditMode() {
        editMode = false;
        listLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        isShowActionText(true, getString(R.string.edit));
        updateTotalText();
        CartManager.clearStoredIds();
        selectAllImage.setBackgroundResource(R.drawable.checkbox_red_normal);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens MainActivity on its first tab; this is the way out of an empty cart.
            case R.id.btn_go:
                MainActivity.startWithTab(getActivity(), 0);
                break;
            case R.id.btn_submit:
                submitOrder();
                break;
            case R.id.btn_doDel:
                // Deleting waits for the confirm listener. The cancel listener only dismisses the
                // dialog and leaves the selection in place.
                final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), getString(R.string.cart_del_confirm));
                confirmDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteSelected();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                    }
                });
                break;
        }
    }

    private void deleteSelected() {

        // The selection is read here as a comma-separated id string.
        String selectedIds = AppContext.getInstance().getSessionToken();
        if (!StringUtils.isEmpty(selectedIds)) {
            String[] idArray = selectedIds.split(",");
            // 服务器端批量删除格式 [商品ID]_[期数]|[商品ID]_[期数]..
            String ids = "";
            for (int i = 0; i < idArray.length; i++) {
                String id = idArray[i];
                if (StringUtils.isEmpty(id)) {
                    continue;
                }
                // If parsing or the item lookup throws, it happens before ids is changed. That id
                // is skipped and the remaining ids still go out.
                try {
                    ids += id + "_" + CartManager.getCartItem(Integer.parseInt(id)).periodId;
                    if (i < idArray.length - 1) {
                        ids += "|";
                    }
                    // The item leaves the local cart and the selection before the server is asked,
                    // so the list updates without waiting for a reply.
                    CartManager.removeFromCart(Integer.parseInt(id));
                    CartManager.removeStoredId(Integer.parseInt(id));
                    postRunnable(null, 50);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
            // One batch request carries all the pairs. Its reply is not used, so the local removal
            // stands whatever the server answers.
            removeFromCart(ids);
        }

        // Redraws from the cart as it is after removal. An empty cart switches to the empty
        // layout; otherwise the adapter gets the new list and the selected count shows 0, since
        // the selected ids were removed.
        List<CartProduct> itemList = CartManager.getCartItems();
        if (itemList == null || itemList.size() == 0) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            isShowActionIcon(false, null);
        } else {
            cartAdapter.setList(itemList);
            cartAdapter.notifyDataSetChanged();
            isShowActionText(true, getString(R.string.cancel));
            selectedTotalText.setText(String.format(getString(R.string.cart_edit_total_text), 0));
        }
    }

    /**
     * Fetches the server cart, and on success makes it the local cart and rebuilds the list. The
     * onResponse and onError handlers here do nothing.
     */
    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            onNewRequest(RequestHelper.sendRequest(CartListFragment.this.getActivity(), RemoteCartListAction.newInstance(), new ResponseHandler<RemoteCartListResponse>() {
                @Override
                public void onSuccess(RemoteCartListResponse data, ApiResult result) {
                    List<RemoteCartResponse> cartResponses = data.carts;
                    if (cartResponses == null || cartResponses.size() <= 0) {
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        isShowActionIcon(false, null);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        isShowActionText(true, getString(R.string.edit));
                    }
                    // restoreCart runs even for a null or empty list, so the local cart follows
                    // the server. The broadcast count and the new adapter both read the restored
                    // cart.
                    CartManager.restoreCart(cartResponses);
                    CartManager.broadcastCartCount(CartManager.getCartSize());
                    cartItems = CartManager.getCartItems();
                    // The adapter is recreated on every reload so it picks up the current
                    // editMode. This fragment is both its callback and its change listener.
                    cartAdapter = new CartListAdapter(getActivity(), cartItems, editMode, CartListFragment.this);
                    cartAdapter.setCartChangeListener(CartListFragment.this);
                    listView.setAdapter(cartAdapter);
                    // Reapplying the mode refreshes the matching total. In normal mode it also
                    // clears the selection.
                    if (editMode) {
                        enterEditMode();
                    } else {
                        exitEditMode();
                    }
                }

                @Override
                public void onResponse(RemoteCartListResponse response, ApiResult result, ResultCode resultCode) {

                }

                @Override
                public void onError(EncryptedRequest request, ApiResult result) {
                }
            }));
        }
    };

    @Override
    public void onResume() {
        // Every resume leaves edit mode and so clears any selection before a logged-in user's
        // reload.
        exitEditMode();
        if (AccountManager.getInstance().isLoggedIn()) {
            reloadCart();
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Becoming visible requires login. Cancelling the login sends the user to tab 0. The
            // pager can show this page before it is attached, so the app context launches it.
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().newLoginLauncher().launch(AppContext.getInstance(), new LoginCallback() {
                    @Override
                    public void onSuccess(AccountToken data) {
                        reloadCart();
                    }

                    @Override
                    public void onCancel() {
                        MainActivity.startWithTab(CartListFragment.this.getActivity(), 0);
                    }
                });
            } else {
                reloadCart();
            }
        }
    }

    private void reloadCart() {
        // The queued runnable is removed before it is posted again. A call made within the 50 ms
        // delay therefore replaces the pending reload instead of adding a second one, such as
        // onInitView followed quickly by onResume.
        removeRunnable(reloadRunnable);
        postRunnable(reloadRunnable, 50);
    }

    private void submitOrder() {
        // Orders go out only outside edit mode, with the whole cart as JSON.
        if (!editMode) {
            String order = CartManager.serializeCartItems();
            if (!StringUtils.isEmpty(order)) {
                onNewRequest(RequestHelper.sendRequest(getActivity(), CartSubmitOrderAction.newInstance(order), new ResponseHandler<CartSubmitOrderResponse>() {
                    @Override
                    public void onSuccess(CartSubmitOrderResponse data, ApiResult result) {
                        // Without user info, the reply is dropped and the pay screen does not
                        // open.
                        if (data == null || data.userInfoResponse == null) {
                            return;
                        }
                        UserInfoResponse userInfoResponse = data.userInfoResponse;
                        AccountToken accountToken = AccountManager.getInstance().getAccountToken();
                        if (userInfoResponse != null) {
                            // An existing token gets the new balances and avatar and is saved
                            // again. With no token, the user info becomes a new token through
                            // login.
                            if (accountToken != null) {
                                // 如果token已存在，将新的信息写入，然后重新存储
                                accountToken.coin = userInfoResponse.coin;
                                accountToken.totalLucky = userInfoResponse.totalLucky;
                                accountToken.totalCoin = userInfoResponse.totalCoin;
                                accountToken.avatar = userInfoResponse.avatar;
                                AccountManager.getInstance().saveToken(accountToken);
                            } else {
                                AccountManager.getInstance().login(AccountToken.applyUserInfo(new AccountToken(), userInfoResponse));
                            }
                        }
                        // The red packet list is replaced and the default packet is set or
                        // cleared, so a default from an earlier order does not carry over.
                        AppContext.getInstance().setRedPackets(data.redPacketList);
                        if (data.defaultRedPacket != null) {
                            AppContext.getInstance().setRedPacket(data.defaultRedPacket);
                        } else {
                            AppContext.getInstance().setRedPacket(null);
                        }
                        // Payment opens only after the account and red packet state above have
                        // been stored.
                        PayActivity.startActivity(getActivity());
                    }

                    @Override
                    public void onResponse(CartSubmitOrderResponse response, ApiResult result, ResultCode resultCode) {
                        // The result message reaches the user only as a toast.
                        ToastUtils.show(getActivity(), resultCode.message);
                    }

                    @Override
                    public void onError(EncryptedRequest request, ApiResult result) {

                    }

                }));
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * selectedIds is the batch string built by deleteSelected. All three handlers are empty, so
     * nothing changes on a reply or a failure.
     */
    private void removeFromCart(String selectedIds) {
        onNewRequest(RequestHelper.sendRequest(getActivity(),
                RemoteRemoveFromCartAction.newInstance(selectedIds), new ResponseHandler<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse data, ApiResult result) {
                    }

                    @Override
                    public void onResponse(AbsResponse response, ApiResult result, ResultCode resultCode) {

                    }

                    @Override
                    public void onError(EncryptedRequest request, ApiResult result) {
                    }
                }));
    }

    @Override
    public void onCartChanged() {
        if (editMode) {
            updateSelectedTotal();
            // The select-all box is checked exactly when the selected count equals the cart size.
            // 3 of 3 checks it; 2 of 3 unchecks it.
            if (CartManager.getStoredIdCount() != CartManager.getCartSize()) {
                selectAllImage.setBackgroundResource(R.drawable.checkbox_red_normal);
                allSelected = false;
            } else if (CartManager.getStoredIdCount() == CartManager.getCartSize()) {
                selectAllImage.setBackgroundResource(R.drawable.checkbox_red_checked);
                allSelected = true;
            }
        } else {
            // Outside edit mode, only the item and quantity totals need refreshing.
            updateTotalText();
        }
    }

    @Override
    public void onItemAdded(long productId, long periodId, int quantity) {
        // Keeps the same select-all sync as onCartChanged before syncing with the server.
        if (editMode) {
            updateSelectedTotal();
            if (CartManager.getStoredIdCount() != CartManager.getCartSize()) {
                selectAllImage.setBackgroundResource(R.drawable.checkbox_red_normal);
                allSelected = false;
            } else if (CartManager.getStoredIdCount() == CartManager.getCartSize()) {
                selectAllImage.setBackgroundResource(R.drawable.checkbox_red_checked);
                allSelected = true;
            }
        } else {
            updateTotalText();
        }
        // 同步当前购物车到服务器
        int newQuantity = CartManager.getItemQuantity(productId);
        // The reply is ignored; the local cart already holds the change.
        onNewRequest(RequestHelper.sendRequest(getActivity(),
                RemoteUpdateCartAction.newInstance(productId, periodId, newQuantity), new ResponseHandler<AbsResponse>() {

                    @Override
                    public void onSuccess(AbsResponse data, ApiResult result) {
                    }

                    @Override
                    public void onResponse(AbsResponse response, ApiResult result, ResultCode resultCode) {

                    }

                    @Override
                    public void onError(EncryptedRequest request, ApiResult result) {

                    }
                }));
    }
}
