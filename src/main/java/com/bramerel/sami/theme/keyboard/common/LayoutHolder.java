package com.bramerel.sami.theme.keyboard.common;

import android.content.Context;

import settings.KeyboardSettings;

/**
 * Reads the keyboard's current speech language: the code that the speech-language list saves
 * under "speakLangName" (English until one is chosen).
 */
public class LayoutHolder {
    private final Context context;

    public LayoutHolder(Context context) {
        this.context = context;
    }

    public String getCurrentLanguage() {
        return context.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).getString("speakLangName", "en");
    }
}
