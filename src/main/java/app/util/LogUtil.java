/*
 * Logging entry points whose bodies are empty, so every call, including those from ZipUtil,
 * produces no output.
 */
package app.util;

/**
 * 日志工具类
 */

public class LogUtil {
    public static void logWarn(String tag, String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logInfo(String msg) {
    }

    public static void logDebugWithTag(String tag, String msg) {
    }

    public static void logInfoWithTag(String tag, String msg) {
    }
}
