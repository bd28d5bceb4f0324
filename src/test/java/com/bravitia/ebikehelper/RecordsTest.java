/*
 * Robolectric tests of the inspection-record screens: the record list, a record's berth details
 * with thumbnails and the image dialog, the camera-then-correction flow, and the sort order of
 * HistoryData.ItemsBean. The helpers chain in order: records() signs in and waits for the two-row
 * list, details() opens row 1 and waits for the first thumbnail, and correct() goes from a berth
 * row through CameraActivity to CorrectActivity. Tests change the records held by device between
 * steps, then refresh or reopen a screen to see the change.
 */
package com.bravitia.ebikehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravitia.ebikehelper.http.model.data.HistoryData;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs Android graphics natively, so the bitmap widths and heights asserted below come from real
 * decoded images.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest extends AppTestBase {

    /**
     * The dirid of the record shown in row 1 of the list: renaming it through device changes the
     * name read at position 1 after a refresh, and details() opens this row.
     */
    private static final String DIRID = "20240501083000";

    @Test
    public void recordsNewestFirstRefreshAndOpen() {
        Activity records = records().get();
        // Newest record first, so 学院路 comes before 文一路.
        assertEquals("学院路", name(records, 0));
        assertEquals("文一路", name(records, 1));
        // The change is made on the device side only, so the list shows the new name only once it
        // reloads.
        device.record(DIRID).addProperty("name", "文二路");
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        // Waits for both the new name and the end of the refresh, so the click below does not land
        // on a list that is still being replaced.
        waitUntil(() -> "文二路".equals(name(records, 1)) && !refresh.isRefreshing());
        row(records, 1).performClick();
        // The details list has one row per berth of the record, and this record has three.
        assertEquals(3, list(next(HistoryDetailsActivity.class, records)).getAdapter().getItemCount());
    }

    @Test
    public void thumbnailOpensSavedImagesAndCloseDeletesThem() {
        ActivityController<?> controller = details(records().get());
        Activity details = controller.get();
        // Row 0 is a berth with a car, so its thumbnail leads to the two full images being fetched
        // and saved.
        row(details, 0).findViewById(R.id.iv_pic1).performClick();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The viewer is searched for by type in the dialog's own view tree, since the dialog is
        // not part of the activity's layout.
        ViewPager pager = (ViewPager) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The fetched images are written under the app's external Pictures directory.
        assertTrue(dir.listFiles().length > 0);
        // Row 1 is an empty berth with no photos, so a message is shown instead of a dialog.
        row(details, 1).findViewById(R.id.iv_pic1).performClick();
        idle();
        assertTrue(shown(details, "没有图片"));
        // Destroying the details screen must leave the Pictures directory empty, so the saved
        // images last only as long as the screen.
        controller.pause().stop().destroy();
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void thumbnailCountDifferentFromBerthsIsAnError() {
        JsonObject extra = new JsonObject();
        extra.addProperty("berthno", "A004");
        extra.addProperty("licence", "");
        Activity records = records().get();
        // Added after the list loaded, so the app's copy of the record still lists three berths
        // while the device now answers for four; that mismatch is what raises the error.
        device.record(DIRID).getAsJsonArray("berthlist").add(extra);
        row(records, 1).performClick();
        Activity details = next(HistoryDetailsActivity.class, records);
        waitUntil(() -> shown(details, "图片数据长度错误"));
        // On the error no thumbnail is set, so the first row's image stays empty.
        assertNull(image(row(details, 0), R.id.iv_pic1));
    }

    @Test
    public void correctionSendsPhotoAndRecordShowsNewPlate() {
        ActivityController<?> records = records();
        ActivityController<?> details = details(records.get());
        // The correction form is prefilled from row 0's berth: plate 浙A12345 at A001.
        CorrectActivity correct = correct(details.get(), 0);
        assertEquals("浙A12345", ((EditText) correct.findViewById(R.id.et_plate)).getText().toString());
        assertEquals("A001", ((TextView) correct.findViewById(R.id.tv_berth)).getText().toString());
        // The preview is the photo taken in CameraActivity, 960 by 540 pixels.
        Bitmap photo = image(correct.getWindow().getDecorView(), R.id.iv_pic);
        assertEquals(960, photo.getWidth());
        assertEquals(540, photo.getHeight());
        ((EditText) correct.findViewById(R.id.et_plate)).setText("浙A54321");
        correct.findViewById(R.id.tv_color).performClick();
        idle();
        ListView menu = (ListView) find(correct.getWindow().getDecorView(), v -> v instanceof ListView);
        // Item 1 of the colour menu is 黄; the menu's ListView is searched for in the window
        // because it is a popup.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        idle();
        assertEquals("黄", ((TextView) correct.findViewById(R.id.tv_color)).getText().toString());
        correct.findViewById(R.id.bt_correct).performClick();
        idle();
        // Sending asks for a confirmation first, and the screen finishes once the device accepts.
        click(correct, "确定");
        waitUntil(correct::isFinishing);
        assertTrue(shown(correct, "纠错成功"));
        // Closing details and resuming the record list makes it reload; waiting for the loading
        // text to appear and then go keeps the next details() from reading the old data.
        details.pause().stop().destroy();
        records.pause().resume();
        waitUntil(() -> shown(records.get(), "加载中"));
        waitUntil(() -> !shown(records.get(), "加载中"));
        View berth = row(details(records.get()).get(), 0);
        assertEquals("车牌：浙A54321", ((TextView) berth.findViewById(R.id.tv_plate)).getText().toString());
        // The thumbnail is now the photo that was sent, hence the same 960-pixel width.
        assertEquals(960, image(berth, R.id.iv_pic1).getWidth());
    }

    @Test
    public void correctionRefusesBadOrUnchangedInput() {
        Activity details = details(records().get()).get();
        CorrectActivity correct = correct(details, 0);
        // Seven characters is refused as a bad plate.
        tryPlate(correct, "浙A1234", "车牌输入错误");
        // The same plate and colour as stored is refused as no change.
        tryPlate(correct, "浙A12345", "车牌及颜色无更改");
        // Clearing the plate of a berth with a car asks whether to mark the berth as having no
        // vehicle.
        tryPlate(correct, "", "确定将泊位纠正为无车辆？");
        // Clearing the plate of row 1, which is already empty, is no change.
        tryPlate(correct(details, 1), "", "无更改");
    }

    @Test
    public void fallbackOrderPutsNewestFirstMonthsApart() {
        List<HistoryData.ItemsBean> items = new ArrayList<>();
        for (String start : new String[]{"2024-01-01 08:00:00", "2024-03-01 08:00:00", "2024-02-01 08:00:00"}) {
            HistoryData.ItemsBean item = new HistoryData.ItemsBean();
            item.setDate_start(start);
            items.add(item);
        }
        // Uses ItemsBean's own ordering, which puts the latest date_start first: March, then
        // February, then January.
        Collections.sort(items);
        assertEquals("2024-03-01 08:00:00", items.get(0).getDate_start());
        assertEquals("2024-01-01 08:00:00", items.get(2).getDate_start());
    }

    /**
     * Starts from a fresh sign-in as admin and returns only once the list holds its two records.
     */
    private ActivityController<?> records() {
        MainActivity main = signIn("admin");
        main.findViewById(R.id.rl_record).performClick();
        ActivityController<?> records = open(main);
        waitUntil(() -> list(records.get()).getAdapter().getItemCount() == 2);
        return records;
    }

    /**
     * Opens row 1, the DIRID record, and returns once row 0's first thumbnail has loaded, so
     * callers can use the images at once.
     */
    private ActivityController<?> details(Activity records) {
        row(records, 1).performClick();
        ActivityController<?> details = open(records);
        waitUntil(() -> image(row(details.get(), 0), R.id.iv_pic1) != null);
        return details;
    }

    private ActivityController<?> open(Activity from) {
        // Lets the click run so the started activity's intent is recorded before it is taken and
        // launched.
        idle();
        return start(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Goes through the camera: taking a photo must finish CameraActivity and open CorrectActivity
     * with that photo.
     */
    private CorrectActivity correct(Activity details, int position) {
        row(details, position).findViewById(R.id.bt_correct).performClick();
        CameraActivity camera = next(CameraActivity.class, details);
        click(camera, "拍照");
        CorrectActivity correct = next(CorrectActivity.class, camera);
        assertTrue(camera.isFinishing());
        return correct;
    }

    private void tryPlate(CorrectActivity correct, String plate, String shown) {
        ((EditText) correct.findViewById(R.id.et_plate)).setText(plate);
        correct.findViewById(R.id.bt_correct).performClick();
        idle();
        // The expected text doubles as the failure message, so a failing case names itself.
        assertTrue(shown, shown(correct, shown));
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    private static String name(Activity records, int position) {
        return ((TextView) row(records, position).findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Gives null while the ImageView has no drawable, which the waits use to tell whether a
     * thumbnail has loaded.
     */
    private static Bitmap image(View root, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }
}
