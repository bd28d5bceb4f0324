/*
 * Inspection record list. It loads records with the "gethistory" command every time the screen
 * resumes, including the first time it is shown, and again on pull to refresh. Each reply replaces
 * the whole list, sorted by start value in descending order. Tapping a record passes its bean to
 * HistoryDetailsActivity. onEnd closes the refresh indicator once a request finishes.
 */
package com.bravitia.ebikehelper;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bravitia.ebikehelper.adapter.MyHistoryListAdapter;
import com.bravitia.ebikehelper.http.api.CmdApi;
import com.bravitia.ebikehelper.http.model.HttpData;
import com.bravitia.ebikehelper.http.model.data.HistoryData;
import com.bravitia.ebikehelper.view.TitleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_inspection_records)
@NavigationBarBackgroundColorRes(R.color.white)
@SwipeBack(true)
public class InspectionRecordsActivity extends MyBaseActivity {
    @BindView(R.id.tl)
    TitleLayout titleLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private MyHistoryListAdapter adapter;
    /**
     * Shared with the adapter by reference, so changes are applied to this list and then announced
     * with notifyDataSetChanged.
     */
    private List<HistoryData.ItemsBean> mList = new ArrayList<>();

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas(JumpParameter parameter) {
        titleLayout.getTvTitle().setText("巡检记录");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyHistoryListAdapter(mList, this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyHistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The whole ItemsBean goes under "bean", which HistoryDetailsActivity.initDatas
                // reads and casts back.
                jump(HistoryDetailsActivity.class, new JumpParameter().put("bean",mList.get(position)));
            }
        });
    }

    @Override
    public void setEvents() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getHistory();
            }
        });
        setLifeCircleListener(new LifeCircleListener() {
            @Override
            public void onResume() {
                super.onResume();
                // This is the first load as well as the reload after returning from the detail or
                // camera screens.
                getHistory();
            }
        });
    }

    @Override
    public void onEnd(Call call) {
        super.onEnd(call);
        // onEnd runs after a request ends, whether it succeeded or failed, so the pull indicator
        // always stops.
        refreshLayout.finishRefresh();
    }

    private void getHistory() {
        CmdApi api = new CmdApi();
        api.setCmd("gethistory");
        String json = new Gson().toJson(api);
        // delay(100) holds the request for 100 ms before it is sent.
        EasyHttp.post(me).json(json).api(api).delay(100).request(new HttpCallback<HttpData<HistoryData>>(this) {
            @Override
            public void onSucceed(HttpData<HistoryData> data) {
                // Clearing first means repeated refreshes replace the records rather than adding
                // duplicates.
                mList.clear();
                mList.addAll(data.getData().getItems());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // Comparing o2 to o1 puts the larger start string first. Strings compare
                    // character by character, so "20" comes before "19".
                    mList.sort((o1, o2) -> o2.getDate_start().compareTo(o1.getDate_start()));
                }else {
                    // Below API 24 this uses ItemsBean's own natural order, so ItemsBean must
                    // implement Comparable for this call to compile.
                    Collections.sort(mList);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
