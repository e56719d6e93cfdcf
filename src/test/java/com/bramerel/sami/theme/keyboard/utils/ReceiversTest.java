/*
 * Calls the boot receiver and the theme-change receiver directly and creates the reminder service,
 * then reads what they left behind: started activities and services, saved preferences, written
 * files, posted notifications and scheduled alarms. The receivers and service share the
 * preferences file named by KeyboardSettings.prefsName with the keyboard, so tests seed theme keys
 * such as folderName and theme_no first. Work done off the main thread is awaited by polling up to
 * 100 times every 50 ms.
 */
package com.bramerel.sami.theme.keyboard.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bramerel.sami.theme.Start;
import com.bramerel.sami.theme.keyboard.activity.DiyCustomActivity;
import com.bramerel.sami.theme.keyboard.common.StartBootKeypadActivityGreen;
import com.bramerel.sami.theme.keyboard.views.SimpleGreenIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import settings.KeyboardSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The boot receiver, the theme-change receiver and the daily reminder, delivered as Android delivers them. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences(KeyboardSettings.prefsName, 0);

    @Test
    public void bootStartsTheReminderAgain() {
        // onReceive is called directly with the boot action rather than sent as a broadcast.
        new MyKeypadReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The application's start queues are consumed in order, so the activity and then the
        // service are taken one at a time.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("boot", false));
        // The boot activity is built from the intent the receiver started and finishes during
        // setup.
        assertTrue(Robolectric.buildActivity(StartBootKeypadActivityGreen.class, started).setup().get().isFinishing());
        assertEquals(ShowPhotoNotification.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void nextThemeWrapsAtTheFolderAndRebuildsAllWhenSelected() throws Exception {
        // Theme 2 at folder position 1 in the "1glass" folder.
        prefs.edit().putString("folderName", "1glass").putInt("folderPosition", 1).putInt("theme_no", 2).commit();
        new MyThemeSelectReceiver().onReceive(app, new Intent(app, MyThemeSelectReceiver.class));
        // One broadcast moves theme_no from 2 to 3 and stores position 10 with that entry of the
        // keyboard's colour palette as the text colour.
        assertEquals(3, prefs.getInt("theme_no", -1));
        assertEquals(10, prefs.getInt("tmpPos", -1));
        assertEquals(SimpleGreenIME.colorPalette[10], prefs.getInt("textColorCode", 0));
        File image = new File(app.getFilesDir(), "keyboard_image.png");
        // Deleted so the later exists check can pass only if the receiver writes the file again.
        image.delete();
        // Theme 6 with isSelectedAll set: the next broadcast wraps theme_no to 0 and writes the
        // keyboard image off the main thread.
        prefs.edit().putInt("theme_no", 6).putBoolean("isSelectedAll", true).commit();
        new MyThemeSelectReceiver().onReceive(app, new Intent(app, MyThemeSelectReceiver.class));
        assertEquals(0, prefs.getInt("theme_no", -1));
        for (int i = 0; i < 100 && !image.exists(); i++) Thread.sleep(50);
        assertTrue(image.exists());
    }

    @Test
    public void reminderWaitsForTheDefaultKeyboardThenIsPostedRescheduledAndMovesTheTheme() throws Exception {
        prefs.edit().putString("folderName", "0beauty_girl").putInt("theme_no", 0).commit();
        // create runs onCreate only; nothing is posted while the keyboard is not the default.
        Robolectric.buildService(ShowPhotoNotification.class).create();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits 2.5 seconds with the keyboard not default, during which no notification may
        // appear.
        Thread.sleep(2500);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        Start.markKeyboardDefault(app);
        // Once the keyboard is default, polls with looper runs until theme_no leaves 0.
        for (int i = 0; i < 100 && prefs.getInt("theme_no", 0) == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's PendingIntent is unwrapped to the intent it would send.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(DiyCustomActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("NotificationFlg", false));
        assertEquals(86400000L, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getIntervalMs());
        // Posting the reminder also moves the theme on, from 0 to 1.
        assertEquals(1, prefs.getInt("theme_no", -1));
    }
}
