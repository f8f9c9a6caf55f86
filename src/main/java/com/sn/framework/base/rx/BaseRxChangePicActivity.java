/*
 * Lets the user take a photo or pick one from the album, then crops it with UCrop and passes the
 * result to onCropPic. intentPicMenu opens a menu activity, and the menu's result code selects the
 * camera or album intent. That result leads to startPhotoCrop, and the crop result comes back
 * under UCrop's request code. mCameraPhotoUri, the camera's output target, is saved and restored
 * so it survives recreation of the activity while the camera is open.
 */
package com.sn.framework.base.rx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.sn.framework.R;
import com.sn.framework.base.UIConstants;
import com.sn.framework.interf.UIMenu;
import com.sn.framework.manager.UIHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseRxChangePicActivity extends BaseRxTitleBarActivity {
	/**
	 * UCrop's own request code, so its crop result is recognised here.
	 */
	private static final int REQUEST_CODE_PICKED_WITH_DATA = UCrop.REQUEST_CROP; // 源码已经标明
	private static final int REQUEST_CODE_ALUBM = 0x00000ffd;
	private static final int REQUEST_CODE_PHOTO = 0x00000ffe;
	/**
	 * The menu and photo codes also serve as menu item ids: a menu result of REQUEST_CODE_MENU
	 * means take a photo, and REQUEST_CODE_PHOTO means choose from the album.
	 */
	private static final int REQUEST_CODE_MENU = 0x00000fff;

	private static final File PHOTO_DIR = new File(Environment
			.getExternalStorageDirectory() + "/DCIM/Camera");

	protected Uri mCameraPhotoUri;

	protected void intentPicMenu() {
        UIHelper.intentToCommonMenu(this, REQUEST_CODE_MENU,
                new UIMenu[] {
        		new UIMenu(this.getApplicationContext(), R.string.takePic,
        				REQUEST_CODE_MENU),
                new UIMenu(this.getApplicationContext(), R.string.picFromAlbum,
        				REQUEST_CODE_PHOTO)});
    }

	protected abstract void onCropPic(Uri uri);

	private static final String KEY_CAMERA_PHOTO_URI = "camera_photo_uri";

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated activity would have a null URI and the camera result would be
		// dropped without cropping.
		outState.putParcelable(KEY_CAMERA_PHOTO_URI, mCameraPhotoUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mCameraPhotoUri = savedInstanceState.getParcelable(KEY_CAMERA_PHOTO_URI);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The menu activity reports the chosen item's id as resultCode.
		case REQUEST_CODE_MENU:
			switch (resultCode) {
			case REQUEST_CODE_MENU:
				mCameraPhotoUri = null;
				try {
					Intent intentCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// From Android M up, a content URI comes from the FileProvider using
					// CAPTURE_FILEPROVIDER together with a read grant; older versions use a file
					// URI. Any exception here is swallowed without a message.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						mCameraPhotoUri = FileProvider.getUriForFile(
								getApplicationContext(), UIConstants.CAPTURE_FILEPROVIDER,
								getPhotoFile());
						intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					} else {
						mCameraPhotoUri = Uri.fromFile(getPhotoFile());
					}

					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
							mCameraPhotoUri);
					startActivityForResult(intentCamera, REQUEST_CODE_PHOTO);
				} catch (Exception e) {
					// 忽略，不提示
				}

				break;
			case REQUEST_CODE_PHOTO:
				try {
					Intent intentAlbum = new Intent(Intent.ACTION_PICK, null);
					intentAlbum.setDataAndType(
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intentAlbum, REQUEST_CODE_ALUBM);
				} catch (Exception e) {
					// 忽略，不提示
				}
				break;
			}
			break;
		// Any result that carries data is used, whatever the resultCode. A null data URI ends in
		// the "cannot retrieve" toast via startPhotoCrop.
		case REQUEST_CODE_ALUBM:
			if (data != null) {
				startPhotoCrop(data.getData());
			}
			break;
		// The camera writes to mCameraPhotoUri, so the returned intent is not read.
		case REQUEST_CODE_PHOTO:
			if (resultCode == Activity.RESULT_OK) {
				if (mCameraPhotoUri != null) {
					startPhotoCrop(mCameraPhotoUri);
				}
			}
			break;
		// Success with data passes UCrop's output to onCropPic, and that output can be null. A
		// UCrop error shows the crop_error toast instead.
		case REQUEST_CODE_PICKED_WITH_DATA:
			if (resultCode == Activity.RESULT_OK) {
				Uri imageUri = null;
				if (data != null) {
					imageUri = UCrop.getOutput(data);
					onCropPic(imageUri);						
				} else {
					// 提示无法提取剪裁图象的消息
					showToastMsg(R.string.toast_cannot_retrieve_cropped_image);
				}
			} else if (resultCode == UCrop.RESULT_ERROR) {
				showToastMsg(R.string.crop_error);
			}
		}
	}

	protected void recycleBmp(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}

	protected File getPhotoFile() {
		Date date = new Date(System.currentTimeMillis());
		// The pattern quotes IMG as literal text and uses the default locale. Two photos taken in
		// the same second get the same file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(getFileFormat());
		return new File(PHOTO_DIR, dateFormat.format(date) + ".jpg");
	}

	protected String getFileFormat() {
		return "'IMG'_yyyyMMdd_HHmmss";
	}

	private void startPhotoCrop(Uri uri) {
		if (uri != null) {
			this.startCropActivity(uri);
		} else {
			// 提示无法提取所选图象的消息
			showToastMsg(R.string.toast_cannot_retrieve_selected_image);
		}
	}

	private void startCropActivity(Uri uri) {
		File file = getCropFile();
		// With no crop file, cropping is not started and an error toast is shown.
		if (file == null) {
			showToastMsg(R.string.crop_error);
		} else {
			UCrop uCrop = UCrop.of(uri, Uri.fromFile(getCropFile()));

			// 基本配置
			uCrop = basisConfig(uCrop, uri);
			// 高级配置
			uCrop = advancedConfig(uCrop);
			uCrop.start(this);
		}
	}

	protected abstract File getCropFile();

	protected abstract UCrop basisConfig(UCrop uCrop, Uri uri);

	/**
	 * Fixed options: JPEG at quality 100, bottom controls hidden, and a crop frame that cannot be
	 * resized freely.
	 */
	private UCrop advancedConfig(@NonNull UCrop uCrop) {
		UCrop.Options options = new UCrop.Options();
		options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
		options.setCompressionQuality(100);

		options.setHideBottomControls(true);
		options.setFreeStyleCropEnabled(false);

		return uCrop.withOptions(options);
	}

}
