/*
 * Builds a title-bar screen in a fixed order: initView sets the shared layout, calls
 * readIntentData, builds the TitleBar from titleName(), then inflates resContentViewId() into
 * content_layout and hands it to onInitView. Because readIntentData runs before titleName(), a
 * subclass can take its title from the intent. The isShow… helpers forward to the TitleBar, so
 * call them only after initView. Taps on the bar's back and action buttons reach onClick, which
 * dispatches them to the two overridable hooks.
 */
package com.elsavia.playduobao.abs;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elsavia.playduobao.R;

/**
 * The shared title bar (TitleBar) on AbsActivity, above a content layout
 * chosen by the subclass. The back and action buttons both route taps through onClick.
 */
public abstract class AbsTitleActivity extends AbsActivity {

	private TitleBar titleBar;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_back_title_layout);
		
		readIntentData();
		// The default bar is set before onInitView, so subclasses can change it there.
		titleBar = new TitleBar(getWindow().getDecorView(), titleName(), this);
		initContentViewLayout();
	}
	
	protected void isShowBackButton(boolean isShow) {
		titleBar.showBack(isShow);
	}
	
	/**
	 * Shows the back button with drawableRes as its icon.
	 */
	protected void isCustomShowBackButton(boolean isShow, int drawableRes) {
		isShowBackButton(isShow);
		if (isShow) {
			titleBar.back.setImageResource(drawableRes);
		}
	}

	protected void isShowActionText(boolean isShow, String text) {
		titleBar.showActionText(isShow, text);
	}
	
	protected void isShowActionIcon(boolean isShow, Drawable drawable) {
		titleBar.showActionIcon(isShow, drawable);
	}
	
	protected void isShowActionIcon(boolean isShow, int drawableRes) {
		titleBar.showActionIcon(isShow, drawableRes);
	}

	protected void isShowCustomActionIcon(boolean isShow, int layotRes) {
		// showAction with null hides only the action text and shows nothing, and the inflated
		// layout then replaces all the button's children. A layotRes of 0 or less only shows or
		// hides the button.
		if (titleBar.showAction(isShow, null) && layotRes > 0) {
			View customAction = LayoutInflater.from(this).inflate(layotRes, null, false);
			initCustomActionView(customAction);
			titleBar.action.removeAllViews();
			titleBar.action.addView(customAction);
		}
	}

	protected void initCustomActionView(View v) {

	}
	
	protected void onActionButtonClicked() {

	}

	protected void onBackButtonClicked() {
		finish();
	}
	
	private void initContentViewLayout() {
		ViewGroup contentLayout = findViewById(R.id.content_layout);
		// With a null parent the root's XML layout params are dropped, so the MATCH_PARENT params
		// below decide its size.
		View contentView = getLayoutInflater().inflate(resContentViewId(), null);
		contentLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		onInitView(contentView);
	}
	
    @Override
    public void onClick(View v) {
        // The superclass handles the tap first; the bar's ids are then matched here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back_btn:
                onBackButtonClicked();
                break;
            case R.id.head_action_btn:
                onActionButtonClicked();
                break;
            default:
                break;
        }
    }
    
    public void setTitle(String title) {
		// Does nothing before the title bar is built.
		if (titleBar != null) {
			titleBar.title.setText(title);
		}
	}
	
	@Override
	public void setTitle(int titleId) {
		if (titleBar != null) {
			titleBar.title.setText(titleId);
		}
	}
	
	protected void readIntentData() {

	}
	
	protected abstract String titleName();
	
	protected abstract int resContentViewId();
	protected abstract void onInitView(View container);
}
