package com.obvomex.tool.utils;

import java.util.regex.Pattern;

/**
 * Input checks for account forms.
 */
public final class RegexUtils {

    /**
     * 6 to 20 visible ASCII characters (no spaces), with at least one letter and one digit.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{6,20}$");

    private RegexUtils() {
    }

    public static boolean isEmail(CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isEmail(input);
    }

    public static boolean isPassword(CharSequence input) {
        return input != null && PASSWORD.matcher(input).matches();
    }
}
