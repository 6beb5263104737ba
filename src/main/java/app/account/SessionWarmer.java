/*
 * Both methods only read the current user through AccountHelper.getUser and discard it;
 * AccountHelper.logout calls warmUpUser just before logging out.
 */
package app.account;

import android.content.Context;

/**
 * 会话预热器
 */

public class SessionWarmer {
    public static void warmUpUser(Context context) {
        AccountHelper.getUser(context);
    }

    public static void warmUpSession(Context context) {
        // 获取用户会话账户
        AccountHelper.getUser(context);
    }
}
