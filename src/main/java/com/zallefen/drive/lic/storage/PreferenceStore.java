/*
 * Wraps one named private SharedPreferences file so callers read and write long and string values
 * by key. Every call looks the file up again through the stored context and name.
 */
package com.zallefen.drive.lic.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private final Context context;
    private final String prefsName;

    public PreferenceStore(Context context, String prefsName){
        this.context = context;
        this.prefsName = prefsName;
    }

    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, returning
     * no result.
     */
    public void putLong(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        getEditor().putString(key, value).apply();
    }
}
