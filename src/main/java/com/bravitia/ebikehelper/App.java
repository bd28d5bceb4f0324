/*
 * Sets up process-wide services when the application starts. It applies the dialog theme and
 * style, installs a crash handler that writes under the external cache directory, and configures
 * the shared EasyHttp client. That client gets its server, logging, response handler, a
 * per-request timestamp header, a retry policy and a JSON content type. The static initializer
 * runs at class load, before init, and sets touch feedback and creates the shared user object.
 * init stores the instance so that getInstance returns it afterwards.
 */
package com.bravitia.ebikehelper;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;
import com.kongzue.baseframework.BaseApp;
import com.kongzue.baseframework.BaseFrameworkSettings;
import com.kongzue.baseframework.interfaces.OnSDKInitializedCallBack;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.style.MaterialStyle;
import com.lky.toucheffectsmodule.TouchEffectsManager;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.bravitia.ebikehelper.http.model.MyHttpLogStrategy;
import com.bravitia.ebikehelper.http.model.RequestHandler;
import com.bravitia.ebikehelper.http.server.ReleaseServer;
import com.bravitia.ebikehelper.pref.USER;
import com.bravitia.ebikehelper.utils.CrashHandler;

import java.io.File;

import okhttp3.OkHttpClient;

public class App extends BaseApp<App> {

    /**
     * Assigned in init, so getInstance returns null if it is called before init has run.
     */
    private static App instance;

    /**
     * Created once in the static block, so it exists as soon as the class is loaded and before any
     * instance is made.
     */
    public static USER user;

    private String mLogPath;

    @Override
    public void init() {

        DialogX.init(this);
        DialogX.globalTheme = DialogX.THEME.AUTO;
        DialogX.globalStyle = MaterialStyle.style();

        instance=this;

        setOnSDKInitializedCallBack(new OnSDKInitializedCallBack() {
            @Override
            public void onInitialized() {
                log("onInitialized: ");
            }
        });

        // Ends with the separator so that CrashHandler and callers of getmLogPath can append a
        // file name directly.
        mLogPath = getExternalCacheDir().getAbsolutePath() + File.separator;
        CrashHandler.getInstance().init(this,mLogPath);

        // With a retry count of 1 and a retry time of 2000 ms, a failed request is sent again once
        // after a 2 second wait, for at most two sends.
        EasyConfig.with(new OkHttpClient.Builder().build())
                .setLogStrategy(new MyHttpLogStrategy())
                .setServer(new ReleaseServer())
                .setHandler(new RequestHandler(this))
                .setInterceptor(new IRequestInterceptor() {
                    @Override
                    public void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers) {

                        // Runs for each request, so every call carries the epoch milliseconds at
                        // the moment it was built.
                        headers.put("timestamp", String.valueOf(System.currentTimeMillis()));

                    }
                })
                .setRetryCount(1)
                .setRetryTime(2000)
                .addHeader("Content-Type", "application/json")
                .into();

        initPgyerSDK(this);
    }

    public String getmLogPath() {
        return mLogPath;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * 初始化 PgyerSDK
     */
    private static void initPgyerSDK(App application) {
        PgyerSDKManager.Init init = new PgyerSDKManager.Init()
                .setContext(application);
        init.start();
    }

    @Override
    public void initSDKs() {

        BaseFrameworkSettings.DEBUGMODE = true;
        BaseFrameworkSettings.BETA_PLAN = true;

        try {
            Thread.sleep(8000);
        } catch (Exception e) {
        }
    }


    static {

        // Sets scale feedback as the default for all view types and ripple styles for list items
        // and for views selected by the 4f aspect-ratio setting.
        TouchEffectsManager.build(TouchEffectsWholeType.SCALE)
        .addViewType("ALL")
        .setListWholeType(TouchEffectsWholeType.RIPPLE_1)
        .setAspectRatioType(4f, TouchEffectsWholeType.RIPPLE);

        user=new USER();

    }

}
