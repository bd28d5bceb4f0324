/*
 * Covers signing in, the stored sign-in, the server chosen by account, permissions, the two tabs
 * and what each account may open. The stored user entry is the account and the sign-in time in ms
 * joined by ";;"; tests write it directly to fake an older sign-in, or set it empty before signing
 * in as another account. Navigation is checked by taking the next started intent from the shadow
 * of the screen clicked, and assertRefused and assertStays check that a click started nothing.
 * Every account signs in with the same password from the base class.
 */
package com.bravitia.ebikehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bravitia.ebikehelper.pref.USER;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class LoginTest extends AppTestBase {

    /**
     * One hour in ms, the age at which a stored sign-in is cleared.
     */
    private static final long HOUR = 3600000;

    @Test
    public void eachAccountSignsInAndStoresNameAndTime() {
        // The entry is emptied at the end of each round, so the next account's launch goes to the
        // sign-in screen again.
        for (String account : new String[]{"admin", "super", "1000"}) {
            long before = System.currentTimeMillis();
            assertFalse(signIn(account).isFinishing());
            String[] stored = App.user.getString(USER.keyUser).split(";;");
            assertEquals(account, stored[0]);
            assertTrue(Long.parseLong(stored[1]) >= before);
            // A fresh sign-in screen fills the account field from the stored entry.
            LoginActivity later = (LoginActivity) start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).get();
            assertEquals(account, ((EditText) later.findViewById(R.id.et_account)).getText().toString());
            App.user.set(USER.keyUser, "");
        }
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPair() {
        LoginActivity login = next(LoginActivity.class, launch());
        EditText account = login.findViewById(R.id.et_account);
        EditText password = login.findViewById(R.id.et_password);
        // Empty account, then empty password, are refused as field errors; a wrong password gets a
        // tip, starts no screen and stores nothing.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入账号", String.valueOf(account.getError()));
        account.setText("admin");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", String.valueOf(password.getError()));
        password.setText("654321");
        login.findViewById(R.id.bt_login).performClick();
        idle();
        assertTrue(shown(login, "账号或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", App.user.getString(USER.keyUser));
    }

    @Test
    public void signInOlderThanAnHourIsCleared() {
        // Now minus one hour plus 60000 ms is 59 minutes old, so the launcher starts no other
        // screen.
        App.user.set(USER.keyUser, "admin;;" + (System.currentTimeMillis() - HOUR + 60000));
        assertStays(launch());
        // One hour and one second old sends the launcher to sign-in and empties the entry.
        App.user.set(USER.keyUser, "admin;;" + (System.currentTimeMillis() - HOUR - 1000));
        next(LoginActivity.class, launch());
        assertEquals("", App.user.getString(USER.keyUser));
    }

    @Test
    public void superUsesTestServerOthersReleaseServer() {
        // Port 1 on loopback, where nothing answers, so device info can only show if the other
        // server property is the one used.
        String dead = "http://127.0.0.1:1/";
        System.setProperty("ReleaseServer", dead);
        assertDeviceInfoShown(signIn("super"));
        App.user.set(USER.keyUser, "");
        System.setProperty("ReleaseServer", device.host());
        System.setProperty("TestServer", dead);
        assertDeviceInfoShown(signIn("1000"));
    }

    private void assertDeviceInfoShown(MainActivity main) {
        main.findViewById(R.id.ll_mine).performClick();
        main.findViewById(R.id.tv_info).performClick();
        InfoActivity info = next(InfoActivity.class, main);
        pass(100);
        TextView mac = info.findViewById(R.id.tv_mac);
        // Waits until the MAC on screen equals the one the device server holds, proving the
        // request reached it.
        waitUntil(() -> mac.getText().toString().equals(device.info().get("mac").getAsString()));
    }

    @Test
    public void permissionsAskedAndRefusalShown() {
        MainActivity main = signIn("admin");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The main screen asks for camera and both storage permissions in this order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // Refusing only camera is enough to show the failure tip.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(shown(main, "权限申请失败"));
    }

    @Test
    public void tabsSwitchPagesIconsColoursAndStartLabel() {
        MainActivity main = signIn("admin");
        ViewPager pager = main.findViewById(R.id.vp_home);
        TextView start = main.findViewById(R.id.bt_start);
        // The mine tab is page 1 and changes the start button label; going back to page 0 restores
        // it.
        main.findViewById(R.id.ll_mine).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTab(main, R.id.iv_mine, R.drawable.ic_select_mine, R.id.tv_mine, R.color.app_main);
        assertTab(main, R.id.iv_home, R.drawable.ic_unselect_home, R.id.tv_home, R.color.text_b5);
        assertEquals("开始监视", start.getText().toString());
        pager.setCurrentItem(0);
        assertTab(main, R.id.iv_home, R.drawable.ic_select_home, R.id.tv_home, R.color.app_main);
        assertTab(main, R.id.iv_mine, R.drawable.ic_unselect_mine, R.id.tv_mine, R.color.text_b5);
        assertEquals("开始巡检", start.getText().toString());
        start.performClick();
        next(InspectionRunningActivity.class, main);
    }

    private static void assertTab(Activity main, int icon, int drawable, int label, int colour) {
        // Constant states are compared so the same drawable resource matches even across separate
        // instances.
        assertEquals(ContextCompat.getDrawable(main, drawable).getConstantState(),
                ((ImageView) main.findViewById(icon)).getDrawable().getConstantState());
        assertEquals(main.getColor(colour), ((TextView) main.findViewById(label)).getCurrentTextColor());
    }

    @Test
    public void homeOpensScreensAndRefusesRoadsTo1000() {
        MainActivity main = signIn("admin");
        // The main screen stays open after each row, so the home rows can be clicked in turn.
        main.findViewById(R.id.rl_check).performClick();
        next(InspectionRunningActivity.class, main);
        main.findViewById(R.id.rl_record).performClick();
        next(InspectionRecordsActivity.class, main);
        main.findViewById(R.id.rl_set).performClick();
        next(RoadsActivity.class, main);
        // The entry is emptied so signing in as 1000 goes through the sign-in screen again.
        App.user.set(USER.keyUser, "");
        main = signIn("1000");
        main.findViewById(R.id.rl_set).performClick();
        assertRefused(main);
    }

    @Test
    public void mineShowsAccountClearsCacheAndSignsOut() throws Exception {
        // A 1 MiB file (1 << 20 bytes) in external cache makes the cache line read 1.00MB, and
        // clearing it deletes the file and shows 0K.
        File log = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "crash.log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(new byte[1 << 20]);
        }
        MainActivity main = signIn("super");
        assertEquals("super", text(main, R.id.tv_account));
        assertEquals("管理员", text(main, R.id.tv_user_type));
        assertEquals("1.00MB", text(main, R.id.tv_cache));
        main.findViewById(R.id.ll_mine).performClick();
        main.findViewById(R.id.rl_cache).performClick();
        confirm(main);
        assertFalse(log.exists());
        assertEquals("0K", text(main, R.id.tv_cache));
        // Confirming sign-out empties the entry, finishes the main screen and starts the sign-in
        // screen.
        main.findViewById(R.id.bt_exit).performClick();
        confirm(main);
        assertEquals("", App.user.getString(USER.keyUser));
        assertTrue(main.isFinishing());
        next(LoginActivity.class, main);
    }

    @Test
    public void mineOpensSettingsAndFeedbackForAdmin() {
        MainActivity main = signIn("admin");
        assertEquals("管理员", text(main, R.id.tv_user_type));
        main.findViewById(R.id.ll_mine).performClick();
        main.findViewById(R.id.tv_rtk).performClick();
        next(RtkActivity.class, main);
        main.findViewById(R.id.tv_calibration).performClick();
        next(CalibrationActivity.class, main);
        main.findViewById(R.id.tv_feedback).performClick();
        next(LogUpdateActivity.class, main);
    }

    @Test
    public void mineShowsInspectorAndRefusesSettings() {
        // The 1000 account is shown as an inspector and refused both settings screens.
        MainActivity main = signIn("1000");
        assertEquals("巡检员", text(main, R.id.tv_user_type));
        main.findViewById(R.id.ll_mine).performClick();
        main.findViewById(R.id.tv_rtk).performClick();
        assertRefused(main);
        main.findViewById(R.id.tv_calibration).performClick();
        assertRefused(main);
    }

    /** Checks the refusal tip, then lets it go, so the next refusal is checked by its own tip. */
    private static void assertRefused(Activity main) {
        // The tip is posted to the main looper, so it is run before checking.
        idle();
        assertTrue(shown(main, "无权限"));
        assertStays(main);
        // Letting the tip go means the next refusal check cannot pass on this tip.
        waitGone(main, "无权限");
    }

    private static void assertStays(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent without a component also counts as staying, so only a start of a named screen
        // fails.
        assertTrue(next == null || next.getComponent() == null);
    }

    private static void confirm(Activity activity) {
        // Runs the looper so the confirm dialog shows before its button is looked up.
        idle();
        click(activity, "确定");
    }
}
