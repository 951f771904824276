/*
 * Bottom sheet offering camera, gallery or cancel for choosing an avatar. The constructor inflates
 * the layout, pins the window to the bottom at full width, and wires all three rows to one
 * listener. That listener forwards the tap to the callback given through setCallback and then
 * dismisses the dialog.
 */
package com.elsavia.playduobao.personal;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elsavia.playduobao.R;

public class SelectAvatarDialog extends Dialog {
	
	private View takePhotoView;
	private View galleryView;
	private View cancelView;
	
	private SelectAvatarDialogCallback callback;
	

	public SelectAvatarDialog(Context context) {
		super(context, R.style.transparent_dialog_style);
		setContentView(R.layout.dialog_select_avatar);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		
		takePhotoView = findViewById(R.id.take_photo);
		galleryView = findViewById(R.id.select_from_gallery);
		cancelView = findViewById(R.id.cancel);
		
		takePhotoView.setOnClickListener(clickListener);
		galleryView.setOnClickListener(clickListener);
		cancelView.setOnClickListener(clickListener);
	}
	
	
	/**
	 * Every click dismisses the dialog, even when no callback is set, in which case a tap only
	 * closes it. Touching outside cancels the dialog without calling onCancel, which only the
	 * cancel row triggers.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.take_photo:
				if(callback!=null){
					callback.onTakePhoto();
				}
				break;
			case R.id.select_from_gallery:
				if(callback!=null){
					callback.onSelectFromGallery();
				}
				break;
			case R.id.cancel:
				if(callback!=null){
					callback.onCancel();
				}
				break;
			default:
				break;
			}
			dismiss();
		}	
	};
	
	public void setCallback(SelectAvatarDialogCallback callback){
		this.callback = callback;
	}
	
	public interface SelectAvatarDialogCallback{
		
		public void onTakePhoto();
		
		public void onSelectFromGallery();
		
		public void onCancel();
	}

}
