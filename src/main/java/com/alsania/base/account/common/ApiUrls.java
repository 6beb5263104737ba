/*
 * Builds the account API and agreement page addresses from the base URL in AccountConfig. That
 * base is read again on every call, so a later setBaseUrl or server.url takes effect at once. The
 * base must be set through setBaseUrl before use unless server.url is set.
 */
package com.alsania.base.account.common;

/**
 * Account addresses, under the base URL given to AccountConfig. Those that end in "/" take the
 * user's id (and more) appended by the caller.
 */
public class ApiUrls {

    private static String url(String path) {
        // Example: getPhoneLoginUrl gives the base followed by /v1/account/login/phone.
        return AccountConfig.getBaseUrl() + "/v1/account" + path;
    }

    private static String page(String name) {
        // Example: getUserAgreementUrl gives the base followed by /agreement/user.html.
        return AccountConfig.getBaseUrl() + "/agreement/" + name + ".html";
    }

    public static String getPhoneLoginUrl() {
        return url("/login/phone");
    }

    public static String getEmailLoginUrl() {
        return url("/login/email");
    }

    public static String getThirdLoginUrl() {
        return url("/login/third");
    }

    public static String getPhoneFastVerifyCodeUrl() {
        return url("/login/fast/code");
    }

    public static String getPhoneFastLoginUrl() {
        return url("/login/fast");
    }

    public static String getPhonePwdVerifyCodeUrl() {
        return url("/pwd/phone/code");
    }

    public static String getPhonePwdResetUrl() {
        return url("/pwd/phone/reset");
    }

    public static String getEmailPwdVerifyCodeUrl() {
        return url("/pwd/email/code");
    }

    public static String getEmailPwdResetUrl() {
        return url("/pwd/email/reset");
    }

    public static String getRequestPasswordResetUrl() {
        return url("/pwd/request");
    }

    public static String getPhoneRegisterVerifyCodeUrl() {
        return url("/register/phone/code");
    }

    public static String getPhoneRegisterUrl() {
        return url("/register/phone");
    }

    /**
     * Email registration uses /register/email, while phone registration has separate code and
     * submit addresses.
     */
    public static String getRegisterUrl() {
        return url("/register/email");
    }

    public static String getUserUrl() {
        return url("/users/");
    }

    public static String getUpdateNicknameUrl() {
        return url("/users/nickname/");
    }

    public static String getUpdateUserIconUrl() {
        return url("/users/icon/");
    }

    public static String getUpdatePhoneVerifyCodeUrl() {
        return url("/users/phone/code/");
    }

    public static String getUpdatePhoneUrl() {
        return url("/users/phone/");
    }

    // The caller adds "/" and the id.
    public static String getUpdateEmailVerifyCodeUrl() {
        // Example: for id 7 the full address is the base followed by
        // /v1/account/users/email/code/7.
        return url("/users/email/code");
    }

    // The caller adds "/" and the id.
    public static String getUpdateEmailUrl() {
        return url("/users/email");
    }

    public static String getLogoffUrl() {
        return url("/users/logoff/");
    }

    public static String getBindUrl() {
        return url("/users/bind/");
    }

    public static String getUnbindWeixinUrl() {
        return url("/users/unbind/weixin/");
    }

    // The caller adds the id, "/" and a random name.
    public static String getUploadSignUrl() {
        // Example: for id 7 and name x the caller forms the base followed by
        // /v1/account/users/upload/sign/7/x.
        return url("/users/upload/sign/");
    }

    public static String getUserAgreementUrl() {
        return page("user");
    }

    public static String getPrivacyAgreementUrl() {
        return page("privacy");
    }

    public static String getInfoListUrl() {
        return page("info_list");
    }

    public static String getSdkListUrl() {
        return page("sdk_list");
    }

    public static String getPermissionListUrl() {
        // The five agreement pages share the /agreement/ folder and sit outside /v1/account.
        return page("permission_list");
    }
}
