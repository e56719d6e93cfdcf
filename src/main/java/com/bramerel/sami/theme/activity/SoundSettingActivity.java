/*
 * Shows switches for key sound and vibration and a bar for the sound volume. Each control starts
 * from its KeyboardSettings value. Each change writes both the static field and the preference, so
 * the running keyboard and the next load agree.
 */
package com.bramerel.sami.theme.activity;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.sami.theme.R;

import settings.KeyboardSettings;

/**
 * Key sound, its volume and vibration.
 */
public class SoundSettingActivity extends SettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_setting);
        // The assignment inside the call updates the static field first, and the same value is
        // then saved.
        toggle(R.id.switchKeySound, KeyboardSettings.soundEnabled, (v, on) -> save("keySound", KeyboardSettings.soundEnabled = on));
        toggle(R.id.switchVibrate, KeyboardSettings.hapticEnabled, (v, on) -> save("vibrate", KeyboardSettings.hapticEnabled = on));
        final TextView volumeText = findViewById(R.id.volumeText);
        SeekBar volume = findViewById(R.id.soundVolume);
        // The volume is kept as a fraction from 0 to 1, and the bar shows percent: 0.35 becomes
        // 35.
        volume.setProgress(Math.round(KeyboardSettings.soundVolume * 100));
        volumeText.setText("Sound volume: " + volume.getProgress() + "%");
        // The listener is attached after setProgress, so the initial position triggers no save.
        volume.setOnSeekBarChangeListener(new SeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText("Sound volume: " + progress + "%");
                prefs().putFloat("soundVolume", KeyboardSettings.soundVolume = progress / 100f).apply();
            }
        });
    }
}
