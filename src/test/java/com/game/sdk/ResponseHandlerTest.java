/*
 * Calls ResponseHandler.handleResponse directly with raw response bodies and records which
 * NetCallBack method ran and the NetResult it got. Code 1 is a success, and its data is passed on
 * as JSON text. Any other code, even when sent as a string such as "1003", is a failure carrying
 * the number and the text from the "message" key. An empty or non-JSON body is a failure with a
 * null result.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.base.ResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    private final List<String> calls = new ArrayList<>();
    private final List<NetResult> results = new ArrayList<>();

    private final NetCallBack callBack = new NetCallBack() {
        @Override
        public void onNetSuccess(NetResult result) {
            calls.add("success");
            results.add(result);
        }

        @Override
        public void onNetFail(NetResult result) {
            calls.add("fail");
            results.add(result);
        }
    };

    /**
     * Only the body varies; the context, tag, number, flag, callback and path stay fixed.
     */
    private void handle(String body) {
        ResponseHandler.handleResponse(RuntimeEnvironment.getApplication(), "test", 1, body, false, callBack, "/x");
    }

    @Test
    public void codeOneIsSuccessAndOtherCodesFailWithTheServerMessage() {
        handle("{\"code\":1,\"msg\":\"ok\",\"data\":{\"a\":\"7\"}}");
        handle("{\"code\":\"1003\",\"message\":\"密码错误\",\"data\":\"\"}");
        assertEquals(List.of("success", "fail"), calls);
        // The data object arrives as its JSON text, not as a parsed object.
        assertEquals("{\"a\":\"7\"}", results.get(0).data);
        assertEquals(1003, results.get(1).code);
        assertEquals("密码错误", results.get(1).msg);
    }

    @Test
    public void emptyOrNonJsonBodyFailsWithNull() {
        handle("");
        handle("<html>502 Bad Gateway</html>");
        assertEquals(List.of("fail", "fail"), calls);
        // A malformed body gives onNetFail a null result, so a callback must not assume a
        // NetResult.
        assertNull(results.get(0));
        assertNull(results.get(1));
    }
}
