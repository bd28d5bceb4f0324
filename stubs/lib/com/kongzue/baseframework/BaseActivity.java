// Replacement for BaseFramework's BaseActivity: an AppCompatActivity set up from its annotations.
package com.kongzue.baseframework;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.BindViews;
import com.kongzue.baseframework.interfaces.DarkNavigationBarTheme;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.EnterAnim;
import com.kongzue.baseframework.interfaces.ExitAnim;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.LifeCircleListener;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.interfaces.OnClick;
import com.kongzue.baseframework.interfaces.OnClicks;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.Permission;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * On create it shows the @Layout, fills the @BindView and @BindViews fields, wires the @OnClick and
 * @OnClicks methods, then calls initViews(), initDatas(JumpParameter) and setEvents().
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String PARAMETER_ID = "JumpParameterId";

    /** JumpParameters on their way to the activity whose Intent names their id. */
    private static final Map<Integer, JumpParameter> PARAMETERS = new HashMap<>();
    private static int lastParameterId;

    /** The BaseActivity last created or resumed and not yet destroyed. */
    private static BaseActivity topActivity;

    protected BaseActivity me = this;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LifeCircleListener lifeCircleListener;
    private float swipeStartX;

    public abstract void initViews();

    public abstract void initDatas(JumpParameter parameter);

    public abstract void setEvents();

    public static BaseActivity getTopActivity() {
        return topActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topActivity = this;
        setBarThemes();
        Layout layout = getClass().getAnnotation(Layout.class);
        if (layout != null) {
            setContentView(layout.value());
        }
        bind(this, BaseActivity.class, getWindow().getDecorView());
        JumpParameter parameter = PARAMETERS.get(getIntent().getIntExtra(PARAMETER_ID, 0));
        initViews();
        initDatas(parameter == null ? new JumpParameter() : parameter);
        setEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        topActivity = this;
        if (lifeCircleListener != null) {
            lifeCircleListener.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (lifeCircleListener != null) {
            lifeCircleListener.onDestroy();
        }
        handler.removeCallbacksAndMessages(null);
        if (isFinishing()) {
            PARAMETERS.remove(getIntent().getIntExtra(PARAMETER_ID, 0));
        }
        if (topActivity == this) {
            topActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permission.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        SwipeBack swipeBack = getClass().getAnnotation(SwipeBack.class);
        // Swipe back here only calls finish() once a right swipe that began within 20dp of the
        // left edge ends more than a third of the width away, and the page does not follow the
        // finger, unlike BaseFramework, whose swipe-back layout drags the page as it goes.
        if (swipeBack != null && swipeBack.value()) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                swipeStartX = event.getX();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && swipeStartX < dip2px(20)
                    && event.getX() - swipeStartX > getWindow().getDecorView().getWidth() / 3f) {
                finish();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void jump(Class<?> cls) {
        jump(cls, new JumpParameter());
    }

    /** The parameter's values reach the next activity's initDatas as the same objects. */
    public void jump(Class<?> cls, JumpParameter parameter) {
        lastParameterId++;
        PARAMETERS.put(lastParameterId, parameter);
        startActivity(new Intent(this, cls).putExtra(PARAMETER_ID, lastParameterId));
        EnterAnim enterAnim = getClass().getAnnotation(EnterAnim.class);
        if (enterAnim != null) {
            overridePendingTransition(enterAnim.enterAnimResId(), enterAnim.holdAnimResId());
        }
    }

    @Override
    public void finish() {
        super.finish();
        ExitAnim exitAnim = getClass().getAnnotation(ExitAnim.class);
        if (exitAnim != null) {
            overridePendingTransition(exitAnim.holdAnimResId(), exitAnim.exitAnimResId());
        }
    }

    public void runDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /** Runs runnable after delay, then every period, until this activity is destroyed. */
    public void runOnMainCycle(final Runnable runnable, long delay, final long period) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(this, period);
                runnable.run();
            }
        }, delay);
    }

    public void setLifeCircleListener(LifeCircleListener lifeCircleListener) {
        this.lifeCircleListener = lifeCircleListener;
    }

    public int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void showIME(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void moveAnimation(View view, String property, float value, long ms) {
        ObjectAnimator.ofFloat(view, property, value).setDuration(ms).start();
    }

    /**
     * Only the status and navigation bar icon colours and the navigation bar colour are set here;
     * the status bar is not made transparent, unlike BaseFramework, which lays its activities out
     * immersively.
     */
    private void setBarThemes() {
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        DarkStatusBarTheme darkStatusBar = getClass().getAnnotation(DarkStatusBarTheme.class);
        if (darkStatusBar != null && darkStatusBar.value()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        DarkNavigationBarTheme darkNavigationBar = getClass().getAnnotation(DarkNavigationBarTheme.class);
        if (darkNavigationBar != null && darkNavigationBar.value()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        NavigationBarBackgroundColorRes navigationBarColor = getClass().getAnnotation(NavigationBarBackgroundColorRes.class);
        if (navigationBarColor != null) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, navigationBarColor.value()));
        }
    }

    /**
     * Fills target's annotated fields with the views of root and wires its annotated click methods,
     * for each class from target's own up to, not including, base.
     */
    static void bind(final Object target, Class<?> base, View root) {
        for (Class<?> type = target.getClass(); type != base; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                BindViews bindViews = field.getAnnotation(BindViews.class);
                if (bindView == null && bindViews == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, bindView != null ? root.findViewById(bindView.value()) : findViews(root, bindViews.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (Method method : type.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                OnClicks onClicks = method.getAnnotation(OnClicks.class);
                if (onClick != null) {
                    setClicks(target, method, root, onClick.value());
                }
                if (onClicks != null) {
                    setClicks(target, method, root, onClicks.value());
                }
            }
        }
    }

    private static List<View> findViews(View root, int[] ids) {
        List<View> views = new ArrayList<>();
        for (int id : ids) {
            views.add(root.findViewById(id));
        }
        return views;
    }

    /** A click on each of the views calls method, with the view when it takes one. */
    private static void setClicks(final Object target, final Method method, View root, int[] ids) {
        method.setAccessible(true);
        for (int id : ids) {
            root.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (method.getParameterTypes().length == 0) {
                            method.invoke(target);
                        } else {
                            method.invoke(target, view);
                        }
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
    }
}
