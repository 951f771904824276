/*
 * Shows a registration confirmation screen whose agreement line holds two clickable ranges, each
 * opening ArticlesActivity with its own argument. onInitView styles that text with spans and wires
 * reg_btn to this activity's onClick. The LinkMovementMethod set on articlesTv is what lets the
 * spans receive taps.
 */
package com.elsavia.playduobao.login;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;

public class RegisterConfirmActivity extends AbsTitleActivity {

    private SpannableString articlesSpannable = null;
    private TextView accountTv;
    private TextView regBtn;
    private TextView articlesTv;
    private EditText passwordEt;

    /**
     * Starts this screen without any extras.
     */
    public static void start(Activity act) {
        ActivityUtils.startActivity(act, RegisterConfirmActivity.class);
    }

    @Override
    protected void onInitView(View view) {
        accountTv = view.findViewById(R.id.account_tv);
        regBtn = view.findViewById(R.id.reg_btn);
        articlesTv = view.findViewById(R.id.articles_tv);
        passwordEt = view.findViewById(R.id.password_et);


        articlesSpannable = new SpannableString(getString(R.string.reg_read_articles));
        // Sizes characters 0 to 20 at 14dp and draws 16 to 20 black. The two ClickableSpans below
        // cover 1 to 13, which opens ArticlesActivity with 1, and 16 to 24, which opens it with 2;
        // both are painted black without underline.
        articlesSpannable.setSpan(new AbsoluteSizeSpan(14, true), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        articlesSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        articlesSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                ArticlesActivity.start(RegisterConfirmActivity.this, 1);
            }
        }, 1, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        articlesSpannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                ArticlesActivity.start(RegisterConfirmActivity.this, 2);
            }
        }, 16, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        articlesTv.setText(articlesSpannable);
        articlesTv.setHighlightColor(Color.TRANSPARENT);
        articlesTv.setMovementMethod(LinkMovementMethod.getInstance());


        // reg_btn is wired directly to this activity, so its clicks arrive in onClick below.
        regBtn.setOnClickListener(this);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_register_confirm_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.reg);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.reg_btn: {

                break;
            }
        }
    }
}
