/*
 * Maps the backend ad configuration onto conversion events for five ad platforms and records
 * through AdvertCallBackLog what was or wasn't reported. buildAdConfigInfo reads the array stored
 * under a stage key. Each integer in it becomes a stepAction call, which fires the matching
 * platform SDK call, or all five when the configured platform name matches none. Role and pay
 * details reach stepAction through static fields that setAdRoleData and setAdPayData must fill
 * first. initAdBeforeConfig holds the Toutiao and Kuaishou account settings in static fields.
 * After firing, logInfoSubmit writes log records for the other listed platforms.
 */
package com.game.sdk.advertUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.plugin.BaiduPluginState;
import com.game.sdk.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertInitUtil {
    /**
     * Stage keys that buildAdConfigInfo looks up in the backend config object.
     */
    public static final String createRoleStep = "create_role";
    public static final String activateStep = "activate";
    public static final String registerStep = "register";
    public static final String payStep = "pay";
    /**
     * Platform name for UC; stepAction handles it, but it is absent from logInfoSubmit's list, so
     * a UC setting produces no log there.
     */
    public static final String ad_platform_uc = "ali_uc";

    /**
     * Dispatches one conversion type. Only 2, 3, 4 and 5 do anything; 1 (download) or any other
     * value is ignored. actiontype is the backend platform name.
     */
    public static void stepAction(int type,String actiontype,Activity activity){
        if(type == CONVERSION_TYPE_ACTIVATE) {
            Log.d("ADLOG" ,"step："+type+"  激活 ");

            // String.valueOf turns a null name into "null", which, like any unknown name, falls to
            // default and fires the event on all five platforms.
            switch (String.valueOf(actiontype)) {
                case KUAISHOU_PLATFORM:
                    KuaiShouUtil.activate(activity);break;
                case TOUTIAO_PLATFORM:
                    TouTiaoUtil.onActivate(activity);break;
                case IQIYI_PLATFORM:
                    AqiYAdvertUtil.activate(activity);break;
                case BAIDU_NATIVE_OCPC_PLATFORM:
                    BaiduUtil.activateAction(activity);break;
                case ad_platform_uc:
                    UcAdvertUtil.ucLaunchApp(activity);
                    break;
                // Example: actiontype "oppo" fires all five activate calls, and logInfoSubmit then
                // returns early because the name is not in its list.
                default:
                    KuaiShouUtil.activate(activity);
                    TouTiaoUtil.onActivate(activity);
                    AqiYAdvertUtil.activate(activity);
                    BaiduUtil.activateAction(activity);
                    UcAdvertUtil.ucLaunchApp(activity);
                    break;

            }
            // Runs after the platform calls whichever branch was taken, passing the stage label
            // that becomes platform_conversion_type in the log.
            logInfoSubmit(activity,actiontype,"Activate",type);
        }
        if (type== CONVERSION_TYPE_REGISTER){
            Log.d("ADLOG" ,"step："+type+"  注册");

            switch (String.valueOf(actiontype)) {
                case KUAISHOU_PLATFORM:
                    KuaiShouUtil.register(activity);break;
                case TOUTIAO_PLATFORM:
                    TouTiaoUtil.onRegister(activity, "fastRister", true);break;
                case IQIYI_PLATFORM:
                    AqiYAdvertUtil.register(activity, "fastRister", true);break;
                case BAIDU_NATIVE_OCPC_PLATFORM:
                    BaiduUtil.registerAction(activity);break;
                case ad_platform_uc:
                    UcAdvertUtil.ucRegister(activity, true, "fastRister");break;

                default:
                    KuaiShouUtil.register(activity);
                    TouTiaoUtil.onRegister(activity, "fastRister", true);
                    AqiYAdvertUtil.register(activity, "fastRister", true);
                    BaiduUtil.registerAction(activity);
                    UcAdvertUtil.ucRegister(activity, true, "fastRister");
                    break;

            }
            logInfoSubmit(activity,actiontype,"Register",type);
        }
        // roleName, roleId and serverName come from the last setAdRoleData call; if none was made,
        // Kuaishou receives the text "null" through String.valueOf.
        if (type==CONVERSION_TYPE_CREATE_ROLE){
            Log.d("ADLOG" ,"step："+type+"  创角");
            switch (String.valueOf(actiontype)) {
                case KUAISHOU_PLATFORM:
                    KuaiShouUtil.createRole(activity, String.valueOf(roleName));break;
                case TOUTIAO_PLATFORM:
                    TouTiaoUtil.createRole(activity, roleId);break;
                case IQIYI_PLATFORM:
                    AqiYAdvertUtil.createRole(activity, roleName, serverName);break;
                case BAIDU_NATIVE_OCPC_PLATFORM:
                    BaiduUtil.createRoleAction(activity, roleName, serverName);break;
                case ad_platform_uc:
                    UcAdvertUtil.ucRole(activity);break;
                default:
                    KuaiShouUtil.createRole(activity, String.valueOf(roleName));
                    TouTiaoUtil.createRole(activity, roleId);
                    AqiYAdvertUtil.createRole(activity, roleName, serverName);
                    BaiduUtil.createRoleAction(activity, roleName, serverName);
                    UcAdvertUtil.ucRole(activity);
                    break;

            }
            logInfoSubmit(activity,actiontype,"createRole",type);
        }
        // Pay values come from the last setAdPayData call; before any call, payMoney is 0 and the
        // strings are null.
        if (type==CONVERSION_TYPE_PAY){
            Log.d("ADLOG" ,"step："+type+"  付费");
            switch (String.valueOf(actiontype)) {
                case KUAISHOU_PLATFORM:
                    KuaiShouUtil.pay(activity, payMoney);break;
                case TOUTIAO_PLATFORM:
                    TouTiaoUtil.onPurchase(activity, payOrderId, payProductId, payProductName, true, String.valueOf(payMoney));break;
                case IQIYI_PLATFORM:
                    AqiYAdvertUtil.purchase(activity, payMoney, payExtra);break;
                case BAIDU_NATIVE_OCPC_PLATFORM:
                    BaiduUtil.purchaseAction(activity, payMoney, payExtra);break;
                case ad_platform_uc:
                    UcAdvertUtil.ucPay(activity, true, payMoney);break;

                default:
                    KuaiShouUtil.pay(activity, payMoney);
                    TouTiaoUtil.onPurchase(activity, payOrderId, payProductId, payProductName, true, String.valueOf(payMoney));
                    AqiYAdvertUtil.purchase(activity, payMoney, payExtra);
                    BaiduUtil.purchaseAction(activity, payMoney, payExtra);
                    UcAdvertUtil.ucPay(activity, true, payMoney);
                    break;
            }
            logInfoSubmit(activity,actiontype,"onPay",type);
        }
    }



    /**
     * Last role and pay values, shared by all later stepAction and buildAdConfigInfo calls until
     * they are overwritten.
     */
    private static float payMoney;
    private static String roleId;
    private static String roleName;
    private static String serverName;
    private static String payOrderId;
    private static String payProductId;
    private static String payProductName;
    private static String payExtra;


    private static final String TOUTIAO_PLATFORM = "toutiao";
    private static final String KUAISHOU_PLATFORM = "kuaishou";
    private static final String IQIYI_PLATFORM = "iqiyi";
    private static final String BAIDU_NATIVE_OCPC_PLATFORM = "baidu_native_ocpc";
    /**
     * buildAdConfigInfo reads tt_appid and ks_appid above 0 as a sign that the platform is
     * configured.
     */
    public static int tt_appid;
    public static String tt_appname;
    public static String tt_appChannel;

    public static int ks_appid;
    public static String ks_appname;
    public static String ks_appChannel;

    /**
     * Conversion type codes. The backend stage arrays hold these numbers, and AdvertCallBackLog
     * compares against 4 and 5.
     */
    public static final int CONVERSION_TYPE_DOWNLOAD = 1;
    public static final int CONVERSION_TYPE_ACTIVATE = 2; //启动APP，或者打开激活数据上报
    public static final int CONVERSION_TYPE_REGISTER = 3; //注册
    public static final int CONVERSION_TYPE_PAY = 4; //支付
    public static final int CONVERSION_TYPE_CREATE_ROLE = 5; //创角


    //保存 广告 账号配置信息
    public static void initAdBeforeConfig(Context context,String platform , int appid, String appName, String channel){
        // Only the named platform stores its values; any other name leaves all six fields
        // unchanged.
        if (KUAISHOU_PLATFORM.equals(platform)){
            Log.d("ADLOG  快手数据赋值 : "  ,"appid="+appid+"-----appName=" + appName +"------channel =" + channel + "Logger.BUG = "+ Logger.BUG) ;
            ks_appid = appid;
            ks_appname = appName;
            ks_appChannel = channel;
        }
        if (TOUTIAO_PLATFORM.equals(platform)){
            Log.d("ADLOG  头条数据赋值 : "  ,"appid="+appid+"-----appName=" + appName +"------channel =" + channel + "Logger.BUG = "+ Logger.BUG) ;
            tt_appid = appid;
            tt_appname = appName;
            tt_appChannel = channel;
        }
        // Both platforms are reconfigured on every call, even the one not named. Each call
        // therefore re-sends the last stored values, or 0 and null before any were stored.
        TouTiaoUtil.setToutiao(tt_appid, tt_appname, tt_appChannel); //头条
        KuaiShouUtil.setKuaiShou(ks_appid, ks_appname, ks_appChannel); //快手
    }

    /**
     * Writes one log per listed platform other than adPlatform, each with didCallback 0, msg as
     * the platform-specific type and a note naming adPlatform. Example: adPlatform "toutiao" gives
     * three uploads, for kuaishou, iqiyi and baidu_native_ocpc; an empty, null or unlisted name
     * gives none.
     */
    public static void logInfoSubmit(Context context,String adPlatform,String msg,int addType){
        final String[] platforms = {KUAISHOU_PLATFORM, TOUTIAO_PLATFORM, IQIYI_PLATFORM, BAIDU_NATIVE_OCPC_PLATFORM};
        if (TextUtils.isEmpty(adPlatform)){
            Log.d("ADLOG","后台没有指定广告平台");
            return;
        }
        // This flag is true while no entry equals adPlatform. A match sets it to false and lets
        // the code continue.
        boolean notListed = true;
        for (int i = 0; i < platforms.length; i++) {
            String platform = platforms[i];
            if (TextUtils.isEmpty(platform)) continue;

            if (platform.equals(adPlatform)) {
                notListed = false;
                break;
            }
        }
        if (notListed){
            Log.d("ADLOG","没有匹配到对应的广告平台");
            return;
        }

        for (int i = 0; i < platforms.length; i++) {
            String platform = platforms[i];
            if (TextUtils.isEmpty(platform)) continue;
            // The configured platform itself gets no record in this loop.
            if (platform.equals(adPlatform)) continue;

            if (!TextUtils.isEmpty(platform)&&KUAISHOU_PLATFORM.equals(platform)){
                AdvertCallBackLog.getInstance().setPlatformAdData(KUAISHOU_PLATFORM,msg,addType,0);
            }
            if (!TextUtils.isEmpty(platform)&&TOUTIAO_PLATFORM.equals(platform)){
                AdvertCallBackLog.getInstance().setPlatformAdData(TOUTIAO_PLATFORM,msg,addType,0);
            }
            if (!TextUtils.isEmpty(platform)&&IQIYI_PLATFORM.equals(platform)){
                AdvertCallBackLog.getInstance().setPlatformAdData(IQIYI_PLATFORM,msg,addType,0);
            }
            if (!TextUtils.isEmpty(platform)&&BAIDU_NATIVE_OCPC_PLATFORM.equals(platform)){
                AdvertCallBackLog.getInstance().setPlatformAdData(BAIDU_NATIVE_OCPC_PLATFORM,msg,addType,0);
            }
            // The note is set again on each pass because building the previous log cleared it.
            AdvertCallBackLog.getInstance().setOrtherMsg("后台配置的回传平台为：activity.ad_platform = " + adPlatform);
            // Each upload reads the shared record at this point, so the platform fields set just
            // above go out with this note.
            AdvertCallBackLog.getInstance().addAdvertLog(context);
        }
    }

    /**
     * 保存支付相关的广告回传数据
     * @param payOrderId
     * @param payProductId
     * @param payProductName
     * @param payMoney
     * @param payExtra
     */
    public static void setAdPayData(String payOrderId, String payProductId, String payProductName, float payMoney, String payExtra) {
        // Held until overwritten, so a later pay event with no new call reuses this order's
        // values.
        AdvertInitUtil.payOrderId = payOrderId;
        AdvertInitUtil.payProductId = payProductId;
        AdvertInitUtil.payProductName = payProductName;
        AdvertInitUtil.payMoney = payMoney;
        AdvertInitUtil.payExtra = payExtra;
    }




    /**
     * Must be called before stepAction handles a create-role type, since the platform calls read
     * these fields.
     */
    public static void setAdRoleData(String roleId, String roleName, String serverName) {
        AdvertInitUtil.roleId = roleId;
        AdvertInitUtil.roleName = roleName;
        AdvertInitUtil.serverName  = serverName;
    }


    /**
     *
     *
     * @param activity
     * @param result 后台获取的广告配置信息
     * @param adPlatform 后台配置的广告平台
     * @param stepType 广告平台的支持业务阶段
     */
    public static void  buildAdConfigInfo(Activity activity, JSONObject result, String adPlatform, String stepType){
        // An empty stage key ends the call without any log.
        if (TextUtils.isEmpty(stepType)){
            return;
        }
        // A missing config is logged once as a Toutiao "init" record with conversion type 0,
        // whatever the stage.
        if (result==null){
            AdvertCallBackLog.getInstance().setOrtherMsg("info接口返回null");
            AdvertCallBackLog.getInstance().setPlatformAdData(AdvertInitUtil.TOUTIAO_PLATFORM, "init",0,0);
            AdvertCallBackLog.getInstance().addAdvertLog(activity);
            return;
        }
        Log.d("ADLOG","后端的广告配置数据 ："+result.toString());
        Log.d("ADLOG","广告回调真是阶段类型  type = ："+stepType);
        // optJSONArray returns null when the stage key is absent or not an array, and that case
        // returns without a log.
        JSONArray extras = result.optJSONArray(stepType);
        if (extras==null)
            return;
        // Copies the stage, the config and the stored static pay and role values into the shared
        // log record before any platform is handled.
        AdvertCallBackLog.getInstance().setPublicAdData(stepType,result,payMoney,serverName,payExtra);

        // An empty array means the backend turned this stage off. A "not reported" record is
        // uploaded for each platform that looks set up, judged by its app id or init flag, and the
        // loop below then runs zero times.
        if (extras.length()<=0){
            if (tt_appid>0){
                AdvertCallBackLog.getInstance().setOrtherMsg("后台配置"+stepType+"阶段不回传");
                AdvertCallBackLog.getInstance().setPlatformAdData(AdvertInitUtil.TOUTIAO_PLATFORM, stepType,0,0);
                AdvertCallBackLog.getInstance().addAdvertLog(activity);
            }
            if (ks_appid>0){
                AdvertCallBackLog.getInstance().setOrtherMsg("后台配置"+stepType+"阶段不回传");
                AdvertCallBackLog.getInstance().setPlatformAdData(AdvertInitUtil.KUAISHOU_PLATFORM, stepType,0,0);
                AdvertCallBackLog.getInstance().addAdvertLog(activity);
            }
            if (BaiduPluginState.initialized){
                AdvertCallBackLog.getInstance().setOrtherMsg("后台配置"+stepType+"阶段不回传");
                AdvertCallBackLog.getInstance().setPlatformAdData(AdvertInitUtil. BAIDU_NATIVE_OCPC_PLATFORM, stepType,0,0);
                AdvertCallBackLog.getInstance().addAdvertLog(activity);
            }
            if (AqiYAdvertUtil.aqyInit){
                AdvertCallBackLog.getInstance().setOrtherMsg("后台配置"+stepType+"阶段不回传");
                AdvertCallBackLog.getInstance().setPlatformAdData(AdvertInitUtil.IQIYI_PLATFORM, stepType,0,0);
                AdvertCallBackLog.getInstance().addAdvertLog(activity);
            }
            if (UcAdvertUtil.ucinit){
                AdvertCallBackLog.getInstance().setOrtherMsg("后台配置"+stepType+"阶段不回传");
                AdvertCallBackLog.getInstance().setPlatformAdData(AdvertInitUtil.ad_platform_uc, stepType,0,0);
                AdvertCallBackLog.getInstance().addAdvertLog(activity);
            }
        }
        // Each entry is a conversion type, not a stage, so {"activate":[2,3]} with stepType
        // "activate" fires both the activate and the register events.
        for (int j = 0; j < extras.length(); j++) {
            // optInt gives 0 for an entry that can't be read as a number, and stepAction ignores
            // 0.
            int type = extras.optInt(j);
            stepAction(type,adPlatform,activity);
        }
    }
}
