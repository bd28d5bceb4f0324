// Replacement for the touch effects module's factory: gives an activity's clickable views their press effect.
package com.lky.toucheffectsmodule.factory;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lky.toucheffectsmodule.TouchEffectsManager;
import com.lky.toucheffectsmodule.types.TouchEffectsWholeType;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class TouchEffectsFactory {

    /**
     * Called before super.onCreate. Leaves inflation to AppCompat: once the activity has started,
     * the clickable views of its window get their effect on each layout pass.
     */
    public static void initTouchEffects(final Activity activity) {
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity started) {
                if (started != activity) return;
                application.unregisterActivityLifecycleCallbacks(this);
                final View decorView = activity.getWindow().getDecorView();
                final Set<View> done = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> apply(decorView, done));
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) application.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    private static void apply(View view, Set<View> done) {
        if (view.isClickable() && !done.contains(view)) {
            TouchEffectsWholeType type = TouchEffectsManager.typeOf(view);
            if (type == TouchEffectsWholeType.SCALE) {
                StateListAnimator animator = new StateListAnimator();
                animator.addState(new int[]{android.R.attr.state_pressed}, scaleTo(view, 0.9f));
                animator.addState(new int[0], scaleTo(view, 1f));
                view.setStateListAnimator(animator);
            } else if (type != null) {
                // RIPPLE stays within the view's bounds, RIPPLE_1 spreads beyond them.
                ColorDrawable mask = type == TouchEffectsWholeType.RIPPLE ? new ColorDrawable(Color.WHITE) : null;
                view.setForeground(new RippleDrawable(ColorStateList.valueOf(0x33000000), null, mask));
            }
            done.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), done);
            }
        }
    }

    private static ObjectAnimator scaleTo(View view, float scale) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scale), PropertyValuesHolder.ofFloat(View.SCALE_Y, scale));
        animator.setDuration(100);
        return animator;
    }
}
