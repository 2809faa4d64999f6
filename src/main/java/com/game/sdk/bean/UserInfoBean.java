/*
 * Represents a user account built from a JSON string. Profile, balance, points, sign-in and
 * real-name values are kept as strings, and the two anti-addiction settings are kept as an int and
 * a boolean. The string constructor parses the text once and fills each field from its key, while
 * each getter and setter reads or writes a single field. Two accessor pairs are named differently
 * from their fields: getRealName/setRealName cover realname, and getRealID/setRealID cover idcard.
 */
package com.game.sdk.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户对象
 */
public class UserInfoBean implements Serializable {

    // 用户ID
    private String id;
    // 手机号
    private String mobile;
    // 用户名
    private String username;
    // 昵称
    private String nickname;
    // 头像
    private String avatar;
    // 邮箱
    private String email;
    // 我的邀请码
    private String my_code;
    // 推荐人邀请码
    private String inviter_code;
    // 邀请人数
    private String invite_num;
    // 个人QQ号
    private String qq;
    // 签名
    private String slogan;
    // 性别
    private String gender;
    // sex描述
    private String sex_desc;

    // 余额
    private String remain;

    // 总积分
    private String integral;

    // 已参与夺宝数量
    private String duobao_mysnatch;

    // 连续签到天数
    private String keepsigninday;

    // 实名认证
    private String realname;

    // 身份证号
    private String idcard;

    //游戏防沉迷
    private int identity_switch;

    //游戏防沉迷是否由CP方控制
    private boolean identity_switch_cp_control;

    // 积分奖励
    private String reward;

    /**
     * Leaves every string null, identity_switch 0 and identity_switch_cp_control false until the
     * setters populate them.
     */
    public UserInfoBean() {
    }

    public UserInfoBean(String json) {
        // TextUtils.isEmpty is true for both null and "", so either input skips parsing and yields
        // the same defaults as the no-argument constructor.
        if (!TextUtils.isEmpty(json)) {
            try {
                // Only this call can throw JSONException, so malformed text such as "{id:" fails
                // before any setter runs. The object is then left entirely unpopulated rather than
                // half filled.
                JSONObject jsonObject = new JSONObject(json);
                // Each optString gives an empty string when its key is absent, so after a
                // successful parse these getters return "" rather than null for missing keys.
                setId(jsonObject.optString("id"));
                setMobile(jsonObject.optString("mobile"));
                setUsername(jsonObject.optString("username"));
                setNickname(jsonObject.optString("nickname"));
                setAvatar(jsonObject.optString("avatar"));
                setEmail(jsonObject.optString("email"));
                setMy_code(jsonObject.optString("my_code"));
                setInviter_code(jsonObject.optString("inviter_code"));
                setInvite_num(jsonObject.optString("invite_num"));
                setQq(jsonObject.optString("qq"));
                setSlogan(jsonObject.optString("slogan"));
                setGender(jsonObject.optString("gender"));
                setSex_desc(jsonObject.optString("sex_desc"));

                setRemain(jsonObject.optString("remain"));
                setIntegral(jsonObject.optString("integral"));
                setDuobao_mysnatch(jsonObject.optString("duobao_mysnatch"));
                setKeepsigninday(jsonObject.optString("keepsigninday"));
                // The realname and idcard keys are stored through setRealName and setRealID, so a
                // search for a setter named after idcard will not find them.
                setRealName(jsonObject.optString("realname"));
                setRealID(jsonObject.optString("idcard"));

                // When the key is missing, optInt gives 0 and optBoolean gives false, which match
                // the values these fields hold before parsing.
                setIdentity_switch(jsonObject.optInt("identity_switch"));
                setIdentity_switch_cp_control(jsonObject.optBoolean("identity_switch_cp_control"));
            } catch (JSONException e1) {
                // The parse error is only printed. The caller still receives a normal object whose
                // fields all keep their defaults, with no signal that parsing failed.
                e1.printStackTrace();
            }
        }

    }

    public String getAvatar() {
        return avatar;
    }

    public String getDuobao_mysnatch() {
        return duobao_mysnatch;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public int getIdentity_switch() {
        return identity_switch;
    }

    public String getIntegral() {
        return integral;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public String getInviter_code() {
        return inviter_code;
    }

    public String getKeepsigninday() {
        return keepsigninday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMy_code() {
        return my_code;
    }

    public String getNickname() {
        return nickname;
    }

    public String getQq() {
        return qq;
    }

    /**
     * Returns the idcard field, which is filled from the "idcard" key.
     */
    public String getRealID() {
        return idcard;
    }

    public String getRealName() {
        return realname;
    }

    public String getRemain() {
        return remain;
    }

    /**
     * No JSON key feeds reward in the constructor, so it stays null unless setReward is called.
     */
    public String getReward() {
        return reward;
    }

    public String getSex_desc() {
        return sex_desc;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getUsername() {
        return username;
    }

    public boolean isIdentity_switch_cp_control() {
        return identity_switch_cp_control;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDuobao_mysnatch(String duobao_mysnatch) {
        this.duobao_mysnatch = duobao_mysnatch;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentity_switch(int identity_switch) {
        this.identity_switch = identity_switch;
    }

    public void setIdentity_switch_cp_control(boolean identity_switch_cp_control) {
        this.identity_switch_cp_control = identity_switch_cp_control;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public void setInviter_code(String inviter_code) {
        this.inviter_code = inviter_code;
    }

    public void setKeepsigninday(String keepsigninday) {
        this.keepsigninday = keepsigninday;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMy_code(String my_code) {
        this.my_code = my_code;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRealID(String idcard) {
        this.idcard = idcard;
    }

    public void setRealName(String realname) {
        this.realname = realname;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSex_desc(String sex_desc) {
        this.sex_desc = sex_desc;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
