/*
 * Converts a name to full pinyin and initials by taking, for each char, the first reading pinyin4j
 * gives in lowercase without tones. A char with no reading is copied as it is.
 */
package pinyin;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 名称转拼音: {名称, 全拼, 首字母}; 非汉字原样保留
 */
public final class PinyinConverter {
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    private PinyinConverter() {
    }

    public static String[] convert(Context context, String name) {
        StringBuilder pinyin = new StringBuilder();
        StringBuilder abbr = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // A char with several readings always uses readings[0]; a null result or a format
            // error falls back to the char itself, e.g. "A1" gives {"A1", "A1", "A1"}.
            String part = readings == null || readings.length == 0 ? String.valueOf(c) : readings[0];
            pinyin.append(part);
            // part always holds at least one char, so charAt(0) cannot throw.
            abbr.append(part.charAt(0));
        }
        return new String[]{name, pinyin.toString(), abbr.toString()};
    }
}
