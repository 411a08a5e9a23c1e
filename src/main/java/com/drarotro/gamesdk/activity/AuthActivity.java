/*
 * Hosts the whole login flow on one activity and switches screens by calling setContentView again.
 * onCreate ensures the database directory exists, then picks a start. No stored users gives the
 * plain login screen, fast login off gives the username screen, and otherwise the login-back
 * screen schedules a token login for the last user after two seconds. Click listeners and login
 * callbacks call back into the load and perform methods to move between the username, telephone,
 * set-password and bind-mobile views, the bind popup and the temporary-account dialog.
 */
package com.drarotro.gamesdk.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotro.gamesdk.SdkUtils;
import com.drarotro.gamesdk.UserApi;
import com.drarotro.gamesdk.db.UserHistoryDao;
import com.drarotro.gamesdk.entity.history.AccountInfo;
import com.drarotro.gamesdk.entity.history.UserHistoryEntity;
import com.drarotro.gamesdk.entity.http.HttpDataMobile;
import com.drarotro.gamesdk.utils.ShowMessageUtils;
import com.drarotro.gamesdk.view.ConfirmDialog;
import com.drarotro.gamesdk.view.EditableSpinner;

import java.io.File;

public class AuthActivity extends BaseActivity {
    /**
     * Read from the FAST_LOGIN extra, and stays true when the extra is absent.
     */
    private boolean fastLogin = true;
    /**
     * handler and loginRunnable are set together by scheduleLogin and stay null until it runs.
     */
    Handler handler;
    Runnable loginRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fastLogin = getIntent().getBooleanExtra("FAST_LOGIN", true);
        // Cleared while this screen is up; back and change_username set it again.
        SdkUtils.loginCancelled = false;
        checkDataDirectory();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A scheduled fast login is dropped with the screen.
        if (handler != null) {
            handler.removeCallbacks(loginRunnable);
        }
        // Raised on every back press, whether or not a login was scheduled.
        SdkUtils.loginCancelled = true;
    }

    private void checkDataDirectory() {
        // The result of mkdirs is ignored, so existence is checked again below before going on.
        File dbDir = new File(SdkUtils.DB_DIR);// 数据库文件保存目录
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        if (dbDir.exists()) {
            checkAccountsAndNavigate();
        } else {
            ShowMessageUtils.show(context, "文件夹创建失败");
            finish();
        }
    }

    private void checkAccountsAndNavigate() {
        // Called before any user count or lookup on this screen.
        UserHistoryDao.getInstance(context).addUserNameColumn();
        int count = UserHistoryDao.getInstance(context).countUsers();
        // Example: two stored users with FAST_LOGIN false open the username screen; with the extra
        // missing, they open the login-back screen.
        if (count > 0) {
            if (fastLogin) {
                showLoginBackView();
            } else {
                loadUsernameView();
            }
        } else {
            showLoginView();
        }
    }

    private void showLoginView() {
        setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_login"));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        findViewById(SdkUtils.getResourceId(context, "id", "telephone_login")).setOnClickListener(new AuthSendCodeClickListener(this));
        findViewById(SdkUtils.getResourceId(context, "id", "register_user")).setOnClickListener(new UsernameViewListener(this));
        findViewById(SdkUtils.getResourceId(context, "id", "txt_try_game")).setOnClickListener(new HelpClickListener(this));
    }

    private void showLoginBackView() {
        setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_login_back"));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View vg_auth = findViewById(SdkUtils.getResourceId(context, "id", "contentPanel"));
        AccountInfo lastUser = UserHistoryDao.getInstance(context).getLastUser();
        // A missing last user or an empty ticket skips the automatic login and shows the username
        // form instead.
        if (lastUser == null || TextUtils.isEmpty(lastUser.ticket)) {
            loadUsernameView();
        } else {
            // Temporary accounts are labelled by user id. Other accounts are labelled by mobile
            // when their category is the mobile key, and by username otherwise.
            if (TextUtils.equals(lastUser.category, UserHistoryEntity.tempKey)) {
                TextView tv = (TextView) findViewById(SdkUtils.getResourceId(context, "id", "username"));
                tv.setText("正在登录  " + lastUser.userId);
                vg_auth.setVisibility(View.VISIBLE);
                // login
                scheduleLogin(lastUser);
            } else {
                String val = "";
                if (lastUser.category.equals(UserHistoryEntity.mobileKey)) {
                    val = "正在登录  " + lastUser.mobile;
                } else {
                    val = "正在登录  " + lastUser.userName;
                }
                ((TextView) findViewById(SdkUtils.getResourceId(context, "id", "username"))).setText(val);
                vg_auth.setVisibility(View.VISIBLE);
                // login
                scheduleLogin(lastUser);
            }
            // Wired only when a login was scheduled; in the other branch, loadUsernameView has
            // already replaced the layout.
            findViewById(SdkUtils.getResourceId(context, "id", "change_username")).setOnClickListener(new ResumeClickListener(this));
        }
    }

    private void scheduleLogin(AccountInfo user) {
        // Each call replaces both fields, so onBackPressed can remove only the latest scheduled
        // login.
        loginRunnable = new NetworkRetryTask(this, user);
        handler = new Handler();
        // The 2000 ms delay is the window in which back, through onBackPressed, can still remove
        // the login before NetworkRetryTask runs.
        handler.postDelayed(loginRunnable, 2000);
    }

    public void loadUsernameView() {
        loadUsernameView("");
    }
    public void loadUsernameView(String mobile) {
        // LoginCallback also calls this on failure, so the whole form is rebuilt each time.
        activity.setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_username_login"));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        EditText et_password = (EditText) findViewById(SdkUtils.getResourceId(context, "id", "password"));
        EditableSpinner accountSpinner = (EditableSpinner) findViewById(SdkUtils.getResourceId(context, "id", "es_mobile"));
        accountSpinner.setPasswordView(et_password);
        accountSpinner.loadUsers();
        // An empty mobile leaves the spinner's text as loadUsers set it. A given mobile replaces
        // that text and clears the password field.
        if(!TextUtils.isEmpty(mobile)){
            accountSpinner.setUsernameText(mobile);
            et_password.setText("");
        }
        findViewById(SdkUtils.getResourceId(context, "id", "telephone_login")).setOnClickListener(new ActivityClickListener(this));
        findViewById(SdkUtils.getResourceId(context, "id", "forget_password")).setOnClickListener(new ForgotPasswordListener(this));
        findViewById(SdkUtils.getResourceId(context, "id", "login_game")).setOnClickListener(new LoginClickListener(this, accountSpinner, et_password));
    }

    final void performLogin(AccountInfo info, String password) {
        // The fixed marker password selects token login from the stored account instead of a
        // password login. Temporary accounts accept only this path and get a hint otherwise.
        if (TextUtils.equals(info.category, UserHistoryEntity.tempKey)) {
            if (TextUtils.equals(password, "~~*$$*~~")) {
                UserApi.tokenLogin(context, info);
            } else {
                ShowMessageUtils.show(context, SdkUtils.getResourceId(context, "string", "temp_user_hint"));
            }
        } else {
            if (TextUtils.equals(password, "~~*$$*~~")) {
                UserApi.tokenLogin(context, info);
            } else if (TextUtils.equals(info.category, UserHistoryEntity.mobileKey)) {
                UserApi.mobilePasswordLogin(context, info.mobile, password);
            } else if (TextUtils.equals(info.category, UserHistoryEntity.userNameKey)) {
                UserApi.mobilePasswordLogin(context, info.userName, password);
            }
        }

    }

    final void loadTelephoneView() {
        // Writes the layout through activity, which BaseActivity sets to this same instance.
        activity.setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_telephone_login"));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        final EditText et_mobile = (EditText) findViewById(SdkUtils.getResourceId(context, "id", "telephone"));
        final EditText et_mobile_code = (EditText) findViewById(SdkUtils.getResourceId(context, "id", "auth_code"));
        final Button btn_get_captcha = (Button) findViewById(SdkUtils.getResourceId(context, "id", "get_auth_code"));
        // The code button gets the phone field and itself, and the submit gets both inputs, so
        // each reads the typed text when clicked.
        btn_get_captcha.setOnClickListener(new PhoneCodeClickListener(this, et_mobile, btn_get_captcha));
        findViewById(SdkUtils.getResourceId(context, "id", "login_game")).setOnClickListener(new AuthSubmitClickListener(this, et_mobile, et_mobile_code));
        findViewById(SdkUtils.getResourceId(context, "id", "other_login")).setOnClickListener(new AuthUsernameClickListener(this));
    }

    public void loadSetPasswordView(String userId, String sessionToken) {
        setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_setting_password"));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        EditText et_password = (EditText) findViewById(SdkUtils.getResourceId(context, "id", "password"));
        // Forces the field to mask its text, whatever the layout declares.
        // PasswordVisibilityToggle gets the same field along with its button.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        findViewById(SdkUtils.getResourceId(context, "id", "lin_set_password")).setOnClickListener(new PasswordSubmitListener(this, et_password, userId, sessionToken));
        ImageView showPasswordButton = (ImageView) findViewById(SdkUtils.getResourceId(context, "id", "show_password"));
        showPasswordButton.setOnClickListener(new PasswordVisibilityToggle(this, et_password, showPasswordButton));
    }

    public void loadBindMobileView(AccountInfo user) {
        // Reuses the telephone login layout and relabels its title, submit and other_login texts
        // for binding, so its view ids must match those in loadTelephoneView.
        activity.setContentView(SdkUtils.getResourceId(context, "layout", "uuuo_activity_telephone_login"));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(SdkUtils.getResourceId(context, "id", "telephone_login_title"))).setText("手机号绑定");
        ((Button) findViewById(SdkUtils.getResourceId(context, "id", "login_game"))).setText("下一步");
        final EditText et_mobile = (EditText) findViewById(SdkUtils.getResourceId(context, "id", "telephone"));
        final EditText et_mobile_code = (EditText) findViewById(SdkUtils.getResourceId(context, "id", "auth_code"));
        final Button btn_get_captcha = (Button) findViewById(SdkUtils.getResourceId(context, "id", "get_auth_code"));
        btn_get_captcha.setOnClickListener(new PhoneSubmitListener(this, et_mobile, btn_get_captcha));
        // VerifyCodeListener gets the account along with both inputs.
        findViewById(SdkUtils.getResourceId(context, "id", "login_game")).setOnClickListener(new VerifyCodeListener(this, et_mobile, et_mobile_code, user));
        ((TextView) findViewById(SdkUtils.getResourceId(context, "id", "other_login"))).setText("暂不绑定,继续游戏");
        findViewById(SdkUtils.getResourceId(context, "id", "other_login")).setOnClickListener(new SupportClickListener(this));
    }

    final void showBindPopup(AccountInfo user) {
        View contentView = LayoutInflater.from(context).inflate(SdkUtils.getResourceId(context, "layout", "uuuo_view_bind_pop"), null);
        PopupWindow bindPop = new DimmingPopupWindow(this,contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bindPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindPop.setFocusable(true);
        bindPop.setOutsideTouchable(false);
        // The popup spans the width and sizes to its content. It is anchored at the bottom edge
        // through a new View that is not attached to any window.
        bindPop.showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);
        // Dims the activity window to alpha 0.2 while the popup shows; touches outside are not set
        // to dismiss it.
        SdkUtils.setWindowAlpha(activity, 0.2f);
        contentView.findViewById(SdkUtils.getResourceId(context, "id", "btn_temp")).setOnClickListener(new PopupCloseAndSupportListener(this, bindPop));
        contentView.findViewById(SdkUtils.getResourceId(context, "id", "btn_cancel")).setOnClickListener(new PopupDismissListener(this, bindPop));
    }

    public void showTempUserBindDialog(HttpDataMobile data) {
        // Only BindMobileDialogCallback receives the login data; the other callback and the cancel
        // listener get just the activity.
        ConfirmDialog dialog = new ConfirmDialog(context, new BindMobileDialogCallback(this, data), new DialogConfirmCallback(this));
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.show();
        dialog.setHint(getString(SdkUtils.getResourceId(context, "string", "tryplay_hint")));
        dialog.setUsername("");
        dialog.setQuestionMark("");
        dialog.setOkText("立即绑定");
        dialog.setCancelText("继续试玩");
    }

}
