/*
 * Shows one system notice as a list row with its title and a formatted date, and makes the whole
 * row open the notice's url in WebViewActivity. inflate keeps the context and the two text views,
 * and bind casts the data to NoticeRespone and fills them. unbind removes the row's click listener
 * so a recycled row cannot open the previous notice.
 */
package com.elsavia.playduobao.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.abs.ListItemController;
import com.elsavia.playduobao.common.WebViewActivity;
import com.elsavia.playduobao.personal.respone.NoticeRespone;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemNoticeItem implements OnClickListener, ListItemController {

	private Context context;
	private TextView noticeContent;
	private TextView dateText;
	
	@Override
	public void bind(Context context, Object dataItem, View convertView) {
		fillItem(context, (NoticeRespone) dataItem, convertView);
	}
	
	@Override
	public View inflate(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.item_system_notice_list_layout, null);
		
		noticeContent = view.findViewById(R.id.notice_content);
		dateText = view.findViewById(R.id.date_tv);
		
		return view;
	}
	
	public void fillItem(final Context context, final NoticeRespone respone, View convertView){
		noticeContent.setText(respone.title);
		
		// The date pattern comes from a string resource read through the context stored by
		// inflate, and a new formatter is built on every bind.
		SimpleDateFormat sdf = new SimpleDateFormat(this.context.getString(R.string.text_time_simple_format));
		// addTime counts seconds, and the long literal keeps the product in long. For example,
		// 1,600,000,000 becomes 1,600,000,000,000 ms.
		Date date = new Date(respone.addTime * 1000l);
		dateText.setText(sdf.format(date));
		
		// The listener goes on convertView itself and captures this bind's context and respone, so
		// it opens this notice's url.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewActivity.start(context, context.getString(R.string.personal_system_notice_detail), respone.url);
			}
		});
	}

	@Override
	public void unbind(Context context, View convertView) {
		convertView.setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
	}
	
}
