package com.game.sdk.utils;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request parameter holder. Every setter maps null to "", so no field is ever null and the query
 * string never contains the text "null".
 */
public class ParamJson implements Serializable {
    /**
     * Sent as the "from" value, giving "1" once concatenated with "".
     */
    public static final int ANDROID = 0x01;
    private static final long serialVersionUID = 1L;
    private String appid = "";// 游戏标示
    private String username = "";// 用户名 没有填 空字符串
    private String imei = "";// 手机唯一id 没有传 空字符串
    private String androidid = "";// 手机安卓唯一id 如果没有传 空字符串
    private String mac = "";// 手机 mac 地址 如果没有传 空字符串
    private String from = "";// 来源平台 固定 1：表示android
    private String agentgame = "";// 平台编号
    private String deviceinfo = "";// 手机名称 如果没有传 空字符串
    private String userua = "";// user_ua 如果没有传 空字符串
    private String password = "";// 用户 如果没有填 空字符串
    private String server = "";// 手机操作系统名称 如果没有传 空字符串
    private String payway = "";// 支付平台编号 如果没有传 空字符串
    private String productname = "";// 商品名称 如果没有传 空字符串
    private String productId = "";
    private String productdesc = "";// 商品描述 如果没有传 空字符串
    private String attach = "";// 附加 
    private String ptbnum_yxbnum = "";// 平台币 or 游戏币数量 没有传 空字符串
    private String amount = "";// 付款时金额信息 如果没有传 空字符串
    private String role = "";// 角色名 如果没有传 空字符串
    private String issend = "";// 是否开启短信提示 0 不开启 1 开启
    private String sendcode = "";// 短信通道编码 如果没有传 空字符串
    private String userphone = "";// 用户手机 如果没有传 空字符串
    private String paystatus = "";// 支付状态 true:表示付款成功 false:表示付款失败 如果没有传 空字符串
    private String page = "";// 网页地址 
    private String userid = "";        //用户id
    private String code = "";//code
    private String client_id = "";   //orderno
    private String api_token = "";
    private String user_token = "";
    private String params_key = "";//个参数拼接后GET参数的加密串
    private String version = "";//版本号
    private String version_sdk = "";//sdk 版本号
    private String ipaddrid = "";//IP 地址
    private String pay_token = "";//付款加密验证码

    private String UUID = "";
    private String oaid = "";
    private String deviceData = "";

    private String xx = "";//透传参数

    private String a1 = "";//客服端自定义标识

    private String ipv6 = "";

    public ParamJson() {
        super();

    }

    /**
     * @return 客服端自定义标识
     */
    public String getA1() {
        return a1;
    }

    /**
     * @return the appid
     */
    public String getAppid() {
        return appid;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return the from
     */
    public String getFrom() {
        return from;
    }

    /**
     * Builds the string the request signature is computed from in ParamsObjUtil. Keys are the
     * single letters also used by buildParams(), and values are not URL-encoded, so a value
     * holding '&' or '=' changes how the string splits.
     */
    public String getParamsString() {
        return "a=" + appid + "&b=" + username + "&c=" + imei + "&d="
                + from + "&e=" + agentgame + "&f=" + deviceinfo + "&g=" + userua
                + "&h=" + password + "&i=" + server + "&j=" + payway + "&k="
                + productname + "&l=" + productdesc + "&m=" + attach + "&n="
                + ptbnum_yxbnum + "&o=" + amount + "&p=" + role + "&q="
                + issend + "&r=" + sendcode + "&s=" + userphone + "&t="
                + paystatus + "&u=" + page + "&v=" + userid + "&w=" + code + "&x=" + client_id
                + "&y=" + api_token + "&z=" + user_token
                +"&ab=" + this.version + "&ac="+ipaddrid
                +"&c4="+UUID
                +"&c5="+oaid
                +"&c6="+deviceData
                +"&xx="+xx
                +"&k0="+productId
                +"&a1="+a1
                +"&ac2="+ipv6;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }


    public String getProductId() {
        return productId;
    }

    /**
     * @return the user_token
     */
    public String getUser_token() {
        return user_token;
    }

    /**
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    public String getXx() {
        return xx;
    }

    public void setA1(String a1) {
        this.a1 = a1 == null ? "" : a1;
    }

    /**
     * @param agentgame the agentgame to set
     */
    public void setAgentgame(String agentgame) {
        this.agentgame = agentgame == null ? "" : agentgame;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(String amount) {
        this.amount = amount == null ? "" : amount;
    }

    /**
     * @param androidid the androidid to set
     */
    public void setAndroidid(String androidid) {
        this.androidid = androidid == null ? "" : androidid;
    }

    /**
     * @param api_token the api_token to set
     */
    public void setApi_token(String api_token) {
        this.api_token = api_token == null ? "" : api_token;
    }

    /**
     * @param appid the appid to set
     */
    public void setAppid(String appid) {
        this.appid = appid == null ? "" : appid;
    }

    /**
     * @param attach the attach to set
     */
    public void setAttach(String attach) {
        this.attach = attach == null ? "" : attach;
    }

    /**
     * @param client_id the client_id to set
     */
    public void setClient_id(String client_id) {
        this.client_id = client_id == null ? "" : client_id;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData == null ? "" : deviceData;
    }

    /**
     * @param deviceinfo the deviceinfo to set
     */
    public void setDeviceinfo(String deviceinfo) {
        this.deviceinfo = deviceinfo == null ? "" : deviceinfo;
    }

    /**
     * @param from the from to set
     */
    public void setFrom(String from) {
        this.from = from == null ? "" : from;
    }

    /**
     * @param imei the imei to set
     */
    public void setImei(String imei) {
        this.imei = imei == null ? "" : imei;
    }

    /**
     * @param ipaddrid the ipaddrid to set
     */
    public void setIpaddrid(String ipaddrid) {
        this.ipaddrid = ipaddrid == null ? "" : ipaddrid;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6 == null ? "" : ipv6;
    }

    /**
     * @param issend the issend to set
     */
    public void setIssend(String issend) {
        this.issend = issend == null ? "" : issend;
    }

    /**
     * @param mac the mac to set
     */
    public void setMac(String mac) {
        this.mac = mac == null ? "" : mac;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid == null ? "" : oaid;
    }

    /**
     * @param params_key the params_key to set
     */
    public void setParams_key(String params_key) {
        this.params_key = params_key == null ? "" : params_key;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    /**
     * @param payway the payway to set
     */
    public void setPayway(String payway) {
        this.payway = payway == null ? "" : payway;
    }

    public void setProductId(String productId) {
        this.productId = productId == null ? "" : productId;
    }

    public void setPay_token(String pay_token) {
        this.pay_token = pay_token == null ? "" : pay_token;
    }

    public void setPtbnum_yxbnum(String ptbnum_yxbnum) {
        this.ptbnum_yxbnum = ptbnum_yxbnum == null ? "" : ptbnum_yxbnum;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus == null ? "" : paystatus;
    }

    public void setPage(String page) {
        this.page = page == null ? "" : page;
    }

    /**
     * @param productdesc the productdesc to set
     */
    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc == null ? "" : productdesc;
    }

    /**
     * @param productname the productname to set
     */
    public void setProductname(String productname) {
        this.productname = productname == null ? "" : productname;
    }

    /**
     * @param role the role to set
     */
    public void setRole(String role) {
        this.role = role == null ? "" : role;
    }

    /**
     * @param sendcode the sendcode to set
     */
    public void setSendcode(String sendcode) {
        this.sendcode = sendcode == null ? "" : sendcode;
    }

    /**
     * @param server the server to set
     */
    public void setServer(String server) {
        this.server = server == null ? "" : server;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID == null ? "" : UUID;
    }

    /**
     * @param user_token the user_token to set
     */
    public void setUser_token(String user_token) {
        this.user_token = user_token == null ? "" : user_token;
    }

    /**
     * @param userid the userid to set
     */
    public void setUserid(String userid) {
        this.userid = userid == null ? "" : userid;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username == null ? "" : username;
    }

    /**
     * @param userphone the userphone to set
     */
    public void setUserphone(String userphone) {
        this.userphone = userphone == null ? "" : userphone;
    }

    /**
     * @param userua the userua to set
     */
    public void setUserua(String userua) {
        this.userua = userua == null ? "" : userua;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version == null ? "" : version;
    }

    /**
     * @param version_sdk the version_sdk to set
     */
    public void setVersion_sdk(String version_sdk) {
        this.version_sdk = version_sdk == null ? "" : version_sdk;
    }

    /**
     * @param xx the xx to set 透传参数
     */
    public void setXx(String xx) {
        this.xx = xx == null ? "" : xx;
    }


    /**
     * Builds the JSON body using the same short keys as getParamsString(), plus az (the
     * signature), ad, ai, c2 and c3.
     */
    public JSONObject buildParams(){
        JSONObject json = new JSONObject();
        try {
            json.put("a", appid);// 游戏标示
            json.put("c", imei);// 手机唯一id 没有传 空字符串
            json.put("e", agentgame);// 平台编号
            json.put("f",deviceinfo);// 手机名称 如果没有传 空字符串
            json.put("g", userua);// user_ua 如果没有传 空字符串
            // Putting "b" twice only overwrites it with the same value.
            json.put("b", username);// 用户名 没有填 空字符串
            json.put("b", username);
            json.put("d", from);//来源平台 固定 1：表示android
            json.put("h", password);// 用户 如果没有填 空字符串
            json.put("i", server);// 手机操作系统名称 如果没有传 空字符串
            json.put("j", payway);// 支付平台编号 如果没有传 空字符串
            json.put("k", productname);// 商品名称 如果没有传 空字符串
            json.put("l", productdesc);// 商品描述 如果没有传 空字符串
            json.put("m", attach);// 附加
            json.put("n", ptbnum_yxbnum);// 平台币 or 游戏币数量 没有传 空字符串
            json.put("o", amount);// 付款时金额信息 如果没有传 空字符串
            json.put("p", role);// 角色名 如果没有传 空字符串
            json.put("q", issend);// 是否开启短信提示 0 不开启 1 开启
            json.put("r", sendcode);// 短信通道编码 如果没有传 空字符串
            json.put("s", userphone);// 用户手机 如果没有传 空字符串
            json.put("t", paystatus);// 支付状态 true:表示付款成功 false:表示付款失败 如果没有传 空字符串
            json.put("u", page);// 网页地址
            json.put("v", userid);//用户id
            json.put("w",code);//code
            json.put("x",client_id);//订单id
            json.put("y",api_token);//token
            json.put("z", user_token);
            json.put("az",params_key);
            json.put("ab",version);
            json.put("ac", ipaddrid);
            json.put("ai", pay_token);
            json.put("ad", version_sdk);
            json.put("c2", androidid);// 手机安卓唯一id 如果没有传 空字符串
            json.put("c3", mac);// 手机 mac 地址 如果没有传 空字符串

            json.put("c4", UUID);// 设备唯一标识

            json.put("c5", oaid);// 匿名设备标识符
            json.put("c6", deviceData);

            json.put("xx",xx);//透传参数

            json.put("k0",productId);

            json.put("a1",a1);//客服端自定义标识

            json.put("ac2",ipv6);//IPV6
        } catch (JSONException e) {
            Log.e("catch","err: ",e);
        }

        return json;
    }
}
