// Replacement for BaseFramework's Permission: asks the current BaseActivity for runtime permissions.
package com.kongzue.baseframework.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kongzue.baseframework.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class Permission {

    private static final int REQUEST_CODE = 7301;

    /** The request whose answer the activity has not yet handed on. */
    private static Permission waiting;

    private final List<String> permissions = new ArrayList<>();
    private OnActivityPermissionCallBack callBack;

    public static Permission build() {
        return new Permission();
    }

    public Permission CAMERA() {
        permissions.add(Manifest.permission.CAMERA);
        return this;
    }

    public Permission EXTERNAL_STORAGE() {
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return this;
    }

    public Permission MICROPHONE() {
        permissions.add(Manifest.permission.RECORD_AUDIO);
        return this;
    }

    /** Answers at once when all are granted already, else after the user's answer. */
    public <A extends Activity> void get(OnActivityPermissionCallBack<A> callBack) {
        this.callBack = callBack;
        Activity activity = BaseActivity.getTopActivity();
        String[] asked = permissions.toArray(new String[0]);
        for (String permission : asked) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                waiting = this;
                ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
                return;
            }
        }
        callBack.onSuccess((A) activity, asked);
    }

    /** BaseActivity hands on here the answer to a request made by get. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        Permission permission = waiting;
        if (requestCode != REQUEST_CODE || permission == null) {
            return;
        }
        waiting = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permission.callBack.onSuccess(activity, permission.permissions.toArray(new String[0]));
        } else {
            permission.callBack.onFail(activity);
        }
    }
}
