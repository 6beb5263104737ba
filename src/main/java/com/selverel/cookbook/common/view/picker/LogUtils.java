/*
 * Appends up to two caller frames from the current stack to a message and prefixes a tag built
 * from a shared base tag and an optional sub-tag. Work only happens while the static enabled flag
 * is true, and it starts out false. log and the two-argument info build the tag and the trace in
 * the same way. The one-argument info and debug forward to them with an empty sub-tag.
 */
package com.selverel.cookbook.common.view.picker;

public final class LogUtils {
    private static String tag = "LogUtils";
    private static boolean enabled = false;


    // Returns the index just before the first frame outside this class, or -1 if none.
    private static int findCallerIndex(StackTraceElement[] stacks) {
        // Scanning starts at index 3. The first non-LogUtils frame at or after that point ends the
        // scan, so the returned index is the last LogUtils frame, and caller frames begin one past
        // it.
        for (int i = 3; i < stacks.length; i++) {
            if (!stacks[i].getClassName().equals(LogUtils.class.getName())) {
                return i - 1;
            }
        }
        return -1;
    }

    // Builds an indented trace of up to two caller frames.
    private static String buildCallerTrace() {
        try {
            StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            int callerIndex = findCallerIndex(stacks);
            // With a 10-frame stack and callerIndex 4, 6 > 10 is false, so length is 2 and frames
            // 6 and then 5 are printed.
            int length = callerIndex + 2 > stacks.length ? stacks.length
                    - callerIndex - 1 : 2;
            StringBuilder stringBuilder = new StringBuilder();
            String space = "    ";
            // Counting down prints the farther frame first and the direct caller last, and each
            // line is indented four more spaces than the one before it.
            for (int i = length; i > 0; i--) {
                int index = i + callerIndex;
                if (index < stacks.length) {
                    stringBuilder.append("\n");
                    stringBuilder.append(space);
                    stringBuilder.append(simpleName(stacks[index].getClassName()));
                    stringBuilder.append(".");
                    stringBuilder.append(stacks[index].getMethodName());
                    stringBuilder.append(" ");
                    stringBuilder.append("(");
                    stringBuilder.append(stacks[index].getFileName());
                    stringBuilder.append(":");
                    stringBuilder.append(stacks[index].getLineNumber());
                    stringBuilder.append(")");
                    space += "    ";
                }
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String simpleName(String className) {
        // When the name has no dot, lastIndexOf gives -1 and substring(0) keeps the whole name.
        return className.substring(className.lastIndexOf(".") + 1);
    }

    public static void log(String subTag, String msg) {
        if (enabled) {
            // With sub-tag "net" the tag becomes "LogUtils-net". With "" it stays "LogUtils".
            String t = tag + (subTag == null || subTag.trim().length() == 0 ? "" : "-") + subTag;
            msg = msg + buildCallerTrace();
        }
    }

    public static void info(String msg) {
        log("", msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            // The parameter hides the static field, so the base tag has to be read through the
            // class name.
            String t = LogUtils.tag + (tag == null || tag.trim().length() == 0 ? "" : "-") + tag;
            msg = msg + buildCallerTrace();
        }
    }

    public static void debug(String msg) {
        info("", msg);
    }

}
