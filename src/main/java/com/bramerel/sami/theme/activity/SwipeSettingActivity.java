package com.bramerel.sami.theme.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.sami.theme.R;

import settings.KeyboardSettings;

/**
 * Gesture typing: a word is typed by swiping across its letters. The choice goes into
 * KeyboardSettings and into the preference that loadSettings reads when the keyboard starts.
 */
public class SwipeSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_setting);
        Switch gesture = findViewById(R.id.switchGestureTyping);
        gesture.setChecked(KeyboardSettings.gestureTyping);
        gesture.setOnCheckedChangeListener((v, on) -> getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE)
                .edit().putBoolean("gestureTyping", KeyboardSettings.gestureTyping = on).apply());
    }
}
