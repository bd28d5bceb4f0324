/*
 * Lets the user correct a berth's recorded plate and plate color, or mark the berth as holding no
 * vehicle, with the photo from CameraActivity as evidence. initDatas loads the four carried values
 * and the bitmap into the views. The correct button checks the edit, turns away unchanged input,
 * asks for confirmation, and only then calls correctBerth. That call posts a correctberth command
 * carrying berth, direction id, plate, color, a Unix time in seconds and the photo as Base64. The
 * screen closes when the request succeeds.
 */
package com.bravitia.ebikehelper;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.interfaces.OnClick;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.bravitia.ebikehelper.http.api.CmdApi;
import com.bravitia.ebikehelper.http.model.HttpData;
import com.bravitia.ebikehelper.http.model.data.CorrectBerthData;
import com.bravitia.ebikehelper.http.model.data.HistoryData;
import com.bravitia.ebikehelper.utils.ImageUtils;
import com.bravitia.ebikehelper.utils.Utils;
import com.bravitia.ebikehelper.view.TitleLayout;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_correct)
@NavigationBarBackgroundColorRes(R.color.white)
@SwipeBack(value = true)
public class CorrectActivity extends MyBaseActivity {

    @BindView(R.id.tl)
    TitleLayout tl;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.et_plate)
    EditText etPlate;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_berth)
    TextView tvBerth;

    /**
     * These keep the values as received. OnClick compares the edited fields against plate and
     * color to detect no change, while berthno and dirid are sent unchanged.
     */
    private String color,berthno,dirid,plate;
    private Bitmap bitmap;

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas(JumpParameter parameter) {

        tl.getTvTitle().setText("车牌纠错");

        dirid = parameter.getString("dirid");
        berthno = parameter.getString("berthno");
        color = parameter.getString("color");
        plate = parameter.getString("plate");

        // This cast object is shown here and later encoded into the request, so the screen relies
        // on the launcher supplying it.
        bitmap=(Bitmap) parameter.get("bitmap");

        Log.e("asd",bitmap.getHeight()+","+bitmap.getWidth());

        etPlate.setText(plate);
        tvColor.setText(color);
        tvBerth.setText(berthno);
        ivPic.setImageBitmap(bitmap);

    }

    @Override
    public void setEvents() {

    }

    @OnClick(value = {R.id.bt_correct})
    public void OnClick(View view) {
        String plateEd = etPlate.getText().toString();
        String tvcolor = tvColor.getText().toString();

        // An empty plate means the berth is corrected to "no vehicle"
        if (plateEd.equals("")) {

            plateEd = "无车辆";
            tvcolor = "";

        } else {

            // A non-empty plate must match Utils.platePattern before any of the change checks run.
            if (!Utils.platePattern(plateEd)) {

                TipDialog.show("车牌输入错误", WaitDialog.TYPE.ERROR);
                return;

            }

        }

        // If the berth had no vehicle before, recorded either as the marker or as an empty plate,
        // and the edit also means no vehicle, there is nothing to send.
        if (plate.equals("无车辆") || plate.equals("")) {

            if (plateEd.equals("无车辆")) {

                TipDialog.show("无更改", WaitDialog.TYPE.ERROR);
                return;

            }

        }

        // For example, the same plate with the same color is turned away, but changing only the
        // color through the menu passes and is sent.
        if (plate.equals(plateEd) && tvcolor.equals(color)) {

            TipDialog.show("车牌及颜色无更改", WaitDialog.TYPE.ERROR);
            return;

        }

        String msgstr = "";

        if (plateEd.equals("无车辆")) {

            msgstr = "确定将泊位纠正为无车辆？";

        } else {

            msgstr = "确定将车牌纠正为" + plateEd + "(" + tvcolor + ")";

        }

        // These effectively final copies are needed because the anonymous button listener captures
        // them.
        String finalPlateEd = plateEd;
        String finalTvcolor = tvcolor;

        MessageDialog.show("提示", msgstr, "确定", "取消")
                .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {

                    @Override
                    public boolean onClick(MessageDialog baseDialog, View v) {

                        correctBerth(finalPlateEd, finalTvcolor);
                        return false;
                    }
                });

    }

    @OnClick(value = {R.id.tv_color})
    public void OnClickColor(View view) {

        // Picking an item only replaces the label text. OnClick reads the color back from that
        // label when saving.
        PopMenu.show(view, new String[]{"蓝", "黄", "白", "渐变绿", "其他"})
                .setOnMenuItemClickListener(new OnMenuItemClickListener<PopMenu>() {

                    @Override
                    public boolean onClick(PopMenu dialog, CharSequence text, int index) {

                        tvColor.setText(text);

                        return false;

                    }
                });

    }



    /**
     * The parameters shadow the plate and color fields, so the edited values are sent. berthno,
     * dirid and the bitmap still come from the fields.
     */
    private void correctBerth(String plate, String color) {

        CorrectBerthData correctBerthData = new CorrectBerthData();

        correctBerthData.setBerthno(berthno);
        correctBerthData.setColor(color);
        correctBerthData.setDirid(dirid);

        // Integer division drops the milliseconds, so 123456789 ms becomes 123456 s.
        long time = System.currentTimeMillis() / 1000;

        correctBerthData.setTime(time);

        // The whole photo is embedded in the JSON body as Base64 text rather than sent as a
        // separate upload.
        String bitmapstr= ImageUtils.bitmap2Base64(bitmap);

        correctBerthData.setBase64img(bitmapstr);
        correctBerthData.setPlate(plate);

        CmdApi cmdApi = new CmdApi();

        cmdApi.setCmd("correctberth");

        cmdApi.setData(correctBerthData);

        Gson gson = new Gson();

        String jsonString = gson.toJson(cmdApi);

        EasyHttp.post(me)
                .json(jsonString)
                .api(cmdApi)
                .request(new HttpCallback<HttpData<HistoryData>>(this) {

                    @Override
                    public void onSucceed(HttpData<HistoryData> data) {

                        PopTip.show("纠错成功")
                                .iconSuccess();
                        // CameraActivity has already finished itself, so closing here returns to
                        // the screen that started the capture flow.
                        finish();

                    }
                });

    }



}
