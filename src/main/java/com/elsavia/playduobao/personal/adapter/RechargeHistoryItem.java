/*
 * Shows one recharge record as a list row. inflate builds adapter_recharge_history_layout and
 * caches four text views. bind casts the data to RechargeRecordResponse and writes the source,
 * time, trade number and amount into those views. unbind is empty because this row sets no
 * listeners or images that need resetting.
 */
package com.elsavia.playduobao.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.DateUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.personal.respone.RechargeRecordResponse;

public class RechargeHistoryItem implements ListItemController {

    private TextView fromName;
    private TextView time;
    private TextView tradeNumber;
    private TextView amount;


    @Override
    public void bind(Context context, Object dataItem, View convertView) {
        fillItem(context, (RechargeRecordResponse) dataItem, convertView);
    }

    @Override
    public View inflate(Context context) {
        // Passing a null root with attachToRoot false returns the row unattached, so the caller
        // places it.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_recharge_history_layout,null,false);

        fromName = view.findViewById(R.id.from);
        time = view.findViewById(R.id.time);
        tradeNumber = view.findViewById(R.id.trade_number);
        amount = view.findViewById(R.id.amount);

        return view;
    }

    @Override
    public void unbind(Context context, View convertView) {

    }

    public void fillItem(Context context,RechargeRecordResponse recharge,View convertView){

        fromName.setText(recharge.from);

        // addTime is in seconds
        time.setText(DateUtils.formatTime(recharge.addTime * 1000l));

        // The trade number is appended right after the resource label, with no separator added
        // here.
        tradeNumber.setText(context.getString(R.string.trade_number) + recharge.tradeNo);

        amount.setText(String.valueOf(recharge.money));


    }
}
