package parse;

import java.util.HashMap;
import java.util.Map;

/**
 * One Chinese numeral character with the characters before and after it, as MeanParser reads a
 * numeral group. VALUES gives each digit and unit its value.
 */
public class ChineseDigit {
    public static final Map<String, Integer> VALUES = new HashMap<>();

    static {
        String digits = "零一二三四五六七八九";
        for (int i = 0; i < digits.length(); i++) {
            VALUES.put(digits.substring(i, i + 1), i);
        }
        VALUES.put("十", 10);
        VALUES.put("百", 100);
        VALUES.put("千", 1000);
        VALUES.put("万", 10000);
    }

    public String current;
    public String prev;
    public String next;

    public ChineseDigit(String current, String prev, String next) {
        this.current = current;
        this.prev = prev;
        this.next = next;
    }
}
