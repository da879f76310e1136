package voicemean;

import androidx.collection.ArrayMap;

import com.melmeria.db.cls.SpeechDBMgr;

import speech.SpeechSession;

/** What the speech manager holds between calls: the recogniser request in progress and the DB. */
public class SpeechStore {
    public ArrayMap<String, SpeechSession> sessions = new ArrayMap<>();
    public SpeechDBMgr dbMgr;
}
