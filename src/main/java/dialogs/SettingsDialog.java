/*
 * Offers the three decoders as a single-choice list with the saved one checked, and hands the
 * picked code to the registered SettingListener; it writes nothing to Settings itself.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.zalvetor.R;

import settings.SettingListener;
import utils.Settings;

/**
 * The player's saved settings (DetailsDialog, type 5): the default decoder, one of
 * utils.Settings' HW_DEC, HW_DEC_PLUS, SF_DEC, checked at the saved one.
 */
public final class SettingsDialog extends DialogFragment {
    /**
     * Index i here must match names[i] in onCreateDialog, because a click's position is looked up
     * in this array.
     */
    private static final int[] DECODERS = {Settings.HW_DEC, Settings.HW_DEC_PLUS, Settings.SF_DEC};
    private SettingListener listener;

    public void setOnSettingListener(SettingListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int saved = new Settings(requireContext()).getDecoder();
        int checked = 0;
        // A saved value that is not in the list leaves the first entry checked.
        for (int i = 0; i < DECODERS.length; i++) if (DECODERS[i] == saved) checked = i;
        String[] names = {getString(R.string.hw_decoder), getString(R.string.hw_decoder) + " +", getString(R.string.sw_decoder)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.player_settings)
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    // With no listener set, the choice is dropped, but the dialog still closes.
                    if (listener != null) listener.onDecoderChosen(DECODERS[which]);
                    d.dismiss();
                })
                .create();
    }
}
