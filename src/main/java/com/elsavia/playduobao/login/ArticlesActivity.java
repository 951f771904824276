/*
 * Shows one of two article pages, chosen by an integer type passed through the launch intent, with
 * a read button that closes the screen.
 */
package com.elsavia.playduobao.login;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.AbsTitleActivity;

public class ArticlesActivity extends AbsTitleActivity {
    private TextView readButton;
    private int articleType = 1;

    /**
     * The type travels as a string extra under ARTICLE and is parsed back in readIntentData, so
     * the activity expects to be launched through this method.
     */
    public static void start(Activity activity, int type) {
        ActivityUtils.startActivity(activity, ArticlesActivity.class, new Pair<>("ARTICLE", String.valueOf(type)));
    }

    @Override
    protected void readIntentData() {
        articleType = Integer.parseInt(getIntent().getStringExtra("ARTICLE"));
    }

    @Override
    protected String titleName() {
        // Type 1 selects the first article title; any other value selects the second.
        return articleType == 1 ? getString(R.string.reg_18183_article) : getString(R.string.reg_elsavia_article);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_article_layout;
    }

    @Override
    protected void onInitView(View view) {
        readButton = view.findViewById(R.id.read_btn);
        readButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.read_btn:
                finish();
                break;
        }
    }
}
