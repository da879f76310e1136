/*
 * Feeds a six-segment recording through RangePlaylistParser with start and end times set as
 * epoch-second strings. It then checks that only the segments inside that window survive, with the
 * media sequence, start time and end tag adjusted to match.
 */
package playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RangePlaylistParserTest {

    /** A channel's recording: six 10-minute segments from 10:00 UTC (1714557600). */
    private static final String RECORDING = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:600\n"
            + "#EXT-X-MEDIA-SEQUENCE:100\n#EXT-X-PROGRAM-DATE-TIME:2024-05-01T10:00:00.000Z\n"
            + "#EXTINF:600.0,\nseg0.ts\n#EXTINF:600.0,\nseg1.ts\n#EXTINF:600.0,\nseg2.ts\n"
            + "#EXTINF:600.0,\nseg3.ts\n#EXTINF:600.0,\nseg4.ts\n#EXTINF:600.0,\nseg5.ts\n";

    @Test
    public void catchUpPlaylistKeepsOnlyTheProgrammeWindow() throws Exception {
        RangePlaylistParser parser = new RangePlaylistParser();
        // The window is 1200–2400 s after the programme date-time; with 600 s segments, that is
        // exactly seg2 (1200–1800) and seg3 (1800–2400).
        parser.startTime = String.valueOf(1714557600L + 20 * 60); // 10:20
        parser.endTime = String.valueOf(1714557600L + 40 * 60);   // 10:40
        HlsMediaPlaylist playlist = (HlsMediaPlaylist) parser.createPlaylistParser().parse(
                Uri.parse("http://127.0.0.1/pb/cctv1.m3u8"),
                new ByteArrayInputStream(RECORDING.getBytes(StandardCharsets.UTF_8)));

        assertEquals(2, playlist.segments.size());
        assertEquals("seg2.ts", playlist.segments.get(0).url);
        assertEquals("seg3.ts", playlist.segments.get(1).url);
        // The first kept segment has index 2, so the sequence becomes 100 + 2 = 102.
        assertEquals(102, playlist.mediaSequence);
        // startTimeUs is in microseconds, so dividing by 1000 gives milliseconds: 1714557600000 +
        // 1200000.
        assertEquals(1714557600_000L + 20 * 60_000, playlist.startTimeUs / 1000);
        // The source text has no end-list tag, so the cut playlist must be closed by the parser
        // itself.
        assertTrue(playlist.hasEndTag);
    }
}
