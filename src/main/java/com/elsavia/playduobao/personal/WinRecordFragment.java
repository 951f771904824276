/*
 * Win record tab for UserInfoActivity's pager. It builds a WinRecordAdapter for the "uid"
 * argument; userId stays 0 when the fragment has no arguments.
 */
package com.elsavia.playduobao.personal;

import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.AbsListFragment;
import com.elsavia.playduobao.personal.adapter2.WinRecordAdapter;

public class WinRecordFragment extends AbsListFragment{
	
	private int userId;

	@Override
	protected AbsAdapter newAdapter() {
		if(getArguments()!=null){
			userId = getArguments().getInt("uid");
		}
		return new WinRecordAdapter(getContext(),userId,1);
	}
	

}
