// Stand-in for the Pgyer SDK's CheckoutCallBack: the outcome of an update check.
package com.pgyer.pgyersdk.callback;

import com.pgyer.pgyersdk.model.CheckSoftModel;

public interface CheckoutCallBack {

    void onNewVersionExist(CheckSoftModel model);

    void onNonentityVersionExist(String data);

    void onFail(String error);
}
