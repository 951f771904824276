/*
 * Full-screen win record list for the user in the "infoUid" extra, built on the base list activity
 * with a WinRecordAdapter. When a screen opened from the list returns RESULT_OK, the matching
 * record is patched in place from the result extras and the list is redrawn without a reload.
 */
package com.elsavia.playduobao.personal;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.MainActivity;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.AbsListTitleActivity;
import com.elsavia.playduobao.personal.adapter2.WinRecordAdapter;
import com.elsavia.playduobao.personal.respone.WinRespone;

import java.util.List;

public class WinRecordActivity extends AbsListTitleActivity {

	private int userId;
	private WinRecordAdapter adapter;
	
	public static void start(Context c,int infoUid) {
        ActivityUtils.startActivity(c, WinRecordActivity.class, new Pair[] { new Pair<String, String>(
                "infoUid", String.valueOf(infoUid)) });
    }

	@Override
	protected void readIntentData() {
		// userId must be set here before newAdapter runs, because the adapter is built with it. A
		// missing or non-numeric extra throws.
		userId = Integer.parseInt(getIntent().getStringExtra("infoUid"));
	}

	@Override
	protected String titleName() {
		return getString(R.string.win_record_title);
	}
	
	@Override
	protected int customEmptyType() {
		return 0;
	}

	@Override
	protected View newContentView() {
		isShowActionIcon(true, R.drawable.btn_all_home);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return layout;
	}

	@Override
	protected AbsAdapter newAdapter() {
		// Keeps the adapter so onActivityResult can edit its rows. The third argument is 0 here
		// but 1 in WinRecordFragment.
		adapter = new WinRecordAdapter(this,userId,0);
		return adapter;
	}
	
	@Override
	protected void onActionButtonClicked() {
		MainActivity.startWithTab(this, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Request code 2 sends orderId as a long extra and the others send an int. Both
			// default to 0, which skips the update.
			long orderId = requestCode == 2 ? data.getLongExtra("orderId", 0) : data.getIntExtra("orderId", 0);
			// Request 1 carries a new status. For example, orderId 57 with status 3 sets status 3
			// on the first record whose orderId is 57, while a zero status changes nothing.
			// Request 2 does the same for isShare.
			if(requestCode==1){
				int status = data.getIntExtra("status", 0);
				if(orderId!=0 && status!=0){
					for(WinRespone winRecord:(List<WinRespone>) adapter.getList()){
						if(winRecord.orderId == orderId){
							winRecord.status = status;
							break;
						}
					}
					adapter.notifyDataSetChanged();
				}
			}else if(requestCode==2){
				int isShare = data.getIntExtra("isShare", 0);
				if(orderId!=0 && isShare!=0){
					for(WinRespone winRecord:(List<WinRespone>) adapter.getList()){
						if(winRecord.orderId == orderId){
							winRecord.isShare = isShare;
							break;
						}
					}
					adapter.notifyDataSetChanged();
				}
			}else{
				// Any other request code only redraws the list.
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
}
