package parse;

/**
 * A four-digit group of a Chinese numeral (split at 亿 and 万). index is the group's place in
 * MeanParser's 16-digit buffer (3 = lowest); leading marks the first group spoken.
 */
public class NumberSegment {
    public int index;
    public String digits;
    public boolean leading;

    public NumberSegment(int index, String digits) {
        this.index = index;
        this.digits = digits;
    }
}
