package com.vallenor.el_dictionary.data;

import android.app.Application;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.util.Date;

/**
 * The app's Application: its settings, the current date and a count of favorites.
 */
public class GlobalVariable extends Application {

    /**
     * Held in memory only, so it starts at zero whenever the process starts and is never read from
     * the table.
     */
    private int favoriteCount = 0;

    // A string setting from the app's default SharedPreferences
    public String getSetting(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(key, defaultValue);
    }

    // The date now, in a java.text.DateFormat style such as DateFormat.MEDIUM
    public String getCurrentDate(int style) {
        // Uses the default locale, so the text differs between devices; tests compare against this
        // same call.
        return DateFormat.getDateInstance(style).format(new Date());
    }

    public void onFavoriteAdded() {
        favoriteCount++;
    }

    public void onFavoriteRemoved() {
        favoriteCount--;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }
}
