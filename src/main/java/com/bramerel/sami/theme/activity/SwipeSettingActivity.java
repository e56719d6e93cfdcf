package com.bramerel.sami.theme.activity;

import android.os.Bundle;

import com.bramerel.sami.theme.R;

import settings.KeyboardSettings;

/**
 * Gesture typing: a word is typed by swiping across its letters.
 */
public class SwipeSettingActivity extends SettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_setting);
        toggle(R.id.switchGestureTyping, KeyboardSettings.gestureTyping, (v, on) -> save("gestureTyping", KeyboardSettings.gestureTyping = on));
    }
}
