package parser;

import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import epg.EpgEntry;

/**
 * One channel's EPG day ({@code <data host>/dvr/mt9txb8x/epg/<epgId>/<yyyy.MM.dd>.json}):
 * {"data":[{"title":str,"start":s,"end":s}]} (times in epoch seconds). {@link #epgs} holds the
 * programmes keyed by start time, so they come out in time order; foreId is the channel's EPG id.
 */
public final class EpgParser {
    public final String channelId;
    public final SparseArray<EpgEntry> epgs = new SparseArray<>();

    public EpgParser(String channelId) {
        this.channelId = channelId;
    }

    /** Text that is not such JSON throws (the EPG task then posts "no EPG"). */
    public void parse(String json) {
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("data")) {
            JsonObject o = e.getAsJsonObject();
            long start = o.get("start").getAsLong(), end = o.get("end").getAsLong();
            epgs.put((int) start, new EpgEntry(start, end, channelId, o.get("title").getAsString(),
                    hm.format(new Date(start * 1000)), hm.format(new Date(end * 1000))));
        }
    }
}
