package com.views.subtitle.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Shows the cue of an SRT file (written by subtitles.SubtitleLoader) at the position of
 * controller.player, checked every 200 ms while a subtitle is loaded.
 */
public class SimpleSubtitleView extends TextView {
    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    public final Controller controller = new Controller();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<long[]> times = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            if (!times.isEmpty()) handler.postDelayed(this, 200);
        }
    };

    /** The player whose position the cues follow. */
    public static final class Controller {
        public IMediaPlayer player;
    }

    public SimpleSubtitleView(Context context) {
        super(context);
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the SRT file at path (charset name, "" = UTF-8); an empty path clears the subtitle. */
    public void showSubtitle(String path, String encoding) {
        handler.removeCallbacks(tick);
        times.clear();
        texts.clear();
        setText("");
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) return;
        try {
            Charset cs = TextUtils.isEmpty(encoding) ? StandardCharsets.UTF_8 : Charset.forName(encoding);
            parse(new String(Files.readAllBytes(new File(path).toPath()), cs));
        } catch (IOException | RuntimeException e) {
            times.clear();
            texts.clear();
        }
        if (!times.isEmpty()) handler.post(tick);
    }

    public void release() {
        handler.removeCallbacks(tick);
        times.clear();
        texts.clear();
        controller.player = null;
    }

    private void parse(String srt) {
        for (String block : srt.replace("\r", "").split("\n\\s*\n")) {
            Matcher m = TIME.matcher(block);
            if (!m.find()) continue;
            times.add(new long[]{ms(m, 1), ms(m, 5)});
            texts.add(block.substring(m.end()).trim());
        }
    }

    private static long ms(Matcher m, int g) {
        return ((Long.parseLong(m.group(g)) * 60 + Long.parseLong(m.group(g + 1))) * 60
                + Long.parseLong(m.group(g + 2))) * 1000 + Long.parseLong(m.group(g + 3));
    }

    private void update() {
        IMediaPlayer player = controller.player;
        long pos = player == null ? -1 : player.getCurrentPosition();
        String text = "";
        for (int i = 0; i < times.size(); i++) {
            if (pos >= times.get(i)[0] && pos <= times.get(i)[1]) {
                text = texts.get(i);
                break;
            }
        }
        if (!text.contentEquals(getText())) setText(text);
    }
}
