package com.alsania.base.account.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Keeps the logged-in user in memory and in preferences, so the session outlives the process.
 */
public class UserSessionManager {
    private static final UserSessionManager INSTANCE = new UserSessionManager();
    private static final String KEY_USER = "key_user";

    private SharedPreferences prefs;
    MyUser user;

    public static UserSessionManager getInstance() {
        return INSTANCE;
    }

    public void load(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("pref_user_session", Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_USER, null);
        user = json == null ? null : new Gson().fromJson(json, MyUser.class);
    }

    public boolean isLoggedIn() {
        return user != null && !TextUtils.isEmpty(user.getSessionToken());
    }

    /**
     * Starts a session with a user that has just logged in.
     */
    public void save(MyUser newUser) {
        user = newUser;
        prefs.edit().putString(KEY_USER, new Gson().toJson(newUser)).apply();
    }

    /**
     * Replaces the user's data; a user sent without a token keeps the session's token.
     */
    public void updateUser(MyUser newUser) {
        if (newUser == null) {
            return;
        }
        if (user != null && TextUtils.isEmpty(newUser.getSessionToken())) {
            newUser.setSessionToken(user.getSessionToken());
        }
        save(newUser);
    }

    void clear() {
        user = null;
        prefs.edit().remove(KEY_USER).apply();
    }

    public boolean isWeiboBound() {
        return user != null && user.isBound("weibo");
    }

    public boolean isWeixinBound() {
        return user != null && user.isBound("weixin");
    }

    public boolean isQqBound() {
        return user != null && user.isBound("qq");
    }
}
