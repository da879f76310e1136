/*
 * Reads and writes player settings in the app's default SharedPreferences: a saved player
 * position, a media-codec flag and an auto-start flag. getInstance must be called first, since it
 * is what fills the static preferences and editor that every other method uses. All writes go
 * through that one shared editor and are committed synchronously.
 */
package app.data;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.live.cherrytv.R;

import utils.AppMain;

public final class SettingsPrefs {
   public static SettingsPrefs instance;
   public static SharedPreferences.Editor mEditor;
   public static SharedPreferences preferences;

   public static SettingsPrefs getInstance() {
      if(instance == null) {
         instance = new SettingsPrefs();
         preferences = PreferenceManager.getDefaultSharedPreferences(AppMain.ctx());
         mEditor = preferences.edit();
      }

      return instance;
   }

   public final int getSavedPosition() {
      String key = AppMain.res().getString(R.string.pref_key_player);
      // The position is stored as text; a missing or non-numeric value falls into the catch and
      // reads as 0.
      String value = preferences.getString(key, "");

      int position;
      try {
         position = Integer.parseInt(value);
      } catch (NumberFormatException e) {
         position = 0;
      }

      return position;
   }

   public final void setFlag(boolean flag) {
      String key = AppMain.res().getString(R.string.pref_key_using_media_codec);
      mEditor.putBoolean(key, flag);
      mEditor.commit();
   }

   /** The decoder flag written by setFlag (false until set). */
   public final boolean isFlag() {
      String key = AppMain.res().getString(R.string.pref_key_using_media_codec);
      return preferences.getBoolean(key, false);
   }

   public final boolean isAutoStart() {
      return preferences.getBoolean("AutoStart", false);
   }

   public final void setAutoStart(boolean autoStart) {
      // This key is a literal rather than a string resource, unlike the other settings.
      mEditor.putBoolean("AutoStart", autoStart).commit();
   }
}
