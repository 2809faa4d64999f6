/*
 * Obtains the device OAID through MdidSdkHelper and hands it to an AppIdsUpdater. getMiitOaid
 * builds a helper whose updater stores the value in YTAppService.sdkConfig, creating a DeviceMsg
 * when none exists, and passes it to AdvertUtil.setOaid. getDeviceIds runs InitSdk through
 * runOnUiThread. The result reaches OnSupport as the listener, while two of the return codes call
 * the updater with an empty string at once.
 */
package com.game.sdk.advertUtils;

import android.app.Activity;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.game.sdk.YTAppService;
import com.game.sdk.bean.DeviceMsg;
import com.game.sdk.callback.AppIdsUpdater;
import com.game.sdk.utils.Logger;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    /**
     * Only 1008612 and 1008615 deliver "" to the updater here. Other codes just log, leaving
     * delivery to OnSupport.
     */
    private void handleResultCode(int resultCode) {
        if (resultCode == 1008614) {
            Logger.msg("MiitHelper  获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (resultCode == 1008612) {
            Logger.msg("MiitHelper  不支持的设备");
            if (updater != null) {
                updater.onIdsValid("");
            }
        } else if (resultCode == 1008611) {
            Logger.msg("MiitHelper  不支持的设备厂商");
        } else if (resultCode == 1008613) {
            Logger.msg("MiitHelper  加载配置文件出错");
        } else if (resultCode == 0) {
            Logger.msg("MiitHelper  调用主线程返回");
        } else if (resultCode == 1008615) {
            Logger.msg("MiitHelper  反射调用出错");
            if (updater != null) {
                updater.onIdsValid("");
            }
        }
        Logger.msg("MiitHelper  return value: " + resultCode);
    }

    private void requestIds(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This helper is passed as the listener, so OnSupport receives the supplier.
                int ret = MdidSdkHelper.InitSdk(activity, true, MiitHelper.this);
                handleResultCode(ret);
            }
        });
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier still delivers "" so the updater fires. Otherwise the supplier's OAID is
        // passed through unchanged.
        if (supplier == null) {
            Logger.msg("MiitHelper 返回结果为null");
            if (updater != null) {
                updater.onIdsValid("");
            }
            return;
        }
        String oaid = supplier.getOAID();
        Logger.msg("MiitHelper  oaid = " + oaid);
        if (updater != null) {
            updater.onIdsValid(oaid);
        }
    }

    public void getDeviceIds(Activity activity) {
        long start = System.currentTimeMillis();
        requestIds(activity);
        // The cost covers only requestIds. Off the UI thread, runOnUiThread just posts the work,
        // so InitSdk time is not included.
        long cost = System.currentTimeMillis() - start;
        Logger.msg("MiitHelper 获取ID耗时 = " + cost);
    }

    public static void getMiitOaid(final Activity activity) {
        MiitHelper miit = new MiitHelper(new AppIdsUpdater() {
            @Override
            public void onIdsValid(String oaid) {
                Logger.msg("MiitHelper  ids = " + oaid);
                // Creates sdkConfig on demand so the OAID proxy in KuaiShouUtil, which reads
                // sdkConfig.oaid, finds the value. An empty result overwrites any earlier OAID.
                if(YTAppService.sdkConfig == null){
                    YTAppService.sdkConfig = new DeviceMsg();
                }
                YTAppService.sdkConfig.oaid = oaid;
                AdvertUtil.setOaid(activity, oaid);
            }
        });
        miit.getDeviceIds(activity);
    }

}
