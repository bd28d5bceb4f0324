/*
 * A popup that shows one of four states of a voice recording: recording with a volume bar, about
 * to cancel, too short, and a countdown of seconds left. Each show method sets the icon, the
 * volume bar's visibility and the tip text together, so calling one fully replaces the previous
 * state. The constructor starts in the recording state; showing, placing and dismissing the popup
 * are left to the caller.
 */
package com.bravitia.ebikehelper.view.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravitia.ebikehelper.R;

/**
 * The tip shown while a voice note is recorded: an icon, the volume and a line of text.
 */
public class RecordVoicePopWindow extends PopupWindow {

    private ImageView ivRecord;
    private ProgressBar pbVolume;
    private TextView tvTip;

    public RecordVoicePopWindow(Context context) {
        // Inflated with a null root, so the layout params of the XML root are ignored and the
        // popup sizes itself to its content.
        super(LayoutInflater.from(context).inflate(R.layout.layout_record_voice_pop, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        ivRecord = view.findViewById(R.id.iv_record);
        pbVolume = view.findViewById(R.id.pb_volume);
        tvTip = view.findViewById(R.id.tv_record_tip);
        showRecordingTipView();
    }

    public void showRecordingTipView() {
        ivRecord.setImageResource(android.R.drawable.ic_btn_speak_now);
        pbVolume.setVisibility(View.VISIBLE);
        tvTip.setText("手指上滑，取消发送");
    }

    public void showCancelTipView() {
        ivRecord.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        pbVolume.setVisibility(View.GONE);
        tvTip.setText("松开手指，取消发送");
    }

    public void showRecordTooShortTipView() {
        ivRecord.setImageResource(android.R.drawable.ic_dialog_alert);
        pbVolume.setVisibility(View.GONE);
        tvTip.setText("录音时间太短");
    }

    /**
     * @param counter seconds left before the recording stops
     */
    public void showTimeOutTipView(int counter) {
        ivRecord.setImageResource(android.R.drawable.ic_btn_speak_now);
        pbVolume.setVisibility(View.VISIBLE);
        tvTip.setText("还可以说" + counter + "秒");
    }

    /**
     * db goes straight to the progress bar. ProgressBar clamps it to the range 0 to its max, so a
     * value outside that range just shows as empty or full.
     */
    public void updateCurrentVolume(int db) {
        pbVolume.setProgress(db);
    }
}
