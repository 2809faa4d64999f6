package com.game.sdk.ui;

/**
 * 登录过期提示
 */
public class WarningActivity extends android.app.Activity {


}
