package enums;

/**
 * Int-coded enums: the codes run from 1 to n, and code v has ordinal v - 1.
 */
public final class IntCodes {
    private IntCodes() {
    }

    public static int ordinal(int v) {
        return v - 1;
    }

    public static int[] values(int n) {
        int[] codes = new int[n];
        for (int i = 0; i < n; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    public static boolean is(int v, int code) {
        return v == code;
    }

    public static boolean matches(int v, int code) {
        return v == code;
    }
}
