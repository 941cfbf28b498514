/*
 * Wraps the default SharedPreferences to store and read the chosen keyboard background string.
 */
package com.tellanex.typingkeyboard.easyurdutyping.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    public static AppPreferences preferences;
    public static final String BACKGROUND = "background";
    private SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    private static Context context;

    /**
     * The context is stored in a static field before construction because the constructor reads
     * it. A new object is returned whenever preferences is null.
     */
    public static AppPreferences getInstance(Context mContext) {
        context = mContext;
        return preferences == null ? new AppPreferences() : preferences;
    }

    public AppPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();

    }

    /**
     * commit writes synchronously, so the value is saved by the time this returns.
     */
    public void setBackground(String  value) {

        editor.putString(BACKGROUND, value);
        editor.commit();

    }

    public String getBackground() {
        return sharedPreferences.getString(BACKGROUND, "");

    }
}
