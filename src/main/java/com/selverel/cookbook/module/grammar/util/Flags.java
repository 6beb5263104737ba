/*
 * Bit-flag test: hasFlag is true only when every bit of flag is set in fullFlags, so hasFlag(6, 4)
 * is true and hasFlag(6, 5) is false.
 */
package com.selverel.cookbook.module.grammar.util;

public class Flags {

    public static boolean hasFlag(int fullFlags, int flag) {
        // A zero flag always matches, since 0 & x is 0.
        return (flag & fullFlags) == flag;
    }

}
