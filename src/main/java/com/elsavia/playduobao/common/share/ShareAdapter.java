/*
 * Shows share targets in rows of seven slots, with one inflated group layout per row. setShareData
 * fetches the targets from ShareHelper, stores the title, text and link to share, and refreshes
 * the list. Until it is called the item list is empty and the adapter has no rows. getView maps
 * row i onto items i*7 through i*7+6. Each bound slot gets a listener that shares its target with
 * the stored text and then forwards the click to the listener passed to the constructor.
 */
package com.elsavia.playduobao.common.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.playduobao.R;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseAdapter {
	
	private Context context = null;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;
	/**
	 * Replaced as a whole by setShareData; getView reads it on every bind to map slots to items.
	 */
	private List<ShareItem> items = new ArrayList<ShareItem>();

	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	
	public ShareAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		clickListener = listener;
	}
	
	public void setShareData(String shareTitle, String shareContent, String shareUrl) {
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.shareUrl = shareUrl;
		// Each call reloads the target list, so the rows follow ShareHelper's latest answer.
		this.items = ShareHelper.getShareItems(context);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Rounds up to whole rows of seven: 10 items give 10/7 = 1 plus 1 for the remainder, so 2
		// rows; 14 items give exactly 2; 0 items give 0.
		return items.size() / 7 + (items.size() % 7 > 0 ? 1 : 0);
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ShareItemHolder holder = null;
		// A new row inflates the group layout once and caches its seven slot views in the tag, so
		// later binds skip findViewById.
		if(view == null) {
			view = inflater.inflate(R.layout.popup_share_group_layout, null);
			holder = new ShareItemHolder();
			holder.item1 = view.findViewById(R.id.popup_item_1);
			holder.item2 = view.findViewById(R.id.popup_item_2);
			holder.item3 = view.findViewById(R.id.popup_item_3);
			holder.item4 = view.findViewById(R.id.popup_item_4);
			holder.item5 = view.findViewById(R.id.popup_item_5);
			holder.item6 = view.findViewById(R.id.popup_item_6);
			holder.item7 = view.findViewById(R.id.popup_item_7);
			view.setTag(holder);
		} else {
			holder = (ShareItemHolder) view.getTag();
			// A recycled row first drops every old slot listener, so a slot left empty on this row
			// cannot still share an item from the row it showed before.
			clearClick(holder.item1);
			clearClick(holder.item2);
			clearClick(holder.item3);
			clearClick(holder.item4);
			clearClick(holder.item5);
			clearClick(holder.item6);
			clearClick(holder.item7);
		}
		
		int itemSize = items.size();
		int itemIndex = 0;
		
		for(int index = 0; index < 7; index++) {
			// For example, row 1 with slot index 2 maps to item 1*7+2 = 9.
			itemIndex = i * 7 + index;
			if(itemIndex < itemSize) {
				// index stays below 7, so index % 7 equals index and selects slot index+1.
				switch (index % 7) {
					case 0: 
						holder.item1.setVisibility(View.VISIBLE);
						bindItem(holder.item1, items.get(itemIndex));
						break;
					case 1: 
						holder.item2.setVisibility(View.VISIBLE);
						bindItem(holder.item2, items.get(itemIndex));
						break;
					case 2: 
						holder.item3.setVisibility(View.VISIBLE);
						bindItem(holder.item3, items.get(itemIndex));
						break;
					case 3: 
						holder.item4.setVisibility(View.VISIBLE);
						bindItem(holder.item4, items.get(itemIndex));
						break;
					case 4: 
						holder.item5.setVisibility(View.VISIBLE);
						bindItem(holder.item5, items.get(itemIndex));
						break;
					case 5: 
						holder.item6.setVisibility(View.VISIBLE);
						bindItem(holder.item6, items.get(itemIndex));
						break;
					case 6: 
						holder.item7.setVisibility(View.VISIBLE);
						bindItem(holder.item7, items.get(itemIndex));
						break; 
					default:
						break;
				}
			} else {
				// Slots past the end are INVISIBLE rather than GONE, so a short last row keeps the
				// same seven-column spacing as a full row.
				switch (index % 7) {
					case 0: holder.item1.setVisibility(View.INVISIBLE); break;
					case 1: holder.item2.setVisibility(View.INVISIBLE); break;
					case 2: holder.item3.setVisibility(View.INVISIBLE); break;
					case 3: holder.item4.setVisibility(View.INVISIBLE); break;
					case 4: holder.item5.setVisibility(View.INVISIBLE); break;
					case 5: holder.item6.setVisibility(View.INVISIBLE); break;
					case 6: holder.item7.setVisibility(View.INVISIBLE); break;
					default: 
						break;
				}
			}
		}
		return view;
	}

	/**
	 * Shows the target's icon and title inside the slot and attaches a fresh listener that holds
	 * that target.
	 */
	private void bindItem(View container, ShareItem item) {
		ImageView icon = container.findViewById(R.id.popup_icon);
		icon.setImageResource(item.iconRes);
		TextView title = container.findViewById(R.id.popup_title);
		title.setText(item.title);
		
		container.setOnClickListener(new ShareClickListener(context, item));
	}

	private void clearClick(View container) {
		container.setOnClickListener(null);
	}
	
	private class ShareItemHolder {
		public View item1;
		public View item2;
		public View item3;
		public View item4;
		public View item5;
		public View item6;
		public View item7;
	}

	/**
	 * Reads shareTitle, shareContent and shareUrl at click time, so it uses whatever setShareData
	 * stored last, not the values present at bind time.
	 */
	private class ShareClickListener implements  View.OnClickListener {
		private Context context;
		private ShareItem item;

		public ShareClickListener(Context context, ShareItem item) {
			this.context = context;
			this.item = item;
		}

		@Override
		public void onClick(View view) {
			// Sharing runs before the outer listener, and the outer listener is optional.
			ShareHelper.share(context, item, shareTitle, shareContent, shareUrl);
			if(clickListener != null) {
				clickListener.onClick(view);
			}
		}
	}
}
