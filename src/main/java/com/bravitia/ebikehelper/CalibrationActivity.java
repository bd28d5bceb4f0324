/*
 * Reads and writes three camera delay values on the device through the command API. Shortly after
 * setup, a delayed call sends getcamparam and fills the three fields from the response. The save
 * button checks the fields and posts them back with setcamparam. Both requests serialize a CmdApi
 * to JSON with Gson and send it through EasyHttp, bound to this activity, which also receives the
 * callbacks.
 */
package com.bravitia.ebikehelper;

import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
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
import com.bravitia.ebikehelper.http.model.data.CameraData;
import com.bravitia.ebikehelper.view.TitleLayout;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_calibration)
@NavigationBarBackgroundColorRes(R.color.white)
@SwipeBack(value = true)
public class CalibrationActivity extends MyBaseActivity {

    @BindView(R.id.tl)
    TitleLayout titleLayout;
    @BindView(R.id.et_camera_1)
    EditText etCamera1;
    @BindView(R.id.et_camera_2)
    EditText etCamera2;
    @BindView(R.id.et_camera_3)
    EditText etCamera3;
    @BindView(R.id.bt_save)
    ShapeButton btSave;

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas(JumpParameter parameter) {

        titleLayout.getTvTitle().setText("校准设置");

    }

    @Override
    public void setEvents() {

        // The fetch is deferred by 100 ms rather than run inline during setup. The fields are
        // filled only once the response arrives.
        runDelayed(new Runnable() {
            @Override
            public void run() {

                getCamParam();

            }
        }, 100);

    }

    @OnClick(value = R.id.bt_save)
    public void clicks(View view) {

        String cam1 = etCamera1.getText().toString();
        String cam2 = etCamera2.getText().toString();
        String cam3 = etCamera3.getText().toString();

        // All three fields are required. Any empty field stops the save before parsing or any
        // request.
        if (cam1.length() < 1 || cam2.length() < 1 || cam3.length() < 1) {

            TipDialog.show("请填摄像头延迟", WaitDialog.TYPE.WARNING);

            return;

        }

        // A lone sign or a value past the int range is refused with a warning.
        try {
            // For inputs "120", "80" and "-5", this sends 120, 80 and -5. Negative values pass,
            // because only parse failures are turned away.
            setCamParam(Integer.parseInt(cam1), Integer.parseInt(cam2), Integer.parseInt(cam3));
        } catch (NumberFormatException e) {
            TipDialog.show("请填正确的摄像头延迟", WaitDialog.TYPE.WARNING);
        }

    }

    /**
     * The same CmdApi object is both serialized as the JSON body and passed as the api object for
     * the request.
     */
    private void getCamParam() {

        CmdApi cmdApi = new CmdApi();

        cmdApi.setCmd("getcamparam");

        Gson gson = new Gson();

        String jsonString = gson.toJson(cmdApi);

        EasyHttp.post(me)
                .json(jsonString)
                .api(cmdApi)
                .request(new HttpCallback<HttpData<CameraData>>(this) {

                    @Override
                    public void onSucceed(HttpData<CameraData> data) {

                        // Each int becomes text by appending an empty string. A response that
                        // arrives late overwrites anything the user has typed meanwhile.
                        etCamera1.setText(data.getData().getCam1() + "");
                        etCamera2.setText(data.getData().getCam2() + "");
                        etCamera3.setText(data.getData().getCam3() + "");

                    }
                });

    }

    /**
     * Wraps the three delays in CameraData as the command's data. The server receives the
     * setcamparam command and all three values in one JSON body.
     */
    private void setCamParam(int cam1, int cam2, int cam3) {

        CameraData cameraData = new CameraData();

        cameraData.setCam1(cam1);
        cameraData.setCam2(cam2);
        cameraData.setCam3(cam3);

        CmdApi cmdApi = new CmdApi();

        cmdApi.setCmd("setcamparam");

        cmdApi.setData(cameraData);

        Gson gson = new Gson();

        String jsonString = gson.toJson(cmdApi);

        EasyHttp.post(me)
                .json(jsonString)
                .api(cmdApi)
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> data) {

                        // Success only shows a tip; the fields keep the values that were just
                        // sent.
                        PopTip.show("设置成功")
                                .iconSuccess();

                    }
                });

    }

}
