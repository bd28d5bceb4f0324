package com.bravitia.ebikehelper.http.model;

import android.util.Log;

import com.bravitia.ebikehelper.App;
import com.bravitia.ebikehelper.utils.FileHelper;
import com.hjq.http.config.ILogStrategy;

/**
 * Each request log line goes to logcat and to the day's log file in the app's log folder, the
 * file that feedback attaches.
 */
public final class MyHttpLogStrategy implements ILogStrategy {

    @Override
    public void print(String log) {
        Log.i("EasyHttp", log);
        FileHelper.writeFileSdcardFile(App.getInstance().getmLogPath(), log);
    }
}
