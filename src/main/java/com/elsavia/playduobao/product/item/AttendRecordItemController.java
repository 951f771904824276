/*
 * Builds and fills one row of an attend record list. inflate creates the row and caches its child
 * views in fields, then bind casts the data to AttendRecordResponse and populate writes it into
 * those cached views, so inflate must run before bind on the same controller. Tapping the avatar
 * opens UserInfoActivity for the record's uid, and unbind removes that listener.
 */
package com.elsavia.playduobao.product.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.personal.UserInfoActivity;
import com.elsavia.playduobao.product.response.AttendRecordResponse;

public class AttendRecordItemController implements ListItemController {

    /**
     * Public, and overwritten by populate with each bound record's date, so the constructor value
     * lasts only until the first bind.
     */
    public String date = "";
    private CircleImageView avatarView;
    private TextView timeView;
    private TextView userNameView;
    private TextView userIpView;
    private TextView attendNumsView;
    private TextView userAddressView;
    private TextView payTimeView;

    public AttendRecordItemController(String date) {
        this.date = date;
    }

    @Override
    public void bind(Context context, Object data, View view) {
        // A data object that is not an AttendRecordResponse throws ClassCastException here.
        populate(context, (AttendRecordResponse) data, view);
    }

    @Override
    public View inflate(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_attend_record_layout, null);
        avatarView = itemView.findViewById(R.id.avatar);
        timeView = itemView.findViewById(R.id.time_tv);
        userNameView = itemView.findViewById(R.id.user_name);
        userIpView = itemView.findViewById(R.id.user_ip);
        attendNumsView = itemView.findViewById(R.id.attend_nums);
        userAddressView = itemView.findViewById(R.id.user_address);
        payTimeView = itemView.findViewById(R.id.pay_time);

        return itemView;
    }

    public void populate(final Context context, AttendRecordResponse response, View view) {
        // Copied into a final local so the click listener captures only the uid, not the whole
        // response.
        final int uid = response.uid;
        // The date header shows only when showDate is set; otherwise it is GONE, so a reused row
        // hides a stale header.
        if (response.showDate) {
            timeView.setText(response.microtime.date);
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        date = response.microtime.date;
        userNameView.setText(response.nickname);
        userIpView.setText(response.ip);
        // The joins count fills the placeholder of the take-part format string, e.g. joins of 3 is
        // written into it as 3.
        attendNumsView.setText(String.format(context.getString(R.string.product_take_part_num_format), response.joins));
        avatarView.setImageUrl(response.avatar);
        userAddressView.setText(response.ipAddress);
        payTimeView.setText(response.microtime.time);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.start(context, uid);
            }
        });
    }

    @Override
    public void unbind(Context context, View view) {
        // Only the listener is cleared; the text views keep their values until the next populate
        // overwrites them.
        avatarView.setOnClickListener(null);
    }
}
