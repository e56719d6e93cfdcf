package com.bramerel.sami.theme.keyboard.common;

import android.content.Context;

/**
 * The speech languages of the keyboard's voice input: their codes, in the order of the language
 * list (KeyboardSettings.languageNames), and the ones the recogniser cannot take.
 */
public class KeyboardHelper {
    private static final String[] languageCodes = {"en", "ar", "bg", "ca", "hr", "cs", "da", "nl", "fr", "fi", "ka",
            "de", "el", "he", "hi", "hu", "id", "it", "ja", "ko", "lt", "ms", "no", "fa", "pl", "pt", "ro", "ru", "sr",
            "es", "sk", "sv", "tl", "th", "tr", "uk", "ur", "vi", "be", "et", "is", "lv"};
    private static final String[] unsupportedSpeechLanguages = {"be"};

    public KeyboardHelper(Context context) {
    }

    public String[] getLanguageCodes() {
        return languageCodes;
    }

    public String[] getUnsupportedSpeechLanguages() {
        return unsupportedSpeechLanguages;
    }
}
