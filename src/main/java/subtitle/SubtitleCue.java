/*
 * Wraps an ExoPlayer Cue built from the given text, placement and window colour, paired with an
 * order number; comparing two cues ranks them by that number, highest first.
 */
package subtitle;

import android.text.Layout;

import com.google.android.exoplayer2.text.Cue;

public final class SubtitleCue implements Comparable {
    /** ExoPlayer 2.14.2's Cue is final: the cue is held, not extended. */
    public final Cue cue;
    public final int order;

    public SubtitleCue(CharSequence text, Layout.Alignment alignment, float lineValue, int lineAnchor, float positionValue, int positionAnchor, boolean colorSet, int color, int order) {
        this.cue = new Cue(text, alignment, lineValue, 0, lineAnchor, positionValue, positionAnchor, Cue.DIMEN_UNSET, colorSet, color);
        this.order = order;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        SubtitleCue subtitleCue = (SubtitleCue) obj;
        int otherOrder = subtitleCue.order;
        int thisOrder = this.order;
        // Reversed on purpose so larger order values sort first: this.order 5 against another
        // cue's 3 gives -1, placing this cue ahead.
        return otherOrder < thisOrder ? -1 : otherOrder > thisOrder ? 1 : 0;
    }
}
