/*
 * Shows one product period on a detail screen and lets the user join it through the cart, the pay
 * dialog or a wrap-tail purchase of every remaining share. initView reads the product and period
 * ids from the intent, binds the views, then sends a detail request whose reply fills productInfo
 * and the period fields and picks one status layout. Pull-to-refresh and the end of the draw
 * countdown both resend that same request. Buttons that touch the cart or payment check
 * AccountManager first; when logged out they run a login, reload the remote cart into CartManager
 * and refresh the user's codes.
 */
package com.elsavia.playduobao.product.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;
import cn.bd.aide.lib.view.imageview.RatioImageView;
import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshBase;
import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshScrollView;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsActivity;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.account.AccountManager;
import com.elsavia.playduobao.account.AccountToken;
import com.elsavia.playduobao.account.LoginLauncher;
import com.elsavia.playduobao.cart.action.RemoteAddToCartAction;
import com.elsavia.playduobao.cart.action.RemoteCartListAction;
import com.elsavia.playduobao.cart.action.RemotePacketAllToCartAction;
import com.elsavia.playduobao.cart.response.RemoteCartListResponse;
import com.elsavia.playduobao.cart.store.CartManager;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.common.share.SharePopupWindow;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.EncryptedRequest;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.personal.UserInfoActivity;
import com.elsavia.playduobao.product.action.PersonalJoinCodeAction;
import com.elsavia.playduobao.product.action.ProductDetailAction;
import com.elsavia.playduobao.product.dialog.InputBuyNumDialog;
import com.elsavia.playduobao.product.response.PeriodInfoResponse;
import com.elsavia.playduobao.product.response.PersonalJoinCodeRespone;
import com.elsavia.playduobao.product.response.ProductDetailRespone;
import com.elsavia.playduobao.product.response.ProductResponse;
import com.elsavia.playduobao.product.view.productbanner.ProductBanner;
import com.elsavia.playduobao.shareorder.ShareOrderListActivity;
import com.elsavia.playduobao.image.ImageUrlHelper;
import com.elsavia.playduobao.animation.CartAnimationHelper;
import com.elsavia.playduobao.view.CustomProgressBar;
import com.elsavia.playduobao.view.countDownTimerView.CountdownView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen for one product period; the fields below productInfo are copied from the latest detail
 * reply, so every handler sees the values of the most recent response.
 */
public class ProductDetailsActivity extends AbsActivity {
    private View        headBackButton;
    private ImageView   cartImage;
    private TextView    cartIndicatorText;
    private View        cartIndicatorLayout;

    private RelativeLayout rootLayout;
    private RatioImageView replaceBanner;
    private TextView   periodText;
    private TextView   totalText, restText;
    private TextView   productTitle;
    private CustomProgressBar progressBar;
    private CountdownView countdownView;

    private TextView oneCodeText, twoCodeText, threeCodeText, lookMoreText;

    private View    rightGoingLayout, beingKnownLayout, lotteryErrorLayout, productOffLayout, shareLayout;
    private View    notAttendLayout, notLoginLayout, haveAttendLayout, alreadyKnownLayout;
    private View    payActionLayout, newPeriodActionLayout;

    private TextView loginButton;

    private CircleImageView headImage;
    private TextView luckyUserName, luckyUserId, attendNums, luckyCode, publishTime;

    private PullToRefreshScrollView refreshScrollView;

    /**
     * Replaced on each detail reply with the screen-width URL list, or with null when the product
     * has no images.
     */
    private List<String> screenImages = new ArrayList<String>();

    private ProductBanner productBanner;
    private ImageView wrapTailButton;

    /**
     * Both pages that explain the draw calculation open this URL, so they stay empty until a
     * detail reply sets it.
     */
    private String      calculateUrl;
    private ProductResponse productInfo;
    /**
     * Starts as the intent value and is overwritten with the ids in each detail reply, so later
     * requests and screens use the period the server returned.
     */
    private long        productId;
    private long        periodId;
    /**
     * Compared with the logged-in uid to choose the winner's share text, and passed to
     * UserInfoActivity from the winner's name or avatar.
     */
    private int         luckyUid;
    private int         buyCoin;
    /**
     * -1 until the first detail reply; 0, 1 and 2 select the in-progress, drawing and announced
     * layouts in bindPeriodStatus.
     */
    private int         periodStatus = -1;
    private int         luckyJoins;
    private String      graphicDetails;

    /**
     * Both ids travel as strings because readIntentExtras parses them back with Long.parseLong.
     */
    public static void start(Context context, long productId, long periodId) {
        ActivityUtils.startActivity(context, ProductDetailsActivity.class, new Pair("product_id", String.valueOf(productId)) ,
                new Pair("mPeriodId", String.valueOf(periodId)));
    }

    /**
     * Passes "0" as the period id, so the detail request is sent with period 0 and the reply
     * supplies the real period id.
     */
    public static void start(Context context, long productId) {
        ActivityUtils.startActivity(context, ProductDetailsActivity.class, new Pair("product_id", String.valueOf(productId)) ,
                new Pair("mPeriodId", "0"));
    }

    @Override
    protected final void initView() {
        // The layout must be set before any findViewById, and the ids must be read before
        // bindViews, because bindViews sends the first detail request with them.
        setContentView(R.layout.activity_product_details_layout);
        readIntentExtras();
        setupHeader();
        bindViews();
    }

    protected void readIntentExtras() {
        // Both extras must be present and numeric; a missing or non-numeric extra makes parseLong
        // throw while the screen is being created.
        productId = Long.parseLong(getIntent().getStringExtra("product_id"));
        periodId =  Long.parseLong(getIntent().getStringExtra("mPeriodId"));
    }

    private void setupHeader() {
        headBackButton = findViewById(R.id.head_back_btn);
        // Routes the header buttons to this activity's onClick; the body buttons are registered
        // the same way at the end of bindViews.
        setClickable(this, R.id.head_back_btn, R.id.cart_btn, R.id.share_btn, R.id.home_btn,R.id.to_new_period);
    }

    private void bindViews() {
        cartImage               = findViewById(R.id.cart);
        cartIndicatorText       = findViewById(R.id.cart_indicator);
        cartIndicatorLayout     = findViewById(R.id.cart_indicator_layout);

        rootLayout              = findViewById(R.id.root_layout);
        replaceBanner           = findViewById(R.id.replace_banner);
        periodText              = findViewById(R.id.product_period);
        totalText               = findViewById(R.id.total_tv);
        restText                = findViewById(R.id.rest_tv);
        countdownView           = findViewById(R.id.count_down);
        oneCodeText             = findViewById(R.id.one_code);
        twoCodeText             = findViewById(R.id.two_code);
        threeCodeText           = findViewById(R.id.three_code);
        lookMoreText            = findViewById(R.id.look_more);

        rightGoingLayout        = findViewById(R.id.right_going_layout);
        beingKnownLayout        = findViewById(R.id.being_known_Layout);
        lotteryErrorLayout      = findViewById(R.id.lottery_error_layout);
        productOffLayout        = findViewById(R.id.product_off_layout);
        loginButton             = findViewById(R.id.login_btn);

        notAttendLayout         = findViewById(R.id.not_attend);
        notLoginLayout          = findViewById(R.id.not_login);
        haveAttendLayout        = findViewById(R.id.have_attend);

        luckyUserName           = findViewById(R.id.lucky_user_name);
        luckyUserId             = findViewById(R.id.lucky_user_id);
        attendNums              = findViewById(R.id.attend_nums);
        luckyCode               = findViewById(R.id.lucky_code);
        publishTime             = findViewById(R.id.publish_time);

        payActionLayout         = findViewById(R.id.pay_action_layout);
        newPeriodActionLayout   = findViewById(R.id.new_period_action_layout);

        refreshScrollView       = findViewById(R.id.pull_to_refresh_scrollview);

        productTitle            = findViewById(R.id.product_title);
        alreadyKnownLayout      = findViewById(R.id.already_known_layout);
        productBanner           = findViewById(R.id.product_banner);
        progressBar             = findViewById(R.id.progress_bar);
        headImage               = findViewById(R.id.head_ico);
        shareLayout             = findViewById(R.id.share_layout);

        // Each pull starts a RefreshTask that resends the detail request.
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
            {
                new RefreshTask().execute();
            }
        });

        // wrap-tail: buy up all remaining shares of the period
        wrapTailButton = findViewById(R.id.wrap_tail_btn);
        // The count sent is lastPeriodSurplus, the same number shown as the rest count, so the
        // whole remainder of the period is packed into the cart at once.
        wrapTailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, nothing runs until login succeeds; cancelling the login leaves
                // the cart untouched.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    // login first
                    AccountManager.getInstance().newLoginLauncher().launch(ProductDetailsActivity.this, new LoginLauncher.LoginCallback() {
                        @Override
                        public void onSuccess(AccountToken token) {

                            // add to local
                            CartManager.addLatestItem(CartManager.fromProductResponse(productInfo));
                            addPacketsToCart(productId, periodId, productInfo.lastPeriodSurplus);
                            // goto main cart view
                            MainActivity.startWithTab(ProductDetailsActivity.this, 2);
                        }

                        @Override
                        public void onCancel() { }
                    });

                } else {
                    // The logged-in path also plays the cart pulse and updates the indicator
                    // before opening the main screen on tab 2, the cart tab.
                    int newCount = CartManager.addLatestItem(CartManager.fromProductResponse(productInfo));
                    addPacketsToCart(productId, periodId, productInfo.lastPeriodSurplus);
                    CartAnimationHelper.playPulse(cartImage).start();
                    updateCartCount(newCount);
                    MainActivity.startWithTab(ProductDetailsActivity.this, 2);
                }
            }
        });

        // When logged out the cart indicator is not set here, so it keeps whatever the layout
        // gives it.
        if (AccountManager.getInstance().isLoggedIn()) {
            // only load when account exists
            updateCartCount(CartManager.getCartSize());
        }

        // Sent once the views are bound, since the reply handlers write into them.
        requestProductDetail();
        // Shares onClick with the header buttons; several ids get extra login handling at the top
        // of onClick before the switch.
        setClickable(this, R.id.share_layout, R.id.turn_to_pay_btn, R.id.graphic_details_layout, R.id.to_the_lottery_layout, R.id.pay_record_layout, R.id.look_more,R.id.win_calculate_details, R.id.login_btn,R.id.add_to_cart
            ,R.id.turn_to_pay_btn, R.id.lucky_user_name, R.id.head_ico,R.id.calculate_details);

    }

    /**
     * doInBackground only sends the detail request, which returns at once; the refresh indicator
     * is cleared when the detail reply or its failure arrives (requestProductDetail).
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {
        /**
         * Runs off the main thread and only sends the request; the reply handlers run later
         * through RequestHelper.
         */
        @Override
        protected Void doInBackground(Void... params) {
            requestProductDetail();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onRefreshDone(aVoid);
        }

        /**
         * Calls AsyncTask's own onPostExecute, which does nothing, so a finished task has no
         * visible effect of its own.
         */
        protected void onRefreshDone(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the checks below add login gating for particular
        // ids.
        super.onClick(v);

        // some btn may need to check account first
        if (v.getId() == R.id.turn_to_pay_btn || v.getId() == R.id.cart_btn || v.getId() == R.id.login_btn) {
            // Logged-out taps on pay, cart or login start a login and then return, so the button's
            // own action does not run in that tap; logged-in taps fall through to the switch.
            if (!AccountManager.getInstance().isLoggedIn()) {

                AccountManager.getInstance().newLoginLauncher().launch(this, new LoginLauncher.LoginCallback() {
                    @Override
                    public void onSuccess(AccountToken token) {
                        // Once logged in, the server cart is loaded: the cart button then opens
                        // the cart tab, while pay and login restore the cart into CartManager and
                        // refresh the indicator.
                        RequestHelper.sendRequest(ProductDetailsActivity.this, RemoteCartListAction.newInstance(), new ResponseHandler<RemoteCartListResponse>() {
                            @Override
                            public void onSuccess(RemoteCartListResponse respone, ApiResult result) {
                                if (v.getId() == R.id.cart_btn) {
                                    MainActivity.startWithTab(ProductDetailsActivity.this, 2);
                                } else {
                                    CartManager.restoreCart(respone.carts);
                                    updateCartCount(CartManager.getCartSize());
                                }
                            }

                            @Override
                            public void onResponse(RemoteCartListResponse respone, ApiResult result, ResultCode resultCode) { }

                            @Override
                            public void onError(EncryptedRequest request, ApiResult result) { }
                        });

                        // Sent right after the cart request, without waiting for its reply, so the
                        // user's codes for this period load even if the cart reload fails.
                        loadPersonalCodes();
                    }

                    @Override
                    public void onCancel() { }
                });
                return;
            }
        } else if (v.getId() == R.id.add_to_cart && !AccountManager.getInstance().isLoggedIn()) {
            // A logged-out add-to-cart becomes login, then cart reload, then the add, so the
            // restored server cart is in place before the default amount is added to it.
            AccountManager.getInstance().newLoginLauncher().launch(this, new LoginLauncher.LoginCallback() {
                @Override
                public void onSuccess(AccountToken token) {
                    RequestHelper.sendRequest(ProductDetailsActivity.this, RemoteCartListAction.newInstance(), new ResponseHandler<RemoteCartListResponse>() {
                        @Override
                        public void onSuccess(RemoteCartListResponse respone, ApiResult result) {
                            CartManager.restoreCart(respone.carts);
                            // add to cart directly.
                            CartManager.addToCart(CartManager.fromProductResponse(productInfo), productInfo.defaultBuyCoin);
                            // This path adds remotely through CartManager.addToCartRemote with the
                            // ids from productInfo, while the logged-in path below uses this
                            // activity's addToCart with the activity's ids.
                            CartManager.addToCartRemote(ProductDetailsActivity.this, productInfo.productId, productInfo.lastPeriodId, productInfo.defaultBuyCoin);
                            updateCartCount(CartManager.getCartSize());
                            loadPersonalCodes();
                        }

                        @Override
                        public void onResponse(RemoteCartListResponse respone, ApiResult result, ResultCode resultCode) {
                            // A reply with a result code shows its message; onError stays silent.
                            ToastUtils.show(ProductDetailsActivity.this, resultCode.message);
                        }

                        @Override
                        public void onError(EncryptedRequest request, ApiResult result) { }
                    });
                }

                @Override
                public void onCancel() { }
            });
            return;
        }

        switch (v.getId()) {
            case R.id.head_back_btn:
                goBack();
                break;
            case R.id.cart_btn:
                // The logged-out branch here is not reached from a click, because the gate above
                // already returned for cart_btn when logged out.
                if (AccountManager.getInstance().isLoggedIn()) {
                    MainActivity.startWithTab(this, 2);
                } else {
                    AccountManager.getInstance().newLoginLauncher().launch(this, new LoginLauncher.LoginCallback() {
                        @Override
                        public void onSuccess(AccountToken token) {
                            MainActivity.startWithTab(ProductDetailsActivity.this, 2);
                        }

                        @Override
                        public void onCancel() { }
                    });
                }
                break;
            case R.id.share_btn:
                // Needs productInfo for the product URL and name, so before the first detail reply
                // the tap does nothing.
                if (productInfo != null) {
                    showShareWindow(v);
                }
                break;

            case R.id.home_btn:
                // Tab 0 of the main screen; the cart actions use tab 2.
                MainActivity.startWithTab(this, 0);
                break;

            case R.id.calculate_details:
                CalculateDetailActivity.start(this, getString(R.string.product_calculate_details), calculateUrl);
                break;

            case R.id.lucky_user_name:
                 // fall through
            case R.id.head_ico:
                // Name and avatar both open the winner's profile using luckyUid from the last
                // detail reply.
                UserInfoActivity.start(this, luckyUid);
                break;

            case R.id.pay_record_layout:          //支付记录
                AttendRecordActivity.start(this, periodId);
                break;

            case R.id.win_calculate_details:            //开奖计算详情
                CalculateDetailActivity.start(this, getString(R.string.product_calculate_details), calculateUrl);
                break;

            case R.id.look_more:
                // Passes the logged-in uid, so a logged-out user is sent with whatever getUid
                // returns in that state.
                LotteryDetailsActivity.start(this, productId, periodId, AccountManager.getInstance().getUid(), productInfo.name);
                break;
            case R.id.to_the_lottery_layout:      //查看往期揭晓
                ToTheLotteryActivity.start(this, productId);
                break;
            case R.id.share_layout:                     //晒单
                ShareOrderListActivity.start(this, productId);
                break;
            case R.id.graphic_details_layout:           //图文详情
                openGraphicDetails();
                break;

            case R.id.turn_to_pay_btn:            //去支付
                // Only logged-in taps reach here, because the gate above returns for logged-out
                // taps on this button.
                showPayDialog();
                break;
            case R.id.to_new_period:
                // Opens a new copy of this screen for the same product with period "0"; this one
                // stays on the back stack.
                start(this,productId);
                break;

            case R.id.add_to_cart:
                if (productInfo != null) {
                    // Adds defaultBuyCoin locally first and uses the returned count for the
                    // indicator, then sends the same amount to the server.
                    int count = CartManager.addToCart(CartManager.fromProductResponse(productInfo), productInfo.defaultBuyCoin);
                    addToCart(productId, periodId, productInfo.defaultBuyCoin);
                    CartAnimationHelper.playPulse(cartImage).start();
                    updateCartCount(count);
                }
                break;
            default:
                break;
        }
    }


    private void showShareWindow(View parent) {
        SharePopupWindow sharePopupWindow = new SharePopupWindow(ProductDetailsActivity.this);
        // The winner's text is chosen only when the period is announced (status 2) and the
        // logged-in uid matches luckyUid; it is filled with luckyJoins and the product name.
        if (AccountManager.getInstance().isLoggedIn() && periodStatus== 2
                && AccountManager.getInstance().getUid()==luckyUid) {
            //  对中奖人分享
            sharePopupWindow.show(parent, getString(R.string.app_name),
                    productInfo.productUrl,
                    getString(R.string.share_win_text, "" + luckyJoins, productInfo.name));

        } else {
            sharePopupWindow.show(parent, getString(R.string.app_name),
                    productInfo.productUrl, getString(R.string.share_product));
        }
    }

    private void requestProductDetail() {
        // The request is passed to onNewRequest; replies come back through the handler below.
        onNewRequest(RequestHelper.sendRequest(ProductDetailsActivity.this
                , ProductDetailAction.newInstance(productId,periodId), new ResponseHandler<ProductDetailRespone>() {
            @Override
            public void onSuccess(ProductDetailRespone respone, ApiResult result) {
                // productInfo is set only by a successful detail response. Until then the
                // wrap-tail, look-more and pay handlers read null; add_to_cart and share_btn check
                // for it.
                productInfo = respone.productInfo;
                // Clears the refresh spinner before binding, so a pull ends whether or not the
                // bind succeeds.
                refreshScrollView.onRefreshComplete();
                bindProductDetail(respone);
                // The codes from the detail reply fill the user's code rows directly;
                // loadPersonalCodes is the separate request used after a login.
                bindCodes(respone.userCodes);
            }

            @Override
            public void onResponse(ProductDetailRespone respone, ApiResult result, ResultCode resultCode)
            {
                // A reply carrying a result code also clears the spinner before the base handler
                // deals with it.
                refreshScrollView.onRefreshComplete();
                super.onResponse(respone, result, resultCode);
            }

            @Override
            public void onError(EncryptedRequest request, ApiResult result) {
                super.onError(request, result);
            }
        }));
    }

    /**
     * Needs both productInfo and periodInfo in the reply; the status-specific views are handled by
     * bindPeriodStatus at the end.
     */
    private void bindProductDetail(ProductDetailRespone respone) {

        // bind banner and lottery info
        ProductResponse product = respone.productInfo;
        PeriodInfoResponse period = respone.periodInfo;

        // These fields are copied before any view is touched, because bindPeriodStatus and the
        // click handlers read them rather than the reply.
        periodStatus    = period.status;
        buyCoin         = product.buyCoin;
        productId       = product.productId;
        periodId        = period.periodId;
        luckyUid        = period.luckyUid;
        luckyJoins      = period.luckyJoins;
        calculateUrl    = period.calculateUrl;


        // Each image URL is rewritten for the current screen width; a null list stays null, so the
        // banner check below skips it.
        screenImages   = product.screenImages == null ? null : ImageUrlHelper.appendScreenWidthSuffixToAll(this, product.screenImages);

        periodText.setText(String.valueOf(period.periodId));
        productTitle.setText(product.name);
        graphicDetails = product.descUrl;

        // The banner is configured only when there is at least one image; otherwise it keeps its
        // earlier state, and the replacement banner shows the first image.
        if (screenImages != null && screenImages.size() > 0)
        {
            productBanner.setState(periodStatus);
            productBanner.setImageUrls(screenImages);
            productBanner.setGraphicUrl(graphicDetails);
            productBanner.setIndicatorResIds(new int[]{R.drawable.gray_dot, R.drawable.red_dot});
            replaceBanner.setImageUrl(screenImages.get(0));
        }

        bindPeriodStatus(respone);

    }

    /**
     * Every status layout and the wrap-tail button are hidden first, so a refresh that moves the
     * period to a new status never leaves the old layout visible.
     */
    private void bindPeriodStatus(ProductDetailRespone respone) {
        // hide every status layout first
        rightGoingLayout.setVisibility(View.GONE);
        beingKnownLayout.setVisibility(View.GONE);
        alreadyKnownLayout.setVisibility(View.GONE);
        productOffLayout.setVisibility(View.GONE);
        lotteryErrorLayout.setVisibility(View.GONE);
        payActionLayout.setVisibility(View.GONE);
        newPeriodActionLayout.setVisibility(View.GONE);
        productBanner.setWrapTailButtonVisible(false);

        if (periodStatus == 0) {
            // progress and already attends
            rightGoingLayout.setVisibility(View.VISIBLE);
            payActionLayout.setVisibility(View.VISIBLE);

            // The cast makes this float division; with 80 joins out of a price of 100 the progress
            // is 0.8 and the wrap-tail button appears, while integer division would give 0.
            float progress = (float)respone.periodInfo.joins / respone.periodInfo.price;
            productBanner.setProgress( progress);
            if( progress>= 0.8) {
                productBanner.setWrapTailButtonVisible(true);
            }else {
                productBanner.setWrapTailButtonVisible(false);
            }
            // The bar uses the period's price as its maximum and its joins as the current count,
            // while the text fields show the product's price and remaining shares.
            progressBar.setMaxCount(respone.periodInfo.price);
            progressBar.setCurrentCount(respone.periodInfo.joins);
            totalText.setText(String.valueOf(respone.productInfo.price));
            restText.setText(String.valueOf(respone.productInfo.lastPeriodSurplus));

        } else if (periodStatus == 1) {
            // lottery is being drawn
            newPeriodActionLayout.setVisibility(View.VISIBLE);

            // An openStatus of 3 shows the lottery-error layout instead of the countdown, so no
            // reload is scheduled in that case.
            if (respone.periodInfo.openStatus == 3) {
                lotteryErrorLayout.setVisibility(View.VISIBLE);
            } else {
                beingKnownLayout.setVisibility(View.VISIBLE);
                // bind countdown
                countdownView.start(respone.periodInfo.countdown);
                // When the countdown reaches zero the detail is requested again, so the screen
                // moves to the announced state without a manual refresh.
                countdownView.setOnCountdownEndListener(new CountdownView.CountdownEndListener() {
                    @Override
                    public void onCountdownEnd(CountdownView cv) {
                        requestProductDetail();
                    }
                });
            }
        } else if (periodStatus == 2){

           // A lastPeriodId of 0 shows the product-off layout and hides the new-period action; any
           // other value offers the next period.
           if (respone.productInfo.lastPeriodId == 0) {
                // no further period, product is off
                productOffLayout.setVisibility(View.VISIBLE);
                newPeriodActionLayout.setVisibility(View.GONE);
           } else {
                // attend finish, wait for join next period
               newPeriodActionLayout.setVisibility(View.VISIBLE);
           }

            alreadyKnownLayout.setVisibility(View.VISIBLE);

            // bind lucky user
            headImage.setImageUrl(respone.periodInfo.luckyAvatar);
            luckyUserName.setText(respone.periodInfo.luckyNickname);
            luckyCode.setText(String.valueOf(respone.periodInfo.luckyCode));
            luckyUserId.setText(String.valueOf(respone.periodInfo.luckyUid));

            // The product_unit string receives the winner's join count as a string argument.
            attendNums.setText(String.format(getString(R.string.product_unit), String.valueOf(respone.periodInfo.luckyJoins)));
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.text_time_format));
            // openTime is in seconds and Date takes milliseconds; the 1000L makes the product
            // long, so a large seconds value does not overflow int arithmetic.
            Date date= new Date(respone.periodInfo.openTime * 1000L);
            publishTime.setText(sdf.format(date));
        } else if (respone.periodInfo.openStatus == 3) {
        }
    }

    /**
     * Shows at most the first three codes; with two codes the third row is blank, and an empty or
     * null list shows the not-attended layout.
     */
    private void bindCodes(List<String> codes) {
        if (AccountManager.getInstance().isLoggedIn()) {
            notLoginLayout.setVisibility(View.GONE);
            if (codes != null && codes.size() > 0) {
                // allows 3 at most
                oneCodeText.setText(codes.size() >= 1 ? codes.get(0) : "");
                twoCodeText.setText(codes.size() >= 2 ? codes.get(1) : "");
                threeCodeText.setText(codes.size() >= 3 ? codes.get(2) : "");
                haveAttendLayout.setVisibility(View.VISIBLE);
                notAttendLayout.setVisibility(View.GONE);
            } else {
                notAttendLayout.setVisibility(View.VISIBLE);
                haveAttendLayout.setVisibility(View.GONE);
            }
        } else {
            haveAttendLayout.setVisibility(View.GONE);
            notAttendLayout.setVisibility(View.GONE);
            notLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadPersonalCodes() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // Asks for the logged-in user's codes in the current periodId, so it matches the
            // period the last detail reply set.
            onNewRequest(RequestHelper.sendRequest(this, PersonalJoinCodeAction.newInstance(periodId, AccountManager.getInstance().getUid()), new ResponseHandler<PersonalJoinCodeRespone>() {

                @Override
                public void onSuccess(PersonalJoinCodeRespone respone, ApiResult result)
                {
                    notLoginLayout.setVisibility(View.GONE);
                    // Applies the same three-code rule as bindCodes: three rows at most, and blank
                    // rows for missing codes.
                    if (respone.codes != null && respone.codes.size() > 0) {
                        // allows 3 at most
                        oneCodeText.setText(respone.codes.size() >= 1 ? respone.codes.get(0) : "");
                        twoCodeText.setText(respone.codes.size() >= 2 ? respone.codes.get(1) : "");
                        threeCodeText.setText(respone.codes.size() >= 3 ? respone.codes.get(2) : "");
                        haveAttendLayout.setVisibility(View.VISIBLE);
                        notAttendLayout.setVisibility(View.GONE);
                    } else {
                        notAttendLayout.setVisibility(View.VISIBLE);
                        haveAttendLayout.setVisibility(View.GONE);
                    }
                }
            }));
        } else {
            // When logged out only the login prompt shows and no request is sent.
            haveAttendLayout.setVisibility(View.GONE);
            notAttendLayout.setVisibility(View.GONE);
            notLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回
     */
    protected void goBack() {
        finish();
    }

    private void showPayDialog(){
        // Passes productInfo as it stands, so the dialog receives null if no detail reply has
        // arrived yet.
        new InputBuyNumDialog(this, productInfo);
    }

    private void openGraphicDetails() {
        // graphicDetails holds the product's descUrl from the last detail reply.
        WebViewActivity.start(this,getString(R.string.product_iamge_text_detail), graphicDetails);
    }

    public void updateCartCount(int count) {
        // A count of 0 hides the badge but keeps its space; 99 shows "99", and 100 or more shows
        // the main_99 string.
        cartIndicatorLayout.setVisibility( count == 0 ? View.INVISIBLE : View.VISIBLE);
        cartIndicatorText.setText(count < 100 ? String.valueOf(count) : getString(R.string.main_99));
    }

    private void addToCart(long productId, long periodId, long count) {
        // Sends one add to the server with empty handlers, so the reply changes nothing on screen;
        // the caller has already updated the local cart and badge.
        onNewRequest(RequestHelper.sendRequest(this, RemoteAddToCartAction.newInstance(productId, periodId, count), new ResponseHandler<AbsResponse>() {
            @Override
            public void onSuccess(AbsResponse respone, ApiResult result) {

            }

            @Override
            public void onResponse(AbsResponse respone, ApiResult result, ResultCode resultCode) {

            }

            @Override
            public void onError(EncryptedRequest request, ApiResult result) {

            }
        }));
    }

    private void addPacketsToCart(long productId, long periodId, long count) {
        // Sends the whole-remainder request for the wrap-tail button; like addToCart, its handlers
        // are empty and the local cart was updated before it was sent.
        onNewRequest(RequestHelper.sendRequest(this, RemotePacketAllToCartAction.newInstance(productId, periodId, count),
                new ResponseHandler<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse respone, ApiResult result) {

                    }

                    @Override
                    public void onResponse(AbsResponse respone, ApiResult result, ResultCode resultCode) {

                    }

                    @Override
                    public void onError(EncryptedRequest request, ApiResult result) {

                    }
                }));
    }
}
