package helper;

/** One class for the imports helper.StringHelper and helpers.StringHelper (program 1's log text). */
public final class StringHelper {
    private StringHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start == null ? "" : start);
    }
}
