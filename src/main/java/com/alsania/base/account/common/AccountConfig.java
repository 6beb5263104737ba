package com.alsania.base.account.common;

import app.net.ServerUrl;

/**
 * The base URL of the account server; the server.url setting takes its place when set.
 */
public class AccountConfig {

    private static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return ServerUrl.of(baseUrl);
    }
}
