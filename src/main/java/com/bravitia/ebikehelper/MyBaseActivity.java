/*
 * Base activity that also acts as the EasyHttp request listener. Subclasses pass themselves to
 * HttpCallback, so each request shows a loading dialog when it starts and dismisses it when it
 * ends. A failure shows the exception message as an error pop tip. The empty lifecycle methods let
 * subclasses override only what they need.
 */
package com.bravitia.ebikehelper;

import android.util.Log;

import com.hjq.http.listener.OnHttpListener;
import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;

import okhttp3.Call;

public class MyBaseActivity extends BaseActivity implements OnHttpListener<Object> {

    @Override
    public void initViews() {

    }
    @Override
    public void initDatas(JumpParameter parameter) {

    }

    @Override
    public void setEvents() {

    }

    @Override
    public void onSucceed(Object result) {

    }

    @Override
    public void onEnd(Call call) {
        WaitDialog.dismiss();
    }

    @Override
    public void onFail(Exception e) {
        Log.e("onFail", "asd");
        PopTip.show(e.getMessage()).iconError();
    }

    @Override
    public void onStart(Call call) {
        WaitDialog.show("加载中");
    }
}
