package subtitle;

import android.text.Layout;

import text.TextCue;

/**
 * Cues sort by order descending. A cue with a larger order compares as smaller, so it comes first.
 */
public final class SubtitleCue extends TextCue implements Comparable {
    public final int order;

    public SubtitleCue(CharSequence text, Layout.Alignment alignment, float lineValue, int lineAnchor, float positionValue, int positionAnchor, boolean colorSet, int color, int order) {
        super(text, alignment, lineValue, 0, lineAnchor, positionValue, positionAnchor, Float.MIN_VALUE, colorSet, color);
        this.order = order;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        SubtitleCue subtitleCue = (SubtitleCue) obj;
        int otherOrder = subtitleCue.order;
        int thisOrder = this.order;
        return otherOrder < thisOrder ? -1 : otherOrder > thisOrder ? 1 : 0;
    }
}
