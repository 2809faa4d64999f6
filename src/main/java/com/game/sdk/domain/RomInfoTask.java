/*
 * On a background thread, prepares RomUtils' device message for the activity and then gathers
 * brand, model, OS version, ROM versions, network and SIM state, root and emulator checks, boot
 * time, pure mode and IMEIs into one JSON object. The JSON text is returned from the background
 * step, and onPostExecute hands it to the callback on the main thread. Each value comes from one
 * RomUtils call or Build field, keyed as written.
 */
package com.game.sdk.domain;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.game.sdk.callback.RomInfoCallBack;
import com.game.sdk.utils.RomUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在后台收集 ROM 与设备信息（JSON），主线程回调
 */
public class RomInfoTask extends AsyncTask<Void, Void, String> {
    private final Activity activity;
    private final RomInfoCallBack callBack;

    public RomInfoTask(Activity activity, RomInfoCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(Void... voids) {
        RomUtils.initDeviceMsg(activity);
        JSONObject rom = new JSONObject();
        try {
            rom.put("brand", RomUtils.osBrandName());
            rom.put("model", Build.MODEL);
            rom.put("os_version", Build.VERSION.RELEASE);
            rom.put("is_harmony", RomUtils.isHarmonyOS());
            rom.put("harmony_version", RomUtils.harmonyOsVersion());
            rom.put("emui_version", RomUtils.getEmuiVersion());
            rom.put("miui_version", RomUtils.getMiuiVersion());
            rom.put("network_type", RomUtils.getNetworkType(activity));
            rom.put("data_state", RomUtils.getDeviceDataState(activity));
            rom.put("wifi_name", RomUtils.getWifiName(activity));
            rom.put("has_sim_card", RomUtils.hasSimCard(activity));
            rom.put("is_rooted", RomUtils.isRootSystem(activity));
            rom.put("is_simulator", RomUtils.isPhoneImitate(activity));
            rom.put("boot_time", RomUtils.getBootTime(activity));
            rom.put("pure_mode", RomUtils.readPureModeState(activity));
            rom.put("imeis", RomUtils.invokeImeis(activity));
        } catch (JSONException e) {
            return rom.toString();
        }
        return rom.toString();
    }

    @Override
    protected void onPostExecute(String romJson) {
        // Runs on the main thread after doInBackground returns, so the callback may touch views.
        callBack.onSuccess(romJson);
    }
}
