/*
 * Fragment counterpart of MyBaseActivity as an EasyHttp listener: requests show a loading dialog
 * on start and dismiss it on end.
 */
package com.bravitia.ebikehelper;

import com.hjq.http.listener.OnHttpListener;
import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.BaseFragment;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import okhttp3.Call;

public class MyBaseFragment<ME extends BaseActivity> extends BaseFragment<ME> implements OnHttpListener<Object> {


    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {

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
        // Failures show the exception message as an error tip held for 5000 ms, rather than the
        // short pop tip the activity base uses.
        TipDialog.show(e.getMessage(), WaitDialog.TYPE.ERROR, 5000);
    }

    @Override
    public void onStart(Call call) {
        WaitDialog.show("加载中");
    }

}
