/*
 * Shows a message from the starting intent and a button to sign in again. Pressing the button
 * closes this screen. If the game activity from YTSDKManager is still alive, it then asks the SDK
 * to show login again with the reason "loginExpired".
 */
package com.game.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.game.sdk.YTSDKManager;
import com.game.sdk.utils.MResource;

/**
 * 登录过期（-240）：显示服务器的消息，按钮回到游戏重新登录；extras：msg、code
 */
public class WarningActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "sdk_warning_layout"));
        ((TextView) findViewById(MResource.getIdByName(this, "id", "tv_warning_msg")))
                .setText(getIntent().getStringExtra("msg"));
        findViewById(MResource.getIdByName(this, "id", "btn_warning_relogin")).setOnClickListener(v -> {
            // finish only schedules the close, so login is requested while this screen is on its
            // way out.
            finish();
            Activity game = YTSDKManager.getGameContext();
            // When there is no game activity, or it is finishing, nothing further is shown.
            if (game != null && !game.isFinishing()) {
                YTSDKManager.getInstance(game).reshowLogin(game, "loginExpired", false, null);
            }
        });
    }
}
