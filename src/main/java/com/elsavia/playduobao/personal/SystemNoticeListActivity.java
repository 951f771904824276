/*
 * Screen listing system notices. The list behaviour comes from the base list activity; this class
 * only supplies the title, a SystemNoticeAdapter and a blank layout as the content view. start
 * launches it with no extras.
 */
package com.elsavia.playduobao.personal;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.AbsListTitleActivity;
import com.elsavia.playduobao.personal.adapter2.SystemNoticeAdapter;

public class SystemNoticeListActivity extends AbsListTitleActivity {
	
	public static void start(Activity activity) {
        ActivityUtils.startActivity(activity, SystemNoticeListActivity.class, new Pair[]{});
    }

	@Override
	protected AbsAdapter newAdapter() {
		return new SystemNoticeAdapter(this);
	}

	@Override
	protected String titleName() {
		return getString(R.string.personal_system_notice);
	}

	@Override
	protected View newContentView() {
		// Content is an empty full-size LinearLayout.
		LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return layout;
	}

}
