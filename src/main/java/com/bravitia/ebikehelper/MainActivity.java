/*
 * Acts as the home screen: it checks the stored login, picks a server, and hosts a two-page
 * ViewPager whose bottom tabs and action button follow the selected page. initViews reads
 * "account;;time" from USER.keyUser, sends the user back to LoginActivity when it is empty or
 * older than one hour, and otherwise configures EasyConfig and asks for camera and storage access.
 * Page changes, from a swipe or a tab tap, go through switchTable, which swaps the tab icons and
 * colours and relabels the start button.
 */
package com.bravitia.ebikehelper;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hjq.http.EasyConfig;
import com.hjq.shape.view.ShapeButton;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.DarkNavigationBarTheme;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.EnterAnim;
import com.kongzue.baseframework.interfaces.ExitAnim;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.interfaces.OnClicks;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.baseframework.util.OnActivityPermissionCallBack;
import com.kongzue.baseframework.util.Permission;
import com.kongzue.dialogx.dialogs.PopTip;
import com.lky.toucheffectsmodule.factory.TouchEffectsFactory;
import com.bravitia.ebikehelper.adapter.MyPagerAdapter;
import com.bravitia.ebikehelper.http.server.ReleaseServer;
import com.bravitia.ebikehelper.http.server.TestServer;
import com.bravitia.ebikehelper.pref.USER;

import java.util.ArrayList;

@Layout(R.layout.activity_main)
@DarkStatusBarTheme(true)
@DarkNavigationBarTheme(false)
@NavigationBarBackgroundColorRes(R.color.white)
@EnterAnim(enterAnimResId = R.anim.fade, holdAnimResId = R.anim.hold)
@ExitAnim(exitAnimResId = R.anim.back, holdAnimResId = R.anim.hold)
public class MainActivity extends MyBaseActivity {

    @BindView(R.id.vp_home)
    ViewPager vpHome;
    @BindView(R.id.iv_home)
    ImageView ivHome;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.bt_start)
    ShapeButton btStart;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * 60 × 60 × 1000 = 3,600,000 ms, the session length that initViews checks against.
     */
    private long loggedTime = 60 * 60 * 1000;//1h

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Touch effects are set up before super.onCreate, ahead of anything the base class does
        // during creation.
        TouchEffectsFactory.initTouchEffects(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        String user = App.user.getString(USER.keyUser);
        Log.e("asd",user);
        // An empty value means no login, or a session cleared after it expired.
        if (user.equals("")) {
            jump(LoginActivity.class);
            finish();
            return;
        }

        String[] mUser = user.split(";;");
        // For example, a login stored at t ms has expired at t + 3,600,001 ms; the stored value is
        // then cleared, so the next start takes the empty branch.
        if (System.currentTimeMillis() - Long.parseLong(mUser[1]) > loggedTime) {
            jump(LoginActivity.class);
            finish();
            App.user.set(USER.keyUser, "");
            return;
        }
        //设置服务器
        EasyConfig.getInstance()
                .setServer(mUser[0].equals("super")?new TestServer():new ReleaseServer())
                .into();
        permission();
    }

    /**
     * A denied request only shows an error tip and does not close the screen.
     */
    private void permission() {
        /*请求相机和存储权限*/
        Permission.build().CAMERA().EXTERNAL_STORAGE()
                .get(new OnActivityPermissionCallBack<MainActivity>() {
                    @Override
                    public void onSuccess(MainActivity activity, String[] permissionsGranted) {
                    }

                    @Override
                    public void onFail(MainActivity activity) {
                        PopTip.show("权限申请失败").iconError();
                    }
                });
    }

    @Override
    public void initDatas(JumpParameter parameter) {
        // Page 0 is HomeFragment and page 1 is MineFragment; these positions match the cases in
        // switchTable and clicks.
        mFragments.add(new HomeFragment());
        mFragments.add(new MineFragment());
        vpHome.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));
    }

    @Override
    public void setEvents() {
        tablayoutSel();
    }

    private void tablayoutSel() {
        vpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the tab look through this callback, keeping it in step with the
                // page.
                switchTable(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        vpHome.setCurrentItem(0);
    }

    @OnClicks({R.id.ll_home, R.id.ll_mine, R.id.bt_start})
    public void clicks(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                // Tab taps call switchTable directly as well as moving the pager.
                switchTable(0);
                vpHome.setCurrentItem(0);
                break;
            case R.id.ll_mine:
                switchTable(1);
                vpHome.setCurrentItem(1);
                break;
            case R.id.bt_start:
                jump(InspectionRunningActivity.class);
                break;
        }
    }

    /**
     * Any index other than 0 or 1 leaves the tabs unchanged.
     */
    private void switchTable(int index) {
        switch (index) {
            case 0:
                ivHome.setImageResource(R.drawable.ic_select_home);
                ivMine.setImageResource(R.drawable.ic_unselect_mine);
                tvHome.setTextColor(getResources().getColor(R.color.app_main));
                tvMine.setTextColor(getResources().getColor(R.color.text_b5));
                // The start button always opens InspectionRunningActivity; only its label changes
                // with the tab.
                btStart.setText("开始巡检");
                break;
            case 1:
                ivHome.setImageResource(R.drawable.ic_unselect_home);
                ivMine.setImageResource(R.drawable.ic_select_mine);
                tvHome.setTextColor(getResources().getColor(R.color.text_b5));
                tvMine.setTextColor(getResources().getColor(R.color.app_main));
                btStart.setText("开始监视");
                break;
        }
    }
}
