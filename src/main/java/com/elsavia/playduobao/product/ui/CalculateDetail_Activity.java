/*
 * Calculation detail screen that builds ten record rows from locally filled entries and lets the
 * user show or hide the pay record section. onInitView finds the views, runs fillItems and then
 * addRecordViews, and wires the state text to toggleExpand through onClick. The action button
 * opens the calculation mode dialog sized to most of the screen height. The expanded flag is the
 * only state the toggle reads.
 */
package com.elsavia.playduobao.product.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.product.dialog.CalculateModeDialog;

import java.util.ArrayList;
import java.util.List;

public class CalculateDetail_Activity extends AbsTitleActivity {

    private TextView stateText;
    private LinearLayout contentLayout;
    private View payRecordLayout, childView = null;
    private LayoutInflater inflater;
    /**
     * Starts false, so the first tap takes the show branch of toggleExpand and makes the pay
     * record layout visible.
     */
    private boolean expanded;

    /**
     * Filled by fillItems. addRecordViews reads indexes 0 to 9, so this list must hold at least
     * ten entries before that loop runs.
     */
    private List<RecordItem> items = new ArrayList<RecordItem>();

    private class RecordItem {
        String time;
        String code;
        String nickName;
    }

    @Override
    protected String titleName() {
        return getString(R.string.product_calculate_details);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_calculate_detail_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        //==============actionbar==================
        isShowActionText(true, getString(R.string.caculate_mode));
        //=============findViewById=================
        stateText = contentView.findViewById(R.id.state_tv);
        payRecordLayout = contentView.findViewById(R.id.pay_record_layout);
        contentLayout = contentView.findViewById(R.id.content_layout);
        //============init data===================
        inflater = LayoutInflater.from(this);
        // The order matters because addRecordViews indexes into items, which stays empty until
        // fillItems runs.
        fillItems();
        addRecordViews();
        //==============set OnClickListener=============
        setClickable(this, R.id.state_tv);
    }

    private void addRecordViews() {
        for (int i = 0; i < 10; i++) {
            // Inflated with no parent, so the row's root layout_ attributes are not applied at
            // inflation time and contentLayout gives it default params when it is added.
            childView = inflater.inflate(R.layout.item_calculate_child_layout, null);
            TextView timeTV = childView.findViewById(R.id.time_tv);
            TextView codeTV = childView.findViewById(R.id.code_tv);
            TextView nickNameTV = childView.findViewById(R.id.nick_name_tv);
            timeTV.setText(items.get(i).time);
            codeTV.setText(items.get(i).code);
            nickNameTV.setText(items.get(i).nickName);
            if (childView != null) {
                contentLayout.addView(childView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.state_tv:
                toggleExpand();
                break;
        }
    }

    @Override
    protected void onActionButtonClicked() {
        CalculateModeDialog dialog = new CalculateModeDialog(this);
        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Takes 80 percent of the default display height, cut to an int. For example, a 1920 pixel
        // tall display gives a 1536 pixel dialog, and the width is left as the dialog set it.
        p.height = (int) (d.getHeight() * 0.8);
        window.setAttributes(p);
        dialog.show();
    }

    /**
     * Switches between two states. When expanded, it hides the pay record layout and shows the
     * show label with the sort icon. When collapsed, it shows the layout with the hide label and
     * the pack-up icon. Each branch flips expanded at its end.
     */
    private void toggleExpand() {
        if (expanded) {
            stateText.setText(getString(R.string.caculate_show));
            Drawable img = ContextCompat.getDrawable(this, R.drawable.sort_normal);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            stateText.setCompoundDrawables(null, null, img, null);
            payRecordLayout.setVisibility(View.GONE);
            expanded = !expanded;

        } else {
            stateText.setText(getString(R.string.caculate_hide));
            Drawable img = ContextCompat.getDrawable(this, R.drawable.btn_pack_up);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            stateText.setCompoundDrawables(null, null, img, null);
            payRecordLayout.setVisibility(View.VISIBLE);
            expanded = !expanded;
        }
    }

    private void fillItems() {
        for (int i = 0; i < 10; i++) {
            RecordItem recordItem = new RecordItem();
            recordItem.time = "2016-08-24 10:17:00";
            // Appends the loop index to the code, giving ten codes that differ only in their last
            // digit for indexes 0 to 9.
            recordItem.code = "100065" + i;
            recordItem.nickName = "烤地瓜" + i;
            items.add(recordItem);
        }
    }

}
