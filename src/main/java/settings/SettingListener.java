package settings;

import com.zalvetor.DetailActivity;

import utils.Settings;

/**
 * The detail screen's answer to SettingsDialog: the decoder chosen there is saved as the default
 * (utils.Settings) and used for the stream playing now (DetailActivity type 3).
 */
public final class SettingListener {
    public DetailActivity activity;

    public SettingListener(DetailActivity activity) {
        this.activity = activity;
    }

    public void onDecoderChosen(int decoder) {
        if (activity == null) return;
        new Settings(activity).setDecoder(decoder);
        DetailActivity.applySetting(activity, decoder, 3);
    }
}
