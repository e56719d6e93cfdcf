package com.bramerel.sami.theme.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.sami.theme.R;

import settings.KeyboardSettings;

/**
 * Key preview, the suggestion bar and the keyboard's height in portrait and in landscape. The
 * heights are chosen as a share of the screen's height in that orientation and saved in pixels,
 * as the keyboard reads them; until one is saved the keyboard takes a third (portrait) or half
 * (landscape) of the screen.
 */
public class DisplaySettingActivity extends SettingActivity {
    private static final int minPercent = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_setting);
        toggle(R.id.switchKeyPreview, KeyboardSettings.previewEnabled, (v, on) -> save("keyPreview", KeyboardSettings.previewEnabled = on));
        toggle(R.id.switchSuggestionBar, KeyboardSettings.showSuggestionBar, (v, on) -> save("suggestionBar", KeyboardSettings.showSuggestionBar = on));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels), shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        bindHeight(R.id.portraitHeight, R.id.portraitHeightText, "Portrait", "portraitHeight", longSide,
                KeyboardSettings.portraitHeight != -1 ? KeyboardSettings.portraitHeight : longSide / 3);
        bindHeight(R.id.landscapeHeight, R.id.landscapeHeightText, "Landscape", "landscapeHeight", shortSide,
                KeyboardSettings.landscapeHeight != -1 ? KeyboardSettings.landscapeHeight : shortSide / 2);
    }

    private void bindHeight(int seekId, int textId, final String name, final String key, final int screenHeight, int height) {
        final TextView text = findViewById(textId);
        SeekBar seek = findViewById(seekId);
        seek.setProgress(Math.max(0, height * 100 / screenHeight - minPercent));
        text.setText(name + " height: " + (seek.getProgress() + minPercent) + "% of the screen");
        seek.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int percent = progress + minPercent, px = screenHeight * percent / 100;
                text.setText(name + " height: " + percent + "% of the screen");
                if (key.equals("portraitHeight")) {
                    KeyboardSettings.portraitHeight = px;
                } else {
                    KeyboardSettings.landscapeHeight = px;
                }
                prefs().putInt(key, px).apply();
            }
        });
    }
}
