/*
 * Static calls that connect the rest of the app to the account SDK's user classes. initAccount
 * loads the session into UserSessionManager, isLoggedIn and openAccount read it, and logout ends
 * it through MyUser. The VIP checks read the VIP state of MyUser.getCurrentUser and treat a
 * missing user as not VIP. getVipDescription turns that state into display text. The nickname,
 * icon and refresh calls forward to UserRequests and report through the caller's callback.
 */
package app.account;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.PlatformConfig;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserRequests;
import com.alsania.base.account.common.UserSessionManager;
import com.alsania.base.account.entrance.AccountEntranceActivity;
import com.alsania.base.account.info.UserInfoActivity;

import app.net.ResultCallback;
import app.util.DateFormatUtil;

/**
 * 登录相关工具类
 */

public class AccountHelper {
    public static void addListener(Context context, UserRequests.UserCallback callback) {
        // Asks UserRequests to reload the current user; the outcome goes to callback, not to a
        // return value.
        UserRequests.refreshUser(context, callback);
    }

    public static void requestLogin(Context context, String nickname, ResultCallback callback) {
        // Forwards nickname to UserRequests.updateNickname; the result is reported to callback.
        UserRequests.updateNickname(context, nickname, callback);
    }

    /**
     * 获取用户会话
     *
     * @param context 上下文
     * @return 用户信息对象
     */
    public static MyUser getUser(Context context) {
        return MyUser.getCurrentUser();
    }

    public static void saveUser(Context context, MyUser user) {
        // initAccount and isLoggedIn use this same UserSessionManager singleton.
        UserSessionManager.getInstance().updateUser(user);
    }

    /**
     * 退出登录
     */
    public static void logout(Context context) {
        // warmUpUser reads the current user while it is still set, and only then does
        // MyUser.logOut run.
        SessionWarmer.warmUpUser(context);
        MyUser.logOut();
    }

    public static void startLogin(Activity activity) {
        AccountEntranceActivity.start(activity, 1);
    }

    public static void initAccount(Context context) {
        // Fills the UserSessionManager singleton that isLoggedIn and saveUser also use.
        UserSessionManager.getInstance().load(context);
    }

    public static boolean isLoggedIn(Context context) {
        return UserSessionManager.getInstance().isLoggedIn();
    }

    public static void openAccount(Activity activity) {
        // Logged-in users go to the profile screen; everyone else goes to the login entrance.
        if (isLoggedIn(activity)) {
            UserInfoActivity.startActivity(activity);
        } else {
            startLogin(activity);
        }
    }

    public static boolean isForeverVip() {
        MyUser user = MyUser.getCurrentUser();
        if (user == null) {
            return false;
        }
        // Only state 1 counts here, isTimedVip checks 2 and isVipExpired checks 3; a null user
        // yields false in all three.
        return user.getVipState() == 1;
    }

    public static boolean isTimedVip(Context context) {
        MyUser user = MyUser.getCurrentUser();
        if (user == null) {
            return false;
        }
        return user.getVipState() == 2;
    }

    private static long getVipEndTimeMillis(Context context) {
        // Unlike the other VIP checks, this also requires UserSessionManager to report a login
        // before MyUser is read.
        if (!isLoggedIn(context)) {
            return 0L;
        }
        MyUser user = MyUser.getCurrentUser();
        if (user == null) {
            return 0L;
        }
        // getVipEndTime is a boxed Long, since it is compared to null; this check keeps the
        // unboxing on the return line from throwing, and a stored 0 is handled the same as no end
        // time.
        if (user.getVipEndTime() == null || user.getVipEndTime() == 0L) {
            return 0L;
        }
        return user.getVipEndTime();
    }

    public static boolean isVipExpired(Context context) {
        MyUser user = MyUser.getCurrentUser();
        if (user == null) {
            return false;
        }
        return user.getVipState() == 3;
    }

    public static boolean isVip(Context context) {
        // True for state 1 or 2; the expired state 3 is not VIP, so it does not switch off ads in
        // AdChannelChecker.
        return isForeverVip() || isTimedVip(context);
    }

    public static String getVipDescription(Context context) {
        // The checks run in order: forever, timed, expired. For example, state 2 with an end time
        // returns that time as yyyy-MM-dd, and state 2 with no end time formats 0, the epoch date
        // in the default time zone.
        if (isForeverVip()) {
            return "永久会员";
        } else if (isTimedVip(context)) {
            return DateFormatUtil.formatDate(getVipEndTimeMillis(context));
        } else if (isVipExpired(context)) {
            return "VIP会员已过期";
        } else {
            return "非VIP会员";
        }
    }

    public static void initSocialConfig(Context applicationContext, String sinaWeiboAppKey, String sinaWeiboAppSecret
            , String qqAppId, String qqAppKey, String weixinAppId, String weixinAppSecret) {
        // Registers each platform's key pair with PlatformConfig; the Weibo entry also carries a
        // fixed redirect address.
        PlatformConfig.setSinaWeibo(sinaWeiboAppKey, sinaWeiboAppSecret, "https://sns.whalecloud.com");
        Tencent.setIsPermissionGranted(true);
        PlatformConfig.setQQZone(qqAppId, qqAppKey);
        PlatformConfig.setWeixin(weixinAppId, weixinAppSecret);
    }

    public static void requestBinding(Context context, String portraitUrl, ResultCallback callback) {
        // Sends portraitUrl to UserRequests.updateUserIcon; the result is reported to callback.
        UserRequests.updateUserIcon(context, portraitUrl, callback);
    }
}
