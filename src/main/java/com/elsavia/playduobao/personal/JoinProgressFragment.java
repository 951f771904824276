/*
 * List fragment backed by an UnfinishedJoinAdapter given the argument uid and a fixed 0; info_type
 * only decides which empty-state type customEmptyType reports.
 */
package com.elsavia.playduobao.personal;

import android.os.Bundle;

import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.AbsListFragment;
import com.elsavia.playduobao.personal.adapter2.UnfinishedJoinAdapter;

public class JoinProgressFragment extends AbsListFragment {

    private int uid;
    private int infoType;

    @Override
    protected AbsAdapter newAdapter() {
        return new UnfinishedJoinAdapter(getContext(), uid, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments uid and infoType stay 0, so customEmptyType returns 1.
        if (getArguments() != null) {
            uid = getArguments().getInt("uid");
            infoType = getArguments().getInt("info_type");
        }
        // The fields are set ahead of super.onCreate so any adapter or empty-state lookup made
        // during creation sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int customEmptyType() {
        if (infoType == 1){
            return -1;
        }else {
            return 1;
        }
    }
}
