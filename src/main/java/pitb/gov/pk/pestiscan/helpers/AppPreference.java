package pitb.gov.pk.pestiscan.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper over the "pest_scan" private SharedPreferences file. One shared editor is used for every
 * write.
 */
public class AppPreference {

    private static AppPreference instance;

    /**
     * Must run before any getInstance call. Until then getInstance returns null and callers fail
     * on first use.
     */
    public static void setInstance(Context context) {
        instance = new AppPreference(context);
    }

    public static AppPreference getInstance() {
        return instance;
    }

    private SharedPreferences sharedPreferences;

    private SharedPreferences.Editor editor;

    public AppPreference(Context context) {

        // Every instance opens the same file, so separate instances see each other's committed
        // values.
        sharedPreferences = context.getSharedPreferences("pest_scan", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }


    /**
     * put String in Session
     *
     * @param key   : Key of Preference
     * @param value : Value to be put In Preference
     */
    public void put(String key, String value) {
        editor.putString(key, value);
        // commit writes to disk synchronously before returning, so each put blocks the calling
        // thread.
        editor.commit();
    }

    /**
     * put Double in Session (stored as a truncated long)
     *
     * @param key   : Key of Preference
     * @param value : Value to be put In Preference
     */
    public void put(String key, double value) {
        // The cast truncates toward zero, e.g. 3.9 is stored as 3 and -3.9 as -3. Read it back
        // with getLong.
        editor.putLong(key, (long) value);
        editor.commit();
    }

    /**
     * put Integer in Session
     *
     * @param key   : Key of Preference
     * @param value : Value to be put In Preference
     */
    public void put(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * put Long in Session
     *
     * @param key   : Key of Preference
     * @param value : Value to be put In Preference
     */
    public void put(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * put Boolean in Session
     *
     * @param key   : Key of Preference
     * @param value : Value to be put In Preference
     */
    public void put(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * put Float in Session
     *
     * @param key   : Key of Preference
     * @param value : Value to be put In Preference
     */
    public void put(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * get value of String type from Session
     *
     * @param key          : Key of Preference
     * @param defaultValue : Default Value if Preference not found
     */
    public String getString(String key, String defaultValue) {
        // Reading a key stored under a different type throws ClassCastException, not the default.
        // The same applies to every getter below.
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * get value of int type from Session
     *
     * @param key          : Key of Preference
     * @param defaultValue : Default Value if Preference not found
     */
    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * get value of Boolean type from Session
     *
     * @param key          : Key of Preference
     * @param defaultValue : Default Value if Preference not found
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * get value of Long type from Session
     *
     * @param key          : Key of Preference
     * @param defaultValue : Default Value if Preference not found
     */
    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * get value of Float type from Session
     *
     * @param key          : Key of Preference
     * @param defaultValue : Default Value if Preference not found
     */
    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }
}
