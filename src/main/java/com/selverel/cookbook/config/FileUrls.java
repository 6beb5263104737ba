/*
 * Resolves the file-server base URL for EnvConfig.currentEnv by a lookup in a per-environment map,
 * passed through ServerUrl.of once at class initialisation. The static block must stay above
 * baseUrl, because static initialisers run in textual order.
 */
package com.selverel.cookbook.config;

import app.net.ServerUrl;

import java.util.HashMap;
import java.util.Map;

public class FileUrls {

    private static final Map<EnvConfig.Environment, String> hostByEnv = new HashMap<>();

    static {
        hostByEnv.put(EnvConfig.Environment.EVN_OFFICIAL, "https://files.service.example");
        hostByEnv.put(EnvConfig.Environment.EVN_PRE, "https://files.service.example");
        hostByEnv.put(EnvConfig.Environment.EVN_TEST, "https://files.service.example");
        hostByEnv.put(EnvConfig.Environment.EVN_CUSTOM, "");
    }


    public static final String baseUrl = ServerUrl.of(hostByEnv.get(EnvConfig.currentEnv));


}
