/*
 * Shows the berth rows of one inspection record and loads their pictures. The record comes in as
 * the "bean" jump parameter, and its berth list fills the RecyclerView. A delayed
 * "getsmallimglist" request then writes small image names into those same row objects by index.
 * Tapping a row's picture asks the server for that berth's images with "getimg", saves them
 * through ImageSaveUtil and opens them in a viewer. The correct action opens CameraActivity with
 * the row's berth, colour and plate, and the saved picture directory is deleted when the activity
 * is destroyed.
 */
package com.bravitia.ebikehelper;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draggable.library.extension.ImageViewerHelper;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.LifeCircleListener;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.bravitia.ebikehelper.adapter.MyHistoryDetailsListAdapter;
import com.bravitia.ebikehelper.http.api.CmdApi;
import com.bravitia.ebikehelper.http.model.HttpData;
import com.bravitia.ebikehelper.http.model.data.HistoryData;
import com.bravitia.ebikehelper.http.model.data.ImgData;
import com.bravitia.ebikehelper.utils.ImageSaveUtil;
import com.bravitia.ebikehelper.view.TitleLayout;

import java.util.ArrayList;
import java.util.List;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_history_details)
@NavigationBarBackgroundColorRes(R.color.white)
@SwipeBack(true)
public class HistoryDetailsActivity extends MyBaseActivity {
    @BindView(R.id.tl)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    private MyHistoryDetailsListAdapter adapter;
    /**
     * Holds the same row objects as mBean's berth list. getSmallImgList updates these objects in
     * place, and the adapter reads from this list.
     */
    private List<HistoryData.ItemsBean.BerthlistBean> mList = new ArrayList<>();
    HistoryData.ItemsBean mBean;

    @Override
    public void initViews() {
    }

    @Override
    public void initDatas(JumpParameter parameter) {
        // Precondition: the caller must put a non-null ItemsBean under "bean" whose berth list is
        // non-null, or these two lines throw. InspectionRecordsActivity does this when a history
        // row is tapped.
        mBean = (HistoryData.ItemsBean) parameter.get("bean");
        mList.addAll(mBean.getBerthlist());
        Log.e("sadas",mList.toString());

        titleLayout.getTvTitle().setText("详情");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyHistoryDetailsListAdapter(mList, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyHistoryDetailsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }

            @Override
            public void onItemCorrectClick(View v, int position) {
                // Hands CameraActivity the record's dirid plus this row's berth number, colour
                // name and licence, so the capture is tied to that berth.
                jump(CameraActivity.class, new JumpParameter().put("dirid", mBean.getDirid()).put("berthno", mList.get(position).getBerthno()).put("color", mList.get(position).getColor_name()).put("plate", mList.get(position).getLicence()));
            }

            @Override
            public void onItemPicClick(View v, int position) {
                // The two small image fields start as whatever the bean carried. They are
                // overwritten only once getSmallImgList succeeds, so a tap before that reply can
                // still see both as null and show the warning.
                if (mList.get(position).getSmallimg1() == null && mList.get(position).getSmallimg2() == null)
                    TipDialog.show("没有图片", WaitDialog.TYPE.WARNING);
                else
                    getImg(position);
            }
        });
    }

    @Override
    public void setEvents() {
        // Defers the request by 100 ms. The reply writes into mList and calls the adapter, both of
        // which initDatas sets up.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                getSmallImgList();
            }
        }, 100);
        setLifeCircleListener(new LifeCircleListener() {
            @Override
            public void onDestroy() {
                super.onDestroy();
                // Deletes the picture directory through ImageSaveUtil when the screen is
                // destroyed.
                ImageSaveUtil.deletePicFilesDir(me);
            }
        });
    }



    private void getSmallImgList() {
        ImgData imgData = new ImgData();
        imgData.setDirid(mBean.getDirid());
        CmdApi api = new CmdApi();
        api.setData(imgData);
        api.setCmd("getsmallimglist");
        String json = new Gson().toJson(api);
        // The callback is tied to this activity as its HTTP listener. On a non-success reply
        // onSucceed does not run and the rows keep their current images.
        EasyHttp.post(me).json(json).api(api).request(new HttpCallback<HttpData<List<ImgData.BerthlistBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<ImgData.BerthlistBean>> data) {
                // Pairing is purely by position, so it runs only when the counts match. For
                // example, 3 rows and 3 entries give row i the images of entry i. 3 rows and 2
                // entries change nothing and show an error tip instead.
                if (data.getData().size()==mList.size()){
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setSmallimg1(data.getData().get(i).getSmallimg1());
                        mList.get(i).setSmallimg2(data.getData().get(i).getSmallimg2());
                    }
                    adapter.notifyDataSetChanged();
                }else
                    PopTip.show("图片数据长度错误").iconError();
            }
        });
    }

    private void getImg(int position) {
        ImgData imgData = new ImgData();
        imgData.setDirid(mBean.getDirid());
        // The server identifies the image set by the record's dirid together with the berth number
        // of the tapped row.
        imgData.setBerthno(mList.get(position).getBerthno());
        CmdApi api = new CmdApi();
        api.setData(imgData);
        api.setCmd("getimg");
        String json = new Gson().toJson(api);
        EasyHttp.post(me).json(json).api(api).request(new HttpCallback<HttpData<ImgData.BerthlistBean>>(this) {
            @Override
            public void onSucceed(HttpData<ImgData.BerthlistBean> data) {
                // If neither image field is set, there is nothing to save, so the error tip is
                // shown before any save is tried.
                if (data.getData().getSmallimg1() == null && data.getData().getSmallimg2() == null) {
                    PopTip.show("获取原图失败").iconError();
                    return;
                }
                List<String> urlList = new ArrayList<>();
                if (data.getData().getSmallimg1() != null) {
                    // Each image is saved through saveAlbum first. A null path skips that image,
                    // so the viewer gets 1 or 2 paths, or is not opened.
                    String path = ImageSaveUtil.saveAlbum(me, data.getData().getSmallimg1());
                    if (path != null)
                        urlList.add(path);
                }
                if (data.getData().getSmallimg2() != null) {
                    String path = ImageSaveUtil.saveAlbum(me, data.getData().getSmallimg2());
                    if (path != null)
                        urlList.add(path);
                }
                if (urlList.isEmpty()) {
                    PopTip.show("获取原图失败").iconError();
                    return;
                }
                try{
                    // The viewer opens at the first saved image. A failed open is printed and
                    // shown as an error tip.
                    ImageViewerHelper.INSTANCE.showImages(me,urlList,0,false);
                }catch (Exception e){
                    e.printStackTrace();
                    PopTip.show("获取原图失败").iconError();
                }
            }
        });
    }
}
