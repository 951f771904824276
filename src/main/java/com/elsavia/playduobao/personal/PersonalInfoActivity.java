/*
 * Shows and edits the signed-in user's profile. It reloads the profile on every resume and fills
 * the avatar, id, nickname and phone views. Taps on the rows open nickname editing, address
 * management, phone binding or the avatar change. Changing the avatar is a chain of activity
 * results that share photoUri: the dialog starts the camera (1001) or a gallery pick (1002), each
 * result starts a 1:1 crop (0) whose output file is photoUri, and a successful crop uploads that
 * file and reloads the profile. photoUri is kept in the instance state so the chain still works if
 * this activity is recreated while another app is in front.
 */
package com.elsavia.playduobao.personal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityUtils;
import cn.bd.aide.lib.util.EncodeUtils;
import cn.bd.aide.lib.util.FileUtil;
import cn.bd.aide.lib.util.ImageUtils;
import cn.bd.aide.lib.util.LogUtil;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.playduobao.R;
import com.elsavia.playduobao.RequestHelper;
import com.elsavia.playduobao.abs.AbsResponse;
import com.elsavia.playduobao.abs.AbsTitleActivity;
import com.elsavia.playduobao.address.AddressManagerActivity;
import com.elsavia.playduobao.login.BindMobileActivity;
import com.elsavia.playduobao.login.dialog.UnbindDialog;
import com.elsavia.playduobao.net.ApiResult;
import com.elsavia.playduobao.net.ResponseHandler;
import com.elsavia.playduobao.net.ResultCode;
import com.elsavia.playduobao.personal.action.UploadAvatarAction;
import com.elsavia.playduobao.personal.action.UserBindInfoAction;
import com.elsavia.playduobao.personal.action.UserInfoAction;
import com.elsavia.playduobao.personal.respone.UserBindInfoResopne;
import com.elsavia.playduobao.personal.respone.UserInfoResponse;

import java.io.File;
import java.io.IOException;

public class PersonalInfoActivity extends AbsTitleActivity{
	
	private CircleImageView avatarView;
	private TextView userIdView;
	private TextView nickNameView;
	private TextView telephoneView;
	
	/**
	 * Target file of the current avatar flow. It is set before the camera or crop starts, read
	 * when the crop returns, and reset to null whenever a step is cancelled.
	 */
	private Uri photoUri;
	
	/**
	 * Set while a bind-info request is outstanding, so repeated taps on the phone row send only
	 * one request; both response callbacks clear it again.
	 */
	private boolean bindInfoRequesting;
	

	public static void start(Context context){
        ActivityUtils.startActivity(context, PersonalInfoActivity.class);
    }
	
	@Override
	protected String titleName() {
		return getString(R.string.user_info);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_personal_info_layout;
	}

	@Override
	protected void onInitView(View contentView) {
		setClickable(this, R.id.user_nick_name_layout,R.id.user_telephone_layout,R.id.user_address_layout,R.id.user_avatar_layout);
		avatarView = findViewById(R.id.user_avatar);
		avatarView.setImageResource(R.drawable.default_avatar);
		userIdView = findViewById(R.id.user_id);
		nickNameView = findViewById(R.id.user_nick_name);
		telephoneView = findViewById(R.id.user_telephone);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume refreshes the views after returning from nickname editing,
		// phone binding or the avatar upload.
		loadUserInfo();
	}
	
	private void loadUserInfo(){
		onNewRequest(RequestHelper.sendRequest(this,UserInfoAction.newInstance(),new ResponseHandler<UserInfoResponse>(){

			@Override
			public void onSuccess(UserInfoResponse response, ApiResult apiResult) {
				showUserInfo(response);
			}

			// Shows the server's error text when a body was parsed, otherwise the result-code
			// message.
			@Override
			public void onResponse(UserInfoResponse response,ApiResult apiResult, ResultCode resultCode) {
				if(response == null){
					ToastUtils.show(PersonalInfoActivity.this, resultCode.message);
				}else{
					ToastUtils.show(PersonalInfoActivity.this, response.error);
				}
			}
			
		}));
	}
	
	private void showUserInfo(UserInfoResponse userInfoResponse){
		userIdView.setText(String.valueOf(userInfoResponse.uid));
		nickNameView.setText(userInfoResponse.nickname);
		telephoneView.setText(userInfoResponse.mobile);
		avatarView.setAvatarImageUrl(userInfoResponse.avatar);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_avatar_layout:
			showAvatarDialog();
			break;
		case R.id.user_nick_name_layout:
			ModifyNickNameActivity.start(this);
			break;
		case R.id.user_telephone_layout:
			requestBindInfo();
			break;
		case R.id.user_address_layout:
			AddressManagerActivity.start(this);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Asks the server for the current binding. An empty mobile opens the bind screen with the
	 * returned password status; otherwise the unbind dialog is shown.
	 */
	private void requestBindInfo() {
	    if (!bindInfoRequesting) {
	        bindInfoRequesting = true;
	        onNewRequest(RequestHelper.sendRequest(this, UserBindInfoAction.newInstance(),
	                new ResponseHandler<UserBindInfoResopne>() {

	                    @Override
	                    public void onSuccess(UserBindInfoResopne resopne, ApiResult apiResult) {
	                        if (StringUtils.isEmpty(resopne.mobile)) {
	                            BindMobileActivity.start(PersonalInfoActivity.this, resopne.pwdstatus);
	                        } else {
	                            new UnbindDialog(PersonalInfoActivity.this,
	                                    1, PersonalInfoActivity.this).show();
	                        }
	                        bindInfoRequesting = false;
	                    }

	                    @Override
	                    public void onResponse(UserBindInfoResopne resopne, ApiResult apiResult,
	                    		ResultCode resultCode) {
	                        if (resopne != null) {
	                            ToastUtils.show(PersonalInfoActivity.this, resopne.error);
	                        } else {
	                            ToastUtils.show(PersonalInfoActivity.this, resultCode.message);
	                        }
	                        bindInfoRequesting = false;
	                    }

	                }));
	    }
	}
	
	private void showAvatarDialog(){
		SelectAvatarDialog dialog = new SelectAvatarDialog(this);
		dialog.setCallback(new SelectAvatarDialog.SelectAvatarDialogCallback() {

			@Override
			public void onTakePhoto() {
				takePhoto();
			}

			@Override
			public void onSelectFromGallery() {
				pickFromGallery();
			}

			@Override
			public void onCancel() {
			}
		});
		dialog.show();
	}
	
	/**
	 * Tries ACTION_PICK on the external image store first. If no app handles it, it falls back to
	 * a chooser over ACTION_GET_CONTENT. Both paths use request code 1002, so onActivityResult
	 * treats them the same.
	 */
	protected void pickFromGallery() {
		Intent pickIntent = null;
		try {
			pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(pickIntent, 1002);
		} catch (ActivityNotFoundException e) {
			Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
			getContentIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(Intent.createChooser(getContentIntent, getString(R.string.image_choose)), 1002);
		}
	}
	
	/**
	 * Creates an empty .jpg in the app storage directory and asks the camera to write the photo
	 * there through EXTRA_OUTPUT. Any exception is only logged, and then no activity is started.
	 */
	protected void takePhoto() {
		try {
			photoUri = Uri.fromFile(createImageFile());
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(captureIntent, 1001);
		} catch (Exception e) {
			LogUtil.error(PersonalFragment.class.getSimpleName(),e.getMessage());
		}
	}
	
	/**
	 * The crop writes to output instead of returning a bitmap ("return-data" false), so its result
	 * is read from photoUri in onActivityResult, not from the intent. If no cropper is installed,
	 * the flow ends after logging.
	 */
	private void cropImage(Uri source, Uri output) {
		try {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(source, "image/*");
			cropIntent.putExtra("crop", "true");
			//宽高比 代表最后输出图片的比例  1:1是一篇正方形图片
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			//输出图片的宽高
			cropIntent.putExtra("outputX", 300);
			cropIntent.putExtra("outputY", 300);
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("return-data", false);
			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
			//返回的类型
			cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			cropIntent.putExtra("noFaceDetection", true);
			startActivityForResult(cropIntent, 0);
		} catch (ActivityNotFoundException e) {
			LogUtil.error(PersonalFragment.class.getSimpleName(),e.getMessage());
		}
	}
	
	/**
	 * The file name is the current time plus the random suffix added by createTempFile. Returns
	 * null when the file cannot be created.
	 */
	private File createImageFile() {
		File image = null;
		try {
			File storageDir = FileUtil.getStorageDir(this);
			image = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg", storageDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera or the crop may outlive this instance; their file comes back through here.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photoUri = savedInstanceState.getParcelable("photoUri");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		//相册
		case 1002:
			// For a gallery result, the picked image is the crop source and a fresh temp file
			// becomes the crop target, so the picked image itself is not overwritten.
			if (resultCode == RESULT_OK && data != null) {
				try {
					photoUri = Uri.fromFile(createImageFile());
					cropImage(data.getData(), photoUri);
				} catch (NullPointerException e) {
					LogUtil.error(PersonalFragment.class.getSimpleName(),e.getMessage());
				}
			} else {
				photoUri = null;
			}
			break;
		//拍照
		case 1001:
			// For a camera result, the photo already sits in photoUri, so it is cropped in place
			// onto the same file.
			if (resultCode == RESULT_OK) {
				cropImage(photoUri, photoUri);
			} else {
				photoUri = null;
			}
			break;
		//裁剪
		case 0:
			// For a crop result, photoUri now holds the square JPEG written by the cropper.
			if (resultCode == RESULT_OK) {
				//上传图片
				uploadAvatar(photoUri);
			} else {
				photoUri = null;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * A null URI shows the failure toast, while a missing file returns without any message. The
	 * file is decoded to a bitmap bounded by 300x300, encoded and sent. Success shows a toast and
	 * reloads the profile so the new avatar URL appears. On failure, the server's error text is
	 * preferred over the generic message.
	 */
	private void uploadAvatar(Uri photoUri){
		if(photoUri == null){
			ToastUtils.show(this, R.string.avatar_upload_failed);
		}else{
			File file = new File(photoUri.getPath());
			if(file == null || !file.exists()){
				return;
			}
			
			Bitmap bitmap = ImageUtils.decodeUri(this, Uri.fromFile(file), 300, 300);
			onNewRequest(RequestHelper.sendRequest(this,UploadAvatarAction.newInstance(EncodeUtils.encode(bitmap, 0)),new ResponseHandler<AbsResponse>(){
				
				@Override
				public void onSuccess(AbsResponse response , ApiResult apiResult) {
					ToastUtils.show(PersonalInfoActivity.this, R.string.avatar_upload_success);
					loadUserInfo();
				}
				
				@Override
				public void onResponse(AbsResponse response, ApiResult apiResult, ResultCode resultCode) {
					if(response!=null && !TextUtils.isEmpty(response.error)){
						ToastUtils.show(PersonalInfoActivity.this, response.error);
					}else{
						ToastUtils.show(PersonalInfoActivity.this, R.string.avatar_upload_failed);
					}
				}
				
			}));
		}
	}

}
