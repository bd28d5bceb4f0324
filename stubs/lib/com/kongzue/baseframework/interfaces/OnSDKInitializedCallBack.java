// Replacement for BaseFramework's OnSDKInitializedCallBack: called once BaseApp.initSDKs() has run.
package com.kongzue.baseframework.interfaces;

public interface OnSDKInitializedCallBack {

    void onInitialized();
}
