/*
 * A Button that turns a press-and-hold gesture into four recording callbacks and changes its own
 * label to match. mWillCancel remembers whether the finger is above the button, so the cancel or
 * continue callback fires once per crossing rather than on every move event. With no callback set,
 * touches fall back to plain Button handling.
 */
package com.bravitia.ebikehelper.view.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Press and hold to record. Moving up out of the button asks to cancel, moving back in continues,
 * and releasing stops. The label tells the state.
 */
public class RecordAudioButton extends Button {

    private OnVoiceButtonCallBack mCallBack;
    private boolean mWillCancel;

    public RecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setOnVoiceButtonCallBack(OnVoiceButtonCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCallBack == null) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mWillCancel = false;
                setText("松开 结束");
                mCallBack.onStartRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // A y below 0 means the finger is above the button's top edge; leaving by the
                // sides or the bottom does not count as a cancel.
                boolean out = event.getY() < 0;
                if (out && !mWillCancel) {
                    mWillCancel = true;
                    setText("松开手指，取消发送");
                    mCallBack.onWillCancelRecord();
                } else if (!out && mWillCancel) {
                    mWillCancel = false;
                    setText("松开 结束");
                    mCallBack.onContinueRecord();
                }
                break;
            // onStopRecord does not say whether the finger was above the button. A receiver that
            // discards cancelled recordings has to track onWillCancelRecord and onContinueRecord
            // itself.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setText("按住 说话");
                mCallBack.onStopRecord();
                break;
        }
        // Returning true consumes the whole gesture, so move and up events keep arriving here;
        // since super is skipped, click listeners do not fire while a callback is set.
        return true;
    }

    public interface OnVoiceButtonCallBack {
        void onStartRecord();

        void onStopRecord();

        void onWillCancelRecord();

        void onContinueRecord();
    }
}
