// Stand-in for the Pgyer SDK's update service: there is none here, so it answers that no newer build exists.
package com.pgyer.pgyersdk;

import android.app.Application;

import com.pgyer.pgyersdk.callback.CheckoutCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;

public class PgyerSDKManager {

    private static boolean started;
    private static CheckSoftModel newerBuild;

    public static class Init {

        public Init setContext(Application application) {
            return this;
        }

        public void start() {
            started = true;
        }
    }

    /** Answers on the caller's thread: the registered newer build if there is one, else "no newer build". */
    public static void checkVersionUpdate(CheckoutCallBack callBack) {
        if (!started) {
            callBack.onFail("PgyerSDK is not started");
        } else if (newerBuild != null) {
            callBack.onNewVersionExist(newerBuild);
        } else {
            callBack.onNonentityVersionExist("no newer build");
        }
    }

    /** Test-only: makes checkVersionUpdate offer this build (null withdraws it). The app never calls it. */
    public static void registerNewerBuildForTest(CheckSoftModel model) {
        newerBuild = model;
    }
}
