/*
 * Both getters read the file named by ClassGlobal.PREFERENCES and return an empty string when the
 * key was never written. No method here writes these keys.
 */
package com.TordaRia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.TordaRia.ClassGlobal;

/**
 * Reads the About Us and Contact Us HTML kept in the app's preferences file.
 */
public class SharedPreferencesGlobal {

    private static final String KEY_ABOUT_US = "aboutUsData";
    private static final String KEY_CONTACT_US = "contactUsData";

    private final SharedPreferences preferences;

    private SharedPreferencesGlobal(Context context) {
        preferences = context.getSharedPreferences(ClassGlobal.PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call rather than reusing one. Android hands back the same
     * SharedPreferences object for the same file name, so this costs little.
     */
    public static SharedPreferencesGlobal getInstance(Context context) {
        return new SharedPreferencesGlobal(context);
    }

    public String getAboutUsData() {
        return preferences.getString(KEY_ABOUT_US, "");
    }

    public String getContactUsData() {
        return preferences.getString(KEY_CONTACT_US, "");
    }
}
