/*
 * List fragment backed by a JoinRedPacketAdapter given the argument uid, a fixed -1 and infoType,
 * so info_type both feeds the adapter and picks the empty-state type.
 */
package com.elsavia.playduobao.personal;

import android.os.Bundle;

import com.elsavia.playduobao.abs.AbsAdapter;
import com.elsavia.playduobao.abs.AbsListFragment;
import com.elsavia.playduobao.personal.adapter2.JoinRedPacketAdapter;

public class JoinInTotalFragment extends AbsListFragment {

    private int uid;
    private int infoType;

    @Override
    protected AbsAdapter newAdapter() {
        return new JoinRedPacketAdapter(getContext(), uid, -1, infoType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments uid and infoType stay 0, so customEmptyType returns 1.
        if (getArguments() != null) {
            uid = getArguments().getInt("uid");
            infoType = getArguments().getInt("info_type");
        }
        // Both fields are filled before super.onCreate, so they are ready if the base class uses
        // them during creation.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int customEmptyType() {
        if (infoType == 1) {
            return -1;
        } else {
            return 1;
        }
    }
}
