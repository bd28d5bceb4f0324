/*
 * An ImageView that, while a note plays, fades between full and 30% opacity every 500 ms,
 * reversing each time, until stopPlay clears the animation.
 */
package com.bravitia.ebikehelper.view.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The voice note's icon; it blinks while the note plays.
 */
public class VoiceImageView extends ImageView {

    public VoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPlay() {
        // A View holds only one animation, so each new one replaces any that is running and
        // repeated startPlay calls do not stack.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        startAnimation(blink);
    }

    public void stopPlay() {
        clearAnimation();
    }
}
