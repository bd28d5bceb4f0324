/*
 * Gathers the log and crash files named for the current date, plus device details, on a background
 * thread, lets the user record one voice note, and emails them all as feedback. initDatas starts
 * logThread, which fills fileList and stringBuffer and then shows the total size; it also creates
 * the audio cache folder, registers the recorder listener and asks for the microphone. setEvents
 * passes the record button's gestures to the shared AudioRecordManager, whose callbacks drive the
 * popup and store the result in mListData. The send button waits for logThread on its own thread
 * before calling sendMail.
 */
package com.bravitia.ebikehelper;

import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.af.audio.AudioPlayManager;
import com.af.audio.AudioRecordManager;
import com.af.audio.IAudioPlayListener;
import com.af.audio.IAudioRecordListener;
import com.kongzue.baseframework.BaseActivity;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.interfaces.OnClick;
import com.kongzue.baseframework.interfaces.OnClicks;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnActivityPermissionCallBack;
import com.kongzue.baseframework.util.Permission;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.teprinciple.mailsender.Mail;
import com.teprinciple.mailsender.MailSender;
import com.bravitia.ebikehelper.utils.DataCleanManager;
import com.bravitia.ebikehelper.utils.DateUtils;
import com.bravitia.ebikehelper.utils.Utils;
import com.bravitia.ebikehelper.view.TitleLayout;
import com.bravitia.ebikehelper.view.audio.RecordAudioButton;
import com.bravitia.ebikehelper.view.audio.RecordVoicePopWindow;
import com.bravitia.ebikehelper.view.audio.VoiceImageView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Layout(R.layout.activity_log_update)
@DarkStatusBarTheme(true)
@NavigationBarBackgroundColorRes(R.color.white)
@SwipeBack(true)
public class LogUpdateActivity extends BaseActivity {

    @BindView(R.id.tl)
    TitleLayout titleLayout;
    /**
     * Builds the crash file name, giving "crash-" plus year-month-day in "yyyy-MM-dd" form plus
     * ".log".
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Written only by logThread in createContent and read only after logThread.join(), so the join
     * makes the finished list visible to the sending thread.
     */
    ArrayList<File> fileList = new ArrayList<>();
    /**
     * The mail body holds the phone brand and model, SDK level and app version, appended by
     * createContent under the same join rule as fileList.
     */
    StringBuffer stringBuffer = new StringBuffer();
    /**
     * Started once in initDatas; the send thread joins it so logs are never sent half-collected.
     */
    private Thread logThread;
    @BindView(R.id.bg)
    LinearLayout bg;
    @BindView(R.id.btnVoice)
    RecordAudioButton mBtnVoice;
    private static final String AUDIO_DIR_NAME = "audio_cache";
    private static final int MAX_VOICE_TIME = 20;// 录音最大时间
    private File mAudioDir;
    /**
     * Created on the first initTipView call and reused afterwards, so the other tip callbacks
     * check for null.
     */
    private RecordVoicePopWindow mRecordVoicePopWindow;
    /**
     * Holds at most one file: onFinish clears it before adding, and deleting clears it.
     */
    private List<File> mListData = new ArrayList<>();// 录音的列表
    @BindView(R.id.rl_voice)
    RelativeLayout rlVoice;
    @BindView(R.id.iv_voice)
    VoiceImageView ivVoice;
    @BindView(R.id.ll_del_voice)
    LinearLayout llDelVoice;
    @BindView(R.id.iv_del_voice)
    ImageView ivDelVoice;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @OnClicks({R.id.iv_voice, R.id.ll_del_voice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_voice://点击播放录制的声音
                startPlayRecord();
                break;
            // Only the reference is dropped; the recorded file stays in mAudioDir, and the record
            // button comes back for a new take.
            case R.id.ll_del_voice://删除录制的声音
                rlVoice.setVisibility(View.GONE);
                mBtnVoice.setVisibility(View.VISIBLE);
                mListData.clear();
                break;
        }
    }
    @Override
    public void initDatas(JumpParameter parameter) {
        titleLayout.getTvTitle().setText("问题反馈");
        // File sizes are summed off the UI thread, and only the text update is posted back through
        // runOnUiThread.
        logThread = new Thread(new Runnable() {
            @Override
            public void run() {
                createContent();
                long size = 0;
                for (File file : fileList) {
                    size = size + file.length();
                }
                long finalS = size;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // finalS is the byte total of every matched file, for example 2048 + 512 =
                        // 2560 bytes, formatted by getFormatSize.
                        tvSize.setText("日志已准备就绪\n" + "共" + DataCleanManager.getFormatSize(finalS));
                    }
                });
            }
        });
        logThread.start();
        // The folder must exist before initAudioManager hands its absolute path to the recorder as
        // the save location.
        mAudioDir = new File(getExternalCacheDir(), AUDIO_DIR_NAME);
        if (!mAudioDir.exists()) mAudioDir.mkdirs();
        initAudioManager();
        permission();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setEvents() {
        // Each gesture is forwarded to the singleton recorder; the recorder reports back through
        // the listener set in initAudioManager, which must already be registered when recording
        // starts.
        mBtnVoice.setOnVoiceButtonCallBack(new RecordAudioButton.OnVoiceButtonCallBack() {
            @Override
            public void onStartRecord() {
                AudioRecordManager.getInstance(LogUpdateActivity.this).startRecord();
            }

            @Override
            public void onStopRecord() {
                AudioRecordManager.getInstance(LogUpdateActivity.this).stopRecord();
            }

            @Override
            public void onWillCancelRecord() {
                AudioRecordManager.getInstance(LogUpdateActivity.this).willCancelRecord();
            }

            @Override
            public void onContinueRecord() {
                AudioRecordManager.getInstance(LogUpdateActivity.this).continueRecord();
            }
        });
    }
    /**
     * A denied request only shows an error tip; the record button stays usable.
     */
    private void permission() {
        /*请求麦克风权限*/
        Permission.build().MICROPHONE()
                .get(new OnActivityPermissionCallBack<LogUpdateActivity>() {
                    @Override
                    public void onSuccess(LogUpdateActivity activity, String[] permissionsGranted) {
                    }

                    @Override
                    public void onFail(LogUpdateActivity activity) {
                        PopTip.show("权限申请失败").iconError();
                    }
                });
    }


    /**
     * 播放录制后的音频文件
     */
    public void startPlayRecord() {
        // Plays the single stored recording; get(0) needs mListData to be non-empty, which
        // onFinish ensures when it shows the voice panel.
        Uri uri = Uri.fromFile(mListData.get(0));
        Log.d("P_startPlayRecord", uri.toString());
        // The voice icon animates between onStart and onStop or onComplete.
        AudioPlayManager.getInstance().startPlay(this, uri, new IAudioPlayListener() {

            @Override
            public void onStart(Uri playUri) {//开始播放
                ivVoice.startPlay();
            }

            @Override
            public void onStop(Uri playUri) {//停止播放
                ivVoice.stopPlay();
            }

            @Override
            public void onComplete(Uri playUri) {//播放完成
                ivVoice.stopPlay();
            }
        });
    }

    /**
     * The path, the MAX_VOICE_TIME limit and the listener all go to the same singleton that the
     * button callbacks in setEvents use.
     */
    private void initAudioManager() {
        AudioRecordManager.getInstance(this).setAudioSavePath(mAudioDir.getAbsolutePath());
        AudioRecordManager.getInstance(this).setMaxVoiceDuration(MAX_VOICE_TIME);
        AudioRecordManager.getInstance(this).setAudioRecordListener(new IAudioRecordListener() {

            @Override
            public void initTipView() {//显示录音界面
                if (mRecordVoicePopWindow == null) {
                    mRecordVoicePopWindow = new RecordVoicePopWindow(LogUpdateActivity.this);
                }
                // The popup is anchored below the root layout bg.
                mRecordVoicePopWindow.showAsDropDown(bg);
            }

            @Override
            public void setTimeoutTipView(int counter) {//录制即将超时提示
                if (null != mRecordVoicePopWindow) {
                    mRecordVoicePopWindow.showTimeOutTipView(counter);
                }
            }

            @Override
            public void setRecordingTipView() {//录音中界面
                if (null != mRecordVoicePopWindow) {
                    mRecordVoicePopWindow.showRecordingTipView();
                }
            }

            @Override
            public void setAudioShortTipView() {//录音太短界面
                if (null != mRecordVoicePopWindow) {
                    mRecordVoicePopWindow.showRecordTooShortTipView();
                }
            }

            @Override
            public void setCancelTipView() {//取消录音提示界面
                if (null != mRecordVoicePopWindow) {
                    mRecordVoicePopWindow.showCancelTipView();
                }
            }

            @Override
            public void destroyTipView() {//关闭录音界面
                if (null != mRecordVoicePopWindow) {
                    mRecordVoicePopWindow.dismiss();
                }
            }

            @Override
            public void onStartRecord() {

            }

            @Override
            public void onFinish(Uri audioPath, int duration) {//用于正常录制结束后回调音频文件路径 Uri 和录音时间：duration
                // A recording counts only if its file exists; it replaces any earlier one and
                // swaps the record button for the playback panel.
                File file = new File(audioPath.getPath());
                if (file.exists()) {
                    Toast.makeText(LogUpdateActivity.this, "录制成功", Toast.LENGTH_SHORT).show();
                    mListData.clear();
                    mListData.add(file);
                    mBtnVoice.setVisibility(View.GONE);
                    rlVoice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAudioDBChanged(int db) {//用于录音时音频分贝改变监听
                if (null != mRecordVoicePopWindow) {
                    mRecordVoicePopWindow.updateCurrentVolume(db);
                }
            }
        });
    }

    @OnClick(R.id.bt_logout)
    public void onViewClicked() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits for the logs, then attaches the current voice note to a copy, so a second
                // send does not attach it twice.
                try {
                    // If this thread is interrupted while waiting, nothing is sent.
                    logThread.join();
                } catch (InterruptedException e) {
                    return;
                }
                ArrayList<File> attachFiles = new ArrayList<>(fileList);
                // The voice note is attached only when one is stored, so a send with no recording
                // carries just the log files.
                if (mListData.size()>0){
                    attachFiles.add(mListData.get(0));
                }
                sendMail(attachFiles, stringBuffer.toString());
            }
        }).start();
    }

    /**
     * 创建文件
     */
    private void createContent() {
        // The log name comes from DateUtils for the current time and the crash name from
        // formatter, so only files for the current date match, at most one of each per folder
        // scan.
        String logName = "log_" + DateUtils.getYYYYDDMMTime(System.currentTimeMillis()) + ".txt";
        // Both searches scan the same log folder; matches are appended, so fileList keeps the log
        // file before the crash file.
        List<File> filesLog = getFiles(App.getInstance().getmLogPath(), logName);
        fileList.addAll(filesLog);
        String crashFile = "crash-" + formatter.format(new Date()) + ".log";
        List<File> filesCrash = getFiles(App.getInstance().getmLogPath(), crashFile);
        fileList.addAll(filesCrash);
        stringBuffer.append("手机型号:");
        stringBuffer.append(android.os.Build.BRAND + " " + android.os.Build.MODEL);
        stringBuffer.append("\r\n");
        stringBuffer.append("系统版本:");
        stringBuffer.append(Build.VERSION.SDK_INT);
        stringBuffer.append("\r\n");
        stringBuffer.append("软件版本号:");
        stringBuffer.append(Utils.getLocalVersionName(this));
        stringBuffer.append("\r\n");
    }

    /**
     * Gives the current date as an eight-digit number in yyyyMMdd order; the largest such value,
     * 99991231, fits in an int, so parseInt cannot overflow.
     */
    public static int getIntDate() {
        int dateInt;
        String dateStr;
        Calendar mCalendar = Calendar.getInstance();
        dateStr = DateFormat(mCalendar, "yyyyMMdd");
        dateInt = Integer.parseInt(dateStr);
        return dateInt;
    }

    /**
     * A new SimpleDateFormat is built on each call, so calls do not share formatter state.
     */
    public static String DateFormat(Calendar cal, String formatStr) {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(formatStr);
        return mSimpleDateFormat.format(cal.getTime());
    }

    /**
     * 文件读取
     *
     * @param dirPath  文件夹路径
     * @param fileName 文件名称
     */
    private List<File> getFiles(String dirPath, String fileName) {
        // 文件列表
        List<File> fileList = new ArrayList<>();
        // The folder is created when missing, so a first run scans an empty folder and returns an
        // empty list.
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles(); // 读取
        for (File f : files) {
            // The match needs the exact name and skips subfolders, so each call returns zero or
            // one file.
            if (f.isFile() && f.getName().equals(fileName)) {
                fileList.add(f);
            }
        }
        return fileList;
    }

    /**
     * 发送邮件
     *
     * @param attachFiles 邮件附件
     * @param body        邮件内容
     */
    private void sendMail(ArrayList<File> attachFiles, String body) {
        // The wait dialog is dismissed in both onSuccess and onError.
        WaitDialog.show("反馈中...");
        ArrayList<String> address = new ArrayList<>();
        address.add("feedback@mail.example");
        Mail mail = new Mail();
        // Connects to a fixed SMTP host on port 587, with the sender also listed as the only
        // recipient.
        mail.setMailServerHost("smtp.qq.com"); // smtp主机
        mail.setMailServerPort("587"); // 端口
        mail.setFromAddress("feedback@mail.example"); // 发件箱邮件
        mail.setPassword("YOUR_SMTP_AUTH_CODE"); // 邮件服务器的授权码
        mail.setToAddress(address); // 收件箱	（多个收件箱用ArrayList或String[]添加就行）
        // The subject ends with the app_name string resource.
        mail.setSubject("巡检管家反馈-" + getResources().getString(R.string.app_name)); // 邮件主题
        mail.setContent(body); // 邮件内容
        mail.setAttachFiles(attachFiles); // 附件
        // 发送邮件
        MailSender.getInstance().sendMail(mail, new MailSender.OnMailSendListener() {
            @Override
            public void onSuccess() {
                Log.e("qweq", "onSuccess");
                WaitDialog.dismiss();
                PopTip.show("反馈成功，等待开发者处理").showLong();
                MessageDialog.show("反馈成功", "请勿重复反馈，等待开发者处理!", "确定")
                        .setTitleIcon(R.drawable.icon_pay_success).setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {
                        // Tapping OK on the success dialog closes this screen.
                        finish();
                        return false;
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                Log.e("qweq", "onError");
                WaitDialog.dismiss();
                // On failure the screen stays open, so the user can press send again; the copy
                // made in onViewClicked keeps fileList unchanged between sends.
                PopTip.show("反馈失败").showLong();
            }
        });
    }
}
