package com.bramerel.sami.theme.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import settings.KeyboardSettings;

/**
 * A settings screen: each change goes into KeyboardSettings and into the preference that
 * KeyboardSettings.loadSettings reads when the keyboard starts.
 */
abstract class SettingActivity extends AppCompatActivity {

    SharedPreferences.Editor prefs() {
        return getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit();
    }

    void save(String key, boolean on) {
        prefs().putBoolean(key, on).apply();
    }

    void toggle(int id, boolean value, CompoundButton.OnCheckedChangeListener listener) {
        Switch toggle = findViewById(id);
        toggle.setChecked(value);
        toggle.setOnCheckedChangeListener(listener);
    }

    // Only the moved value counts; touching and letting go of the bar change nothing.
    abstract static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
