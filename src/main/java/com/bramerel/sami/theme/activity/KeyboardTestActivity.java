/*
 * Only inflates activity_keyboard_test; whatever the user types there is handled by the keyboard,
 * not by this class.
 */
package com.bramerel.sami.theme.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.sami.theme.R;

/**
 * A text field to try the keyboard on.
 */
public class KeyboardTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_test);
    }
}
