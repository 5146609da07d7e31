/*
 * Persists login and user details, a media profile and small app settings in several private
 * SharedPreferences files, one file per topic. Every method opens its file again through the
 * stored Context and keeps it in the prefs field. That field therefore points only at the file of
 * the latest call and carries no state between calls. Getters never return null for a missing key:
 * strings fall back to "" and numbers and flags to fixed defaults, so callers test for empty or
 * default values.
 */
package com.torralor.cjh.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torralor.cjh.model.LiveUserInfo;
import com.torralor.cjh.model.UserSession;

/**
 * 长期保存数据
 */
public class PreferenceStore {
    private Context context;
    private SharedPreferences prefs;

    /**
     * Only the Context is kept; no file is opened until a method runs.
     */
    public PreferenceStore(Context c) {
        context = c;
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(UserSession userSession) {
        // Each field is written in its own edit and apply, so the ten values are written to disk
        // one by one in the background, while in-process reads see them in memory at once.
        prefs = context.getSharedPreferences("USERINFO", android.content.Context.MODE_PRIVATE);
        prefs.edit().putString("userId", userSession.getUserId()).apply();
        prefs.edit().putString("userName", userSession.getUsername()).apply();
        prefs.edit().putString("nickName", userSession.getNickname()).apply();
        prefs.edit().putString("email", userSession.getEmail()).apply();
        prefs.edit().putString("phone", userSession.getMobile()).apply();
        prefs.edit().putString("status", userSession.getStatus()).apply();
        prefs.edit().putString("checkcode", userSession.getCheckcode()).apply();
        prefs.edit().putString("picUrl", userSession.getPicUrl()).apply();
        prefs.edit().putString("isagent", userSession.getAgent()).apply();
        prefs.edit().putString("WxUnionID", userSession.getWxUnionId()).apply();
    }

    /**
     * 获取用户信息
     */
    public UserSession getUserInfo() {
        prefs = context.getSharedPreferences("USERINFO", android.content.Context.MODE_PRIVATE);
        UserSession userSession = new UserSession();
        userSession.setUserId(prefs.getString("userId", ""));
        userSession.setUsername(prefs.getString("userName", ""));
        userSession.setNickname(prefs.getString("nickName", ""));
        userSession.setAgent(prefs.getString("isagent", ""));
        userSession.setEmail(prefs.getString("email", ""));
        userSession.setMobile(prefs.getString("phone", ""));
        userSession.setStatus(prefs.getString("status", ""));
        // saveUserInfo writes neither isCheckPhone nor isCheckEmail, so through this class these
        // two read false.
        userSession.setCheckPhone(prefs.getBoolean("isCheckPhone", false));
        userSession.setCheckEmail(prefs.getBoolean("isCheckEmail", false));
        userSession.setCheckcode(prefs.getString("checkcode", ""));
        userSession.setPicUrl(prefs.getString("picUrl", ""));//用户图像地址
        userSession.setWxUnionId(prefs.getString("WxUnionID", ""));
        return userSession;
    }

    /**
     * 保存媒体信息
     */
    public void saveMediaInfo(LiveUserInfo liveUserInfo) {
        // MEDIAINFO is a separate file, so its userId and nickName keys do not collide with the
        // same keys in USERINFO.
        prefs = context.getSharedPreferences("MEDIAINFO", android.content.Context.MODE_PRIVATE);
        prefs.edit().putString("userId", liveUserInfo.getUId()).apply(); //userId
        prefs.edit().putString("mediaId", liveUserInfo.getId()).apply();//mediaId
        prefs.edit().putString("nickName", liveUserInfo.getNickname()).apply();//nickname
    }

    /**
     * 获取媒体信息
     */
    public LiveUserInfo getMediaInfo() {
        prefs = context.getSharedPreferences("MEDIAINFO", android.content.Context.MODE_PRIVATE);
        // With nothing saved, all three fields come back as empty strings.
        LiveUserInfo liveUserInfo = new LiveUserInfo();
        liveUserInfo.setUId(prefs.getString("userId", ""));//userId
        liveUserInfo.setId(prefs.getString("mediaId", ""));//mediaId
        liveUserInfo.setNickname(prefs.getString("nickName", ""));//nickname
        return liveUserInfo;
    }

    /**
     * 保存用户类型
     */
    public void saveUserType(String type) {
        prefs = context.getSharedPreferences("UserType", android.content.Context.MODE_PRIVATE);
        // Any string is stored as given, and getUserType returns "" until one is saved.
        prefs.edit().putString("userType", type).apply();//保存用户类型
    }

    /**
     * 获取本地保存的用户类型，默认返回空
     */
    public String getUserType() {
        prefs = context.getSharedPreferences("UserType", android.content.Context.MODE_PRIVATE);
        return prefs.getString("userType", "");
    }

    /**
     * 保存用户登录状态
     */
    public void setLoginState(boolean state) {
        // loginState and isRememberLoginState share the UserLoginState file, and both read false
        // until set.
        prefs = context.getSharedPreferences("UserLoginState", android.content.Context.MODE_PRIVATE);
        prefs.edit().putBoolean("loginState", state).apply();
    }

    /**
     * 保存用户记住登录状态
     */
    public void setRememberLoginState(boolean state) {
        prefs = context.getSharedPreferences("UserLoginState", android.content.Context.MODE_PRIVATE);
        prefs.edit().putBoolean("isRememberLoginState", state).apply();
    }

    /**
     * 获取登录状态
     */
    public boolean isLoggedIn() {
        prefs = context.getSharedPreferences("UserLoginState", android.content.Context.MODE_PRIVATE);
        return prefs.getBoolean("loginState", false);
    }

    /**
     * 获取记住登录状态
     */
    public boolean isRememberLoginState() {
        prefs = context.getSharedPreferences("UserLoginState", android.content.Context.MODE_PRIVATE);
        return prefs.getBoolean("isRememberLoginState", false);
    }

    /**
     * 保存首次启动状态
     */
    public void setFirstLaunch(boolean state) {
        prefs = context.getSharedPreferences("IsFirst", android.content.Context.MODE_PRIVATE);
        prefs.edit().putBoolean("IsFirst", state).apply();
    }

    /**
     * 获取首次启动状态
     */
    public boolean isFirstLaunch() {
        prefs = context.getSharedPreferences("IsFirst", android.content.Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads as a first launch until setFirstLaunch(false)
        // is called.
        return prefs.getBoolean("IsFirst", true);
    }

    /**
     * 获取本地保存的忽略版本号，默认为-1
     */
    public int getIgnoredVersion() {
        prefs = context.getSharedPreferences("IgnoreVersion", android.content.Context.MODE_PRIVATE);
        // Gives -1 when nothing has been saved, a value no Android version code takes.
        return prefs.getInt("ignoreVersion", -1);
    }

    /**
     * 保存忽略版本号
     */
    public void setIgnoredVersion(int verCode) {
        prefs = context.getSharedPreferences("IgnoreVersion", android.content.Context.MODE_PRIVATE);
        // Overwrites the single stored value, so only one ignored version is remembered at a time.
        prefs.edit().putInt("ignoreVersion", verCode).apply();
    }

    /**
     * 保存文章字号大小信息
     */
    public void setArticleTextSize(int artTextSize) {
        prefs = context.getSharedPreferences("ArticleTextSize", android.content.Context.MODE_PRIVATE);
        prefs.edit().putInt("textSize", artTextSize).apply();
    }

    /**
     * 获取文章字号大小信息
     * 默认100
     */
    public int getArticleTextSize() {
        prefs = context.getSharedPreferences("ArticleTextSize", android.content.Context.MODE_PRIVATE);
        // Falls back to AppConstants.defaultTextSize, read at call time, so changing that field
        // changes the default for users who never saved a size.
        return prefs.getInt("textSize", AppConstants.defaultTextSize);
    }

    /**
     * 保存推送状态
     */
    public void setPushStatus(int pushStatus) {
        prefs = context.getSharedPreferences("PushStatus", android.content.Context.MODE_PRIVATE);
        // This "status" key lives in the PushStatus file and is separate from the "status" string
        // in USERINFO.
        prefs.edit().putInt("status", pushStatus).apply();
    }

    /**
     * 获取保存的推送状态，默认为1
     */
    public int getPushStatus() {
        prefs = context.getSharedPreferences("PushStatus", android.content.Context.MODE_PRIVATE);
        return prefs.getInt("status", 1);
    }

    /**
     * 保存非wifi播放提示状态
     */
    public void setNoWifiWarnRate(int isRemind) {
        prefs = context.getSharedPreferences("NoWifiPlayWarn", android.content.Context.MODE_PRIVATE);
        prefs.edit().putInt("warnrate", isRemind).apply();
    }

    /**
     * 获取非wifi播放提示状态，默认为1
     */
    public int getNoWifiWarnRate() {
        prefs = context.getSharedPreferences("NoWifiPlayWarn", android.content.Context.MODE_PRIVATE);
        return prefs.getInt("warnrate", 1);
    }
}
