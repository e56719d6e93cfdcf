package com.bramerel.sami.theme.keyboard.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bramerel.sami.theme.keyboard.utils.ShowPhotoNotification;

/**
 * Opened by MyKeypadReceiver at boot ("boot"): alarms do not outlive a reboot, so it starts the
 * daily photo reminder again, which sets its alarm anew, and closes.
 */
public class StartBootKeypadActivityGreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("boot", false)) {
            startService(new Intent(this, ShowPhotoNotification.class));
        }
        finish();
    }
}
