/*
 * Public profile of another user, identified by the uid passed as a string extra. onCreate sets up
 * the header and builds three tabs in a ViewPager: join records, win records and shared orders.
 * Every tab fragment gets the same arguments bundle with the uid and info_type 1, and
 * WinRecordFragment reads the uid from it. The header's avatar, nickname and id are then filled
 * from one profile request for that uid.
 */
package com.elsavia.playduobao.personal;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsFragmentActivity;
import com.elsavia.playduobao.abs.ViewPagerAdapter;
import com.elsavia.playduobao.abs.ViewPagerItem;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.personal.action.UserInfoAction;
import com.elsavia.playduobao.personal.respone.UserInfoResponse;
import com.elsavia.playduobao.shareorder.ShowOffListFragment;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends AbsFragmentActivity{
	
	private CircleImageView avatarView;
	private TextView nickNameView;
	private TextView userIdView;
	
	/**
	 * Parsed from the "uid" extra. A missing or non-numeric extra makes Integer.parseInt throw, so
	 * onCreate fails.
	 */
	private int uid;
	
	private List<ViewPagerItem> viewPagerItems = new ArrayList<ViewPagerItem>();
	
	public static void start(Context context,int uid) {
        ActivityUtils.startActivity(context, UserInfoActivity.class, new Pair[] {new Pair<String, String>("uid", String.valueOf(uid))});
    }
	
	/**
	 * The order of the adds is the tab order. It is called only from onCreate, so the list is
	 * filled once per instance.
	 */
	private void initTabs(){
        viewPagerItems.add(new ViewPagerItem(getString(R.string.join_record_title),  JoinInTotalFragment.class));
        viewPagerItems.add(new ViewPagerItem(getString(R.string.win_record_title), WinRecordFragment.class));
        viewPagerItems.add(new ViewPagerItem(getString(R.string.product_share_record), ShowOffListFragment.class));

	}


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_layout);
        adjustStatusBar();
        
        initTabs();
        
        uid = Integer.parseInt(getIntent().getStringExtra("uid"));
        
        setClickable(this, R.id.head_back_btn);
        
        avatarView = findViewById(R.id.user_avatar);
        avatarView.setImageResource(R.drawable.default_avatar);
        nickNameView = findViewById(R.id.nickname);
        userIdView = findViewById(R.id.user_id);
        
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setList(viewPagerItems);
        // Shared by every tab. WinRecordFragment reads "uid" from it; a fragment with no arguments
        // keeps uid 0.
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("info_type", 1);
        adapter.setBundle(bundle);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);

        TabLinePageIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        
        loadUserInfo();
    }
	
	private void loadUserInfo(){
		onNewRequest(RequestHelper.sendRequest(this,UserInfoAction.newInstance(uid),new ResponseHandler<UserInfoResponse>(){

			@Override
			public void onSuccess(UserInfoResponse response, ApiResult apiResult) {
				showUserInfo(response);
			}

			@Override
			public void onResponse(UserInfoResponse response,ApiResult apiResult, ResultCode resultCode) {
				// Only the result-code message is shown here, unlike PersonalInfoActivity, which
				// prefers the server's error text.
				ToastUtils.show(UserInfoActivity.this, resultCode.message);
			}
			
		}));
	}
	
	private void showUserInfo(UserInfoResponse response){
		avatarView.setImageUrl(response.avatar);
		nickNameView.setText(response.nickname);
		// The id is appended straight after the label text, with no separator added.
		userIdView.setText(getString(R.string.personal_id)+response.uid);
	}
    
    /**
     * From KitKat on, the placeholder view is resized to the system status bar height so the
     * header sits below the status bar. On older versions it is hidden.
     */
    private void adjustStatusBar() {
		View statusBar = findViewById(R.id.status_bar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams params = statusBar
					.getLayoutParams();
			params.height = ScreenUtils.getStatusBarHeight(this);
			statusBar.setLayoutParams(params);
		} else {
			statusBar.setVisibility(View.GONE);
		}
	}
    
    @Override
	public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.head_back_btn:
    		finish();
    		break;
		default:
			break;
    	}
    	// super.onClick runs after the switch, so the base class still receives the back tap.
    	super.onClick(v);
	}

}
