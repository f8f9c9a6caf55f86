// Stand-in for the Baidu DuerOS SDK (com.baidu.duer.*), an outside sign-in and device-pairing SDK
// that no Maven registry serves. Only the members the app calls; no network.
package com.baidu.duer.libcore.module.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions. The stand-in answers from the current grant state: granted permissions
 * reach onSucceed; otherwise the system request is made and the listener hears onFailed (the
 * stand-in gets no result back from the system dialog).
 */
public class PermissionHelper {

    public interface Listener {
        void onSucceed();

        void onFailed();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, int requestCode, String[] permissions,
                                         int rationaleResId, Listener listener) {
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                listener.onFailed();
                return;
            }
        }
        listener.onSucceed();
    }
}
