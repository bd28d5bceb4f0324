/*
 * Drives the inspection, device info, RTK account and camera delay screens against the device
 * server, setting fields on its info object before a screen opens and checking both what the
 * screen shows and what it writes back. Each test signs in through the base class, then either
 * starts the inspection screen from the main screen's start button or opens a screen from the mine
 * tab through mine, which keeps the signed-in main screen in a field so later calls in the same
 * test reuse it. Replies arrive on other threads, so checks go through waitUntil, and tick moves
 * the looper clock each round so the screen's next poll goes out.
 */
package com.bravitia.ebikehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.model.CheckSoftModel;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

// The inspection screen reads System.currentTimeMillis(); instrumented, it follows the looper clock.
@Config(instrumentedPackages = "com.bravitia.ebikehelper.InspectionRunningActivity")
public class DeviceScreensTest extends AppTestBase {

    @Test
    public void inspectionShowsRoadAnnouncesItAndStartsAndPauses() {
        // Road fields go in before the screen opens, so its first reply already carries the enter
        // status and the enter sound and banner can be checked at once.
        onRoad("enter");
        // The start time is in seconds (current ms divided by 1000), so the elapsed time starts
        // near zero and, after 5000 ms of looper time, reads as 00:00:0 followed by a digit from 1
        // to 9.
        device.info().addProperty("sttime", System.currentTimeMillis() / 1000);
        InspectionRunningActivity run = inspection();
        assertEquals("文一路", text(run, R.id.tv_title));
        assertEquals("A002", text(run, R.id.tv_berth));
        assertEquals("2", text(run, R.id.tv_num_now));
        assertEquals("/3", text(run, R.id.tv_num_total));
        assertEquals("当前坐标：30.2741000,120.1551000,4", text(run, R.id.tv_rtk));
        assertEquals("正常", text(run, R.id.tv_state));
        // The screen's soundPool field is read directly to ask its shadow which raw resource was
        // played.
        assertTrue(shadowOf(run.soundPool).wasResourcePlayed(R.raw.enter));
        assertTrue(shown(run, "进入文一路"));
        pass(5000);
        assertTrue(text(run, R.id.tv_time).matches("00:00:0[1-9]"));
        // Chinese is marked available and init is reported as succeeded by hand before the leave
        // status, so the leave announcement can be read back as the last spoken text.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        onRoad("leave");
        waitUntil(() -> tick(run, R.id.tv_title, "等待进入下一路段"));
        assertEquals("离开文一路", shadowOf(tts).getLastSpokenText());
        // Each press of the running button flips both the button label and the device's autowork
        // field: the first press gives on with the pause label, the second gives off with the
        // start label.
        click(run, R.id.bt_running);
        waitUntil(() -> tick(run, R.id.bt_running, "暂停巡检"));
        assertEquals("on", device.info().get("autowork").getAsString());
        assertEquals(run.getColor(R.color.app_main), ((TextView) run.findViewById(R.id.tv_time)).getCurrentTextColor());
        click(run, R.id.bt_running);
        waitUntil(() -> tick(run, R.id.bt_running, "开始巡检"));
        assertEquals("off", device.info().get("autowork").getAsString());
        // Taking the kept controller through pause, stop and destroy lets the next check see that
        // the text-to-speech engine was shut down along with the screen.
        running.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void inspectionShowsDeviceErrorThenLostDevice() {
        onRoad("enter");
        // A device error replaces the normal state text and is expected in the text colour
        // 0xffff0101.
        device.info().addProperty("deverror", "相机1离线");
        InspectionRunningActivity run = inspection();
        assertEquals("相机1离线", text(run, R.id.tv_state));
        assertEquals(0xffff0101, ((TextView) run.findViewById(R.id.tv_state)).getCurrentTextColor());
        // With the server stopped the polls fail; the berth keeps its last value at first, and 60
        // s of looper time later berth, total, coordinates and title show their empty
        // placeholders.
        device.stop();
        waitUntil(() -> tick(run, R.id.tv_state, "与巡检车通讯异常"));
        assertEquals("A002", text(run, R.id.tv_berth));
        pass(60000);
        assertEquals("--", text(run, R.id.tv_berth));
        assertEquals("/--", text(run, R.id.tv_num_total));
        assertEquals("当前坐标：", text(run, R.id.tv_rtk));
        assertEquals("", text(run, R.id.tv_title));
    }

    @Test
    public void infoShowsDeviceFieldsAndUpdates() {
        InfoActivity info = mine(R.id.tv_info, InfoActivity.class);
        waitUntil(() -> text(info, R.id.tv_mac).equals("02:4b:1c:3e:7a:10"));
        assertEquals("rtk10086", text(info, R.id.tv_rtk_no));
        assertEquals("软件版本1.0.0", text(info, R.id.tv_android_ver));
        click(info, R.id.rl_update);
        assertTrue(shown(info, "当前为最新版"));
        // Registering a newer build makes the next update check offer it; the finally clears it so
        // later tests again see the current version as newest.
        PgyerSDKManager.registerNewerBuildForTest(new CheckSoftModel("1.1.0", "2", "修复", "https://www.pgyer.com/ebike"));
        try {
            click(info, R.id.rl_update);
            assertTrue(shown(info, "发现新版本"));
            click(info, "立即更新");
            // Confirming the update starts a view intent whose data is the download link given
            // above.
            Intent view = shadowOf(info).getNextStartedActivity();
            assertEquals("https://www.pgyer.com/ebike", view.getDataString());
        } finally {
            PgyerSDKManager.registerNewerBuildForTest(null);
        }
    }

    @Test
    public void rtkAccountIsCheckedSavedAndShownAgain() {
        RtkActivity rtk = mine(R.id.tv_rtk, RtkActivity.class);
        waitUntil(() -> text(rtk, R.id.et_account).equals("rtk10086"));
        assertEquals("rtkpass", text(rtk, R.id.et_password));
        // The two-letter account and then the two-letter password each get the refusal tip; only
        // the third pair is stored.
        save(rtk, "ab", "secret", "请填写正确的rtk账号、密码");
        save(rtk, "rtk2", "ab", "请填写正确的rtk账号、密码");
        save(rtk, "rtk2", "secret", "设置成功");
        // A fresh screen makes its own request, so it shows what the device stored rather than
        // what was typed.
        RtkActivity again = mine(R.id.tv_rtk, RtkActivity.class);
        waitUntil(() -> text(again, R.id.et_account).equals("rtk2"));
        assertEquals("secret", text(again, R.id.et_password));
    }

    @Test
    public void cameraDelaysAreCheckedSavedAndShownAgain() {
        CalibrationActivity cal = mine(R.id.tv_calibration, CalibrationActivity.class);
        waitUntil(() -> text(cal, R.id.et_camera_3).equals("150"));
        assertEquals("100", text(cal, R.id.et_camera_1));
        set(cal, R.id.et_camera_2, "");
        // An empty delay and a lone minus sign are refused with two different tips.
        click(cal, R.id.bt_save);
        assertTrue(shown(cal, "请填摄像头延迟"));
        set(cal, R.id.et_camera_2, "-");
        click(cal, R.id.bt_save);
        assertTrue(shown(cal, "请填正确的摄像头延迟"));
        set(cal, R.id.et_camera_1, "90");
        set(cal, R.id.et_camera_2, "95");
        set(cal, R.id.et_camera_3, "99");
        click(cal, R.id.bt_save);
        waitUntil(() -> shown(cal, "设置成功"));
        CalibrationActivity again = mine(R.id.tv_calibration, CalibrationActivity.class);
        waitUntil(() -> text(again, R.id.et_camera_2).equals("95"));
        assertEquals("90", text(again, R.id.et_camera_1));
        assertEquals("99", text(again, R.id.et_camera_3));
    }

    /**
     * Kept across mine calls within one test; JUnit builds a new test instance per test method, so
     * each test starts with none.
     */
    private MainActivity main;
    /**
     * Kept so the inspection test can destroy the screen itself at the end.
     */
    private ActivityController<? extends Activity> running;

    private InspectionRunningActivity inspection() {
        main = signIn("admin");
        click(main, R.id.bt_start);
        // Built here instead of through next, so the controller is kept for teardown.
        running = start(shadowOf(main).getNextStartedActivity());
        InspectionRunningActivity run = (InspectionRunningActivity) running.get();
        // The state text stays empty until the first device reply arrives.
        waitUntil(() -> !text(run, R.id.tv_state).isEmpty());
        return run;
    }

    /** The device stands on berth A002 of 文一路 with this road status, not walking on. */
    private void onRoad(String roadstatus) {
        device.info().addProperty("croadname", "文一路");
        device.info().addProperty("cberthno", "A002");
        device.info().addProperty("cberthpos", "2/3");
        device.info().addProperty("roadstatus", roadstatus);
    }

    private <T extends Activity> T mine(int item, Class<T> type) {
        // Only the first call signs in and switches to the mine tab; later calls click on the same
        // main screen, which is still on that tab.
        if (main == null) {
            main = signIn("admin");
            click(main, R.id.ll_mine);
        }
        click(main, item);
        T screen = next(type, main);
        // Lets anything the new screen posted with a short delay run before the caller starts
        // waiting on it.
        pass(100);
        return screen;
    }

    /** Lets the next getdevinfo tick go out; true once the view shows the text. */
    private static boolean tick(Activity activity, int id, String text) {
        // 200 ms of looper time per round, enough for the screen's next poll to be sent.
        pass(200);
        return text(activity, id).equals(text);
    }

    /** Saves and waits for the tip, then lets it go, so the next save is checked by its own tip. */
    private void save(RtkActivity rtk, String account, String password, String tip) {
        set(rtk, R.id.et_account, account);
        set(rtk, R.id.et_password, password);
        // Waiting for the tip to show and then to go means a tip left from the last save cannot
        // pass the next check.
        click(rtk, R.id.bt_save);
        waitUntil(() -> shown(rtk, tip));
        waitGone(rtk, tip);
    }

    /**
     * Only fills the field; checking happens when save is clicked.
     */
    private static void set(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
