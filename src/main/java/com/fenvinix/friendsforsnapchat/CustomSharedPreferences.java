package com.fenvinix.friendsforsnapchat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's one preferences file.
 */
public class CustomSharedPreferences {
    private final SharedPreferences sharedPreferences;

    public CustomSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored under key.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }
}
