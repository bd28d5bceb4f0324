/*
 * Full-screen capture step before plate correction. It receives a direction id, berth number,
 * color and plate, and shows a camera view limited to still capture. When a photo is taken, it
 * passes those four values plus a resized, compressed bitmap to CorrectActivity and closes itself.
 * The view's camera follows the activity lifecycle through onResume and onPause, and the left
 * button closes the screen without a photo.
 */
package com.bravitia.ebikehelper;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.DarkNavigationBarTheme;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.EnterAnim;
import com.kongzue.baseframework.interfaces.ExitAnim;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.util.JumpParameter;
import com.bravitia.ebikehelper.utils.ImageUtils;

@DarkNavigationBarTheme(false)
@DarkStatusBarTheme(true)
@EnterAnim(enterAnimResId = R.anim.fade, holdAnimResId = R.anim.hold)
@ExitAnim(exitAnimResId = R.anim.back, holdAnimResId = R.anim.hold)
@Layout(R.layout.activity_camera)
@NavigationBarBackgroundColorRes(R.color.white)
public class CameraActivity extends MyBaseActivity {


    @BindView(R.id.jcameraview)
    JCameraView jCameraView;

    /**
     * These are not used here beyond being carried unchanged from the launching screen to
     * CorrectActivity.
     */
    private String color,berthno,dirid,plate;

    @Override
    public void initViews() {


    }

    @Override
    public void initDatas(JumpParameter parameter) {

        dirid = parameter.getString("dirid");
        berthno = parameter.getString("berthno");
        color = parameter.getString("color");
        plate = parameter.getString("plate");

        // Capture is the only feature enabled, which is why recordSuccess below does nothing.
        jCameraView.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
        jCameraView.setTip("请横向拍摄");

    }

    @Override
    public void setEvents() {

        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {

                // The photo is first zoomed to 960 by 540, then compressed. It travels inside the
                // JumpParameter together with the four carried values.
                CameraActivity.this.jump(CorrectActivity.class,
                        new JumpParameter()
                                .put("dirid", dirid)
                                .put("berthno", berthno)
                                .put("color", color)
                                .put("plate", plate)
                                .put("bitmap", ImageUtils.compressScale(ImageUtils.zoomImage(bitmap, 960, 540))));

                // Finishing right after the jump takes the camera off the back stack. Leaving the
                // correction screen then returns to whatever opened the camera.
                finish();


            }

            @Override
            public void recordSuccess(String s, Bitmap bitmap) {
            }
        });

        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {

                finish();

            }
        });
    }



    @Override
    protected void onStart() {

        super.onStart();
        // Hide the system bars while the camera is shown
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode lets the bars reappear briefly after a swipe and then hide
            // again. Setting it in onStart reapplies it each time the screen becomes visible.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            // Immersive flags need KitKat, so older versions only get the fullscreen flag.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
       }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the camera view start and stop its camera together with
        // the activity.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

}
