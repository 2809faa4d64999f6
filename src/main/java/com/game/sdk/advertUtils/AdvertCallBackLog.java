/*
 * Keeps one shared record describing an ad-platform conversion callback, turns it into a JSON log
 * and posts it through SdkNetCodeData.submitAdLog. Callers get the record through getInstance()
 * and fill it with the setters: stage data via setPublicAdData, platform data via
 * setPlatformAdData and a note via setOrtherMsg. They then call addAdvertLog. Whichever setter
 * runs first creates the record. Fields keep their values across submissions, so a later log
 * carries whatever an earlier caller left unless that field is set again; only the note is reset,
 * and only when a log is built.
 */
package com.game.sdk.advertUtils;

import android.content.Context;
import android.util.Log;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.NetResult;
import com.game.sdk.callback.NetCallBack;
import com.game.sdk.domain.SdkNetCodeData;

import org.json.JSONObject;

public class AdvertCallBackLog {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static AdvertCallBackLog instance;
    /**
     * Null until the first setter runs; while it is null, every builder returns an empty string or
     * an empty object.
     */
    private AdLogData adLogData;



    /**
     * A plain mutable holder; each setter overwrites fields of this single shared instance.
     */
    static class AdLogData {
        public String platformName;
        public String platformConversionType;//每个平台的自定义类型：例如穿山甲的激活（就是 init，注册就是  register。。。。。）
        /**
         * Compared against AdvertInitUtil.CONVERSION_TYPE_* (2 activate, 3 register, 4 pay, 5
         * create role) to decide which optional values appear in the log; callers also pass 0 for
         * records that describe no step.
         */
        public int conversionType; //激活，注册，付费，创角，。。。。
        public String orderId;//订单id
        public float payMoney; //付费金额
        public String gameUserRoleId; //角色id
        public String realStage; //真实阶段类型
        public JSONObject callbackMap;//后台广告配置
        public String other; //总的备注，说明
        public String extraNote;//额外的备注说明
        /**
         * Every caller in AdvertInitUtil passes 0 here.
         */
        public int didCallback; //是否调用了
    }

    /**
     * Flattens the record into the upload body: top-level fields plus a nested note object and a
     * nested request object. If a put throws partway, the fields added before it are still
     * returned.
     */
    private String buildLogJson(){
        String json = "";
        JSONObject object = null;
        try {
            if (adLogData==null){
                return "";
            }
            object = new JSONObject();
            object.put("game_userrole_id", getGameUserRoleId());
            object.put("order_id", getOrderId());
            object.put("platform_name", adLogData.platformName);
            object.put("platform_conversion_type", adLogData.platformConversionType);
            object.put("conversion_type", adLogData.conversionType);
            object.put("real_stage", adLogData.realStage);
            object.put("did_callback", adLogData.didCallback);
            // Building this sub-object clears the note, so a note set once appears in only the
            // next log built.
            object.put("didnot_callback_reason", buildOtherJson());
            object.put("callback_request", buildCallbackRequestJson());
        } catch (Exception e){
            Log.e("ADLOG","EER",e.getCause());
        }
        if (object!=null){
            json = object.toString();
        }
        return json;
    }

    /**
     * The order id is reported only for pay records (type 4); any other type, including 0, yields
     * an empty string.
     */
    private String getOrderId(){
            if (adLogData==null){
                return "";
            }
          if (adLogData.conversionType == AdvertInitUtil.CONVERSION_TYPE_PAY){
              return adLogData.orderId;
          }

          return "";
    }

    /**
     * The role id is reported only for create-role records (type 5); other types yield an empty
     * string.
     */
    private String getGameUserRoleId(){
        if (adLogData==null){
            return "";
        }
        if (adLogData.conversionType == AdvertInitUtil.CONVERSION_TYPE_CREATE_ROLE){
              return adLogData.gameUserRoleId;
        }
        return "";
    }

    private JSONObject buildCallbackRequestJson() {
        JSONObject object = new JSONObject();
        if (adLogData==null){
            return object;
        }
        try {
            if (adLogData.conversionType == AdvertInitUtil.CONVERSION_TYPE_PAY){
                // The float is sent as text, e.g. 6.0f becomes "6.0"; for non-pay records this
                // object stays empty.
                object.put("callback_amount", String.valueOf(adLogData.payMoney));
            }
        } catch (Exception e){
            Log.e("ADLOG","EER",e.getCause());
        }

        return object;
    }

    private JSONObject buildOtherJson(){
        JSONObject object = new JSONObject();
        if (adLogData==null){
            return object;
        }
        try {
            object.put("callback_map", adLogData.callbackMap);
            object.put("other", adLogData.other);
            // Clearing here makes the note one-shot: the next log built without a new setOrtherMsg
            // call carries an empty other.
            adLogData.other = "";
        } catch (Exception e){
            Log.e("ADLOG","ERR",e.getCause());
        }

        return object;
    }

    /**
     * Lazy singleton; synchronized so two threads cannot each create their own instance.
     */
    public static synchronized AdvertCallBackLog getInstance() {
        if (instance == null) {
            instance = new AdvertCallBackLog();
        }
        return instance;
    }

    /**
     * 全局公共的配置数据
     * @param payMoney
     */
    public void set_payMoney(float payMoney) {
        // Each setter creates the record on demand, so no init call is needed before using any of
        // them.
        if (adLogData==null){
            adLogData = new AdLogData();
        }
        adLogData.payMoney = payMoney;
    }
    public void set_game_userrole_id(String gameUserRoleId) {
        if (adLogData==null){
            adLogData = new AdLogData();
        }
        adLogData.gameUserRoleId = gameUserRoleId;
    }

    public void set_real_stage(String realStage) {
        if (adLogData==null){
            adLogData = new AdLogData();
        }
        adLogData.realStage = realStage;
    }

    public void set_order_id(String orderId) {
        if (adLogData==null){
            adLogData = new AdLogData();
        }
         adLogData.orderId = orderId;
    }

    /**
     * Stores the stage name and the whole backend config for the current step; order id and role
     * id are stored for every stage but emitted only for pay and create-role types respectively.
     */
    public void setPublicAdData(String type,JSONObject callBackMap,float payMoenny,String roldId,String orderId) {
        if (adLogData==null){
            adLogData = new AdLogData();
        }
        adLogData.realStage = type;
        adLogData.callbackMap = callBackMap;
        adLogData.payMoney = payMoenny;
        adLogData.gameUserRoleId = roldId;
        adLogData.orderId = orderId;
    }


    /**
     * 每个广告平台单独的配置数据
     * @param platform
     * @param platformConversionType
     * @param conversionType
     */
    public void setPlatformAdData(String platform,String platformConversionType,int conversionType,int didCallBack) {
        // These fields decide which optional values buildLogJson emits, so set them before
        // addAdvertLog, which reads the record as it is at that moment.
        if (adLogData==null){
            adLogData = new AdLogData();
        }
        adLogData.platformName = platform;
        adLogData.platformConversionType = platformConversionType;
        adLogData.conversionType = conversionType;
        adLogData.didCallback = didCallBack;
    }
     public void setOrtherMsg(String msg) {
        if (adLogData==null){
            adLogData = new AdLogData();
        }
        adLogData.other = msg;
    }




    /**
     * Submits only while YTAppService.reportAdCallbackLog is true. Otherwise nothing is built or sent, and
     * "other" is not cleared.
     */
    public void addAdvertLog(Context context) {
        if (!YTAppService.reportAdCallbackLog){
            Log.d("ADLOG","后台设置不上报广告回传日志");
            return;
        }

        // The JSON is built synchronously here, so changes made to the record afterwards do not
        // affect this upload; the callback only writes to logcat.
        SdkNetCodeData.submitAdLog(context, buildLogJson(), new NetCallBack() {
            @Override
            public void onNetSuccess(NetResult result) {
                // A null result is still treated as success and logged without a message.
                if (result==null){
                    Log.d("ADLOG","日志上报成功");
                } else {
                    Log.d("ADLOG","日志上报成功 msg = "+result.msg);
                }
            }

            @Override
            public void onNetFail(NetResult result) {
                Log.d("ADLOG","日志上报失败");
            }
        });
    }

}
