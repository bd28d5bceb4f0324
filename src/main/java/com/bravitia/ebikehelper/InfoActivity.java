/*
 * Device information screen. On open it shows the app logo with rounded corners and the local
 * version name. After 100 ms it sends the "getdevinfo" command and copies each field of the reply
 * into its matching text view. Tapping the update row asks PgyerSDKManager for a newer build.
 * Depending on the answer it offers a download link, reports that the app is current, or shows the
 * error text.
 */
package com.bravitia.ebikehelper;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.interfaces.OnClick;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.callback.CheckoutCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;
import com.bravitia.ebikehelper.http.api.CmdApi;
import com.bravitia.ebikehelper.http.model.HttpData;
import com.bravitia.ebikehelper.http.model.data.DevInfoData;
import com.bravitia.ebikehelper.utils.Utils;
import com.bravitia.ebikehelper.view.TitleLayout;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_info)
@NavigationBarBackgroundColorRes(R.color.white)
@SwipeBack(true)
public class InfoActivity extends MyBaseActivity {
    @BindView(R.id.tl)
    TitleLayout titleLayout;

    @BindView(R.id.tv_ver_app)
    TextView tvVerApp;
    @BindView(R.id.tv_ver_lpr)
    TextView tvVerLpr;
    @BindView(R.id.tv_ver_system)
    TextView tvVerSystem;
    @BindView(R.id.tv_ver_watchdog)
    TextView tvVerWatchdog;
    @BindView(R.id.tv_mac)
    TextView tvMac;

    @BindView(R.id.tv_rtk_date)
    TextView tvRtkDate;
    @BindView(R.id.tv_rtk_no)
    TextView tvRtkNo;
    @BindView(R.id.tv_rtk_dev)
    TextView tvRtkDev;

    @BindView(R.id.tv_camera1)
    TextView tvCamera1;
    @BindView(R.id.tv_camera2)
    TextView tvCamera2;
    @BindView(R.id.tv_camera3)
    TextView tvCamera3;
    @BindView(R.id.tv_status_lpr)
    TextView tvStatusLpr;
    @BindView(R.id.tv_internet)
    TextView tvInternet;
    @BindView(R.id.tv_md5)
    TextView tvMd5;

    @BindView(R.id.tv_android_ver)
    TextView tvAndroidVer;
    @BindView(R.id.rl_update)
    RelativeLayout rlUpdate;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas(JumpParameter parameter) {
        titleLayout.getTvTitle().setText("设备信息");
        // 圆角变换
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(dip2px(10)));
        Glide.with(this).load(R.drawable.ic_app_logo).apply(options).into(ivLogo);
        // Shows the version name of the installed app, read locally rather than from the device
        // reply.
        tvAndroidVer.setText("软件版本" + Utils.getLocalVersionName(this));
    }

    @Override
    public void setEvents() {
        runDelayed(new Runnable() {
            @Override
            public void run() {
                // Sends the request 100 ms after events are set, so the bound views exist when the
                // reply fills them.
                getDevInfo();
            }
        }, 100);
    }

    @OnClick(R.id.rl_update)
    public void OnClickUpdate(View view) {
        PgyerSDKManager.checkVersionUpdate(new CheckoutCallBack() {
            @Override
            public void onNewVersionExist(CheckSoftModel model) {
                Log.e("onNewVersionExist", model.toString());
                // The message lists the build version, then the build number in parentheses, then
                // the update description after a blank line.
                MessageDialog.show("发现新版本", "版本：" + model.getBuildVersion() + "(" + model.getBuildVersionNo() + ")\n\n" + model.getBuildUpdateDescription(), "立即更新")
                        .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                // Hands the build shortcut URL to any app that handles
                                // ACTION_VIEW, usually a browser, which carries out the download.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(model.getBuildShortcutUrl()));
                                startActivity(intent);
                                // Returning false lets DialogX close the dialog after the click.
                                return false;
                            }
                        });
            }

            @Override
            public void onNonentityVersionExist(String data) {
                Log.e("无新版本", data);
                TipDialog.show("当前为最新版", WaitDialog.TYPE.SUCCESS);
            }

            @Override
            public void onFail(String error) {
                Log.e("请求异常", error);
                // The error string from the SDK is shown as it is.
                TipDialog.show(error, WaitDialog.TYPE.ERROR);
            }
        });
    }

    private void getDevInfo() {
        CmdApi api = new CmdApi();
        api.setCmd("getdevinfo");
        String json = new Gson().toJson(api);
        // Each view is set straight from the reply, with no check that the data object is present.
        // A field the server leaves null shows as empty text.
        EasyHttp.post(me).json(json).api(api).request(new HttpCallback<HttpData<DevInfoData>>(this) {
            @Override
            public void onSucceed(HttpData<DevInfoData> data) {
                tvCamera1.setText(data.getData().getCamera1());
                tvCamera2.setText(data.getData().getCamera2());
                tvCamera3.setText(data.getData().getCamera3());
                tvInternet.setText(data.getData().getInternet());

                tvMac.setText(data.getData().getMac());
                tvVerApp.setText(data.getData().getAppver());
                tvVerLpr.setText(data.getData().getLprver());
                tvVerSystem.setText(data.getData().getSystemver());
                tvVerWatchdog.setText(data.getData().getWatchdogappver());
                // The LPR status text comes from the getter spelled getLprstauts.
                tvStatusLpr.setText(data.getData().getLprstauts());


                tvRtkDate.setText(data.getData().getRtkdate());
                tvRtkNo.setText(data.getData().getRtkno());
                tvRtkDev.setText(data.getData().getRtkdev());

                // Shows the app MD5 value reported by the device, not one computed here.
                tvMd5.setText(data.getData().getAppmd5());
            }
        });
    }
}
