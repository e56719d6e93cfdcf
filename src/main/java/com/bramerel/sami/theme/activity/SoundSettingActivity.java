package com.bramerel.sami.theme.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.sami.theme.R;

import settings.KeyboardSettings;

/**
 * Key sound, its volume and vibration. Each change goes into KeyboardSettings and into the
 * preference that KeyboardSettings.loadSettings reads when the keyboard starts.
 */
public class SoundSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_setting);
        Switch sound = findViewById(R.id.switchKeySound);
        sound.setChecked(KeyboardSettings.soundEnabled);
        sound.setOnCheckedChangeListener((v, on) -> prefs().putBoolean("keySound", KeyboardSettings.soundEnabled = on).apply());
        Switch vibrate = findViewById(R.id.switchVibrate);
        vibrate.setChecked(KeyboardSettings.hapticEnabled);
        vibrate.setOnCheckedChangeListener((v, on) -> prefs().putBoolean("vibrate", KeyboardSettings.hapticEnabled = on).apply());
        final TextView volumeText = findViewById(R.id.volumeText);
        SeekBar volume = findViewById(R.id.soundVolume);
        volume.setProgress(Math.round(KeyboardSettings.soundVolume * 100));
        volumeText.setText("Sound volume: " + volume.getProgress() + "%");
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText("Sound volume: " + progress + "%");
                prefs().putFloat("soundVolume", KeyboardSettings.soundVolume = progress / 100f).apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private SharedPreferences.Editor prefs() {
        return getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit();
    }
}
