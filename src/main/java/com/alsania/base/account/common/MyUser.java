/*
 * Holds one user's account fields and reaches the session through the UserSessionManager
 * singleton. getCurrentUser reads the manager's in-memory user, and logOut clears it both in
 * memory and in preferences. The token setter is package-private so that the manager can carry the
 * old token over to a user the server sent without one. isBound backs the manager's per-platform
 * binding checks.
 */
package com.alsania.base.account.common;

import android.text.TextUtils;

import java.util.List;

import app.BaseEntity;

/**
 * The account user as the server sends it. The session keeps the current one.
 */
public class MyUser extends BaseEntity {

    /**
     * Sent as the bearer token by UserRequests; null or empty means not logged in, as
     * UserSessionManager.isLoggedIn tests.
     */
    private String sessionToken;
    private String email;
    private String mobilePhoneNumber;
    private String nickname;
    private String userIcon;
    private String thirdUserIcon;
    // 1 forever VIP, 2 timed VIP, 3 expired; anything else is not VIP.
    private int vipState;
    /**
     * Boxed, so unlike the int fields it can be null when the server sends no end time.
     */
    private Long vipEndTime;
    private int points;
    private int invitePoints;
    private String inviteUser;
    private boolean canBeInvited;
    private int punchDays;
    private int punchDuration;
    // Bound QQ, Weibo and WeChat accounts; extra holds the platform name.
    private List<ThirdPartyAccount> thirdPartyAccounts;

    /**
     * Null until UserSessionManager.load finds a stored user or save is called; it returns the
     * held object itself, not a copy.
     */
    public static MyUser getCurrentUser() {
        return UserSessionManager.getInstance().user;
    }

    /**
     * UserSessionManager.load must have run first, because clear() writes through the preferences
     * that load sets.
     */
    public static void logOut() {
        UserSessionManager.getInstance().clear();
    }

    /**
     * Compares platform with each account's extra using TextUtils.equals, so a null platform
     * matches a null extra. With extras ["weibo", "qq"], isBound("qq") returns true on the second
     * entry; a null list gives false.
     */
    boolean isBound(String platform) {
        if (thirdPartyAccounts != null) {
            for (ThirdPartyAccount account : thirdPartyAccounts) {
                if (TextUtils.equals(platform, account.getExtra())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Package-private, so only code in this package, such as UserSessionManager.updateUser,
     * replaces the token.
     */
    void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getEmail() {
        return email;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getThirdUserIcon() {
        return thirdUserIcon;
    }

    public int getVipState() {
        return vipState;
    }

    public Long getVipEndTime() {
        return vipEndTime;
    }

    public int getPoints() {
        return points;
    }

    public int getInvitePoints() {
        return invitePoints;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public boolean isCanBeInvited() {
        return canBeInvited;
    }

    public int getPunchDays() {
        return punchDays;
    }

    public int getPunchDuration() {
        return punchDuration;
    }

    /**
     * A sign-in of another platform: name is the open id, key the access token, value the expiry
     * and extra the platform name.
     */
    public static class ThirdPartyAccount implements java.io.Serializable {
        private String name;
        private String key;
        private String value;
        private String extra;

        /**
         * Argument order is open id, access token, expiry, then platform name, the value that
         * isBound compares.
         */
        public ThirdPartyAccount(String name, String key, String value, String extra) {
            this.name = name;
            this.key = key;
            this.value = value;
            this.extra = extra;
        }

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getExtra() {
            return extra;
        }
    }
}
