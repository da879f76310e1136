package speech;

import android.speech.tts.TextToSpeech;

/** Tells the manager when its TextToSpeech engine is ready (or failed). */
public class SpeechInitListener implements TextToSpeech.OnInitListener {
    private final SpeechManager manager;

    public SpeechInitListener(SpeechManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInit(int status) {
        manager.ttsInited(status == TextToSpeech.SUCCESS);
    }
}
