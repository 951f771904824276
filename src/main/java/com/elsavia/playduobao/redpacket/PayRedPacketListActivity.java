/*
 * Screen for choosing one red packet, or none. It shows the packets that AppContext already holds,
 * keeps the chosen packet in AppContext, and stays in step with each row through
 * RedPacketSelectBroadcast. Tapping the rb_redpacket option clears the choice and broadcasts -1,
 * while a positive id broadcast by a row unchecks that option. Pressing btn_submit returns the
 * choice in a result intent and closes the screen. The receiver is registered in onInitView and
 * unregistered in onDestroy.
 */
package com.elsavia.playduobao.redpacket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshBase;
import cn.bd.aide.lib.view.pulltoreflash.PullToRefreshListView;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.abs.DragListviewController;
import com.elsavia.playduobao.redpacket.adapter.PayRedPacketListAdapter;
import com.elsavia.playduobao.redpacket.broadcast.RedPacketSelectBroadcast;
import com.elsavia.playduobao.redpacket.response.RedPacketResponse;

import java.util.List;

public class PayRedPacketListActivity extends AbsTitleActivity {

    private PullToRefreshListView listView;
    private PayRedPacketListAdapter adapter;

    private DragListviewController dragController;

    /**
     * Last positive id that arrived through the broadcast receiver.
     */
    private int selectedRedPacketId;

    private RedPacketBroadcastReceiver receiver;

    /**
     * The list that AppContext returns; the adapter is filled from it once and this screen never
     * reloads it.
     */
    private List<RedPacketResponse> redPackets;

    private RadioButton redPacketCheck;
    private View redPacketLayout;
    private TextView countText;

    @Override
    protected String titleName() {
        return getString(R.string.text_red_packet_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_pay_redpacket_list_layout;
    }

    @Override
    protected void onInitView(final View v) {
        isShowBackButton(false);

        countText = v.findViewById(R.id.tv_count);

        redPacketCheck = v.findViewById(R.id.rb_redpacket);

        // The top radio is the no-packet option, so it starts checked only when AppContext holds
        // no chosen packet.
        if (AppContext.getInstance().getRedPacket() != null) {
            redPacketCheck.setChecked(false);
        } else {
            redPacketCheck.setChecked(true);
        }

        redPacketCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the shared choice means a later submit returns id -1. The -1 broadcast
                // unchecks each row whose rid is not -1, and this activity's own receiver ignores
                // it because it is not positive.
                AppContext.getInstance().setRedPacket(null);
                RedPacketSelectBroadcast.sendSelection(-1);

            }
        });

        redPacketLayout = v.findViewById(R.id.rl_redpacket);
        redPacketLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap anywhere on the row goes through the radio's own listener, so both paths
                // clear the choice the same way.
                redPacketCheck.performClick();
            }
        });

        redPackets = AppContext.getInstance().getRedPackets();

        dragController = new DragListviewController(this, false);
        adapter = new PayRedPacketListAdapter(this);
        // With a null or empty list the adapter gets no data and the count shows 0; for example,
        // three held packets show a count of 3.
        if (redPackets != null && redPackets.size() > 0) {
            adapter.setList(redPackets);
            adapter.notifyDataSetChanged();
            countText.setText(Html.fromHtml(String.format(
                    getString(R.string.text_red_packet_unused_count), redPackets.size())));
        } else {
            this.isShowActionIcon(false, null);
            countText.setText(Html.fromHtml(String
                    .format(getString(R.string.text_red_packet_unused_count), 0)));
        }

        listView = v.findViewById(R.id.lv_list);
        listView.setAdapter(adapter);
        // Pull-to-refresh is off; the rows come only from AppContext.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        this.setClickable(this, R.id.btn_submit);

        receiver = new RedPacketBroadcastReceiver();
        IntentFilter filter = new IntentFilter(RedPacketSelectBroadcast.ACTION_NAME);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        this.registerReceiver(receiver, filter);

    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_submit: {
                Intent intent = new Intent();
                // The result is read from AppContext, not from selectedRedPacketId, so it returns
                // whatever a row or the top radio stored last.
                RedPacketResponse response = AppContext.getInstance().getRedPacket();
                if (response != null) {
                    intent.putExtra("INTENT_EXTRA_PAYREDPACKET_ID", response.rid);
                    intent.putExtra("INTENT_EXTRA_PAYREDPACKET_MONEY", response.coin);
                    intent.putExtra("INTENT_EXTRA_PAYREDPACKET_NAME", response.name);
                } else {
                    // With no packet chosen, only the id extra is present and it holds -1; the
                    // money and name extras are absent.
                    intent.putExtra("INTENT_EXTRA_PAYREDPACKET_ID", -1);
                }
                setResult(1, intent);
                finish();
            }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private class RedPacketBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0 and the no-packet broadcast carries -1; neither passes
            // the positive check, so only a row's choice unchecks the top radio.
            int current = intent.getIntExtra(RedPacketSelectBroadcast.EXTRA_RID, 0);
            if (current > 0) {
                redPacketCheck.setChecked(false);
                selectedRedPacketId = current;
            }
        }

    }
}
