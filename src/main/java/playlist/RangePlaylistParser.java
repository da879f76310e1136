/*
 * parse reads the whole playlist as trimmed lines, rewrites it with cut when it has both segment
 * durations and wall-clock tags, and always hands the rejoined text to the stock
 * HlsPlaylistParser. cut walks the lines once with a running clock, keeping header tags,
 * collecting each segment's tags until its URI and then keeping or dropping the segment as a unit.
 * startTime and endTime are read on every parse, and both factory methods return this same
 * instance, so every load uses whatever window is set at that moment.
 */
package playlist;

import android.net.Uri;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Catch-up playlist parser of program 2's live screen: a channel's HLS media playlist, whose
 * segments carry wall-clock times ({@code #EXT-X-PROGRAM-DATE-TIME} plus the {@code #EXTINF}
 * durations after it), is cut to the programme's window: only segments that overlap
 * [{@link #startTime}, {@link #endTime}) (epoch seconds, as text) stay, the media sequence counts
 * the dropped ones, and the list ends with {@code #EXT-X-ENDLIST} (a past programme plays as VOD).
 * Master playlists and playlists without times pass unchanged. Also its own parser factory, for
 * {@code HlsMediaSource.Factory.setPlaylistParserFactory}.
 */
public final class RangePlaylistParser implements ParsingLoadable.Parser<HlsPlaylist>, HlsPlaylistParserFactory {
    private static final String TAG_PDT = "#EXT-X-PROGRAM-DATE-TIME:";
    private static final String TAG_INF = "#EXTINF:";
    private static final String TAG_SEQUENCE = "#EXT-X-MEDIA-SEQUENCE:";
    private static final String TAG_END = "#EXT-X-ENDLIST";

    /**
     * A null or non-numeric value leaves that side of the window open.
     */
    public String startTime;
    public String endTime;

    @Override
    public HlsPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            lines.add(line.trim());
        }
        String text = isMediaWithTimes(lines) ? cut(lines) : String.join("\n", lines);
        return new HlsPlaylistParser().parse(uri, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static boolean isMediaWithTimes(List<String> lines) {
        boolean media = false, times = false;
        for (String line : lines) {
            // A master playlist has no #EXTINF, and a list without PDT cannot be placed on the
            // clock, so both must appear.
            media |= line.startsWith(TAG_INF);
            times |= line.startsWith(TAG_PDT);
        }
        return media && times;
    }

    /** The header, then the segments inside the window (each with its own tags). */
    private String cut(List<String> lines) throws ParserException {
        // The fallbacks keep the product within long range after *1000; e.g. startTime "60" gives
        // fromMs 60000.
        long fromMs = parseSeconds(startTime, Long.MIN_VALUE / 2000) * 1000;
        long toMs = parseSeconds(endTime, Long.MAX_VALUE / 2000) * 1000;
        StringBuilder header = new StringBuilder();
        StringBuilder body = new StringBuilder();
        List<String> segmentTags = new ArrayList<>();
        long sequence = 0;
        long dropped = 0;
        // Long.MIN_VALUE marks "no clock yet": a segment before the first PDT tag can never be
        // kept.
        long clockMs = Long.MIN_VALUE;
        double durationS = 0;
        boolean inSegments = false;
        for (String line : lines) {
            // Any ENDLIST in the source is dropped; exactly one is appended when the text is
            // rebuilt.
            if (line.isEmpty() || line.startsWith(TAG_END)) {
                continue;
            }
            if (line.startsWith(TAG_SEQUENCE)) {
                // The sequence is taken out here and written again later with the dropped count
                // added; a non-numeric value throws NumberFormatException out of parse.
                sequence = Long.parseLong(line.substring(TAG_SEQUENCE.length()).trim());
                continue;
            }
            if (line.startsWith(TAG_PDT)) {
                // Each PDT resets the running clock, so a jump in the stream's times is followed
                // rather than inferred from durations.
                clockMs = Util.parseXsDateTime(line.substring(TAG_PDT.length()));
                inSegments = true;
            } else if (line.startsWith(TAG_INF)) {
                String value = line.substring(TAG_INF.length());
                int comma = value.indexOf(',');
                // Only the number before the comma counts, e.g. "#EXTINF:6.006,title" gives 6.006
                // s.
                durationS = Double.parseDouble(comma < 0 ? value : value.substring(0, comma));
                inSegments = true;
            }
            // The PDT and EXTINF lines above also fall through to segmentTags, so by this URI its
            // own tags are all collected.
            if (!line.startsWith("#")) {
                // a segment URI: it runs from clockMs for durationS
                long segmentEndMs = clockMs + (long) (durationS * 1000);
                // Half-open overlap test: with window [60000, 120000), a segment from 54000
                // lasting 10 s ends at 64000 and is kept; one ending exactly at 60000 is not.
                boolean inside = clockMs != Long.MIN_VALUE && clockMs < toMs && segmentEndMs > fromMs;
                if (inside) {
                    boolean first = body.length() == 0;
                    if (first) {
                        // the first segment kept carries its own wall-clock time
                        body.append(TAG_PDT).append(formatUtc(clockMs)).append('\n');
                    }
                    for (String tag : segmentTags) {
                        // On the first kept segment its own PDT tags are skipped because one was
                        // just written from the running clock; later segments keep theirs.
                        if (!first || !tag.startsWith(TAG_PDT)) {
                            body.append(tag).append('\n');
                        }
                    }
                    body.append(line).append('\n');
                } else if (body.length() == 0) {
                    dropped++;
                }
                // Without a clock, durations do not advance anything, so segments keep being
                // dropped until a PDT appears.
                if (clockMs != Long.MIN_VALUE) {
                    clockMs = segmentEndMs;
                }
                segmentTags.clear();
                continue;
            }
            // Tags before the first PDT or EXTINF stay in the header; all later tags attach to the
            // next segment.
            if (inSegments) {
                segmentTags.add(line);
            } else {
                header.append(line).append('\n');
            }
        }
        // E.g. sequence 100 with 3 leading segments dropped gives 103; if nothing is kept the
        // result is just header, sequence and ENDLIST.
        return header + TAG_SEQUENCE + (sequence + dropped) + "\n" + body + TAG_END + "\n";
    }

    private static String formatUtc(long ms) {
        // A new SimpleDateFormat per call because the class is not thread-safe; the UTC ISO-8601
        // text is what Util.parseXsDateTime reads back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(ms));
    }

    private static long parseSeconds(String text, long fallback) {
        try {
            return text == null ? fallback : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
        return this;
    }

    @Override
    public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMasterPlaylist masterPlaylist, HlsMediaPlaylist previousMediaPlaylist) {
        return this;
    }
}
