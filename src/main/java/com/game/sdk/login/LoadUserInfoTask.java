/*
 * Loads the last-used account off the main thread. doInBackground takes the last user from
 * LoginInfoManager and fills in the last username and password from the saved account file.
 * onPostExecute then hands that UserInfo, or null after any exception, to the listener on the main
 * thread.
 */
package com.game.sdk.login;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.bean.UserInfo;
import com.game.sdk.db.LoginInfoManager;
import com.game.sdk.utils.FilesUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.PermissionUtils;

public class LoadUserInfoTask extends AsyncTask<Void, Void, UserInfo> {

    private Context context;
    private UserInfoCallback listener;

    public LoadUserInfoTask(Context context, UserInfoCallback listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * Reads the mode 1 copy only with write-storage permission and otherwise or when it is empty
     * falls back to mode 0, the same pair LoginUtil.saveLastAccount writes. The text is split on
     * commas: first piece username, second password, any further pieces ignored.
     */
    private void fillLastAccount(UserInfo mUserInfo) {
        String accountFile = "";
        if (PermissionUtils.checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            accountFile = FilesUtil.readAccountFile(context, 1);
        }
        if (TextUtils.isEmpty(accountFile)) {
            accountFile = FilesUtil.readAccountFile(context, 0);
        }
        if (!TextUtils.isEmpty(accountFile)) {
            String[] accountPwd = accountFile.split(",");
            if (accountPwd.length > 0) {
                mUserInfo.setLastusername(accountPwd[0]);
            }
            if (accountPwd.length > 1) {
                mUserInfo.setLastpassword(accountPwd[1]);
            }
        }
    }

    @Override
    protected UserInfo doInBackground(Void... params) {
        try {
            UserInfo mUserInfo = LoginInfoManager.getInstance(context).getLastUser(context);
            fillLastAccount(mUserInfo);
            return mUserInfo;
        } catch (Exception e) {
            Logger.msg("" + e.getMessage());
            Log.e("catch", "err: ", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(UserInfo result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
