package com.bramerel.sami.theme.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.sami.theme.R;

import settings.KeyboardSettings;

/**
 * Auto-capitalise, auto-correct, word suggestions, spell check, search on Go and transliteration.
 * Each change goes into KeyboardSettings and into the preference that loadSettings reads when the
 * keyboard starts.
 */
public class GeneralSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);
        toggle(R.id.switchAutoCapitalize, KeyboardSettings.autoCapitalize, (v, on) -> save("autoCapitalize", KeyboardSettings.autoCapitalize = on));
        toggle(R.id.switchAutoCorrect, KeyboardSettings.autoCorrectEnabled, (v, on) -> save("autoCorrect", KeyboardSettings.autoCorrectEnabled = on));
        toggle(R.id.switchSuggestions, KeyboardSettings.suggestionsEnabled, (v, on) -> save("suggestions", KeyboardSettings.suggestionsEnabled = on));
        toggle(R.id.switchSpellCheck, KeyboardSettings.autoSpellEnabled, (v, on) -> save("isAutoSpellEnable", KeyboardSettings.autoSpellEnabled = on));
        toggle(R.id.switchSearchOnGo, KeyboardSettings.searchOnGo, (v, on) -> save("searchOnGo", KeyboardSettings.searchOnGo = on));
        toggle(R.id.switchTransliterate, KeyboardSettings.transliterate, (v, on) -> save("transliterate", KeyboardSettings.transliterate = on));
    }

    private void toggle(int id, boolean value, CompoundButton.OnCheckedChangeListener listener) {
        Switch toggle = findViewById(id);
        toggle.setChecked(value);
        toggle.setOnCheckedChangeListener(listener);
    }

    private void save(String key, boolean on) {
        getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, on).apply();
    }
}
