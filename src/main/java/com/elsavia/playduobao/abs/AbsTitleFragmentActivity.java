/*
 * Abstract activity base that puts a shared title bar above content supplied by a subclass.
 * onCreate sets the common layout, then calls readIntentData, then wires the header (title, back
 * button, one action slot), then inflates resContentViewId() into content_layout and passes that
 * view to onInitView. Taps on the header come back through onClick, which sends the back and
 * action ids to overridable hooks. The isShow* methods switch the single action slot between text,
 * an icon or a custom inflated layout.
 */
package com.elsavia.playduobao.abs;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.playduobao.R;

public abstract class AbsTitleFragmentActivity extends AbsFragmentActivity {

	protected TextView mTitle;
    protected View mBackView;
    protected View mActionView;
    private ViewGroup mActionLayout;
    
    protected TextView mActionText;
    protected ImageView mActionIcon;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_title_layout);
		
		// readIntentData runs before titleName() is read and before the content is inflated, so a
		// subclass can parse its extras here and use them in titleName or onInitView.
		readIntentData();
		initTitleViewLayout();	
		initContentViewLayout();
	}
	
	private void initTitleViewLayout() {
		mTitle = findViewById(R.id.head_title);
		mTitle.setText(titleName());
		
		mBackView = findViewById(R.id.head_back_btn);
		mActionView = findViewById(R.id.head_action_btn);
		// mActionView and mActionLayout point at the same head_action_btn view; this second
		// reference is typed as a ViewGroup so a custom layout can be swapped into it.
		mActionLayout = findViewById(R.id.head_action_btn);
		mActionText = findViewById(R.id.head_text_action);
		mActionIcon = findViewById(R.id.head_ico_action);
		
		// Default header state: the back button is shown and the action slot is hidden. The false
		// text call hides the slot, and the false icon call hides it again.
		isShowBackButton(true);
		isShowActionText(false, "");
		isShowActionIcon(false, null);
	}
	
	protected void isShowBackButton(boolean isShow) {
		if (mBackView != null) {
			if (isShow) {
				mBackView.setVisibility(View.VISIBLE);
				// Registering the activity as the listener sends the tap through onClick to
				// onBackButtonClicked.
				mBackView.setOnClickListener(this);
			} else {
				// INVISIBLE rather than GONE keeps the button's space, so the title does not shift
				// sideways.
				mBackView.setVisibility(View.INVISIBLE);
				mBackView.setOnClickListener(null);
			}
		}
	}
	
	protected void isShowActionText(boolean isShow, String text) {
		if (mActionView != null) {
			if (isShow) {
				mActionView.setVisibility(View.VISIBLE);
				mActionView.setOnClickListener(this);
				if (mActionText != null) {
					mActionText.setVisibility(View.VISIBLE);
					mActionText.setText(text);
				}
				if (mActionIcon != null) {
					// Text and icon share one slot, so showing the text hides the icon. The icon
					// methods do the reverse.
					mActionIcon.setVisibility(View.INVISIBLE);
				}
			} else {
				// Hiding only changes the container; the text and icon children keep the
				// visibility they were last given.
				mActionView.setVisibility(View.INVISIBLE);
				mActionView.setOnClickListener(null);
			}
			
		}
	}
	
	protected void isShowActionIcon(boolean isShow, Drawable drawable) {
		if (mActionView != null) {
			if (isShow) {
				mActionView.setVisibility(View.VISIBLE);
				mActionView.setOnClickListener(this);
				if (mActionText != null) {
					mActionText.setVisibility(View.INVISIBLE);
				}
				if (mActionIcon != null) {
					mActionIcon.setVisibility(View.VISIBLE);
					mActionIcon.setImageDrawable(drawable);
				}
			} else {
				mActionView.setVisibility(View.INVISIBLE);
				mActionView.setOnClickListener(null);
			}
			
		}
	}
	
	protected void isShowActionIcon(boolean isShow, int drawableRes) {
		if (mActionView != null) {
			if (isShow) {
				mActionView.setVisibility(View.VISIBLE);
				mActionView.setOnClickListener(this);
				if (mActionText != null) {
					mActionText.setVisibility(View.INVISIBLE);
				}
				if (mActionIcon != null) {
					mActionIcon.setVisibility(View.VISIBLE);
					mActionIcon.setImageResource(drawableRes);
				}
			} else {
				mActionView.setVisibility(View.INVISIBLE);
				mActionView.setOnClickListener(null);
			}
			
		}
	}

	protected void isShowCustomActionIcon(boolean isShow, int layotRes) {
		if (mActionView != null) {
			if (isShow) {
				mActionView.setVisibility(View.VISIBLE);
				mActionView.setOnClickListener(this);
				if (mActionText != null) {
					mActionText.setVisibility(View.INVISIBLE);
				}

				// A layout id of zero or below skips inflation and leaves the slot's current
				// children in place.
				if (layotRes > 0) {
					View customAction = LayoutInflater.from(this).inflate(layotRes,null,false);
					// The hook sees the new view before it is attached, so it can only look up
					// children inside that layout.
					initCustomActionView(customAction);
					mActionLayout.removeAllViews();
					mActionLayout.addView(customAction);
				}
			} else {
				mActionView.setVisibility(View.INVISIBLE);
				mActionView.setOnClickListener(null);
			}

		}
	}

	protected void initCustomActionView(View v) {

	}
	
	protected void onActionButtonClicked() {

	}

	/**
	 * By default the back button closes the activity; override to intercept it.
	 */
	protected void onBackButtonClicked() {
		finish();
	}
	
	private void initContentViewLayout() {
		ViewGroup contentLayout = findViewById(R.id.content_layout);
		View contentView = getLayoutInflater().inflate(resContentViewId(), null);
		// The subclass content fills content_layout in both directions, and onInitView then
		// receives the root of the inflated layout.
		contentLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		onInitView(contentView);
	}
	
    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the two header ids are routed here, and
        // other ids fall through.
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
		// The null check covers calls made before initTitleViewLayout has found the title view.
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}
	
	@Override
	public void setTitle(int titleId) {
		if (mTitle != null) {
			mTitle.setText(titleId);
		}
	}
	
	protected void readIntentData() {

	}
	
	/**
	 * Read once during onCreate; later title changes go through setTitle.
	 */
	protected abstract String titleName();
	
	protected abstract int resContentViewId();
	protected abstract void onInitView(View container);
}
