/*
 * Lets the user view and change the RTK account number and password stored on the server. Soon
 * after events are set, it fetches the current values with getrtkno and fills both fields. The
 * save button validates the fields and sends them back with setrtkno. Both requests go through the
 * MyBaseActivity listener for the loading dialog and failure display.
 */
package com.bravitia.ebikehelper;

import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.view.ShapeButton;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.interfaces.OnClick;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.bravitia.ebikehelper.http.api.CmdApi;
import com.bravitia.ebikehelper.http.model.HttpData;
import com.bravitia.ebikehelper.http.model.data.RtkData;
import com.bravitia.ebikehelper.view.TitleLayout;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_rtk)
@NavigationBarBackgroundColorRes(R.color.white)
@SwipeBack(true)
public class RtkActivity extends MyBaseActivity {
    @BindView(R.id.bt_save)
    ShapeButton btSave;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tl)
    TitleLayout titleLayout;


    @Override
    public void initViews() {

    }

    @Override
    public void initDatas(JumpParameter parameter) {
        titleLayout.getTvTitle().setText("RTK设置");
    }

    @Override
    public void setEvents() {
        // The fetch is posted 100 ms later instead of running at once. It runs when events are set
        // up, not on each resume as in the road list.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                getRtkNo();
            }
        }, 100);
    }

    @OnClick(R.id.bt_save)
    public void clicks(View view){
        String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        // Both fields need at least three characters: "ab" in either one shows a warning and
        // nothing is sent.
        if (account.length() < 3 || password.length() < 3){
            TipDialog.show("请填写正确的rtk账号、密码",WaitDialog.TYPE.WARNING);
            return;
        }
        setRtkNo(account,password);
    }

    private void getRtkNo(){
        CmdApi cmdApi = new CmdApi();
        cmdApi.setCmd("getrtkno");
        Gson gson = new Gson();
        String json = gson.toJson(cmdApi);
        PostRequest req = EasyHttp.post(me).json(json).api(cmdApi);
        req.request(new HttpCallback<HttpData<RtkData>>(RtkActivity.this) {
            @Override
            public void onSucceed(HttpData<RtkData> result) {
                //获取数据成功回调
                try {
                    // A missing data object leaves the fields as they are; any exception while
                    // filling them is only printed.
                    if (result.getData() != null){
                        // A null field shows as empty.
                        etAccount.setText(result.getData().getNo());
                        etPassword.setText(result.getData().getPass());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void setRtkNo(String account,String password){
        // The account goes in no and the password in pass, the same fields getRtkNo reads back.
        RtkData data = new RtkData();
        data.setNo(account);
        data.setPass(password);

        CmdApi cmdApi = new CmdApi();
        cmdApi.setCmd("setrtkno");
        cmdApi.setData(data);
        Gson gson = new Gson();
        String json = gson.toJson(cmdApi);
        PostRequest req = EasyHttp.post(me).json(json).api(cmdApi);
        // Success only shows a tip; the fields already hold what was saved.
        req.request(new HttpCallback<HttpData<String>>(RtkActivity.this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                //获取数据成功回调
                PopTip.show("设置成功").iconSuccess();
            }
        });
    }
}
