/*
 * Receives the ad config JSON and its platform, or null and "".
 */
package com.game.sdk.callback;

import org.json.JSONObject;

public interface AdvertCallback {
    void onAllResult(JSONObject adConfig, String adPlatform);
}
