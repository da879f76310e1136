/*
 * Writes a string of Arabic digits as a Chinese numeral, four digits per group with 万/亿 group
 * units, and inserts one 零 for any run of zeros between written digits.
 */
package parse;

/**
 * fromDigits turns Arabic digits into a Chinese numeral ("105" → 一百零五) that MeanParser then
 * reads back.
 */
public final class ChineseNumerals {
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] PLACE_UNITS = {"千", "百", "十", ""};
    private static final String[] GROUP_UNITS = {"", "万", "亿", "万亿"};

    private ChineseNumerals() {
    }

    public static String fromDigits(String arabicDigits) {
        // Strips leading zeros but keeps one character, so "000" becomes "0".
        String digits = arabicDigits.replaceFirst("^0+(?=.)", "");
        // The four group units cover at most 16 digits; longer input comes back unchanged.
        if (digits.length() > 16) {
            return arabicDigits;
        }
        if (digits.equals("0")) {
            return "零";
        }
        // Left-pads to whole groups: "105" becomes "0105", which gives 一百, then a pending 零, then
        // 五.
        int groups = (digits.length() + 3) / 4;
        digits = "0000".substring(0, groups * 4 - digits.length()) + digits;
        StringBuilder out = new StringBuilder();
        boolean zero = false;
        for (int g = 0; g < groups; g++) {
            String group = digits.substring(g * 4, g * 4 + 4);
            if (group.equals("0000")) {
                zero = true;
                continue;
            }
            for (int p = 0; p < 4; p++) {
                int d = group.charAt(p) - '0';
                if (d == 0) {
                    zero = true;
                    continue;
                }
                // The zero flag carries across groups, so "100000005" gives 一亿 and then 零五.
                if (zero && out.length() > 0) {
                    out.append('零');
                }
                zero = false;
                out.append(DIGITS.charAt(d)).append(PLACE_UNITS[p]);
            }
            out.append(GROUP_UNITS[groups - 1 - g]);
        }
        return out.toString();
    }
}
