/*
 * Selects the backend environment through one final constant that the URL tables read at class
 * initialisation.
 */
package com.selverel.cookbook.config;

public class EnvConfig {
    public enum Environment{
        EVN_OFFICIAL,
        EVN_PRE,
        EVN_TEST,
        EVN_CUSTOM
    }

    public static final Environment currentEnv = Environment.EVN_OFFICIAL;
}
