/*
 * Drives the theme-making activity under Robolectric and checks each panel's effect in three
 * places: the saved preferences, the activity's own preview views, and the keyboard window that
 * Start.startKeyboard brings up afterwards. Every test opens the activity through open, which sets
 * the notification flag and then runs the main looper so posted work settles; pick and Start.click
 * perform the taps. The preferences file and the KeyboardSettings statics are shared by the
 * activity, the keyboard and the test, so some tests set both before opening. Work that finishes
 * off the main thread is awaited by polling loops of at most 100 rounds of 50 ms.
 */
package com.bramerel.sami.theme.keyboard.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.Start;
import com.bramerel.sami.theme.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import settings.KeyboardSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The theme maker's panels, each change seen in the preview and in the preferences the keyboard reads. */
@RunWith(RobolectricTestRunner.class)
public class DiyCustomActivityTest {
    /**
     * Robolectric's application context; the preferences below are the file named by
     * KeyboardSettings.prefsName, which the activity and the keyboard also read.
     */
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences(KeyboardSettings.prefsName, 0);

    /**
     * Runs before each test so the KeyboardSettings statics start from whatever the preferences
     * hold, loading them before applying them.
     */
    @Before
    public void settingsAsSaved() {
        KeyboardSettings.loadSettings(app);
        KeyboardSettings.applyPreferences(app);
    }

    /**
     * setup runs create, start and resume; fromNotification goes into the NotificationFlg extra,
     * which selects the reminder path of the back button.
     */
    DiyCustomActivity open(boolean fromNotification) {
        DiyCustomActivity diy = Robolectric.buildActivity(DiyCustomActivity.class,
                new Intent(app, DiyCustomActivity.class).putExtra("NotificationFlg", fromNotification)).setup().get();
        // Idles the looper so layout and callbacks posted during onCreate have run before the test
        // reads any view.
        redraw();
        return diy;
    }

    static void redraw() {
        // Advances the main looper clock by three seconds, running every task due in that window,
        // delayed ones included.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    // the keyboard's view, as it comes up on the next text field
    static View keyboardView(int id) throws Exception {
        // A new keyboard is started on each call, so it reflects the preferences saved by then;
        // the view is looked up in the input window's decor view.
        return Start.startKeyboard("text").getWindow().getWindow().getDecorView().findViewById(id);
    }

    static void pick(Activity a, int list, int position) {
        AdapterView<?> view = a.findViewById(list);
        // Passes no item view, so the list's click listener receives null for it; the position
        // doubles as the row id.
        view.performItemClick(null, position, position);
        redraw();
    }

    @Test
    public void backgroundColourFromTheListAndTheWheel() throws Exception {
        DiyCustomActivity diy = open(false);
        // Row 3 is a fixed colour: its index and its value from the activity's colors array are
        // stored, and the value is painted as the preview background.
        pick(diy, R.id.BgColorList, 3);
        assertEquals(3, prefs.getInt("backgroundColorsetid", 0));
        assertEquals(diy.colors[3], prefs.getInt("defaultBgColor", 0));
        assertEquals(diy.colors[3], ((ColorDrawable) diy.findViewById(R.id.iv_image).getBackground()).getColor());
        // Row 0 opens a colour dialog instead of applying a colour; the test types a hex value
        // into its text field and confirms.
        pick(diy, R.id.BgColorList, 0);
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        Start.find(wheel.getWindow().getDecorView(), EditText.class).setText("#FF00FF00");
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        redraw();
        // The confirmed colour reaches the keyboard's contents view: "#FF00FF00" typed becomes the
        // opaque 0xFF00FF00.
        assertEquals(0xFF00FF00, ((ColorDrawable) keyboardView(R.id.contents).getBackground()).getColor());
    }

    @Test
    public void keyOpacity() throws Exception {
        DiyCustomActivity diy = open(false);
        SeekBar bar = diy.findViewById(R.id.setTranparentKeySeekBar);
        // setProgress alone fires only onProgressChanged, so the stop-tracking callback is called
        // directly to run what the listener does on release.
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Progress 100 of 255 is 39.2 percent, shown truncated as "39%", and the same fraction
        // becomes the keyboard overlay's alpha.
        assertEquals("39%", ((TextView) diy.findViewById(R.id.percentage)).getText().toString());
        assertEquals(100 / 255f, keyboardView(R.id.keyboard_black_trans).getAlpha(), 0.001f);
        assertEquals(200, keyboardView(R.id.llTopBg).getBackground().getAlpha());
    }

    @Test
    public void fontAndFontColour() throws Exception {
        // Opens each listed font asset once, so a missing file fails here rather than inside the
        // activity.
        for (String font : KeyboardSettings.fontFiles) app.getAssets().open(font).close();
        DiyCustomActivity diy = open(false);
        pick(diy, R.id.FontList, 2);
        assertEquals(2, prefs.getInt("CurrFontStyle", 0));
        assertNotNull(((TextView) diy.findViewById(R.id.textViewq)).getTypeface());
        pick(diy, R.id.FontColorList, 5);
        assertEquals(diy.colors[5], prefs.getInt("textColorCode", 0));
        assertEquals(diy.colors[5], ((TextView) diy.findViewById(R.id.textViewq)).getCurrentTextColor());
        assertEquals(diy.colors[5], ((TextView) keyboardView(R.id.txt_speaklang)).getCurrentTextColor());
    }

    @Test
    public void landscapeAndClearedBackground() throws Exception {
        // Set in both the preferences and the static, so the activity and the clear action both
        // find a landscape photo in place.
        prefs.edit().putBoolean("isLandScapePhotoSet", true).commit();
        KeyboardSettings.isLandscapePhotoSet = true;
        DiyCustomActivity diy = open(false);
        Start.click(diy, "landscapeButton");
        redraw();
        // After the landscape button the preview's layout weight is 4.
        assertEquals(4.0f, ((LinearLayout.LayoutParams) diy.findViewById(R.id.keyboardPreview).getLayoutParams()).weight, 0);
        Start.click(diy, "btnClearBg");
        // Clearing completes off the main thread: up to 100 waits of 50 ms, about five seconds,
        // with the looper run after each.
        for (int i = 0; i < 100 && prefs.getBoolean("isLandScapePhotoSet", true); i++) {
            Thread.sleep(50);
            redraw();
        }
        assertFalse(prefs.getBoolean("isLandScapePhotoSet", true));
        // The landscape image file is expected to exist after clearing, not to be deleted.
        assertTrue(new File(app.getFilesDir(), "keyboard_image_land.png").exists());
    }

    @Test
    public void chosenPhotoBecomesTheBackground() throws Exception {
        DiyCustomActivity diy = open(false);
        Start.click(diy, "btnChooseBg");
        // The choose button starts the cropper for a result; that same intent is used to build a
        // real PhotoCropActivity.
        Intent crop = shadowOf(diy).getNextStartedActivityForResult().intent;
        PhotoCropActivity cropper = Robolectric.buildActivity(PhotoCropActivity.class, crop).setup().get();
        Intent gallery = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 90 by 60 PNG written to the cache directory is returned below as the gallery's
            // pick.
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cropper).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Start.click(cropper, "crop_done");
        // The cropper's result code is passed back to the theme maker with no data, as the chain
        // of activities would deliver it.
        shadowOf(diy).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
        redraw();
        assertTrue(prefs.getBoolean("isPhotoSet", false));
        // The toast has a custom view, so its text is read from the txt_toast view inside it.
        assertEquals("Photo Background Set Successfully", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
    }

    @Test
    public void pickedBackgroundStaysInThePreviewWhenPortraitIsTappedAgain() throws Exception {
        KeyboardSettings.isBgOn = true;
        // Preset so the activity loads this asset as the portrait background when it opens.
        KeyboardSettings.selectedBgPath = "file:///android_asset/backgroundblank/blank2.png";
        DiyCustomActivity diy = open(false);
        ImageView preview = diy.findViewById(R.id.iv_image);
        Object stored = preview.getDrawable();
        // The picture loads asynchronously; waits until the preview's drawable is replaced, for at
        // most about five seconds.
        for (int i = 0; i < 100 && preview.getDrawable() == stored; i++) {
            Thread.sleep(50);
            redraw();
        }
        Bitmap picked = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        Start.click(diy, "potraitButton");
        // assertSame requires the very same Bitmap object, so tapping portrait must neither reload
        // nor replace it.
        assertSame(picked, ((BitmapDrawable) preview.getDrawable()).getBitmap());
    }

    @Test
    public void backFromTheReminderSchedulesTheNextOneAndOpensHome() {
        // Opened as if from the reminder notification.
        DiyCustomActivity diy = open(true);
        Start.click(diy, "btnBack");
        assertEquals(Activity.RESULT_OK, shadowOf(diy).getResultCode());
        assertEquals(HomeActivity.class.getName(), shadowOf(diy).getNextStartedActivity().getComponent().getClassName());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // 86400000 ms is one day, the repeat interval of the next reminder.
        assertEquals(86400000L, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void startsOnTheLastThemeAndOnAnOnlineTheme() {
        // Position 20 as the last-used theme; each variant only has to open without finishing.
        prefs.edit().putInt("tmpPos", 20).commit();
        assertFalse(open(false).isFinishing());
        KeyboardSettings.onlineThemeSelected = true;
        assertFalse(open(false).isFinishing());
    }
}
