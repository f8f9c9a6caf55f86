/*
 * Runs an image pick-and-crop flow: a menu offers the camera or the album, the chosen source is
 * launched for a result, and the returned image Uri is passed to uCrop. The cropped output Uri is
 * then handed to the subclass through onCropPic. Every step comes back through onActivityResult
 * and is routed by its request code. mCameraPhotoUri holds the camera's target between launch and
 * result, and it is saved with instance state so it survives the activity being recreated while
 * the camera is open. Subclasses supply the crop destination (getCropFile) and crop settings
 * (basisConfig), and advancedConfig then applies fixed JPEG options on top.
 */
package com.sn.framework.base;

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
import com.sn.framework.interf.UIMenu;
import com.sn.framework.manager.UIHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 修改图片Activity基类
 *
 */
public abstract class BaseChangePicActivity extends BaseTitleBarActivity {
    private static final int REQUEST_CODE_ALUBM = 4093;
    /**
     * Equal to the code UCrop.start(Activity) uses, so the crop result arrives in the matching
     * case below.
     */
    private static final int REQUEST_CODE_PICKED_WITH_DATA = UCrop.REQUEST_CROP;
    private static final int REQUEST_CODE_PHOTO = 4094;
    private static final int REQUEST_CODE_MENU = 4095;

    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    protected Uri mCameraPhotoUri;
    private static final String KEY_CAMERA_PHOTO_URI = "camera_photo_uri";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CAMERA_PHOTO_URI, mCameraPhotoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCameraPhotoUri = savedInstanceState.getParcelable(KEY_CAMERA_PHOTO_URI);
    }

    /**
     * 展示相机菜单
     */
    protected void intentPicMenu() {
        // The two item codes given here are the same constants the nested resultCode switch in
        // onActivityResult tests.
        UIHelper.intentToCommonMenu(this, REQUEST_CODE_MENU, new UIMenu[] { new UIMenu(getApplicationContext(), R.string.takePic, REQUEST_CODE_MENU),
                new UIMenu(getApplicationContext(), R.string.picFromAlbum, REQUEST_CODE_PHOTO) });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断是否是图像处理类
        switch (requestCode) {
        case REQUEST_CODE_MENU:
            switch (resultCode) {
            // The menu returns its choice as resultCode, which is compared against the constants
            // given to the two menu items.
            case REQUEST_CODE_MENU:// 拍照
                try {
                    // Cleared first so that, if building or launching the capture intent throws,
                    // the camera-result case finds null and does not crop a Uri from an earlier
                    // capture.
                    mCameraPhotoUri = null;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // From Android M onward a FileProvider content Uri with a read grant is handed
                    // to the camera, and older versions get a plain file Uri. Each getPhotoFile
                    // call produces a new timestamped name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mCameraPhotoUri = FileProvider.getUriForFile(this.getApplicationContext(), UIConstants.CAPTURE_FILEPROVIDER, getPhotoFile());
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        mCameraPhotoUri = Uri.fromFile(getPhotoFile());
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPhotoUri);
                    startActivityForResult(intent, REQUEST_CODE_PHOTO);
                } catch (Exception e) {
                }
                break;
            case REQUEST_CODE_PHOTO:// 从相册选择
                try {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
                    photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(photoPickerIntent, REQUEST_CODE_ALUBM);
                } catch (Exception e) {

                }
                break;
            default:
                break;
            }
            break;
        case REQUEST_CODE_ALUBM:
            if (data != null) {
                startPhotoCrop(data.getData());
            }
            break;
        case REQUEST_CODE_PHOTO:
            // The camera writes to EXTRA_OUTPUT and returns no image in data, so the stored Uri is
            // cropped instead.
            if (resultCode == Activity.RESULT_OK && mCameraPhotoUri != null) {
                startPhotoCrop(mCameraPhotoUri);
            }
            break;
        // 图片裁剪
        case REQUEST_CODE_PICKED_WITH_DATA:
            // A cancelled crop matches neither branch and ends silently.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    final Uri resultUri = UCrop.getOutput(data);
                    onCropPic(resultUri);
                } else {
                    showToastMsg(R.string.toast_cannot_retrieve_cropped_image);
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                showToastMsg(R.string.crop_error);
            }
            break;
        }
    }

    protected abstract void onCropPic(Uri resultUri);

    /**
     * 回收图像
     * @param bmp
     */
    protected void recycleBmp(Bitmap bmp) {
        // Recycling twice is avoided by checking isRecycled first.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * 路径
     */
    protected File getPhotoFile() {
        Date date = new Date(System.currentTimeMillis());
        // The pattern quotes IMG as literal text, so names come out as IMG_ followed by eight date
        // digits, an underscore, six time digits and .jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat(getFileFormat());
        return new File(PHOTO_DIR, dateFormat.format(date) + ".jpg");
    }

    /**
     * 文件格式化
     */
    protected String getFileFormat() {
        return "'IMG'_yyyyMMdd_HHmmss";
    }

    /**
     * 裁剪图片
     * @param selectedImage
     */
    private void startPhotoCrop(Uri selectedImage) {
        // A null Uri, for example an album result with no data Uri, shows a toast instead of
        // opening the cropper.
        if (selectedImage != null) {
            startCropActivity(selectedImage);
        } else {
            showToastMsg(R.string.toast_cannot_retrieve_selected_image);
        }
    }


    private void startCropActivity(@NonNull Uri uri) {
        File file = getCropFile();
        // A null crop file from the subclass stops the flow with a crop-error toast.
        if (file == null) {
            showToastMsg(R.string.crop_error);
        } else {
            // Source is the picked or captured image, and the destination is a file Uri built from
            // the subclass's crop file. The subclass config is applied first, then the fixed
            // options.
            UCrop uCrop = UCrop.of(uri, Uri.fromFile(getCropFile()));
            uCrop = basisConfig(uCrop, uri);
            advancedConfig(uCrop).start(this);
        }
    }

	/**
	 * 裁剪配置项
	 *
	 * @param uCrop  ucrop
	 * @param uri    uri
	 * @return uCrop
	 */
	protected abstract UCrop basisConfig(UCrop uCrop, Uri uri);



    /**
     * 设置支持设置
     * @param uCrop uCrop
     * @return uCrop
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        // These options replace the options object on the uCrop instance. The settings are
        // lossless JPEG at quality 100, hidden bottom controls and a fixed crop frame.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        return uCrop.withOptions(options);
    }

    /**
     * 裁剪图片的地址
     */
	protected abstract File getCropFile();
}
