/*
 * Shows the live status of an inspection vehicle and lets the user start or pause its automatic
 * work. setEvents starts a repeating poll that sends a "getdevinfo" command; each accepted reply
 * refreshes the title, berth, coordinates, progress counter, run timer, button and error state,
 * and announces road enter or leave changes. Announcements use text-to-speech once ttsInit's
 * asynchronous setup succeeds with Chinese, otherwise the two sound clips loaded in initDatas plus
 * a PopTip. The button sends "setautowork", and each poll later rewrites the button from the
 * device's reported autowork state. Speech and sound resources are released on destroy.
 */
package com.bravitia.ebikehelper;

import android.media.AudioManager;
import android.media.SoundPool;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.LifeCircleListener;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.interfaces.OnClick;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.dialogx.dialogs.PopTip;
import com.bravitia.ebikehelper.http.api.CmdApi;
import com.bravitia.ebikehelper.http.model.HttpData;
import com.bravitia.ebikehelper.http.model.data.DevInfoData;
import com.bravitia.ebikehelper.http.model.data.StatusData;
import com.bravitia.ebikehelper.utils.DateUtils;
import com.bravitia.ebikehelper.view.TitleLayout;

import java.util.Locale;

@Layout(R.layout.activity_inspection_running)
@SwipeBack(true)
@DarkStatusBarTheme(true)
@NavigationBarBackgroundColorRes(R.color.white)
public class InspectionRunningActivity extends MyBaseActivity {

    @BindView(R.id.tl)
    TitleLayout tl;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_berth)
    TextView tvBerth;
    @BindView(R.id.tv_rtk)
    TextView tvRtk;
    @BindView(R.id.tv_num_now)
    TextView tvNumNow;
    @BindView(R.id.tv_num_total)
    TextView tvNumTotal;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.bt_running)
    ShapeButton btRunning;

    /**
     * Start time last reported by the device (sttime); null means no start time is known, and the
     * timer then shows 00:00:00.
     */
    private Long mTime = null;
    /**
     * Epoch seconds the run timer counts from; reset only when a reply carries an sttime different
     * from mTime.
     */
    private long myTime = 0;
    /**
     * Wall-clock milliseconds of the last accepted reply; it stays 0 until the first success, so
     * the one-minute reset never fires before then.
     */
    private long successTime = 0;
    /**
     * Written by the TTS init callback and read by each poll reply to choose speech or sound
     * clips.
     */
    private boolean isTts = false;
    private TextToSpeech tts;
    public SoundPool soundPool;
    /**
     * Road status from the previous accepted reply, including null or empty values, so an
     * announcement happens only when the status changes.
     */
    private String lastRoadstatus = "";
    private int mSoundPoolEnterId;
    private int mSoundPoolLeaveId;
    /**
     * 0 before any road status, 1 after "enter", 2 after any other non-empty status; while it is 2
     * the road-name title and the run timer are not updated.
     */
    private  int isLeave = 0;
    /**
     * Sequence numbers: pollsSent numbers each request, pollShown is the highest number whose
     * reply has been applied.
     */
    private int pollsSent = 0;
    private int pollShown = 0;

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas(JumpParameter parameter) {
        // Up to 10 streams may play at once; load returns each clip's id for later play calls.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        mSoundPoolEnterId = soundPool.load(this, R.raw.enter, 1);
        mSoundPoolLeaveId = soundPool.load(this, R.raw.leave, 1);

    }

    @Override
    public void setEvents() {
        getDevInfo();
        ttsInit();
        setLifeCircleListener(new LifeCircleListener() {
            @Override
            public void onDestroy() {
                super.onDestroy();
                // Releases the speech engine and the sound clips with the screen.
                tts.shutdown();
                soundPool.release();
            }
        });

    }

    @OnClick({R.id.bt_running})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_running:
                // The button label is the only record of the run state here, so the tapped label
                // decides whether "on" or "off" is sent.
                if (btRunning.getText().toString().equals("开始巡检")) {
                    setAutoWork("on");
                } else {
                    setAutoWork("off");
                }
                break;
        }

    }

    /**
     * The argument is "on" or "off"; the button and timer colors change only after the request
     * succeeds.
     */
    private void setAutoWork(String on) {
        StatusData statusData = new StatusData();
        statusData.setStatus(on);
        CmdApi api = new CmdApi();
        api.setData(statusData);
        api.setCmd("setautowork");
        String json = new Gson().toJson(api);
        EasyHttp.post(me).json(json).api(api).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                if (on.equals("on")) {
                    btRunning.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.black)).intoBackground();
                    btRunning.setText("暂停巡检");
                    tvTime.setTextColor(getResources().getColor(R.color.app_main));
                } else {
                    btRunning.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.app_main)).intoBackground();
                    btRunning.setText("开始巡检");
                    tvTime.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
    }

    // Polls the inspection vehicle's status every 200 ms and updates the display
    private void getDevInfo() {

        runOnMainCycle(new Runnable() {
            @Override
            public void run() {
                CmdApi api = new CmdApi();
                api.setCmd("getdevinfo");
                String json = new Gson().toJson(api);
                // Each tick sends a new request without waiting for the last, so replies can
                // overlap; a reply older than the one shown is dropped.
                final int poll = ++pollsSent;
                EasyHttp.post(me).json(json).api(api).request(new HttpCallback<HttpData<DevInfoData>>(null) {
                    @Override
                    public void onSucceed(HttpData<DevInfoData> data) {
                        // A reply from an older request is dropped, e.g. with poll 5 already
                        // shown, a late reply to poll 4 returns here.
                        if (poll < pollShown) {
                            return;
                        }
                        pollShown = poll;
                        successTime = System.currentTimeMillis();
                        // The road name is not written while the vehicle has left a road, so the
                        // "waiting for next road" title set below stays.
                        if (data.getData().getCroadname() != null && isLeave != 2) {
                            tl.getTvTitle().setText(data.getData().getCroadname());
                            tl.getTvTitle().setTextColor(0xff333333);

                        }
                        if (data.getData().getCberthno() != null) {
                            tvBerth.setText(data.getData().getCberthno());
                        }
                        if (data.getData().getRtkpos() != null) {
                            tvRtk.setText("当前坐标：" + data.getData().getRtkpos());
                        }
                        if (data.getData().getCberthpos() != null) {
                            // A value such as "3/12" shows "3" and "/12"; a value without exactly
                            // one slash leaves the counter unchanged.
                            String[] s = data.getData().getCberthpos().split("/");
                            if (s.length == 2) {
                                tvNumNow.setText(s[0]);
                                tvNumTotal.setText("/" + s[1]);
                            }
                        }
                        if (data.getData().getSttime() != null && data.getData().getTime() != null) {
                            // A new or changed start time resets the timer base; if the device
                            // time is ahead of the phone's clock the base becomes the phone's now,
                            // e.g. sttime 1000, device time 5000, phone now 4990 gives myTime
                            // 4990, so the timer starts near zero.
                            if (mTime == null || mTime.longValue() != data.getData().getSttime().longValue()) {
                                myTime = data.getData().getSttime();
                                if (data.getData().getTime() > System.currentTimeMillis() / 1000) {
                                    myTime = System.currentTimeMillis() / 1000;
                                }
                            }
                            mTime = data.getData().getSttime();

                        } else {
                            // Without both times, mTime still follows sttime (possibly null) but
                            // myTime is left as it was.
                            mTime = data.getData().getSttime();
                        }
                        // The device's reported state overrides whatever label setAutoWork set, so
                        // the button always follows the vehicle.
                        if (data.getData().getAutowork().equals("on")) {
                            btRunning.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.black)).intoBackground();
                            btRunning.setText("暂停巡检");
                            tvTime.setTextColor(getResources().getColor(R.color.app_main));
                        } else {
                            btRunning.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.app_main)).intoBackground();
                            btRunning.setText("开始巡检");
                            tvTime.setTextColor(getResources().getColor(R.color.black));
                        }
                        // A null or empty error string counts as normal.
                        if (data.getData().getDeverror() != null && !data.getData().getDeverror().equals("")) {
                            tvState.setText(data.getData().getDeverror());
                            tvState.setTextColor(0xffff0101);
                        } else {
                            tvState.setText("正常");
                            tvState.setTextColor(0xff1abc9c);
                        }

                        if (!TextUtils.isEmpty(data.getData().getRoadstatus())) {
                            if (TextUtils.isEmpty(lastRoadstatus) || !lastRoadstatus.equals(data.getData().getRoadstatus())) {
                                // Any status other than "enter" sets 2, though only "leave" shows
                                // the waiting title.
                                isLeave =  data.getData().getRoadstatus().equals("enter")?1:2;
                                if (data.getData().getRoadstatus().equals("leave")) {
                                    tl.getTvTitle().setText("等待进入下一路段");
                                    tl.getTvTitle().setTextColor(0xffff0101);
                                }
                                // Until TTS has initialized with Chinese, announcements fall back
                                // to the sound clips plus a PopTip.
                                if (isTts) {
                                    // QUEUE_FLUSH cuts off any announcement still being spoken.
                                    tts.speak((data.getData().getRoadstatus().equals("enter") ? "进入" : "离开") + data.getData()
                                            .getCroadname(), TextToSpeech.QUEUE_FLUSH, null);
                                } else {
                                    if (data.getData().getRoadstatus().equals("enter")) {
                                        // Arguments are left and right volume 1, priority 0, no
                                        // loop and normal playback rate.
                                        soundPool.play(mSoundPoolEnterId, 1, 1, 0, 0, 1);
                                    } else {
                                        soundPool.play(mSoundPoolLeaveId, 1, 1, 0, 0, 1);
                                    }
                                    PopTip.show((data.getData().getRoadstatus().equals("enter") ? "进入" : "离开") + data.getData()
                                            .getCroadname());
                                }
                            }
                        }
                        // Stored even when empty, so a status that vanishes and then returns with
                        // the same value is announced again, e.g. "enter", "", "enter" announces
                        // twice.
                        lastRoadstatus = data.getData().getRoadstatus();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                        Log.e("asdas", "asdasd");
                        // Only the state line changes on failure; other fields keep their last
                        // values until the one-minute reset below.
                        tvState.setText("与巡检车通讯异常");
                        tvState.setTextColor(0xffff0101);

                    }
                });
                // Runs on every tick right after the request is sent, using the timer values from
                // the latest accepted reply, so the clock advances even without new replies; while
                // isLeave is 2 the text stays frozen.
                if (mTime != null && isLeave !=2) {

                    // Elapsed time from myTime to the phone's current epoch seconds.
                    String time = DateUtils.getBetweenMinutes(myTime, System.currentTimeMillis() / 1000);
                    tvTime.setText(time);
                } else if (mTime == null) {
                    tvTime.setText("00:00:00");
                }
                // No successful response for a minute: reset the display
                if(successTime!=0 && System.currentTimeMillis()-successTime>=60000){
                    // successTime is not cleared, so this reset repeats on every tick until a
                    // reply is accepted and refills the fields.
                    tl.getTvTitle().setText("");
                    tvBerth.setText("--");
                    tvRtk.setText("当前坐标：");
                    tvNumNow.setText("--");
                    tvNumTotal.setText("/--");
                    btRunning.getShapeDrawableBuilder().setSolidColor(getResources().getColor(R.color.app_main)).intoBackground();
                    btRunning.setText("开始巡检");
                    tvTime.setTextColor(getResources().getColor(R.color.black));
                    tvState.setText("与巡检车通讯异常");
                    tvState.setTextColor(0xffff0101);
                }

            }
        }, 0, 200);

    }

    /**
     * Creates the speech engine; the listener runs later, so isTts stays false and the sound clips
     * are used until it reports success.
     */
    private void ttsInit() {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Speech is dropped again when setLanguage reports Chinese missing or not
                    // supported (a negative result), so announcements fall back to the sound clips.
                    isTts = true;
                    int findResult = tts.setLanguage(Locale.CHINA);
                    if (findResult < TextToSpeech.LANG_AVAILABLE) {
                        Log.e("tts", "中文设置失败");
                        isTts = false;
                        // The Toast is posted through runOnUiThread from the init callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InspectionRunningActivity.this, "TTS暂不支持中文朗读", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(InspectionRunningActivity.this, "TTS初始化失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

}
