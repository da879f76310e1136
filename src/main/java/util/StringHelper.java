/*
 * Turns integer type codes into readable names and wraps a few string joins. Each name method
 * checks the codes it knows and otherwise returns the number as text, so mediaTypeName(6) gives
 * "6". The two array methods pass fixed arguments to IntCodes.values.
 */
package util;

import enums.IntCodes;

/**
 * The int-coded types of MeanParser (their codes and names for toString) and small string helpers.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /**
     * Passes 4 to IntCodes.values, as playCtrlTypes passes 14.
     */
    public static int[] mainAppTypes() {
        return IntCodes.values(4);
    }

    public static int[] playCtrlTypes() {
        return IntCodes.values(14);
    }

    public static String mainAppTypeName(int type) {
        return type == 3 ? "LIVE" : type == 4 ? "VOD" : String.valueOf(type);
    }

    public static String categoryTypeName(int type) {
        return type == 2 ? "FAV" : type == 3 ? "HISTORY" : type == 4 ? "CATEGORY" : String.valueOf(type);
    }

    public static String mediaTypeName(int type) {
        return type == 2 ? "MOVIE" : type == 3 ? "SERIES" : String.valueOf(type);
    }

    /**
     * Codes that are not listed, such as 6, 8 and 13, come back as their digits.
     */
    public static String playCtrlTypeName(int type) {
        switch (type) {
            case 2: return "FAST_FORWARD";
            case 3: return "REWIND";
            case 4: return "PAUSE";
            case 5: return "STOP";
            case 7: return "PLAY";
            case 9: return "FULL_SCREEN";
            case 10: return "EXIT_FULL_SCREEN";
            case 11: return "NEXT";
            case 12: return "PREVIOUS";
            case 14: return "EXIT";
            default: return String.valueOf(type);
        }
    }

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }

    public static StringBuilder buildPair(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** a + b, for the callers that join two pieces (VodAdapter's score) */
    public static String concat(String a, String b) {
        // String.valueOf(a) and the concatenation each turn null into the text "null", so
        // concat(null, "x") gives "nullx".
        return String.valueOf(a) + b;
    }

    /** A StringBuilder holding start, to append to */
    public static StringBuilder newBuilder(String start) {
        // A null start gives a builder that holds "null" rather than throwing.
        return new StringBuilder(String.valueOf(start));
    }
}
