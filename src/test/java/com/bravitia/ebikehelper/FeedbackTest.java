/*
 * Checks the feedback screen, which mails today's log, a crash log and an optional voice note,
 * against a GreenMail SMTP server on 127.0.0.1. Each test signs in and opens the device info
 * screen so today's log file exists, then opens feedback and waits for its size line. record fakes
 * press-and-hold on the voice button with touch events while the looper clock moves; send starts
 * the mail server only then, presses send and returns the first message's parts, whose first part
 * is the body and the rest attachments. A default uncaught-exception handler is set for the whole
 * class so the crash test can see what the app's handler passes on.
 */
package com.bravitia.ebikehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.bravitia.ebikehelper.utils.DataCleanManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jakarta.mail.internet.MimeMultipart;

public class FeedbackTest extends AppTestBase {

    /**
     * Built once when the class loads, from the same date pattern as today().
     */
    private static final String LOG = "log_" + today() + ".txt";

    /**
     * Set only by send and stopped after each test; stays null when a test never sends.
     */
    private GreenMail mailServer;

    /**
     * The handler in place before this class, put back once all its tests are done.
     */
    private static Thread.UncaughtExceptionHandler before;
    /**
     * Collects each crash that reaches the class-wide handler, in order.
     */
    private static final List<Throwable> chained = new ArrayList<>();

    /** Set before this class's tests start App, so the handler that App installs hands crashes on to it. */
    @BeforeClass
    public static void catchChainedCrashes() {
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> chained.add(e));
    }

    @AfterClass
    public static void restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @After
    public void stopMailServer() {
        // Null when the test did not call send, as in the failed-send test.
        if (mailServer != null) mailServer.stop();
    }

    @Test
    public void feedbackMailsLogsAndVoiceNote() throws Exception {
        LogUpdateActivity feedback = openFeedback(signInWithLog());
        record(feedback, 1500, false);
        // One 1500 ms recording leaves exactly one file, taken as the note.
        File note = audioDir(feedback).listFiles()[0];
        // Telling the media shadow the note lasts 1000 ms makes playback end within the 2000 ms
        // pass, so the playing animation is cleared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(feedback, Uri.fromFile(note)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View voice = feedback.findViewById(R.id.iv_voice);
        voice.performClick();
        assertNotNull(voice.getAnimation());
        pass(2000);
        assertNull(voice.getAnimation());

        MimeMultipart parts = send(feedback);
        String body = (String) parts.getBodyPart(0).getContent();
        // Body lines are joined with CRLF: phone brand and model, SDK level, then app version.
        assertEquals("手机型号:" + Build.BRAND + " " + Build.MODEL + "\r\n系统版本:" + Build.VERSION.SDK_INT + "\r\n软件版本号:1.0.0\r\n", body);
        // Attachments come in order: the day's log, then the voice note.
        assertEquals(List.of(LOG, note.getName()), attachments(parts));
        waitUntil(() -> shown(feedback, "反馈成功"));
        click(feedback, "确定");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void shortOrCancelledNoteIsDroppedAndDeletedNoteIsNotSent() throws Exception {
        LogUpdateActivity feedback = openFeedback(signInWithLog());
        View row = feedback.findViewById(R.id.rl_voice);
        // A 500 ms hold is too short and a hold dragged off the button is cancelled, so neither
        // leaves a row or a file.
        record(feedback, 500, false);
        record(feedback, 1500, true);
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(0, audioDir(feedback).list().length);
        record(feedback, 1500, false);
        assertEquals(View.VISIBLE, row.getVisibility());
        // Deleting the note hides its row and brings back the record button, and the mail then
        // carries only the log.
        feedback.findViewById(R.id.ll_del_voice).performClick();
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.btnVoice).getVisibility());
        assertEquals(List.of(LOG), attachments(send(feedback)));
    }

    @Test
    public void failedSendShowsFailure() {
        LogUpdateActivity feedback = openFeedback(signInWithLog());
        // No mail server is started here, so the send cannot connect and the failure tip shows
        // while the screen stays open.
        feedback.findViewById(R.id.bt_logout).performClick();
        waitUntil(() -> shown(feedback, "反馈失败"));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void crashIsLoggedChainedAndAttached() throws Exception {
        MainActivity main = signInWithLog();
        RuntimeException crash = new RuntimeException("test crash");
        // A crash on a plain thread goes to the app's handler, which writes the crash log and
        // passes the exception on to the class-wide handler, so chained holds exactly this one.
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        thread.join();
        assertEquals(List.of(crash), chained);
        File log = new File(App.getInstance().getmLogPath(), LOG);
        File crashLog = new File(App.getInstance().getmLogPath(), "crash-" + today() + ".log");
        assertTrue(new String(Files.readAllBytes(crashLog.toPath())).contains("test crash"));

        LogUpdateActivity feedback = openFeedback(main);
        // The size line sums both log files' lengths, formatted by DataCleanManager.
        assertEquals("日志已准备就绪\n共" + DataCleanManager.getFormatSize(log.length() + crashLog.length()), text(feedback, R.id.tv_size));
        assertEquals(List.of(LOG, crashLog.getName()), attachments(send(feedback)));
    }

    /** Signs in and opens the device info screen, whose request writes today's HTTP log. */
    private MainActivity signInWithLog() {
        MainActivity main = signIn("admin");
        main.findViewById(R.id.ll_mine).performClick();
        idle();
        // Opening device info makes an HTTP request, and waiting for the MAC to fill means that
        // request has finished and been logged.
        main.findViewById(R.id.tv_info).performClick();
        InfoActivity info = next(InfoActivity.class, main);
        pass(200);
        waitUntil(() -> !text(info, R.id.tv_mac).isEmpty());
        return main;
    }

    private LogUpdateActivity openFeedback(MainActivity main) {
        main.findViewById(R.id.tv_feedback).performClick();
        LogUpdateActivity feedback = next(LogUpdateActivity.class, main);
        waitUntil(() -> text(feedback, R.id.tv_size).contains("共"));
        return feedback;
    }

    private static File audioDir(Activity activity) {
        return new File(activity.getExternalCacheDir(), "audio_cache");
    }

    private MimeMultipart send(Activity feedback) throws Exception {
        // Started here rather than before each test, so the failed-send test runs with nothing
        // listening on port 587.
        mailServer = new GreenMail(new ServerSetup(587, "127.0.0.1", "smtp"));
        mailServer.setUser("feedback@mail.example", "feedback@mail.example", "YOUR_SMTP_AUTH_CODE");
        mailServer.start();
        feedback.findViewById(R.id.bt_logout).performClick();
        // The app sends on another thread, so the test runs the looper until the server has a
        // message.
        waitUntil(() -> mailServer.getReceivedMessages().length > 0);
        return (MimeMultipart) mailServer.getReceivedMessages()[0].getContent();
    }

    private static List<String> attachments(MimeMultipart parts) throws Exception {
        List<String> names = new ArrayList<>();
        // Starts at index 1 because part 0 is the mail body.
        for (int i = 1; i < parts.getCount(); i++) names.add(parts.getBodyPart(i).getFileName());
        return names;
    }

    private static void record(Activity activity, long millis, boolean moveOut) {
        View button = activity.findViewById(R.id.btnVoice);
        // Down and up land at (10, 10); the move to y -100 drags the finger above the button
        // before release, and pass sets how long the hold lasts on the looper clock.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (moveOut) button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, -100, 0));
        pass(millis);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private static String today() {
        // Same date pattern as the log and crash file names, so names match for the current day.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
