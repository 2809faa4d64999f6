/*
 * Drives the account/password panel. It prefills the fields from a passed user, validates input
 * and starts an account login, and shows a dropdown of the accounts saved on this device. The
 * dropdown is rebuilt from LoginInfoManager each time it opens. Selecting a row fills both fields
 * and closes the list, and deleting a row removes that saved user and rebuilds the list. The login
 * reply is handled by a LoginCallback bound to the controller, marked "handLogin" and carrying the
 * entered credentials.
 */
package com.game.sdk.view.login;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.bean.LoginMessage;
import com.game.sdk.bean.LoginPageResult;
import com.game.sdk.bean.UserInfo;
import com.game.sdk.callback.login.LoginCallback;
import com.game.sdk.db.LoginInfoManager;
import com.game.sdk.login.AccountApi;
import com.game.sdk.login.LoginPageCallback;
import com.game.sdk.login.LoginUtil;
import com.game.sdk.view.dialog.LoadingDialog;

/**
 * 账号密码登录：账号、密码、登录按钮，以及本机登录过的账号列表（选择、删除）
 */
public class AccountLoginPresenter extends LoginPanelPresenter {

    public AccountLoginPresenter(Activity activity, View rootView, LoginViewController controller, UserInfo userInfo,
                                 String accMode, final LoginPageCallback pageCallback) {
        super(activity, rootView, controller);
        if (userInfo != null) {
            fill(userInfo.getUsername(), userInfo.getPassword());
        }
        onClick("pwd_ll_tellogin_back", v -> pageCallback.onBackToLogin(new LoginPageResult()));
        onClick("btn_login", v -> login());
        // The toggle hides a visible list and otherwise rebuilds it, so reopening always shows the
        // current saved accounts.
        onClick("tv_account_list", v -> {
            LinearLayout list = find("ll_account_list");
            if (list.getVisibility() == View.VISIBLE) {
                list.setVisibility(View.GONE);
            } else {
                showAccounts();
            }
        });
    }

    private void fill(String account, String password) {
        ((EditText) find("et_account")).setText(account);
        ((EditText) find("et_password")).setText(password);
    }

    private void showAccounts() {
        LinearLayout list = find("ll_account_list");
        // The old rows are cleared first, so a rebuild never duplicates entries.
        list.removeAllViews();
        for (final UserInfo user : LoginInfoManager.getInstance(activity).getAllUsers(activity)) {
            LinearLayout row = new LinearLayout(activity);
            TextView name = new TextView(activity);
            name.setText(user.getUsername());
            name.setPadding(12, 12, 12, 12);
            // Width 0 with weight 1 makes the name fill the space left after the "删除" label, which
            // pushes delete to the right edge.
            name.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            name.setOnClickListener(v -> {
                fill(user.getUsername(), user.getPassword());
                list.setVisibility(View.GONE);
            });
            TextView remove = new TextView(activity);
            remove.setText("删除");
            remove.setPadding(12, 12, 12, 12);
            remove.setOnClickListener(v -> {
                LoginInfoManager.getInstance(activity).removeUser(activity, user.getUsername());
                // Rebuilding after a removal drops the row and leaves the list visible; if no
                // users remain, an empty list is still shown.
                showAccounts();
            });
            row.addView(name);
            row.addView(remove);
            list.addView(row);
        }
        list.setVisibility(View.VISIBLE);
    }

    private void login() {
        String account = text("et_account");
        String password = text("et_password");
        // On failed validation nothing is sent and no loading dialog appears.
        if (!LoginUtil.checkAccountAndPassword(activity, account, password)) {
            return;
        }
        LoadingDialog.show(activity, "登录中...");
        // The panel listener does nothing; any reaction to the reply is left to LoginCallback.
        LoginCallback callback = loginCallback(LoginCallback.SDK_LOGIN_TYPE, (LoginMessage message) -> {
        });
        callback.setLoginMode("handLogin");
        callback.setUserInfo(LoginUtil.buildUserInfo(activity, account, password));
        AccountApi.login(activity, account, password, callback);
    }

    public void clearPassword() {
        ((EditText) find("et_password")).setText("");
    }
}
