package com.bramerel.sami.theme.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.CharCodeMap;

import app.adapter.TextOptionAdapter;
import settings.KeyboardSettings;

/**
 * The keyboard's fonts: fancy letters typed in one of CharCodeMap's styles ("fontMode",
 * "fancyFont"), and the font of the key letters, one row per entry of KeyboardSettings.fontFiles
 * drawn in that font, in the order of DiyCustomActivity's font list ("CurrFontStyle"). The keyboard
 * reads them when it starts.
 */
public class FontStyleActivity extends SettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_style);
        toggle(R.id.switchFancyLetters, KeyboardSettings.fontMode, (v, on) -> save("fontMode", KeyboardSettings.fontMode = on));
        Spinner style = findViewById(R.id.fancyLetterStyle);
        // Each style shows a sample of its letters.
        CharCodeMap.init();
        style.setAdapter(new TextOptionAdapter(this, CharCodeMap.fancyList.toArray(new String[0]), null, "Fancy letters", 2));
        style.setSelection(KeyboardSettings.fancyFont, false);
        style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prefs().putInt("fancyFont", KeyboardSettings.fancyFont = position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String[] rows = new String[KeyboardSettings.fontFiles.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (i + 1) + ".  Aa Bb Cc 123";
        }
        ListView list = findViewById(R.id.fontStyleList);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setTypeface(Typeface.createFromAsset(getAssets(), KeyboardSettings.fontFiles[position]));
                return row;
            }
        });
        list.setItemChecked(KeyboardSettings.fontIndex, true);
        list.setOnItemClickListener((parent, view, position, id) -> prefs().putInt("CurrFontStyle", KeyboardSettings.fontIndex = position).apply());
    }
}
