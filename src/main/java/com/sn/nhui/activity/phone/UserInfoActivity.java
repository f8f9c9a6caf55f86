/*
 * Shows the user's phone, nid, email, nickname and avatar, and lets the user change them.
 * requestInfo loads the profile, fills the four text views and keeps the UserProfile. The avatar
 * arrives separately through the service's avatar stream, which initUIData subscribes to and
 * filters by the stored profile's nid. Tapping mail, nick or password opens an editor under
 * request code 255, and an OK result runs requestInfo again. An avatar change runs through camera
 * or gallery, then the system crop action, then upload, then requestInfo.
 */
package com.sn.nhui.activity.phone;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.sn.framework.base.rx.BaseRxTitleBarActivity;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.OnItemListener;
import com.sn.framework.utils.DialogUtils;
import com.sn.framework.utils.ImageUtils;
import com.sn.framework.widgets.CircleImageView;
import com.sn.nh.Logger;
import com.sn.nh.gen.UserProfile;
import com.sn.nhui.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import kotlin.Pair;
import kotlin.Unit;

public class UserInfoActivity extends BaseRxTitleBarActivity {
	
	CircleImageView mImageView;
	TextView mPhoneTextView;
	TextView mNidTextView;
	TextView mMailTextView;
	TextView mNickTextView;
	/**
	 * Latest profile from requestInfo; it is null until the first response arrives, and the avatar
	 * stream compares its nid against it.
	 */
	UserProfile mUserProfile;
	
	Dialog mMenuDialog;
	
	@Override
	protected void initViewsWithoutTitleBar() {
		getTitleBar().setTitleTag(R.string.person_user);
		
		mImageView = (CircleImageView) findViewById(R.id.image_avatar);
		mPhoneTextView = (TextView) findViewById(R.id.text_phone);
		mNidTextView = (TextView) findViewById(R.id.text_nid);
		mMailTextView = (TextView) findViewById(R.id.text_mail);
		mNickTextView = (TextView) findViewById(R.id.text_nick);
		
		findViewById(R.id.item_mail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, UserMailActivity.class);
				// 255 is shared by all three editor screens; onActivityResult reloads the profile
				// for it only on RESULT_OK, so a cancelled edit leaves the views as they are.
				startActivityForResult(intent, 255);
			}
		});
		
		findViewById(R.id.item_nick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, UserNickActivity.class);
				// Hands the nickname currently on screen to the nick editor under IntentKey.name.
				intent.putExtra(IntentKey.name.getKey(), mNickTextView.getText().toString());
				startActivityForResult(intent, 255);
			}
		});
		
		findViewById(R.id.item_modify_pwd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this, UserPasswordActivity.class);
				startActivityForResult(intent, 255);
			}
		});
		
		// Built once here from the user_info_avator items; position 0 takes a new photo, position
		// 1 picks from the gallery, and any tap dismisses the dialog afterwards.
		mMenuDialog = DialogUtils.createListItemDialog(this, Arrays.asList(getResources().getStringArray(R.array.user_info_avator)), new OnItemListener() {
			@Override
			public void OnItemClick(View view, int position, Object obj) {
				if (position == 0)
				{// 拍摄

					mCameraPhotoUri = null;
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// The camera writes the full image to this file rather than returning it, so
					// the Uri is kept in a field for onActivityResult to pass to the crop step.
					mCameraPhotoUri = Uri.fromFile(getPhotoFile());
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPhotoUri);
					startActivityForResult(intent, REQUEST_CODE_PHOTO);
				} else if (position == 1)
				{// 相册选择

					Intent intent = new Intent(Intent.ACTION_PICK,null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, REQUEST_CODE_ALUBM);
				}
				
				DialogUtils.dismissDialog(mMenuDialog);
			}
		});
		
		findViewById(R.id.item_avatar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showDialog(mMenuDialog);
			}
		});
	}


	@Override
	public void initBundle(Intent args) {
	}

	@Override
	public void addListener() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results chain together: camera (240) or gallery (241) feed the crop screen, whose result
		// (242) carries the bitmap to upload, while 255 comes back from the editors.
		if (requestCode == REQUEST_CODE_PHOTO
				&& resultCode == RESULT_OK
				&& mCameraPhotoUri != null)
		{
			startPhotoZoom(mCameraPhotoUri);
		} else if (requestCode == REQUEST_CODE_ALUBM
				&& data != null)
		{
			// The gallery returns the chosen image as the result Intent's data Uri.
			startPhotoZoom(data.getData());
		} else if (requestCode == REQUEST_CODE_PICKED_WITH_DATA
				&& data != null)
		{
			setPicToView(data);
		} else if (requestCode == 255
				&& resultCode == RESULT_OK) {
			requestInfo();
		}
	}

	/**
	 * These codes must stay distinct from each other and from the editors' 255 so onActivityResult
	 * can tell the results apart.
	 */
	public static final int REQUEST_CODE_PHOTO = 240;
	public static final int REQUEST_CODE_ALUBM = 241;
	public static final int REQUEST_CODE_PICKED_WITH_DATA = 242;
	
	public static final int IMAGE_SIZE = 160;// 头像大小
	public static final int IMAGE_MAXSIZE = 30;// 头像文件大小最大值
	/**
	 * Computed once when the class loads, from the external storage root.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private Uri mCameraPhotoUri;
	

	private void startPhotoZoom(Uri uri) {
		
		// Requests a square 1:1 crop scaled to IMAGE_SIZE by IMAGE_SIZE, so 160 by 160 pixels.
		// Because return-data is true, the crop comes back inline under "data" instead of being
		// written to a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", IMAGE_SIZE);
		intent.putExtra("outputY", IMAGE_SIZE);
		intent.putExtra("return-data", true);
		
		startActivityForResult(intent, REQUEST_CODE_PICKED_WITH_DATA);
	}

	private void setPicToView(Intent picdata) {
		Logger.d(getLOGTAG(), "setPicToView");
		Bundle extras = picdata.getExtras();
		if (extras != null)
		{
			// The bitmap from the crop screen goes through imageZoom with IMAGE_MAXSIZE before
			// upload, and a null result after that step shows crop_error.
			Bitmap bitmap = extras.getParcelable("data");
			bitmap = ImageUtils.imageZoom(IMAGE_MAXSIZE, bitmap);
			if (null != bitmap)
			{// 设置图像
				
				if (mService != null ) {
					showLoadingDialog();
					// Uploads the image as bytes. On completion requestInfo refreshes the profile,
					// and on error the throwable's message is shown; the subscription is
					// registered through addDisposable.
					mService.setUserAvatar(ImageUtils.bitmapToBytes(bitmap))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<Unit>() {
						@Override
						public void onSubscribe(Disposable d) {
							addDisposable(d);
						}
						@Override
						public void onNext(Unit value) {}
						@Override
						public void onError(Throwable throwable) {
							dismissLoadingDialog();
							showToastMsg(throwable.getMessage());
						}
						@Override
						public void onComplete() {
							dismissLoadingDialog();
							requestInfo();
						}
					});
				}
			} else
			{
				showToastMsg(R.string.crop_error);
			}
		}
	}
	
	/**
	 * Names the file IMG_ followed by the date and the time to the second, plus .jpg, inside
	 * PHOTO_DIR, so two captures in the same second get the same name.
	 */
	public static File getPhotoFile() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return new File(PHOTO_DIR, dateFormat.format(date) + ".jpg");
	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_userinfo;
	}
	
	public void requestInfo() {
		
		if (mService != null ) {
			// Loads on the io scheduler and updates the views on the main thread; a null profile
			// or an error leaves the views unchanged.
			mService.getUserProfile()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<UserProfile>() {
					@Override
					public void onSubscribe(Disposable d) {}
					@Override
					public void onNext(UserProfile value) {
						if (null != value) {
							mUserProfile = value;
							mPhoneTextView.setText(mUserProfile.getPhone());
							mMailTextView.setText(mUserProfile.getEmail());
							mNickTextView.setText(mUserProfile.getName());
							mNidTextView.setText(mUserProfile.getNid());
							// The avatar is requested only while the image view carries no tag.
							if (null == mImageView.getTag()) {
								requestAvatar();
							}
						}
					}
					@Override
					public void onError(Throwable throwable) {}
					@Override
					public void onComplete() {}
				});
		}
	}
	
	private void requestAvatar(){
	}
	
	@Override
	public void initUIData() {
		// Only avatar pushes whose first element matches the current profile's nid are drawn.
		// Pushes that arrive before requestInfo has stored a profile are dropped, because
		// mUserProfile is still null.
		addDisposable(mService.subscribeAvatarListener()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Pair<String, byte[]>>() {
					@Override
					public void accept(Pair<String, byte[]> stringPair) throws Exception {
						if (stringPair.getFirst() != null
								&& stringPair.getSecond() != null
								&& mUserProfile != null
								&& stringPair.getFirst().equals(mUserProfile.getNid())) {
							Bitmap bmp = BitmapFactory.decodeByteArray(stringPair.getSecond(),0,stringPair.getSecond().length);
							mImageView.setImageBitmap(bmp);
						}
					}
				})
				);
		// Starts the first profile load; later loads come from editor results and from completed
		// avatar uploads.
		requestInfo();
	}
	
	@Override
	public void removeListener() {
		// Releases the avatar menu dialog created in initViewsWithoutTitleBar.
		DialogUtils.destroyDialog(mMenuDialog);
	}
	
}
