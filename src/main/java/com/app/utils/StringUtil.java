/*
 * Counts both null and zero-length strings as empty; whitespace-only strings are not.
 */
package com.app.utils;

public class StringUtil {

    public static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }
}
