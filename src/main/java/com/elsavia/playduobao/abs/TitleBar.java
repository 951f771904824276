package com.elsavia.playduobao.abs;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.playduobao.R;

/**
 * The title bar of activity_back_title_layout as AbsTitleActivity, AbsTitleFragment and
 * AbsListTitleActivity use it: back button, title and one action button that shows a text, an
 * icon or a custom view. Showing one hides the text or icon; hiding the button leaves its children
 * as they were. Taps on back and action go to the listener.
 */
final class TitleBar {

	final TextView title;
	final ImageView back;
	final ViewGroup action;
	private final TextView actionText;
	private final ImageView actionIcon;
	private final View.OnClickListener listener;

	/** The default bar: back shown, action hidden; the screen may change it afterwards. */
	TitleBar(View root, String titleName, View.OnClickListener listener) {
		title = root.findViewById(R.id.head_title);
		title.setText(titleName);
		back = root.findViewById(R.id.head_back_btn);
		action = root.findViewById(R.id.head_action_btn);
		actionText = root.findViewById(R.id.head_text_action);
		actionIcon = root.findViewById(R.id.head_ico_action);
		this.listener = listener;
		showBack(true);
		showAction(false, null);
	}

	/** INVISIBLE keeps the button's space; a hidden button takes no taps. */
	void showBack(boolean isShow) {
		back.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		back.setOnClickListener(isShow ? listener : null);
	}

	/** Shows the action button with shown visible and the text hidden (or the icon, for the text); false hides it. */
	boolean showAction(boolean isShow, View shown) {
		action.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
		action.setOnClickListener(isShow ? listener : null);
		if (isShow) {
			(shown == actionText ? actionIcon : actionText).setVisibility(View.INVISIBLE);
			if (shown != null) {
				shown.setVisibility(View.VISIBLE);
			}
		}
		return isShow;
	}

	void showActionText(boolean isShow, String text) {
		if (showAction(isShow, actionText)) {
			actionText.setText(text);
		}
	}

	void showActionIcon(boolean isShow, Drawable drawable) {
		if (showAction(isShow, actionIcon)) {
			actionIcon.setImageDrawable(drawable);
		}
	}

	void showActionIcon(boolean isShow, int drawableRes) {
		if (showAction(isShow, actionIcon)) {
			actionIcon.setImageResource(drawableRes);
		}
	}
}
