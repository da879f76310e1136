/*
 * Reads and writes player and decoder preferences in the app's default SharedPreferences. Each
 * accessor looks up its key from a string resource through the stored context, so a getter and
 * setter pair share one key. It returns the stored value, or a fixed default when nothing is
 * stored yet. Player and decoder choices are held as the int codes declared at the top.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
    /**
     * Player codes stored by setPlayer and read by getPlayer; when nothing is stored, getPlayer
     * yields PV_PLAYER__IjkMediaPlayer, 2.
     */
    public static final int PV_PLAYER__Auto = 0 ;
    public static final int PV_PLAYER__AndroidMediaPlayer = 1 ;
    public static final int PV_PLAYER__IjkMediaPlayer = 2 ;
    public static final int PV_PLAYER__IjkExoMediaPlayer = 3 ;
    /**
     * Decoder codes; getDecoder falls back to 1, which is HW_DEC_PLUS, not HW_DEC.
     */
    public static final int HW_DEC = 0 ;
    public static final int HW_DEC_PLUS = 1 ;
    public static final int SF_DEC = 2 ;
    private Context context;
    private SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        this.context = context;
        // The preferences object is fetched once here; every accessor below reads and edits this
        // same instance.
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getDecoder(){
        String key = context.getString(R.string.pref_key_decoder);
        // If the key already holds a value of another type, such as a string, getInt throws
        // ClassCastException instead of returning the default.
        return mSharedPreferences.getInt(key, 1);
    }
    public boolean getEnableBackgroundPlay() {
        String key = context.getString(R.string.pref_key_background_play);
        return mSharedPreferences.getBoolean(key, false);
    }
    public boolean getEnableDetachedSurfaceTextureView() {
        String key = context.getString(R.string.pref_key_enable_detached_surface_texture);
        return mSharedPreferences.getBoolean(key, false);
    }
    public boolean getEnableNoView() {
        String key = context.getString(R.string.pref_key_enable_no_view);
        return mSharedPreferences.getBoolean(key, false);
    }
    public boolean getEnableSurfaceView() {
        String key = context.getString(R.string.pref_key_enable_surface_view);
        return mSharedPreferences.getBoolean(key, false);
    }
    public boolean getEnableTextureView() {
        String key = context.getString(R.string.pref_key_enable_texture_view);
        return mSharedPreferences.getBoolean(key, false);
    }
    public boolean getFirst(){
        String key = context.getString(R.string.pref_key_first_run);
        // Reads true until setFirst(false) has been stored, so callers see a first run on a fresh
        // install or after preferences are cleared.
        return mSharedPreferences.getBoolean(key, true);
    }

    public boolean getMediaCodecHandleResolutionChange() {
        String key = context.getString(R.string.pref_key_media_codec_handle_resolution_change);
        // Defaults to true, as do getFirst, getUsingMediaCodec and getUsingMediaCodecAutoRotate;
        // every other boolean option here defaults to false.
        return mSharedPreferences.getBoolean(key, true);
    }
    public String getPixelFormat() {
        String key = context.getString(R.string.pref_key_pixel_format);
        return mSharedPreferences.getString(key, "");
    }
    public int getPlayer() {
        String key = context.getString(R.string.pref_key_player);
        return mSharedPreferences.getInt(key, PV_PLAYER__IjkMediaPlayer);
    }
    public boolean getUsingMediaCodec() {
        String key = context.getString(R.string.pref_key_using_media_codec);
        return mSharedPreferences.getBoolean(key, true);
    }
    public boolean getUsingMediaCodecAutoRotate() {
        String key = context.getString(R.string.pref_key_media_codec_auto_rotate);
        return mSharedPreferences.getBoolean(key, true);
    }
    public boolean getUsingMediaDataSource() {
        String key = context.getString(R.string.pref_key_using_mediadatasource);
        return mSharedPreferences.getBoolean(key, false);
    }
    public boolean getUsingOpenSLES() {
        String key = context.getString(R.string.pref_key_using_opensl_es);
        return mSharedPreferences.getBoolean(key, false);
    }
    /**
     * No range check: any int, including one outside the three decoder codes, is stored and later
     * returned as is.
     */
    public void setDecoder(int index){
        String key = context.getString(R.string.pref_key_decoder);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getDecoder call right after sees the new index.
        this.mSharedPreferences.edit().putInt(key, index).apply();
    }
    public void setEnableSurfaceView(boolean value) {
        String key = context.getString(R.string.pref_key_enable_surface_view);
        this.mSharedPreferences.edit().putBoolean(key, value).apply();
    }
    public void setEnableTextureView(boolean value) {
        String key = context.getString(R.string.pref_key_enable_texture_view);
        this.mSharedPreferences.edit().putBoolean(key, value).apply();
    }
    public void setFirst(boolean first){
        String key = context.getString(R.string.pref_key_first_run);
        this.mSharedPreferences.edit().putBoolean(key, first).apply();
    }
    public void setMediaCodecHandleResolutionChange(boolean value) {
        String key = context.getString(R.string.pref_key_media_codec_handle_resolution_change);
        this.mSharedPreferences.edit().putBoolean(key, value).apply();
    }
    public void setPlayer(int value) {
        String key = context.getString(R.string.pref_key_player);
        this.mSharedPreferences.edit().putInt(key, value).apply();
    }
    public void setUsingMediaCodec(boolean value) {
        String key = context.getString(R.string.pref_key_using_media_codec);
        this.mSharedPreferences. edit().putBoolean(key, value).apply();
    }
    public void setUsingMediaCodecAutoRotate(boolean value) {
        String key = context.getString(R.string.pref_key_media_codec_auto_rotate);
        this.mSharedPreferences.edit().putBoolean(key, value).apply();
    }
    public void setUsingMediaDataSource(boolean value) {
        String key = context.getString(R.string.pref_key_using_mediadatasource);
        this.mSharedPreferences.edit().putBoolean(key, value).apply();
    }
    public void setUsingOpenSLES(boolean value) {
        String key = context.getString(R.string.pref_key_using_opensl_es);
        this.mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Every accessor needs the context to resolve its key, so none can be called after this; the
     * preferences object itself stays referenced.
     */
    public void release() {
        context = null ;
    }
}
