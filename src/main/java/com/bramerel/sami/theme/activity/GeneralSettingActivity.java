/*
 * Binds the six switches of the general settings screen, each starting from a static
 * KeyboardSettings flag. When a switch flips, its listener assigns that flag and passes the same
 * value, with a preference key, to save.
 */
package com.bramerel.sami.theme.activity;

import android.os.Bundle;

import com.bramerel.sami.theme.R;

import settings.KeyboardSettings;

/**
 * Auto-capitalise, auto-correct, word suggestions, spell check, search on Go and transliteration.
 */
public class GeneralSettingActivity extends SettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_setting);
        // The assignment inside the call runs first, so the static flag and the saved value always
        // match.
        toggle(R.id.switchAutoCapitalize, KeyboardSettings.autoCapitalize, (v, on) -> save("autoCapitalize", KeyboardSettings.autoCapitalize = on));
        toggle(R.id.switchAutoCorrect, KeyboardSettings.autoCorrectEnabled, (v, on) -> save("autoCorrect", KeyboardSettings.autoCorrectEnabled = on));
        toggle(R.id.switchSuggestions, KeyboardSettings.suggestionsEnabled, (v, on) -> save("suggestions", KeyboardSettings.suggestionsEnabled = on));
        // This preference key differs from the switch and flag names, so renaming it means
        // changing every place that reads it.
        toggle(R.id.switchSpellCheck, KeyboardSettings.autoSpellEnabled, (v, on) -> save("isAutoSpellEnable", KeyboardSettings.autoSpellEnabled = on));
        toggle(R.id.switchSearchOnGo, KeyboardSettings.searchOnGo, (v, on) -> save("searchOnGo", KeyboardSettings.searchOnGo = on));
        toggle(R.id.switchTransliterate, KeyboardSettings.transliterate, (v, on) -> save("transliterate", KeyboardSettings.transliterate = on));
    }
}
