package com.tellanex.typingkeyboard.easyurdutyping.utils;

public class StringUtil {

    /**
     * The word's first letters take the case of the typed ones; two or more typed capitals give
     * the whole word in capitals.
     */
    public static String normalizeWordCasePreserve(String typed, String word) {
        boolean allCaps = typed.length() > 1;
        char[] letters = word.toCharArray();
        for (int i = 0; i < typed.length(); i++) {
            boolean upper = Character.isUpperCase(typed.charAt(i));
            allCaps &= upper;
            if (i < letters.length) {
                letters[i] = upper ? Character.toUpperCase(letters[i]) : Character.toLowerCase(letters[i]);
            }
        }
        return allCaps ? word.toUpperCase() : new String(letters);
    }
}
