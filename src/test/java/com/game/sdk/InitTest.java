package com.game.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.game.sdk.domain.base.HttpDataImpl;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InitTest extends SdkTestBase {

    @Test
    public void initSuccessReachesTheGameWithTheServerMessage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        YTSDKManager.getInstance(game, recordingInit());
        await(() -> !events.isEmpty());
        assertEquals("[initSuccess:初始化成功]", events.toString());
        assertEquals(server.last("/sdk/init.php").fields.optString("a"), "1001");
    }
}
