/*
 * Robolectric tests of the road and berth setup screens and of the berth-number and RTK distance
 * helpers. openRoads() signs in, opens RoadsActivity and stores it in roads, which rows(), row()
 * and clickRow() read, so every UI test calls it first, directly or through edit(). The seeded
 * roads are row 0, R001, with berths A001 to A003, and row 1, R002, with two berths ending at
 * B002. Tests act on the screens, then check the roads and berths stored on the device through
 * device.road().
 */
package com.bravitia.ebikehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravitia.ebikehelper.http.model.data.RtkPosData;
import com.bravitia.ebikehelper.utils.DistanceUtils;
import com.bravitia.ebikehelper.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class RoadsTest extends AppTestBase {

    /**
     * Set by openRoads() and null until then, so the row helpers need it to have run.
     */
    private RoadsActivity roads;

    private RoadsActivity openRoads() {
        MainActivity main = signIn("admin");
        main.findViewById(R.id.rl_set).performClick();
        roads = next(RoadsActivity.class, main);
        // Lets 100 ms pass before waiting for the road list to load its two roads.
        pass(100);
        waitUntil(() -> rows() == 2);
        return roads;
    }

    private int rows() {
        return ((RecyclerView) roads.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private View row(int row, int id) {
        return row(roads, row).findViewById(id);
    }

    private void clickRow(int row, int id) {
        row(row, id).performClick();
        idle();
    }

    /**
     * Opens the berth editor for a road row; the editor starts on that road's last berth.
     */
    private EditBerthActivity edit(int row) {
        openRoads();
        clickRow(row, R.id.bt_edit);
        return next(EditBerthActivity.class, roads);
    }

    @Test
    public void roadIsAddedCheckedAndDeleted() {
        openRoads();
        roads.findViewById(R.id.bt_add).performClick();
        pass(500);
        TextView name = roads.findViewById(R.id.et_name);
        // Two characters is refused as a road name that is too short.
        name.setText("AB");
        roads.findViewById(R.id.btn_reply_commit).performClick();
        waitUntil(() -> shown(roads, "路段名过短!"));
        name.setText("新路段");
        roads.findViewById(R.id.btn_reply_commit).performClick();
        waitUntil(() -> rows() == 3);
        waitUntil(() -> shown(roads, "新增成功"));
        // Drops the three-character label in front of the id so the id can be looked up on the
        // device.
        String id = ((TextView) row(2, R.id.tv_id)).getText().toString().substring(3);
        assertNotNull(device.road(id));
        // The new road has no berths, so its berth sheet is refused.
        clickRow(2, R.id.bt_berth);
        waitUntil(() -> shown(roads, "当前路段未绑定泊位"));
        clickRow(1, R.id.bt_delete);
        click(roads, "确定");
        waitUntil(() -> rows() == 2);
        // Once R002 is deleted the new road moves up to row 1; editing a road with no berths
        // starts a new first berth, hence 1/1.
        assertNull(device.road("R002"));
        clickRow(1, R.id.bt_edit);
        assertEquals("泊位序号：1/1", text(next(EditBerthActivity.class, roads), R.id.tv_num));
    }

    @Test
    public void berthSheetAndEditOpenTheBerth() {
        openRoads();
        clickRow(1, R.id.bt_berth);
        // Lets 500 ms pass so the berth sheet is showing before its text is checked.
        pass(500);
        assertTrue(shown(roads, "长度：250cm"));
        ((View) find(roads, "B002").getParent()).performClick();
        EditBerthActivity berth = next(EditBerthActivity.class, roads);
        assertEquals("泊位序号：2/2", text(berth, R.id.tv_num));
        assertEquals("B002", text(berth, R.id.et_input));
        // Editing road 0 from the list opens its last berth, A003 at 3/3.
        clickRow(0, R.id.bt_edit);
        berth = next(EditBerthActivity.class, roads);
        assertEquals("泊位序号：3/3", text(berth, R.id.tv_num));
        assertEquals("A003", text(berth, R.id.et_input));
    }

    /** Lets the 2 s position poll go out again on each check, so a late reply to an older poll is overtaken. */
    private void waitText(EditBerthActivity berth, int id, String text) {
        waitUntil(() -> {
            pass(2000);
            return text(berth, id).equals(text);
        });
    }

    private JsonArray berths(String road) {
        return device.road(road).getAsJsonArray("berthlist");
    }

    @Test
    public void rtkIsAveragedGradedAndBerthSaved() {
        EditBerthActivity berth = click(edit(0), R.id.bt_new);
        // A new berth on R001, which has three, gets number 4 of 4.
        assertEquals("泊位序号：4/4", text(berth, R.id.tv_num));
        waitText(berth, R.id.tv_my_loc, "30.2741000,120.1551000,4");
        // The seeded spread grades 优良.
        assertEquals("cm (优良)", text(berth, R.id.tv_static_unit));
        click(berth, R.id.bt_take_a);
        // Moves the position 0.000045 degrees of latitude north and widens the spread to 20 cm,
        // which grades 一般.
        device.moveRtk(30.274145, 120.1551, 20);
        waitText(berth, R.id.tv_my_loc, "30.2741450,120.1551000,4");
        assertEquals("cm (一般)", text(berth, R.id.tv_static_unit));
        // A was taken at the old position, 0.000045 degrees of latitude away, which the app
        // measures as 498 cm; B is not taken yet and counts as 0.
        assertEquals("A点:498cm,B点:0cm", text(berth, R.id.tv_static_ab));
        click(berth, R.id.bt_take_b);
        // B is taken at the current position, so the berth length is the distance from A to B.
        assertEquals("498", text(berth, R.id.tv_len));
        device.moveRtk(30.274145, 120.1551, 40);
        // A 40 cm spread grades 很差, and saving still works at that grade.
        waitText(berth, R.id.tv_static_unit, "cm (很差)");
        ((TextView) berth.findViewById(R.id.et_input)).setText("A004");
        click(berth, R.id.bt_save);
        waitUntil(() -> shown(berth, "新增成功"));
        // Saving keeps the editor on the saved berth.
        assertEquals("泊位序号：4/4", text(berth, R.id.tv_num));
        // The device now holds the berth as the fourth of R001, with the measured length.
        assertEquals("A004", berths("R001").get(3).getAsJsonObject().get("berthno").getAsString());
        assertEquals("498", berths("R001").get(3).getAsJsonObject().get("berthlen").getAsString());
    }

    @Test
    public void berthNumberTypesAndEnds() {
        // Up raises the number in the input and down lowers it: A003, then A004, A003, A002.
        EditBerthActivity berth = click(click(click(edit(0), R.id.bt_up), R.id.bt_down), R.id.bt_down);
        assertEquals("A002", text(berth, R.id.et_input));
        // Next on the last berth is refused and the position stays at 3/3.
        click(berth, R.id.bt_next);
        waitUntil(() -> shown(berth, "已经是最后一个了"));
        assertEquals("泊位序号：3/3", text(berth, R.id.tv_num));
        // Two steps back reach the first berth; the third is refused.
        click(click(click(berth, R.id.bt_previous), R.id.bt_previous), R.id.bt_previous);
        waitUntil(() -> shown(berth, "已经是第一个了"));
        assertEquals("泊位序号：1/3", text(berth, R.id.tv_num));
        assertEquals("A001", text(berth, R.id.et_input));
        click(berth, R.id.bt_type2);
        pass(300);
        // Type 2 swaps the berth drawing and moves marker A 32 dp up, checked to within half a
        // pixel.
        assertEquals(R.drawable.ic_berth_type2, shadowOf(((ImageView) berth.findViewById(R.id.iv_bg)).getDrawable()).getCreatedFromResId());
        assertEquals(AutoSizeUtils.dp2px(berth, -32), berth.findViewById(R.id.v_a).getTranslationY(), 0.5);
        ((TextView) berth.findViewById(R.id.et_input)).setText("A1");
        // The number A1 can't be stepped, so up is refused with a message.
        click(berth, R.id.bt_up);
        waitUntil(() -> shown(berth, "泊位号非法,无法自动计算,请手动填写"));
    }

    @Test
    public void saveRefusesGapsAndUnsavedBerthIsDiscarded() {
        EditBerthActivity berth = click(edit(0), R.id.bt_new);
        ((TextView) berth.findViewById(R.id.et_input)).setText("");
        // Save checks in order an empty number, a missing A point and a missing B point, so each
        // fix uncovers the next message.
        click(berth, R.id.bt_save);
        waitUntil(() -> shown(berth, "泊位编号为空,无法保存"));
        ((TextView) berth.findViewById(R.id.et_input)).setText("A004");
        click(berth, R.id.bt_save);
        waitUntil(() -> shown(berth, "泊位A点为空,无法保存"));
        // Taking A needs a position, so this waits for the first one to show.
        waitUntil(() -> !text(berth, R.id.tv_my_loc).isEmpty());
        click(click(berth, R.id.bt_take_a), R.id.bt_save);
        waitUntil(() -> shown(berth, "泊位B点为空,无法保存"));
        // Deleting the unsaved berth only drops it in the editor: back to 3/3, and the device
        // still has three.
        click(berth, R.id.tv_delete);
        assertEquals("泊位序号：3/3", text(berth, R.id.tv_num));
        assertEquals(3, berths("R001").size());
    }

    @Test
    public void deletingTheLastBerthOpensANewOne() {
        // R002 opens on the last of its two berths; deleting it leaves 1/1.
        EditBerthActivity berth = click(edit(1), R.id.tv_delete);
        click(berth, "确定");
        waitUntil(() -> text(berth, R.id.tv_num).equals("泊位序号：1/1"));
        click(berth, R.id.tv_delete);
        click(berth, "确定");
        // Deleting the only berth leaves none, so the editor starts a new first berth.
        waitUntil(() -> shown(berth, "默认无泊位，自动创建第一个"));
        assertEquals("新增泊位标定", berth.titleLayout.getTvTitle().getText().toString());
        // The device's road has no berths, since the new one is not saved.
        assertEquals(0, berths("R002").size());
        click(berth, R.id.tv_delete);
        // An unsaved berth with no others can't be deleted.
        waitUntil(() -> shown(berth, "无泊位，无法删除新建中泊位"));
    }

    @Test
    public void berthDeleteThatTheDeviceFailsKeepsTheBerth() {
        EditBerthActivity berth = click(edit(0), R.id.tv_delete);
        // With the device stopped, the delete request fails.
        device.stop();
        click(berth, "确定");
        waitUntil(() -> shown(berth, "网络请求失败，请检查与巡检车的连接"));
        // The berth list is unchanged: stepping back from 3/3 reaches A002 at 2/3.
        click(berth, R.id.bt_previous);
        assertEquals("泊位序号：2/3", text(berth, R.id.tv_num));
        assertEquals("A002", text(berth, R.id.et_input));
    }

    @Test
    public void berthNumberWrapsAroundAndRefusesLettersInItsDigits() {
        // The three digits wrap: 999 up gives 000 and 000 down gives 999; a letter among the
        // digits gives an empty string.
        assertEquals("A000", Utils.berthAdd("A999"));
        assertEquals("A999", Utils.berthSub("A000"));
        assertEquals("", Utils.berthSub("A1B2"));
    }

    @Test
    public void distanceAndDeviation() {
        String a = "30.2741000,120.1551000,4", b = "30.2741450,120.1551000,4";
        // Points 0.000045 degrees of latitude apart measure 498 cm; a point without the third
        // field gives the same, and an unparsable one gives 0.
        assertEquals(498, DistanceUtils.setDistance(a, b));
        assertEquals(498, DistanceUtils.setDistance("30.2741,120.1551", b));
        assertEquals(0, DistanceUtils.setDistance(a, a));
        assertEquals(0, DistanceUtils.setDistance("x,120.1551", b));
        JsonObject samples = new JsonObject();
        // Ten samples at one point, where only the first has a different third field.
        for (int i = 0; i < 10; i++) {
            samples.addProperty("pos" + i, "30.2741450,120.1551000," + (i == 0 ? 4 : 5));
        }
        // Callbacks come in order: the new position, the getDistance value 0, then the deviation
        // text; with a at the old point and b at the new one, A is 498 cm and B is 0.
        assertEquals("[30.2741450,120.1551000,4, 0, A点:498cm,B点:0cm]", report(samples, a, b));
        // An empty A point reads as 0 cm, and b at the old point gives B 498 cm.
        assertEquals("[30.2741450,120.1551000,4, 0, A点:0cm,B点:498cm]", report(samples, "", a));
        Locale locale = Locale.getDefault();
        // With a German default locale the numbers still use dots, so the output does not follow
        // the default locale; the finally block restores the locale for other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("[30.2741450,120.1551000,4, 0, A点:498cm,B点:0cm]", report(samples, a, b));
        } finally {
            Locale.setDefault(locale);
        }
        // With nine samples no callback is made at all.
        samples.remove("pos9");
        assertEquals("[]", report(samples, a, b));
    }

    /**
     * Collects each callback's value in call order and prints the list, so one string checks the
     * values and their order.
     */
    private static String report(JsonObject samples, String a, String b) {
        List<Object> out = new ArrayList<>();
        DistanceUtils.getStaticLatLng(new Gson().fromJson(samples, RtkPosData.class), a, b, new DistanceUtils.OnListenLatLng() {
            public void getNewLatLng(String latLng) {
                out.add(latLng);
            }

            public void getDistance(int distance) {
                out.add(distance);
            }

            public void getDeviation(String deviation) {
                out.add(deviation);
            }
        });
        return out.toString();
    }
}
