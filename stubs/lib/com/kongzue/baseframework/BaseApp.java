// Replacement for BaseFramework's BaseApp: the Application base that runs init() and, off the main thread, initSDKs().
package com.kongzue.baseframework;

import android.app.Application;
import android.util.Log;

import com.kongzue.baseframework.interfaces.OnSDKInitializedCallBack;

/**
 * T is the app's own class, as subclasses declare it.
 */
public abstract class BaseApp<T extends BaseApp<T>> extends Application {

    private static BaseApp<?> app;

    private OnSDKInitializedCallBack onSDKInitializedCallBack;

    /** Runs on the main thread in onCreate. */
    public abstract void init();

    /** Runs on a background thread after init(); the callback fires when it returns. */
    public abstract void initSDKs();

    /** The running app, for code that has no Context of its own (SettingsUtil). */
    public static BaseApp<?> getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        init();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initSDKs();
                if (onSDKInitializedCallBack != null) {
                    onSDKInitializedCallBack.onInitialized();
                }
            }
        }).start();
    }

    public void setOnSDKInitializedCallBack(OnSDKInitializedCallBack onSDKInitializedCallBack) {
        this.onSDKInitializedCallBack = onSDKInitializedCallBack;
    }

    public void log(Object object) {
        if (BaseFrameworkSettings.DEBUGMODE) {
            Log.i(getClass().getSimpleName(), String.valueOf(object));
        }
    }
}
