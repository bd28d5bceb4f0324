/*
 * Shows the signed-in user's account page inside MainActivity. It displays the user name, a role
 * label, the app logo as avatar and the log folder size, and it opens other screens. initViews
 * reads the user name once from stored preferences; initDatas fills the views from it, and the
 * click handlers in setEvents check the same name. Logging out and clearing the cache each ask for
 * confirmation first.
 */
package com.bravitia.ebikehelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeButton;
import com.kongzue.baseframework.BaseFragment;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.bravitia.ebikehelper.pref.USER;
import com.bravitia.ebikehelper.utils.DataCleanManager;

import java.io.File;

@Layout(R.layout.fragment_mine)
public class MineFragment extends BaseFragment<MainActivity> {

    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_rtk)
    TextView tvRtk;
    @BindView(R.id.tv_calibration)
    TextView tvCalibration;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.bt_exit)
    ShapeButton btExit;
    @BindView(R.id.tv_feedback)
    TextView tvFeedback;
    @BindView(R.id.rl_cache)
    RelativeLayout rlCache;
    @BindView(R.id.tv_cache)
    TextView tvCache;

    /**
     * First ';;'-separated part of the stored user value: for "admin;;abc" it holds "admin". The
     * display and the permission checks below all read it, so it must be set before they run.
     */
    private String mUserName;

    @Override
    public void initViews() {
        mUserName = App.user.getString(USER.keyUser).split(";;")[0];
    }

    @Override
    public void initDatas() {
        // Rounds the logo corners by 10 dp, which dip2px converts to pixels so the radius looks
        // the same on any screen density.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(dip2px(10)));
        Glide.with(this).load(R.drawable.ic_app_logo).apply(options).into(ivHead);
        tvAccount.setText(mUserName);
        // Only "admin" and "super" get the administrator label; any other name gets the inspector
        // label. This label only affects the display.
        tvUserType.setText(mUserName.equals("admin") || mUserName.equals("super") ? "管理员" : "巡检员");
        try {
            // Measures the log folder at App's log path and formats the byte count for display;
            // any exception while measuring is wrapped in a RuntimeException.
            tvCache.setText(DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(new File(App.getInstance().getmLogPath()))));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void setEvents() {
        tvRtk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account named "1000" gets an error tip and never opens the RTK screen; every
                // other name passes.
                if (mUserName.equals("1000")){
                    TipDialog.show("无权限", WaitDialog.TYPE.ERROR);
                    return;
                }
                jump(RtkActivity.class);
            }
        });
        tvCalibration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same "1000" refusal as the RTK entry, here guarding the calibration screen.
                if (mUserName.equals("1000")){
                    TipDialog.show("无权限", WaitDialog.TYPE.ERROR);
                    return;
                }
                jump(CalibrationActivity.class);
            }
        });
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(InfoActivity.class);
            }
        });
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.show("提示", "确定要退出吗", "确定")
                        .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                // Blanks the stored user value before jumping to login. finish()
                                // then closes the host MainActivity, so pressing back cannot
                                // return to it.
                                App.user.set(USER.keyUser,"");
                                jump(LoginActivity.class);
                                me.finish();
                                return false;
                            }
                        });
            }
        });
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(LogUpdateActivity.class);
            }
        });


        rlCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.show("提示", "确定要清理缓存吗？","确定","取消")
                        .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                // Clears the cache with the host activity as context, then writes
                                // "0K" directly instead of measuring the folder again.
                                DataCleanManager.clearAllCache(me);
                                tvCache.setText("0K");
                                PopTip.show("清理完成").iconSuccess();
                                return false;
                            }
                        });
            }
        });
    }
}
