/*
 * Fills a red-packet row from a RedPacketResponse, using the same two-layout row as
 * MyAllRedPacketItemController. It changes only visibility, the flag icon and the text, and leaves
 * colors and background images as the layout defines them. inflate points the text fields at
 * rl_used; bindResponse points them at the layout chosen by status and writes the value, name,
 * description and end time.
 */
package com.elsavia.playduobao.redpacket.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.redpacket.response.RedPacketResponse;

public class RedPacketItemController implements ListItemController {

    private RelativeLayout unusedLayout;
    private RelativeLayout usedLayout;

    private TextView valueText;
    private SmartImageView flagImage;
    private TextView nameText;
    private TextView descText;
    private TextView timeText;

    @Override
    public void bind(final Context context, final Object data, final View view) {
        // The cast requires list data of type RedPacketResponse; a null item fails at the status
        // check in bindResponse.
        bindResponse(context, (RedPacketResponse)data, view);
    }

    @Override
    public View inflate(final Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.adapter_my_redpacket_list_item_layout, null, false);
        unusedLayout = view.findViewById(R.id.rl_unused);
        usedLayout = view.findViewById(R.id.rl_used);
        // These are first values only; for statuses 1, 2 and -1, bindResponse points the fields at
        // the right views before writing.
        valueText = usedLayout.findViewById(R.id.tv_value);
        nameText = usedLayout.findViewById(R.id.tv_name);
        descText = usedLayout.findViewById(R.id.tv_desc);
        timeText = usedLayout.findViewById(R.id.tv_time);

        return view;
    }

    public void bindResponse(final Context context, final RedPacketResponse data, final View view) {
        // status: 1 unused, 2 used, -1 expired
        if (data.status == 1) {
            // Unused packets write to the *_unused views; flagImage is not touched because rl_used
            // is hidden.
            unusedLayout.setVisibility(View.VISIBLE);
            usedLayout.setVisibility(View.GONE);
            valueText = unusedLayout.findViewById(R.id.tv_value_unused);
            nameText = unusedLayout.findViewById(R.id.tv_name_unused);
            descText = unusedLayout.findViewById(R.id.tv_desc_unused);
            timeText = unusedLayout.findViewById(R.id.tv_time_unused);
        } else if (data.status == 2) {
            unusedLayout.setVisibility(View.GONE);
            usedLayout.setVisibility(View.VISIBLE);
            valueText = usedLayout.findViewById(R.id.tv_value);
            // flagImage is looked up here because inflate never sets it; it stays null until a
            // bind with status 2 or -1.
            flagImage = usedLayout.findViewById(R.id.iv_flag);
            nameText = usedLayout.findViewById(R.id.tv_name);
            descText = usedLayout.findViewById(R.id.tv_desc);
            timeText = usedLayout.findViewById(R.id.tv_time);
            flagImage.setVisibility(View.VISIBLE);
            flagImage.setImageResource(R.drawable.ico_red_packet_used);
        } else if (data.status == -1) {
            unusedLayout.setVisibility(View.GONE);
            usedLayout.setVisibility(View.VISIBLE);
            valueText = usedLayout.findViewById(R.id.tv_value);
            flagImage = usedLayout.findViewById(R.id.iv_flag);
            nameText = usedLayout.findViewById(R.id.tv_name);
            descText = usedLayout.findViewById(R.id.tv_desc);
            timeText = usedLayout.findViewById(R.id.tv_time);
            flagImage.setVisibility(View.VISIBLE);
            flagImage.setImageResource(R.drawable.ico_red_packet_expired);
        }

        // For any other status, both layouts keep their visibility and the text goes to the views
        // found last.
        valueText.setText(data.coin + "");
        nameText.setText(data.name);
        descText.setText(data.description);
        // endTime times a long literal gives a long value; for example, 90 becomes 90000, which
        // DateUtils.formatDate then formats.
        timeText.setText(String.format(context.getString(R.string.text_red_packet_endTime),
                cn.bd.aide.lib.util.DateUtils.formatDate(data.endTime * 1000L)));

    }

    @Override
    public void unbind(final Context context, final View view) {

    }

}
