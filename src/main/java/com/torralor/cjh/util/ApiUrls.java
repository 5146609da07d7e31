/*
 * Holds the server endpoint URLs as public static strings, each one apiHost followed by an "ext/"
 * path, all computed once when the class is initialized.
 */
package com.torralor.cjh.util;

/**
 * 接口地址
 */
public class ApiUrls {
    /**
     * Read from the system property cjh.apiHost, with a local default. It must end with a slash,
     * because each path below is appended without one; a value lacking it would run host and path
     * together.
     */
    public static String apiHost = System.getProperty("cjh.apiHost", "http://localhost:8080/");
    public static boolean isProduct = true;
    /**
     * Each URL copies apiHost when the class loads, so assigning apiHost afterwards leaves every
     * URL here on the old host unless they are reassigned too.
     */
    public static String authMailUrl = apiHost + "ext/authMail";
    public static String bindUserUrl = apiHost + "ext/bindUser";
    public static String checkBindCodeUrl = apiHost + "ext/checkBindCode";
    public static String codeLoginUrl = apiHost + "ext/codeLogin";
    public static String editHeadUrl = apiHost + "ext/editHead";
    public static String getFinanceUrl = apiHost + "ext/getFinance";
    public static String getThirdAccountUrl = apiHost + "ext/getThirdAccount";
    public static String getUserUrl = apiHost + "ext/getUser";
    public static String giftCountUrl = apiHost + "ext/giftCount";
    public static String giftUrl = apiHost + "ext/gift";
    public static String handsUrl = apiHost + "ext/hands";
    public static String liveListUrl = apiHost + "ext/liveList";
    public static String loginUrl = apiHost + "ext/login";
    public static String mediaLiveInfoUrl = apiHost + "ext/mediaLiveInfo";
    public static String mobileVerifyCodeUrl = apiHost + "ext/mobileVerifyCode";
    public static String modifyPasswordUrl = apiHost + "ext/modifyPassword";
    public static String mpProtocolUrl = apiHost + "ext/mpProtocol";
    public static String newLiveMsgUrl = apiHost + "ext/newLiveMsg";
    public static String oauthUrl = apiHost + "ext/oauth";
    public static String regActiveUrl = apiHost + "ext/regActive";
    public static String registerAgreementUrl = apiHost + "ext/registerAgreement";
    public static String searchArticleUrl = apiHost + "ext/searchArticle";
    public static String searchUserUrl = apiHost + "ext/searchUser";
    public static String sendBindCodeUrl = apiHost + "ext/sendBindCode";
    public static String sendMobileCodeUrl = apiHost + "ext/sendMobileCode";
    public static String totalLiveMsgUrl = apiHost + "ext/totalLiveMsg";
    public static String verifyLoginCodeUrl = apiHost + "ext/verifyLoginCode";
    public static String wxOauthUrl = apiHost + "ext/wxOauth";
    public static String zfbResultUrl = apiHost + "ext/zfbResult";
    /**
     * None of these fields is final, so any code can replace a single endpoint at run time.
     */
    public static String certificationUrl = apiHost + "ext/certification";
}
