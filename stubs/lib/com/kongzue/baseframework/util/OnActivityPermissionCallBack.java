// Replacement for BaseFramework's OnActivityPermissionCallBack: the answer to a Permission request.
package com.kongzue.baseframework.util;

import android.app.Activity;

public interface OnActivityPermissionCallBack<A extends Activity> {

    /** All asked permissions are granted. */
    void onSuccess(A activity, String[] permissionsGranted);

    /** At least one asked permission was refused. */
    void onFail(A activity);
}
