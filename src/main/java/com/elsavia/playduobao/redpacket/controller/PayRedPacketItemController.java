/*
 * Builds and fills one row of the pay-screen red-packet list and keeps its radio in step with the
 * shared choice. inflate creates the row and a broadcast receiver that follows the row's window
 * attachment. bindResponse writes the packet's text, checks the radio only when its rid matches
 * the packet chosen in AppContext, and sets tap handlers that store this packet in AppContext and
 * broadcast its rid. Each attached row's receiver unchecks its radio when the broadcast rid
 * differs from its own, which gives one choice across separate rows. unbind and a null bind clear
 * only the text.
 */
package com.elsavia.playduobao.redpacket.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elsavia.playduobao.AppContext;
import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.redpacket.broadcast.RedPacketSelectBroadcast;
import com.elsavia.playduobao.redpacket.response.RedPacketResponse;

public class PayRedPacketItemController implements View.OnClickListener, ListItemController {

    private RadioButton redPacketCheck;
    private TextView nameText;
    private TextView descText;
    private TextView timeText;
    private TextView valueText;
    /**
     * The packet bound last; the receiver compares each broadcast with its rid.
     */
    private RedPacketResponse response;
    private View mainLayout;
    /**
     * Set at bind time; registering and unregistering the receiver use inflate's context
     * parameter, which hides this field inside inflate.
     */
    private Context context;
    private RedPacketBroadcastReceiver receiver;

    @Override
    public void bind(final Context context, final Object data, final View view) {
        bindResponse(context, (RedPacketResponse) data, view);
    }

    @Override
    public View inflate(final Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.adapter_pay_redpacket_list_item_layout, null, false);

        redPacketCheck = view.findViewById(R.id.rb_redpacket);
        nameText = view.findViewById(R.id.tv_name);
        descText = view.findViewById(R.id.tv_desc);
        timeText = view.findViewById(R.id.tv_time);
        valueText = view.findViewById(R.id.tv_value);
        mainLayout = view.findViewById(R.id.ll_main);

        // A new receiver for each inflate, so each row listens on its own.
        receiver = new RedPacketBroadcastReceiver();

        final IntentFilter filter = new IntentFilter(RedPacketSelectBroadcast.ACTION_NAME);

        // One receiver per inflated row, on the context passed to inflate, registered while the
        // row is in a window: the screen's close detaches it.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                context.registerReceiver(receiver, filter);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                context.unregisterReceiver(receiver);
            }
        });

        return view;
    }

    public void bindResponse(final Context context, final RedPacketResponse data, final View view) {
        if (data != null) {
            this.response = data;
            this.context = context;
            nameText.setText(data.name);
            descText.setText(data.description);
            timeText.setText(String.format(context.getString(R.string.text_red_packet_endTime),
                    cn.bd.aide.lib.util.DateUtils.formatDate(data.endTime * 1000L)));
            valueText.setText(data.coin + "");

            // current only sets the radio at bind time; a tap always stores this row's packet.
            final RedPacketResponse current = AppContext.getInstance().getRedPacket();

            // With no packet chosen, every row starts unchecked; for example, a chosen rid of 7
            // checks only the row whose rid is 7.
            if (current != null) {
                if (data.rid == current.rid) {
                    redPacketCheck.setChecked(true);
                } else {
                    redPacketCheck.setChecked(false);
                }
            } else {
                redPacketCheck.setChecked(false);
            }

            redPacketCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // A RadioButton click only ever checks it, so this test passes on every user
                    // tap and each tap both broadcasts and stores the packet.
                    if (redPacketCheck.isChecked()) {
                        RedPacketSelectBroadcast.sendSelection(response.rid);
                        AppContext.getInstance().setRedPacket(data);
                    }
                }
            });

            mainLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    // Checking first means performClick leaves the radio checked and runs the
                    // listener above, which stores the packet and broadcasts. The next call sends
                    // the same rid again, so receivers react twice with the same result.
                    redPacketCheck.setChecked(true);
                    redPacketCheck.performClick();
                    RedPacketSelectBroadcast.sendSelection(response.rid);
                }
            });

        } else {
            // A null item clears only the text; the radio keeps its last state and the earlier
            // listeners stay in place.
            clearViews();
        }

    }

    @Override
    public void unbind(final Context context, final View view) {
        // response and the click listeners are kept, so the receiver still compares against the
        // last bound rid.
        clearViews();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    private void clearViews() {
        nameText.setText("");
        descText.setText("");
        timeText.setText("");
        valueText.setText("");
    }

    // Unchecks this item when another red packet has been selected
    private class RedPacketBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing extra defaults to 0. The no-packet option's -1 unchecks every row whose
            // rid is not -1.
            int current = intent.getIntExtra(RedPacketSelectBroadcast.EXTRA_RID, 0);
            if (current != response.rid) {
                redPacketCheck.setChecked(false);
            }

        }

    }
}
