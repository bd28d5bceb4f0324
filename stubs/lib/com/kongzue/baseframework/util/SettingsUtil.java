// Replacement for BaseFramework's SettingsUtil: string settings kept in the SharedPreferences of one name.
package com.kongzue.baseframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.kongzue.baseframework.BaseApp;

/**
 * May be made before any Context exists (App's static block), so the preferences are looked up on
 * each use, from the running BaseApp.
 */
public class SettingsUtil {

    private final String name;

    public SettingsUtil(String name) {
        this.name = name;
    }

    /** The stored value, or "" when none is stored. */
    public String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    private SharedPreferences getPreferences() {
        return BaseApp.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
