/*
 * Builds and fills one row of the red-packet list from a RedPacketEntity. inflate creates the row,
 * which holds two alternative layouts, rl_unused and rl_used, and points the view fields at
 * rl_used. bindEntity then shows one layout according to the packet status, points every field at
 * that layout's views, sets colors and images, and writes the value, name, description and end
 * time. bind ignores its view argument and writes to the views held in the fields, so an instance
 * has to be bound to the view it inflated.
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
import com.elsavia.playduobao.redpacket.entity.RedPacketEntity;
import com.elsavia.playduobao.redpacket.response.RedPacketResponse;

public class MyAllRedPacketItemController implements ListItemController {

    /**
     * Two alternative layouts in one row; after a bind with status 1, 2 or -1, only one of them is
     * visible.
     */
    private RelativeLayout unusedLayout;
    private RelativeLayout usedLayout;

    /**
     * Each bind with a known status points these fields at the matching layout's views; inflate
     * only gives them first values from rl_used.
     */
    private TextView valueText;
    private SmartImageView flagImage;
    private SmartImageView bgImage;
    private TextView nameText;
    private TextView descText;
    private TextView timeText;

    @Override
    public void bind(final Context context, final Object data, final View view) {
        // The cast requires list data of type RedPacketEntity; any other object throws
        // ClassCastException.
        bindEntity(context, (RedPacketEntity) data, view);
    }

    @Override
    public View inflate(final Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.adapter_my_redpacket_list_item_layout, null, false);
        unusedLayout = view.findViewById(R.id.rl_unused);
        usedLayout = view.findViewById(R.id.rl_used);
        bgImage = usedLayout.findViewById(R.id.iv_bg);

        valueText = usedLayout.findViewById(R.id.tv_value);
        nameText = usedLayout.findViewById(R.id.tv_name);
        descText = usedLayout.findViewById(R.id.tv_desc);
        timeText = usedLayout.findViewById(R.id.tv_time);

        return view;
    }

    public void bindEntity(final Context context, final RedPacketEntity item, final View view) {
        // The entity is unwrapped to its RedPacketResponse; a null response would fail at the
        // status check.
        RedPacketResponse data = item.getResponse();
        // status: 1 unused, 2 used, -1 expired
        if (data.status == 1) {
            // Unused packets use the separate unused views, with red value and name text and the
            // red background.
            unusedLayout.setVisibility(View.VISIBLE);
            usedLayout.setVisibility(View.GONE);
            valueText = unusedLayout.findViewById(R.id.tv_value_unused);
            valueText.setTextColor(context.getResources().getColor(R.color.text_red_color));
            nameText = unusedLayout.findViewById(R.id.tv_name_unused);
            nameText.setTextColor(context.getResources().getColor(R.color.text_red_color));
            descText = unusedLayout.findViewById(R.id.tv_desc_unused);
            descText.setTextColor(context.getResources().getColor(R.color.text_primary_color));
            timeText = unusedLayout.findViewById(R.id.tv_time_unused);
            timeText.setTextColor(context.getResources().getColor(R.color.text_secondary_color));
            bgImage = unusedLayout.findViewById(R.id.iv_bg_unused);
            bgImage.setImageResource(R.drawable.bg_red_packet);
        } else if (data.status == 2) {
            // Used and expired packets share rl_used, with gray text and the expired background;
            // the two cases differ only in the flag icon.
            unusedLayout.setVisibility(View.GONE);
            usedLayout.setVisibility(View.VISIBLE);
            flagImage = usedLayout.findViewById(R.id.iv_flag);
            valueText = usedLayout.findViewById(R.id.tv_value);
            valueText.setTextColor(context.getResources().getColor(R.color.text_gray_color));
            nameText = usedLayout.findViewById(R.id.tv_name);
            nameText.setTextColor(context.getResources().getColor(R.color.text_gray_color));
            descText = usedLayout.findViewById(R.id.tv_desc);
            descText.setTextColor(context.getResources().getColor(R.color.text_gray_color));
            timeText = usedLayout.findViewById(R.id.tv_time);
            timeText.setTextColor(context.getResources().getColor(R.color.text_gray_color));
            bgImage = usedLayout.findViewById(R.id.iv_bg);
            flagImage.setVisibility(View.VISIBLE);
            flagImage.setImageResource(R.drawable.ico_red_packet_used);
            bgImage.setImageResource(R.drawable.bg_red_packet_expired);
        } else if (data.status == -1) {
            unusedLayout.setVisibility(View.GONE);
            usedLayout.setVisibility(View.VISIBLE);
            flagImage = usedLayout.findViewById(R.id.iv_flag);
            valueText = usedLayout.findViewById(R.id.tv_value);
            valueText.setTextColor(context.getResources().getColor(R.color.text_gray_color));
            nameText = usedLayout.findViewById(R.id.tv_name);
            nameText.setTextColor(context.getResources().getColor(R.color.text_gray_color));
            descText = usedLayout.findViewById(R.id.tv_desc);
            descText.setTextColor(context.getResources().getColor(R.color.text_gray_color));
            timeText = usedLayout.findViewById(R.id.tv_time);
            timeText.setTextColor(context.getResources().getColor(R.color.text_gray_color));
            bgImage = usedLayout.findViewById(R.id.iv_bg);
            flagImage.setVisibility(View.VISIBLE);
            flagImage.setImageResource(R.drawable.ico_red_packet_expired);
            bgImage.setImageResource(R.drawable.bg_red_packet_expired);
        }

        // Concatenation gives setText a String whatever the type of coin; an int passed directly
        // would select the resource-id overload. For any other status, visibility stays as it was
        // and the text goes to the views the fields pointed at before.
        valueText.setText(data.coin + "");
        nameText.setText(data.name);
        descText.setText(data.description);
        // endTime is multiplied by a long literal, so the product is computed in long; for
        // example, endTime 90 becomes 90000 before DateUtils.formatDate formats it.
        timeText.setText(String.format(context.getString(R.string.text_red_packet_endTime),
                cn.bd.aide.lib.util.DateUtils.formatDate(data.endTime * 1000L)));

    }

    @Override
    public void unbind(final Context context, final View view) {
    }
}
