/*
 * Builds Intents for the framework's own screens (the common menu and the fragment loader) and for
 * system screens (the package installer and Wi-Fi settings). The fragment-loader methods only
 * return the Intent, so the caller chooses how to start it; the others start their Intent
 * themselves. The methods that start from a plain Context add FLAG_ACTIVITY_NEW_TASK so they also
 * work when that context is not an Activity.
 */
package com.sn.framework.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.sn.framework.base.UIConstants;
import com.sn.framework.base.rx.RxCommonMenu;
import com.sn.framework.base.rx.RxFragmentLoader;
import com.sn.framework.interf.IntentKey;
import com.sn.framework.interf.UIMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 页面跳转帮助类
 */
public class UIHelper {

    /**
     * 打开通用菜单（RxCommonMenu），选中项的 resultCode 作为 requestCode 的结果返回
     */
    public static void intentToCommonMenu(Activity activity, int requestCode, UIMenu[] menus) {
        Intent intent = new Intent(activity, RxCommonMenu.class);
        // The array is copied into an ArrayList because the extra accepts only that type.
        intent.putParcelableArrayListExtra(UIConstants.UIMENU_LIST, new ArrayList<UIMenu>(Arrays.asList(menus)));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 用 RxFragmentLoader 加载类名为 className 的 Fragment
     */
    public static Intent getRxFragmentLoader(Context context, String className) {
        // Passing null means no bundle extra is added at all.
        return getRxFragmentLoader(context, className, null);
    }

    /**
     * 用 RxFragmentLoader 加载类名为 className 的 Fragment，bundle 作为它的参数（可为 null）
     */
    public static Intent getRxFragmentLoader(Context context, String className, Bundle bundle) {
        Intent intent = new Intent(context, RxFragmentLoader.class);
        intent.putExtra(IntentKey.className.getKey(), className);
        // The bundle key is absent rather than null when no bundle is given.
        if (bundle != null) {
            intent.putExtra(IntentKey.bundle.getKey(), bundle);
        }
        return intent;
    }

    /**
     * 打开系统安装界面安装 apk。Android 7.0 起经 FileProvider（UIConstants.CAPTURE_FILEPROVIDER）
     * 授权读取。
     */
    public static void startInstallApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, UIConstants.CAPTURE_FILEPROVIDER, apk);
            // Lets the installer read the content Uri it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        // The APK MIME type is what routes this ACTION_VIEW to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 打开系统 WLAN 设置
     */
    public static void showSysWIFISettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
