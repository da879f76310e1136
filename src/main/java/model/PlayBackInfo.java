package model;

import com.live.exact.datas.PlayBackData;

import java.util.List;

/** The playback list "1-1-8": {"data":[{"channelid":<EPG id>,"playUrl":<path on the data host>}]}. */
public class PlayBackInfo {
    public List<PlayBackData> data;
}
