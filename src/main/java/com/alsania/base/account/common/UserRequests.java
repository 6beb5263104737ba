/*
 * Sends requests on the session user's account through ApiClient.postJson. Each request adds a
 * bearer Authorization header built from the stored token and appends the user's object id to the
 * URL. refreshUser stores the reply in the session before calling back. The two update methods
 * share one helper that posts a body with a single key.
 */
package com.alsania.base.account.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;

/**
 * Requests on the logged-in user's own account.
 */
public class UserRequests {

    public interface UserCallback {
        void onSuccess(MyUser user);

        void onFailure(ApiResult result);
    }

    /**
     * A token "abc" gives the header value "Bearer abc".
     */
    private static Map<String, String> auth(MyUser user) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        return headers;
    }

    /**
     * Fetches the current user again and keeps it in the session. Without a logged-in user
     * nothing is asked and the callback is not called.
     */
    public static void refreshUser(Context context, final UserCallback callback) {
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            return;
        }
        // isLoggedIn has just checked for a user with a token, so user is not null here.
        MyUser user = MyUser.getCurrentUser();
        // The body is null; only the header and the id in the URL identify the user.
        ApiClient.postJson(ApiUrls.getUserUrl() + user.getObjectId(), auth(user), null, new ResultCallback<MyUser>() {
            @Override
            public void onSuccess(MyUser fresh) {
                // updateUser keeps the old token when the reply carries none and stores the reply
                // itself, so the callback gets this same refreshed object.
                UserSessionManager.getInstance().updateUser(fresh);
                if (callback != null) {
                    callback.onSuccess(MyUser.getCurrentUser());
                }
            }

            @Override
            public void onFailed(ApiResult result) {
                if (callback != null) {
                    callback.onFailure(result);
                }
            }
        });
    }

    public static void updateNickname(Context context, String nickname, ResultCallback callback) {
        update(ApiUrls.getUpdateNicknameUrl(), "nickname", nickname, callback);
    }

    public static void updateUserIcon(Context context, String userIcon, ResultCallback callback) {
        update(ApiUrls.getUpdateUserIconUrl(), "userIcon", userIcon, callback);
    }

    /**
     * Has no login check, so getCurrentUser must not return null here. A success goes only to the
     * caller's callback and leaves the session user unchanged.
     */
    private static void update(String url, String key, String value, ResultCallback callback) {
        MyUser user = MyUser.getCurrentUser();
        Map<String, String> body = new HashMap<>();
        body.put(key, value);
        // For updateNickname("Taro"), the body is {"nickname": "Taro"}.
        ApiClient.postJson(url + user.getObjectId(), auth(user), body, callback);
    }
}
