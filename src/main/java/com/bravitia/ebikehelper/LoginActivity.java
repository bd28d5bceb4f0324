/*
 * Offers a login form that checks the typed account and password against three fixed account names
 * sharing one password. A match stores "account;;login time in ms" under USER.keyUser and opens
 * MainActivity, which reads that value back to decide whether the session is still valid. On
 * start, a stored value is split on ";;" to prefill the account field.
 */
package com.bravitia.ebikehelper;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.shape.view.ShapeButton;
import com.kongzue.baseframework.interfaces.BindView;
import com.kongzue.baseframework.interfaces.DarkNavigationBarTheme;
import com.kongzue.baseframework.interfaces.DarkStatusBarTheme;
import com.kongzue.baseframework.interfaces.EnterAnim;
import com.kongzue.baseframework.interfaces.ExitAnim;
import com.kongzue.baseframework.interfaces.Layout;
import com.kongzue.baseframework.interfaces.NavigationBarBackgroundColorRes;
import com.kongzue.baseframework.interfaces.OnClick;
import com.kongzue.baseframework.util.JumpParameter;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.bravitia.ebikehelper.pref.USER;

@Layout(R.layout.activity_login)
@DarkStatusBarTheme(true)
@DarkNavigationBarTheme(false)
@NavigationBarBackgroundColorRes(R.color.white)
@EnterAnim(enterAnimResId = R.anim.fade, holdAnimResId = R.anim.hold)
@ExitAnim(exitAnimResId = R.anim.back, holdAnimResId = R.anim.hold)
public class LoginActivity extends MyBaseActivity {

    @BindView(R.id.bt_login)
    ShapeButton btLogin;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    private String mAccount = "admin";
    private String mPassword = "123456";
    private String mSuperAccount = "super";
    private  String mInspectorAccount = "1000";

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas(JumpParameter parameter) {
        // The logo is loaded with corners rounded to 10 dp, converted to pixels by dip2px.
        RequestOptions options = new RequestOptions().transform(new RoundedCorners(dip2px(10)));
        Glide.with(this).load(R.drawable.ic_app_logo).apply(options).into(ivLogo);
        String user = App.user.getString(USER.keyUser);
        // An empty stored value splits into one element, so the field is filled only when the
        // value has both an account and a time.
        String[] mUser = user.split(";;");
        if (mUser.length == 2) {
            etAccount.setText(mUser[0]);
        }
    }

    @Override
    public void setEvents() {

    }

    @OnClick(R.id.bt_login)
    public void OnClick(View view) {
        String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        // Empty fields put an error on the field and stop before any account check.
        if (account.equals("")) {
            etAccount.setError("请输入账号");
            return;
        }
        if (password.equals("")) {
            etPassword.setError("请输入密码");
            return;
        }
        // All three branches compare against the same mPassword and store the same value, for
        // example "admin;;" followed by the current epoch milliseconds; finishing here keeps the
        // login screen off the back stack.
        if (mAccount.equals(account) && mPassword.equals(password)) {
            App.user.set(USER.keyUser, account + ";;" + System.currentTimeMillis());
            jump(MainActivity.class);
            finish();
            return;
        }
        if (mSuperAccount.equals(account) && mPassword.equals(password)) {
            App.user.set(USER.keyUser, account + ";;" + System.currentTimeMillis());
            jump(MainActivity.class);
            finish();
            return;
        }
        if (mInspectorAccount.equals(account) && mPassword.equals(password)) {
            App.user.set(USER.keyUser, account + ";;" + System.currentTimeMillis());
            jump(MainActivity.class);
            finish();
            return;
        }
        // Reached only when none of the three account names pairs with the password.
        TipDialog.show("账号或密码错误", WaitDialog.TYPE.ERROR);
    }
}
