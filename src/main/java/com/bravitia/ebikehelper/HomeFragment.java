/*
 * Home screen with three tiles. Inspection and records always open their screens. The settings
 * tile opens RoadsActivity unless the logged-in user name is "1000", which gets an error dialog
 * instead. The user name is read once in initViews, so the click handler relies on that having run
 * first.
 */
package com.bravitia.ebikehelper;

import android.view.View;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.kongzue.baseframework.BaseFragment;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.bravitia.ebikehelper.pref.USER;

/**
 * @describe 首页
 *
 */
@Layout(R.layout.fragment_home)
public class HomeFragment extends BaseFragment<MainActivity> {

    @BindView(R.id.rl_check)
    ShapeRelativeLayout rlCheck;
    @BindView(R.id.rl_record)
    ShapeRelativeLayout rlRecord;
    @BindView(R.id.rl_set)
    ShapeRelativeLayout rlSet;

    private String mUserName;

    @Override
    public void initViews() {
        // The stored user value is split on ";;" and its first field kept. For example, "abc;;123"
        // gives "abc", and a value with no ";;" is kept whole.
        mUserName = App.user.getString(USER.keyUser).split(";;")[0];
    }

    @Override
    public void initDatas() {
        
    }

    @Override
    public void setEvents() {
        rlCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(InspectionRunningActivity.class);
            }
        });
        rlRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(InspectionRecordsActivity.class);
            }
        });
        rlSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against the name cached in initViews. Any name other than exactly
                // "1000" can open the roads screen.
                if (mUserName.equals("1000")) {
                    TipDialog.show("无权限", WaitDialog.TYPE.ERROR);
                } else {
                    jump(RoadsActivity.class);
                }
            }
        });
    }
}
