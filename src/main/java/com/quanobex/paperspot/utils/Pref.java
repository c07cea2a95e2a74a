/*
 * Wraps the Prefs library with typed getters and setters for a handful of keys; init must run with
 * the application before any of them is used.
 */
package com.quanobex.paperspot.utils;

import android.content.Context;

import com.pixplicity.easyprefs.library.Prefs;
import com.quanobex.paperspot.App;

public class Pref {
    private static final String PREFS_NAME = "geostuff";

    public static void init(App baseApp) {
        new Prefs.Builder()
                .setContext(baseApp)
                .setUseDefaultSharedPreference(true)
                .setPrefsName(PREFS_NAME)
                .setMode(Context.MODE_PRIVATE)
                .build();
    }

    /**
     * address must not be null; newlines become comma separators, so "line1\nline2" is stored as
     * "line1, line2".
     */
    public static void setLastFoundAddress(String address) {
        Prefs.putString("lastAddress", address.replace("\n", ", "));
    }

    public static String getLastFoundAddress() {
        return Prefs.getString("lastAddress", "");
    }

    public static void setDefaultWallpaperPath(String path) {
        Prefs.putString("defaultWallpaperFilePath", path);
    }

    /**
     * Defaults to null rather than "", and WallpaperPagerAdapter tests for null to choose the
     * system wallpaper.
     */
    public static String getDefaultWallpaperPath() {
        return Prefs.getString("defaultWallpaperFilePath", null);
    }

    public static void setCurrentItemPosition(int currentItem) {
        Prefs.putInt("position", currentItem);
    }

    /**
     * Defaults to 0, the first pager page, when nothing is stored.
     */
    public static int getCurrentItemPosition() {
        return Prefs.getInt("position", 0);
    }

    /**
     * Empty string when nothing is stored, as for the wallpaper id.
     */
    public static String getCurrentWallpaperPath() {
        return Prefs.getString("lastSetWallpaperPath", "");
    }

    public static void setCurrentWallpaperPath(String path) {
        Prefs.putString("lastSetWallpaperPath", path);
    }

    public static String getCurrentWallpaperId() {
        return Prefs.getString("lastSetWallpaperId", "");
    }

    public static void setCurrentWallpaperId(String id) {
        Prefs.putString("lastSetWallpaperId", id);
    }
}
