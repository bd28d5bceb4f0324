// Stand-in for CameraView's ClickListener: the camera view's left (close) button.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {

    void onClick();
}
