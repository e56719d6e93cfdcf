/*
 * Fills two pickers from the stored settings and saves each choice as soon as it is made. The
 * keyboard list is a single-choice list over a fixed array, and its position is written to
 * KeyboardSettings.languageIndex and the languageIndex preference. The speech spinner lists
 * KeyboardSettings.languageNames and, on selection, stores the name together with the code looked
 * up for it.
 */
package com.bramerel.sami.theme.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.bramerel.sami.theme.R;

import settings.KeyboardSettings;

/**
 * The keyboard's language (an index into the keyboard's layout arrays, which hold the languages
 * in the order below) and the speech-input language (a name of KeyboardSettings.languageNames
 * and its code). Both are saved where loadSettings reads them when the keyboard starts.
 */
public class LanguageActivity extends SettingActivity {
    /**
     * A list position is the saved index, so new entries can only be appended; inserting or
     * reordering one would make indexes that are already saved point at other languages.
     */
    private static final String[] keyboardLanguages = {"English", "English (2)", "English (3)", "Arabic", "Bulgarian",
            "Catalan", "Croatian", "Czech", "Danish", "Dutch", "Dutch (AZERTY)", "French", "Finnish", "Georgian", "German",
            "Greek", "Hebrew", "Hindi", "Hungarian", "Indonesian", "Italian", "Japanese", "Korean", "Korean (2)",
            "Lithuanian", "Malay", "Norwegian", "Persian", "Polish", "Portuguese", "Romanian", "Russian", "Serbian",
            "Spanish", "Slovak", "Swedish", "Tagalog", "Thai", "Turkish", "Turkish (F)", "Ukrainian", "Urdu",
            "Vietnamese", "Chinese (Zhuyin)", "Chinese (Cangjie)", "Chinese (Pinyin)", "Belarusian", "Estonian",
            "Icelandic", "Kyrgyz", "Latvian", "Macedonian"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ListView keyboards = findViewById(R.id.keyboardLanguages);
        keyboards.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, keyboardLanguages));
        // Checks the row of the saved index so the current keyboard language shows as selected.
        keyboards.setItemChecked(KeyboardSettings.languageIndex, true);
        keyboards.setOnItemClickListener((parent, view, position, id) ->
                prefs().putInt("languageIndex", KeyboardSettings.languageIndex = position).apply());

        Spinner speech = findViewById(R.id.speechLanguage);
        speech.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, KeyboardSettings.languageNames));
        // indexOf gives -1 when the saved name is not in the list, and max turns that into 0, so a
        // name missing from languageNames shows the first language.
        speech.setSelection(Math.max(0, KeyboardSettings.languageNames.indexOf(KeyboardSettings.speakLanguage)), false);
        speech.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                KeyboardSettings.speakLanguage = KeyboardSettings.languageNames.get(position);
                // The code is looked up by the chosen name, so the name and its code change
                // together.
                KeyboardSettings.speakLangCode = KeyboardSettings.languageCodes.get(KeyboardSettings.speakLanguage);
                // Both keys go into one edit and one apply, so the name and the code are never
                // stored apart.
                prefs().putString("selectSpeakLangName", KeyboardSettings.speakLanguage)
                        .putString("speakLangName", KeyboardSettings.speakLangCode).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
