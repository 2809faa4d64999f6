/*
 * Sends requests through AccountApi and the SDK's HTTP layer to StandInServer and records the
 * NetCallBack outcome and NetResult for each. The login test checks that an encrypted request
 * round-trips: the server reads its fields, the reply is decoded, and the HUOSHUID cookie from
 * init is sent back. The SMS test does the same for a form request and its error code. Each test
 * awaits the outcome count before the next request, so the lists stay in call order. The last test
 * only checks that a plain http URL with "https" in its query still opens a connection.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.base.HttpConnector;
import com.game.sdk.domain.base.HttpDataImpl;
import com.game.sdk.login.AccountApi;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Requests go through the SDK's senders, codec and HTTP layer to the stand-in server and back. */
public class WireTest extends SdkTestBase {
    /**
     * Both lists are filled by recorder in the order the callbacks run.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final List<NetResult> results = new ArrayList<>();

    private final NetCallBack recorder = new NetCallBack() {
        @Override
        public void onNetSuccess(NetResult result) {
            outcomes.add("success");
            results.add(result);
        }

        @Override
        public void onNetFail(NetResult result) {
            outcomes.add("fail");
            results.add(result);
        }
    };

    @Test
    public void encryptedRequestComesBackDecodedAndCarriesTheInitCookie() throws Exception {
        Activity game = initializedGame();
        String memId = server.addAccount("player01", "secret01", "").memId;

        // A wrong password first, then the right one; waiting between them keeps outcomes in call
        // order.
        AccountApi.login(game, "player01", "wrong01", recorder);
        await(() -> outcomes.size() == 1);
        AccountApi.login(game, "player01", "secret01", recorder);
        await(() -> outcomes.size() == 2);

        assertEquals(List.of("fail", "success"), outcomes);
        assertEquals("账号或密码错误", results.get(0).msg);
        // The member id comes back in field a of the decoded data.
        assertEquals(memId, new JSONObject(results.get(1).data).getString("a"));
        // The login request was decrypted by the server: it read the account fields.
        assertEquals("player01", server.last("/sdk/login.php").fields.getString("b"));
        // HUOSHUID from init.php is kept and sent with the next request.
        assertFalse(HttpDataImpl.huoshuid.isEmpty());
        assertEquals(HttpDataImpl.huoshuid, server.last("/sdk/login.php").cookie);
    }

    @Test
    public void formRequestRoundTrips() {
        Activity game = initializedGame();

        // An 11-digit number gets a code stored on the server; a 7-digit one is refused with code
        // 9001.
        AccountApi.sendSmsCode(game, "13800000001", "login", recorder);
        await(() -> outcomes.size() == 1);
        AccountApi.sendSmsCode(game, "1380000", "login", recorder);
        await(() -> outcomes.size() == 2);

        assertEquals(List.of("success", "fail"), outcomes);
        assertNotNull(server.smsCodes.get("13800000001"));
        assertEquals(9001, results.get(1).code);
        assertEquals("手机号码格式错误", results.get(1).msg);
    }

    @Test
    public void plainHttpUrlMentioningHttpsOpensAPlainConnection() {
        // The URL's scheme is plain http and "https" appears only inside the query string; a
        // connection must still be returned.
        assertNotNull(HttpConnector.openConnection(RuntimeEnvironment.getApplication(), server.baseUrl() + "/x?back=https://game.example", "GET"));
    }
}
