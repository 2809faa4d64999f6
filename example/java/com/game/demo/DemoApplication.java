package com.game.demo;

import android.app.Application;
import android.content.Context;

import com.game.sdk.YTSDKManager;

/**
 * The demo game's Application: hands both hooks to the SDK.
 */
public class DemoApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The SDK gets the base-context hook before onCreate runs, and only after super has
        // attached the context.
        YTSDKManager.qfAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YTSDKManager.qfInitApplication(this);
    }
}
