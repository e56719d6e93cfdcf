package com.bramerel.sami.theme.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.sami.theme.R;

import settings.KeyboardSettings;

/**
 * The font of the key letters: one row per entry of KeyboardSettings.fontFiles, drawn in that
 * font, in the order of DiyCustomActivity's font list. The choice is saved as "CurrFontStyle",
 * which the keyboard and DiyCustomActivity read.
 */
public class FontStyleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_style);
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
        list.setOnItemClickListener((parent, view, position, id) -> getSharedPreferences(KeyboardSettings.prefsName,
                Context.MODE_PRIVATE).edit().putInt("CurrFontStyle", KeyboardSettings.fontIndex = position).apply());
    }
}
