package com.bramerel.sami.theme.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import colordialog.ColorDialogBuilder;
import colorpicker.ColorWheel;

import com.bramerel.sami.theme.R;

import settings.KeyboardSettings;

/**
 * The colour of the key letters. A chosen colour is saved as DiyCustomActivity saves its font
 * colour, marked as a custom colour so that it wins over the theme's colour.
 */
public class FontColorSettingActivity extends SettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_color_setting);
        final TextView preview = findViewById(R.id.fontColorPreview);
        preview.setTextColor(KeyboardSettings.textColor);
        findViewById(R.id.btnChooseFontColor).setOnClickListener(v -> ColorDialogBuilder.with(this).setTitle("Choose color")
                .setInitialColor(KeyboardSettings.textColor).setWheelType(ColorWheel.WheelType.FLOWER).setDensity(12)
                .showColorEdit(true).setEditTextColor(Color.BLACK).setPositiveButton("ok", (dialog, selectedColor, allColors) -> {
                    KeyboardSettings.textColor = selectedColor;
                    KeyboardSettings.colorCodeChanged = true;
                    prefs().putInt("textColorCode", selectedColor).putBoolean("isColorCodeChange", true).apply();
                    preview.setTextColor(selectedColor);
                }).setNegativeButton("cancel", null).build().show());
    }
}
