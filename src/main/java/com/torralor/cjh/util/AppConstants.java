package com.torralor.cjh.util;

/**
 * app常量
 */
public class AppConstants {
    /**
     * The article text size PreferenceStore.getArticleTextSize gives when none is saved.
     */
    public static int defaultTextSize = 100;
    /**
     * Sent as the "version" of each request: BaseApplication sets it to the version name without
     * its dots.
     */
    public static String appVersion = "100";
    public static String successCode = "10000";
    public static String qqPackage = "com.tencent.mobileqq"; //qq包名
    public static String qqMiniPackage = "com.tencent.minihd.qq"; //qqHD包名
    public static String qqIPackage = "com.tencent.mobileqqi"; //qqi包名
    public static String qqLitePackage = "com.tencent.qqlite"; //qqLite包名
    public static String wechatPackage = "com.tencent.mm"; //微信包名
    public static String weiboPackage = "com.sina.weibo"; //微博包名
    public static String loginSuccessAction = "LOGIN_SUCCESS"; //登录成功
    public static String logoutSuccessAction = "LOGOUT_SUCCESS"; //退出登录成功
    public static String searchKeywordAction = "SEARCH_KEYWORD"; //搜索关键字
    public static String articleDetailRefreshAction = "ARTICLE_DETAIL_REFRESH"; //刷新文章详情
    /**
     * Request codes must stay distinct so results can be told apart.
     */
    public static final int requestCodeCamera = 300;
    public static final int requestCodeGallery = 301;
    /**
     * StorageUtil.getCameraPath appends this to the external storage root.
     */
    public static final String cameraPath = "/com.torralor.cjh/camera"; //camera路径
    public static final String jpgSuffix = ".jpg"; //图片后缀
    /**
     * Mutable and shared across the app; it starts at 0.
     */
    public static int screenHeight;
    public static final String defaultPageSize = "10";
    public static final String wechatAppId = "YOUR_WECHAT_APP_ID"; //微信appid
    public static final String paySuccessFlag = "PAY_SUCCESS_FLAG"; //支付成功标识
    public static String paySuccessRefreshAction = "PAY_SUCCESS_REFRESH"; //支付成功刷新
}
