/*
 * Advances the keyboard to its next theme each time a broadcast arrives, or records an online
 * theme chosen elsewhere, and saves the result to the preferences named by
 * KeyboardSettings.prefsName. Without the isOnline extra it steps through the local asset folder,
 * wrapping to the first theme, and turns the folder and index into one palette position. With it,
 * either the intent's package, theme number and color are stored, or, when fromAlarm is set, the
 * online theme number is stepped and its text color is read from an image. Static KeyboardSettings
 * fields change at once, theme image work runs in an AsyncTask, and all preference writes are
 * staged on one editor and saved together at the end.
 */
package com.bramerel.sami.theme.keyboard.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.bramerel.sami.theme.keyboard.views.SimpleGreenIME;

import java.io.IOException;

import settings.KeyboardSettings;

public class MyThemeSelectReceiver extends BroadcastReceiver {

    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Combined palette index of the chosen local theme, held in a field so the AsyncTask started
     * below can read it.
     */
    int position;
    boolean online, fromAlarm, staticTheme;

    @Override
    public void onReceive(Context context, Intent intent) {

        preferences = context.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE);
        this.context = context;

        // Getting device screen size
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        KeyboardSettings.screenWidth = dm.widthPixels;
        KeyboardSettings.screenHeight = dm.heightPixels;

        // Initialisation of editor
        editor = preferences.edit();
        // Cleared on every broadcast, whichever branch runs; like every put below, it is only
        // staged until the apply or commit at the end.
        editor.putBoolean("isColorCodeChange", false);
        PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        online = intent.getBooleanExtra("isOnline", false);
        fromAlarm = intent.getBooleanExtra("fromAlarm", false);
        // Select theme from local

        if (!online) {

            // The stored index plus one is the next theme: a stored 6 in a folder of 7 entries
            // gives 7, which the check below wraps to 0.
            int themeNo = preferences.getInt("theme_no", 0) + 1;
            int folderPosition = preferences.getInt("folderPosition", 0);
            String folderName = preferences.getString("folderName", "1glass");
            staticTheme = preferences.getBoolean("staticTheme", false);
            int totalThemes = 0;
            try {
                // The number of entries in the asset folder sets the wrap point; if listing fails
                // totalThemes stays 0, so every step wraps to theme 0.
                String[] fileNames = context.getAssets().list(folderName);
                totalThemes = fileNames.length;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (themeNo >= totalThemes)
                themeNo = 0;

            editor.putInt("theme_no", themeNo);

            // Each folder holds seven themes
            int tmpPos = themeNo;
            // Folder 1 starts at palette index 7 and folder 2 at 14, so theme 3 in folder 1 gives
            // tmpPos 10; any other folderPosition leaves tmpPos equal to themeNo.
            switch (folderPosition) {
                case 0:
                    break;

                case 1:
                    tmpPos += 7;
                    break;
                case 2:
                    tmpPos += (7 + 7);
                    break;
            }
            editor.putInt("tmpPos", tmpPos);
            position = tmpPos;
            // Theme images are rebuilt only when isSelectedAll is set; the work runs off the main
            // thread, so it may still be running when the preferences are saved below.
            if (preferences.getBoolean("isSelectedAll", false)) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Portrait work runs only when neither restriction flag is set, landscape
                        // unless thirdSetOnly, key style unless secondSetOnly; with both flags
                        // false all three run.
                        if (!KeyboardSettings.secondSetOnly && !KeyboardSettings.thirdSetOnly) {
                            KeyboardSettings.applyPortraitTheme(context, position);
                            KeyboardSettings.savePortraitTheme(context, position);
                        }
                        if (!KeyboardSettings.thirdSetOnly) {
                            KeyboardSettings.applyLandscapeTheme(context, position);
                            KeyboardSettings.saveLandscapeTheme(context, position);
                        }
                        if (!KeyboardSettings.secondSetOnly) {
                            KeyboardSettings.applyKeyStyle(context, position);
                            KeyboardSettings.saveLocalThirdSet(context, position);
                        }

                        return null;
                    }
                }.execute();
            }

            KeyboardSettings.localThemeNo = themeNo;
            // Text and hint colors both come from the palette entry at the same combined index
            // used for the theme images.
            KeyboardSettings.textColor = SimpleGreenIME.colorPalette[tmpPos];
            KeyboardSettings.hintColorCode = SimpleGreenIME.colorPalette[tmpPos];
            editor.putBoolean("onlineThemeSelected", false);
            editor.putInt("textColorCode", KeyboardSettings.textColor);
            editor.putInt("hintColorCode", KeyboardSettings.hintColorCode);
            KeyboardSettings.onlineThemeSelected = false;

        }
        // Select online theme
        else {

            KeyboardSettings.onlineThemeSelected = true;
            // A direct selection carries the package, theme number and color in the intent; an
            // alarm carries none of these and instead steps the stored online theme.
            if (!fromAlarm) {
                editor.putBoolean("onlineThemeSelected", true);
                editor.putBoolean("isSelectedAll", intent.getBooleanExtra("isSelectAll", false));
                KeyboardSettings.onlineThemePackageName = intent.getStringExtra("onlineSelectedPackageName");
                // When the intent has no textColorCode extra both colors fall back to white; the
                // theme number is then written under three keys.
                KeyboardSettings.textColor = intent.getIntExtra("textColorCode", Color.WHITE);
                KeyboardSettings.hintColorCode = intent.getIntExtra("textColorCode", Color.WHITE);
                KeyboardSettings.onlineThemeNo = intent.getIntExtra("onlineSelectedThemeNo", 0);
                editor.putInt("textColorCode", KeyboardSettings.textColor);
                editor.putInt("hintColorCode", KeyboardSettings.hintColorCode);
                editor.putInt("onlineSelectedThemeNo", KeyboardSettings.onlineThemeNo);
                editor.putInt("theme_no", KeyboardSettings.onlineThemeNo);
                editor.putInt("selectedThemeNoOnline", KeyboardSettings.onlineThemeNo);
                editor.putString("onlineSelectedThemePackageName", KeyboardSettings.onlineThemePackageName);
                // In this path the rebuild depends on photochange rather than isSelectedAll, and
                // uses the custom-theme methods, which take no position.
                if (preferences.getBoolean("photochange", false)) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            if (!KeyboardSettings.secondSetOnly && !KeyboardSettings.thirdSetOnly) {
                                KeyboardSettings.applyPortraitCustomTheme(context);
                            }
                            if (!KeyboardSettings.thirdSetOnly) {
                                KeyboardSettings.applyLandscapeCustomTheme(context);
                            }
                            if (!KeyboardSettings.secondSetOnly) {
                                KeyboardSettings.prepareOnlineThirdSet(context);
                            }
                            return null;
                        }
                    }.execute();
                }
            } else {
                // Steps to the next online theme and wraps at onlineThemeCount: with a count of 5,
                // theme 4 becomes 0.
                KeyboardSettings.onlineThemeNo++;
                if (KeyboardSettings.onlineThemeNo >= KeyboardSettings.onlineThemeCount)
                    KeyboardSettings.onlineThemeNo = 0;
                if (preferences.getBoolean("isSelectedAll", false)) {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            if (!KeyboardSettings.secondSetOnly && !KeyboardSettings.thirdSetOnly) {
                                KeyboardSettings.applyPortraitCustomTheme(context);
                            }
                            if (!KeyboardSettings.thirdSetOnly) {
                                KeyboardSettings.applyLandscapeCustomTheme(context);
                            }
                            if (!KeyboardSettings.secondSetOnly) {
                                KeyboardSettings.prepareOnlineThirdSet(context);
                            }
                            return null;
                        }
                    }.execute();
                }
                editor.putInt("theme_no", KeyboardSettings.onlineThemeNo);
                editor.putInt("onlineSelectedThemeNo", KeyboardSettings.onlineThemeNo);
                editor.putInt("selectedThemeNoOnline", KeyboardSettings.onlineThemeNo);
                // White stays the color if the image cannot be decoded or read, since any
                // exception in the block below is caught and ignored.
                int pixel = Color.WHITE;
                try {
                    // Text color is taken from the center pixel of the theme's color code image
                    Bitmap bitmap = BitmapFactory
                            .decodeFile(KeyboardSettings.onlineThemePackageName + "/theme" + KeyboardSettings.onlineThemeNo + "/colorcode.jpeg");
                    // For a 100 by 60 image the sampled pixel is at (50, 30).
                    pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                } catch (Exception e) {

                }
                KeyboardSettings.hintColorCode = pixel;
                KeyboardSettings.textColor = pixel;
                editor.putInt("textColorCode", pixel);
                editor.putInt("hintColorCode", KeyboardSettings.hintColorCode);
            }
        }

        // apply writes in the background and returns at once, while commit writes before
        // returning; either way every value staged above is saved together here.
        if (KeyboardSettings.useApply) {

            editor.apply();
        } else {
            editor.commit();
        }
    }
}
