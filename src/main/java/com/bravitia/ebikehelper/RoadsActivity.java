/*
 * Lists road sections from the server and lets the user add, delete and edit them and their
 * berths. Every request follows one path: a CmdApi carrying a command name and optional data is
 * serialized with Gson and posted as the JSON body. This activity is passed to each HttpCallback,
 * so the base class handles the loading dialog and failures. mList is shared by the adapter, the
 * dialogs and the jump parameters, so positions from click callbacks index straight into it. The
 * whole list is fetched again on each resume, while adds and deletes patch mList after the server
 * confirms.
 */
package com.bravitia.ebikehelper;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.view.ShapeEditText;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.LifeCircleListener;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.interfaces.OnClick;
import com.kongzue.baseframework.interfaces.SwipeBack;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.bravitia.ebikehelper.adapter.MyRoadListAdapter;
import com.bravitia.ebikehelper.http.api.CmdApi;
import com.bravitia.ebikehelper.http.model.HttpData;
import com.bravitia.ebikehelper.http.model.data.RoadsData;
import com.bravitia.ebikehelper.utils.Utils;
import com.bravitia.ebikehelper.view.TitleLayout;
import com.bravitia.ebikehelper.view.recycleview.CustomRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_roads)
@NavigationBarBackgroundColorRes(R.color.white)
@SwipeBack(true)
public class RoadsActivity extends MyBaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.tl)
    TitleLayout titleLayout;

    /**
     * Changed only in place, and each change is followed by notifyDataSetChanged on the adapter
     * built from it.
     */
    private List<RoadsData.ItemsBean> mList = new ArrayList<>();
    private MyRoadListAdapter adapter;
    /**
     * Kept as a field so the berth click listener inside showBerthList can dismiss the sheet it
     * sits in.
     */
    private BottomDialog bottomDialog;
    /**
     * Name field of the add sheet, assigned again each time that sheet binds its view.
     */
    ShapeEditText etName;


    @Override
    public void initViews() {
    }

    @Override
    public void initDatas(JumpParameter parameter) {
        titleLayout.getTvTitle().setText("泊位路段列表");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyRoadListAdapter(mList, this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyRoadListAdapter.OnItemClickListener() {
            @Override
            public void onItemDeleteClick(View view, int i) {
                // Shows the road name and asks for confirmation; only the OK button calls
                // deleteRoads with the tapped position.
                MessageDialog.show("提示", String.format("当前删除数据操作为不可逆操作，您确定要删除[%s]路段吗?", mList.get(i).getName()), "确定", "取消")
                        .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                            @Override
                            public boolean onClick(MessageDialog baseDialog, View v) {
                                deleteRoads(i);
                                return false;
                            }
                        });
            }

            @Override
            public void onItemEditClick(View view, int i) {
                // Passes the road and the index of its last berth, or -1 when it has none; with
                // three berths the index is 2.
                jump(EditBerthActivity.class, new JumpParameter().put("bean", mList.get(i)).put("index", mList.get(i).getBerthlist().size() > 0 ? mList.get(i).getBerthlist().size() - 1 : -1));
            }

            @Override
            public void onItemBerthClick(View view, int i) {
                // A road with no berths gets a warning tip instead of an empty sheet.
                if (mList.get(i).getBerthlist().size() == 0) {
                    TipDialog.show("当前路段未绑定泊位", WaitDialog.TYPE.WARNING);
                    return;
                }
                showBerthList(i);
            }
        });
    }

    @Override
    public void setEvents() {
        setLifeCircleListener(new LifeCircleListener() {
            @Override
            public void onResume() {
                super.onResume();
                // Fetches roads 100 ms after every resume, so returning from EditBerthActivity
                // shows the server's current data.
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRoads();
                    }
                },100);
            }
        });
    }

    @OnClick(R.id.bt_add)
    public void clicks(View view){
        // Bottom sheet for a new road: the commit button validates the name and sends it, and the
        // back area just closes the sheet.
        BottomDialog.show(new OnBindView<BottomDialog>(R.layout.layout_custom_bottom_add){

            @Override
            public void onBind(BottomDialog dialog, View v) {
                TextView btn_reply_commit = v.findViewById(R.id.btn_reply_commit);
                etName = v.findViewById(R.id.et_name);

                btn_reply_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String name = etName.getText().toString();
                        // Names of two characters or fewer are rejected: "AB" fails, "ABC" passes.
                        if (name.length() <= 2){
                            TipDialog.show("路段名过短!",WaitDialog.TYPE.WARNING);
                            return;
                        }
                        setRoads(name);

                        // The sheet closes as soon as the request is sent; the road only appears
                        // in the list from setRoads' success callback.
                        dialog.dismiss();
                    }
                });

                RelativeLayout rl_back = v.findViewById(R.id.rl_back);
                rl_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Waits 300 ms before asking for the keyboard, giving the sheet time to show the
                // field.
                etName.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showIME(etName);
                    }
                }, 300);
            }
        }).setAllowInterceptTouch(false);
    }

    /**
     * Focuses the field and asks the input method service to show the soft keyboard for it; a null
     * field is ignored.
     */
    @Override
    public void showIME(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Shows one road's berths in a bottom sheet titled with the road name. Tapping a berth opens
     * EditBerthActivity at that berth's index and closes the sheet.
     */
    private void showBerthList(int position) {
        bottomDialog = BottomDialog.build();
        bottomDialog.setTitle(mList.get(position).getName())
                .setCustomView(new OnBindView<BottomDialog>(R.layout.layout_recycleview_berth) {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {
                        RecyclerView recyclerView = (RecyclerView) v;
                        recyclerView.setLayoutManager(new LinearLayoutManager(me));
                        CustomRecycleViewAdapter mAdapter = new CustomRecycleViewAdapter(mList.get(position).getBerthlist());
                        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                                jump(EditBerthActivity.class, new JumpParameter().put("bean",mList.get(position)).put("index", pos));
                                bottomDialog.dismiss();
                            }
                        });
                        recyclerView.setAdapter(mAdapter);
                    }
                })
                .show();
    }

    /**
     * Sends the command getroads with no data, then replaces mList's contents with the returned
     * items.
     */
    private void getRoads() {
        CmdApi cmdApi = new CmdApi();
        cmdApi.setCmd("getroads");
        Gson gson = new Gson();
        // The whole CmdApi becomes the JSON body, and the same object is also given to api() for
        // the request.
        String json = gson.toJson(cmdApi);
        PostRequest req = EasyHttp.post(me).json(json).api(cmdApi);
        req.request(new HttpCallback<HttpData<RoadsData>>(RoadsActivity.this) {
            @Override
            public void onSucceed(HttpData<RoadsData> result) {
                //获取数据成功回调
                mList.clear();
                mList.addAll(result.getData().getItems());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates a road with the command setroads. The bean carries a new id from Utils.getUniqueId,
     * the name, the creation time in milliseconds as a string, and an empty berth list.
     */
    private void setRoads(String name){
        RoadsData.ItemsBean bean = new RoadsData.ItemsBean();
        bean.setId(Utils.getUniqueId(me));
        bean.setName(name);
        bean.setCreatetime(System.currentTimeMillis() + "");
        bean.setBerthlist(new ArrayList<>());

        CmdApi cmdApi = new CmdApi();
        cmdApi.setCmd("setroads");
        cmdApi.setData(bean);
        Gson gson = new Gson();
        String json = gson.toJson(cmdApi);
        PostRequest req = EasyHttp.post(me).json(json).api(cmdApi);
        req.request(new HttpCallback<HttpData<String>>(RoadsActivity.this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                //获取数据成功回调
                mList.add(bean);
                // The road is added locally from the same bean that was sent, so no new fetch
                // happens until the next resume.
                adapter.notifyDataSetChanged();
                PopTip.show("新增成功").iconSuccess();

                try {
                    // Scrolls to the new last row; if scrolling throws, the error is only logged,
                    // after the success tip has already shown.
                    recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                }catch (Exception e){
                    Log.e("列表滚动问题",e.getMessage());
                }
            }
        });
    }

    /**
     * Deletes the road at the given position with the command deleteroads; the request data is a
     * bean with only that road's id set.
     */
    private void deleteRoads(int position){
        RoadsData.ItemsBean bean = new RoadsData.ItemsBean();
        bean.setId(mList.get(position).getId());

        CmdApi cmdApi = new CmdApi();
        cmdApi.setCmd("deleteroads");
        cmdApi.setData(bean);
        Gson gson = new Gson();
        String json = gson.toJson(cmdApi);
        PostRequest req = EasyHttp.post(me).json(json).api(cmdApi);
        req.request(new HttpCallback<HttpData<String>>(RoadsActivity.this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                //获取数据成功回调
                mList.remove(position);
                // Redraws after the row at the same position is removed, which happens only once
                // the server confirms.
                adapter.notifyDataSetChanged();
                PopTip.show("删除成功").iconSuccess();
            }
        });
    }
}
