/*
 * Runs a keyboard theme editor screen that restyles a mock keyboard preview (letter keys, icons,
 * top bar, backdrop) from the shared KeyboardSettings statics as the user picks a photo, a solid
 * background color, key opacity, a font or a text color. Each change goes into KeyboardSettings
 * and into SharedPreferences through one shared editor. The preview is then rebuilt by
 * updateTheme, clearKeyBackgrounds and setKeyBackgrounds, usually after showProgress and a
 * 2-second Handler delay, with dismissProgress and a toast at 3 seconds. Portrait and landscape
 * settings are kept apart by isLandscape. Clearing a photo runs ApplyBackgroundTask off the UI
 * thread, and leaving after a notification launch reschedules a daily reminder alarm.
 */
package com.bramerel.sami.theme.keyboard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.ColorListAdapter;
import app.adapter.FontListAdapter;

import colordialog.ColorConfirmListener;
import colordialog.ColorDialogBuilder;

import colorpicker.ColorSelectListener;
import colorpicker.ColorWheel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.activity.HomeActivity;
import com.bramerel.sami.theme.keyboard.common.CustomTextView;
import com.bramerel.sami.theme.keyboard.common.HorizontalListView;
import com.bramerel.sami.theme.keyboard.utils.ShowPhotoNotification;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import settings.KeyboardSettings;

/**
 * WrongConstant lets lint accept raw ints such as setVisibility(8) and setVisibility(0), which are
 * View.GONE and View.VISIBLE, and the raw Toast, Gravity and Calendar codes used below;
 * ResourceType relaxes lint's checks on the int resource arguments.
 */
@SuppressLint({ "WrongConstant", "ResourceType" })
public class DiyCustomActivity extends Activity {
    // Static, so it is shared by all instances; onCreate points it at temp_photo.jpeg on external
    // storage when the storage state is MEDIA_MOUNTED, and in the app's files dir otherwise.
    public static File tempPhotoFile;
    ImageButton chooseBgButton;
    ImageButton keyNum;
    ImageButton clearBgButton;
    ImageButton closeButton;
    ImageButton keyComma;
    ImageButton portraitButton;
    ImageButton keyDelete;
    ImageButton settingButton;
    ImageButton keyDot;
    ImageButton emojiButton;
    ImageButton keyShift;
    ImageButton keySpace;
    ImageButton keyEnter;
    ImageButton keyA;
    ImageButton themeButton;
    ImageButton keyB;
    ImageButton keyC;
    ImageButton keyD;
    ImageButton keyE;
    ImageButton keyF;
    ImageButton keyG;
    ImageButton keyH;
    ImageButton keyI;
    ImageButton keyJ;
    ImageButton keyK;
    ImageButton keyL;
    ImageButton keyM;
    ImageButton keyN;
    ImageButton keyO;
    ImageButton bgButton;
    ImageButton keyP;
    ImageButton colorButton;
    ImageButton keyQ;
    ImageButton keyR;
    ImageButton keyS;
    ImageButton fontButton;
    ImageButton keyT;
    ImageButton keyU;
    ImageButton keyV;
    ImageButton keyW;
    ImageButton keyX;
    ImageButton keyY;
    ImageButton keyZ;
    ImageButton opacityButton;
    ImageButton landscapeButton;
    ImageButton languageButton;
    ImageButton changeBgButton;
    ImageButton menuButton;
    ImageButton notesButton;
    ImageButton voiceButton;
    // Icon drawables are fetched anew on each updateTheme call and tinted there; they stay null
    // until the first updateTheme run.
    Drawable noteDrawable;
    Drawable voiceDrawable;
    Drawable closeDrawable;
    Drawable deleteDrawable;
    Drawable enterDrawable;
    Drawable emojiDrawable;
    // Set once in onCreate from topBackgroundIds; updateTheme only changes its alpha, which
    // follows KeyboardSettings.topTransparency.
    Drawable topBackground;
    Drawable settingDrawable;
    Drawable themeDrawable;
    Drawable shiftDrawable;
    Drawable spaceDrawable;
    Drawable languageDrawable;
    Drawable menuDrawable;
    ImageView deleteIcon;
    ImageView enterIcon;
    ImageView shiftIcon;
    ImageView spaceIcon;
    // Dark layer over the preview whose alpha is blackTransparency / 255, so a stored value of 255
    // gives alpha 1.0 and 0 gives a fully clear overlay.
    ImageView blackOverlay;
    ImageView keyboardImage;
    LinearLayout topLayout;
    // Rebuilt on each setOrientation call to give keyboardPreview zero height and a layout weight,
    // so its share of the parent height comes from the weight alone.
    LinearLayout.LayoutParams previewParams;
    RelativeLayout opacityLayout;
    RelativeLayout fontColorLayout;
    RelativeLayout fontSelectLayout;
    RelativeLayout imageLayout;
    RelativeLayout keyboardPreview;
    RelativeLayout imageBgLayout;
    SeekBar transparencySeekBar;
    SharedPreferences prefs;
    // One editor, created in onCreate, is shared by every handler and by ApplyBackgroundTask. Each
    // change ends with apply() when KeyboardSettings.useApply is set and commit() otherwise, so
    // puts left pending by one handler are written by whichever flush comes next.
    SharedPreferences.Editor editor;
    // Path of the online theme's key image, built in onCreate from the theme folder and the screen
    // density.
    String keyImagePath;
    TextView percentageText;
    TextView textA;
    TextView textB;
    TextView textC;
    TextView textComma;
    TextView textD;
    TextView textDot;
    TextView textE;
    TextView textF;
    TextView textG;
    TextView textH;
    TextView textI;
    TextView textJ;
    TextView textK;
    TextView textL;
    TextView textM;
    TextView textN;
    TextView textNum;
    TextView textO;
    TextView textP;
    TextView textQ;
    TextView textR;
    TextView textS;
    TextView textT;
    TextView textU;
    TextView textV;
    TextView textW;
    TextView textX;
    TextView textY;
    TextView textZ;
    // Chosen in updateTheme from fontIndex and applied to every key label.
    Typeface keyTypeface;
    HorizontalListView bgColorList;
    HorizontalListView fontColorList;
    HorizontalListView fontList;
    private final int defaultColor;
    // Display names for fontList; the clicked position becomes fontIndex, and updateTheme reads
    // fontFiles[fontIndex], so position i here picks fontFiles[i].
    ArrayList fontNames;
    // Palette shared by the font-color and background-color lists. Entry 0 is never applied: a
    // click on position 0 in either list opens a color dialog instead.
    final int[] colors;
    // One drawable object set on every key button, so a single setAlpha in updateTheme changes all
    // keys at once.
    BitmapDrawable keyBackground;
    // Built in the constructor and attached to clearBgButton in onCreate.
    View.OnClickListener clearBgClickListener;
    // Read from the NotificationFlg extra in onCreate; when true, onBackPressed and onDestroy
    // reschedule the reminder alarm.
    boolean fromNotification;
    // Drawable ids for bundled themes, filled in the constructor and read in onCreate only when no
    // online theme is selected.
    int[] keyBackgroundIds;
    // The most recent dialog from showProgress; dismissProgress acts only on this one.
    // ApplyBackgroundTask keeps its own separate dialog.
    ProgressDialog progressDialog;
    // Index of the bundled theme; onCreate sets it from the tmpPos preference and
    // ApplyBackgroundTask passes it to the apply and save calls.
    int themePosition;
    // Which orientation the editor is working on, false at start. Handlers read it to pick the
    // portrait or landscape flag, preference key and image file.
    boolean isLandscape;
    // Starts at -256, but bindViews replaces it with KeyboardSettings.textColor. applyFontColor
    // copies it into textColor, so it must be set before that call; the background palette also
    // writes it.
    int selectedColor = -256;
    int[] topBackgroundIds;

    // Restores the bundled or online theme background for the current orientation without blocking
    // the UI: onPreExecute shows a non-cancelable dialog and disables the buttons, doInBackground
    // applies and persists, and onPostExecute reloads the preview and re-enables the buttons.
    class ApplyBackgroundTask extends AsyncTask<Void, Void, Void> {
        /**
         * Separate from the activity's progressDialog field, so dismissProgress never closes this
         * one; only onPostExecute does.
         */
        ProgressDialog progressDialog;
        public ApplyBackgroundTask() {
        }

        @Override
        public void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is up and
            // the buttons are unclickable before any work starts.
            progressDialog = new ProgressDialog(DiyCustomActivity.this);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setMessage("Setting Theme Background");
            progressDialog.setCancelable(false);
            DiyCustomActivity.this.disableButtons();
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... args) {
            // A bundled theme is applied and saved by themePosition for the current orientation;
            // an online theme goes through the custom-theme apply call and nothing is saved by
            // position.
            if (!KeyboardSettings.onlineThemeSelected) {
                if (!DiyCustomActivity.this.isLandscape) {
                    KeyboardSettings.applyPortraitTheme(DiyCustomActivity.this.getApplicationContext(), DiyCustomActivity.this.themePosition);
                    KeyboardSettings.savePortraitTheme(DiyCustomActivity.this.getApplicationContext(), DiyCustomActivity.this.themePosition);
                } else {
                    KeyboardSettings.applyLandscapeTheme(DiyCustomActivity.this.getApplicationContext(), DiyCustomActivity.this.themePosition);
                    KeyboardSettings.saveLandscapeTheme(DiyCustomActivity.this.getApplicationContext(), DiyCustomActivity.this.themePosition);
                }
            } else if (!DiyCustomActivity.this.isLandscape) {
                KeyboardSettings.applyPortraitCustomTheme(DiyCustomActivity.this.getApplicationContext());
            } else {
                KeyboardSettings.applyLandscapeCustomTheme(DiyCustomActivity.this.getApplicationContext());
            }
            // Clears the photo flag only for the orientation being edited, in memory and under
            // isPhotoSet or isLandScapePhotoSet, so the other orientation keeps its photo.
            if (!DiyCustomActivity.this.isLandscape) {
                KeyboardSettings.isPortraitPhotoSet = false;
                DiyCustomActivity.this.editor.putBoolean("isPhotoSet", false);
            } else {
                KeyboardSettings.isLandscapePhotoSet = false;
                DiyCustomActivity.this.editor.putBoolean("isLandScapePhotoSet", false);
            }
            // This runs on a worker thread, so the commit() branch blocks only that thread; both
            // branches return null because the task produces no result.
            if (KeyboardSettings.useApply) {
                DiyCustomActivity.this.editor.apply();
                return null;
            }
            DiyCustomActivity.this.editor.commit();
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Back on the UI thread: a white backdrop (-1) and the stored image file for the
            // orientation. BitmapFactory.decodeFile returns null when the file is missing, which
            // simply clears the image.
            boolean landscape = DiyCustomActivity.this.isLandscape;
            DiyCustomActivity.this.keyboardImage.setBackgroundColor(-1);
            if (!landscape) {
                DiyCustomActivity.this.keyboardImage.setImageBitmap(BitmapFactory.decodeFile(DiyCustomActivity.this.getFilesDir() + "/keyboard_image.png"));
            } else {
                DiyCustomActivity.this.keyboardImage.setImageBitmap(BitmapFactory.decodeFile(DiyCustomActivity.this.getFilesDir() + "/keyboard_image_land.png"));
            }
            // The clear button is hidden first and shown again only if the current orientation's
            // photo flag is still true when this runs; the ternary picks isPortraitPhotoSet or
            // isLandscapePhotoSet by isLandscape.
            DiyCustomActivity.this.clearBgButton.setVisibility(8);
            if (!DiyCustomActivity.this.isLandscape ? !KeyboardSettings.isPortraitPhotoSet : !KeyboardSettings.isLandscapePhotoSet) {
                DiyCustomActivity.this.clearBgButton.setVisibility(8);
            } else {
                DiyCustomActivity.this.clearBgButton.setVisibility(0);
            }
            DiyCustomActivity.this.chooseBgButton.setVisibility(0);
            // Restyle order: button visibility, then typeface, tints and alpha, then detach and
            // reattach the shared key background; the buttons are re-enabled before this task's
            // dialog closes.
            DiyCustomActivity.this.updateButtonVisibility();
            DiyCustomActivity.this.updateTheme();
            DiyCustomActivity.this.clearKeyBackgrounds();
            DiyCustomActivity.this.setKeyBackgrounds();
            DiyCustomActivity.this.enableButtons();
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    // Fields are initialized here. clearBgClickListener is an anonymous class that reads
    // isLandscape and editor when clicked, not when built, so it works even though editor is only
    // created later in onCreate.
    public DiyCustomActivity() {
        this.defaultColor = -1;
        this.colors = new int[]{0, -14521120, -1092784, -1294214, -5552196, -12627531, -14575885, -10011977, -14273992, -8825528, -16611119, -16742021, -16757440, -13154481, -10453621, -16728876, -12434878, -10354454, -11922292, -6381922, -8825528, -2937041, -12756226, -12232092, -14983648, -37120, -10011977, -8708190, -16725933, -16540699, -720809, -769226, -16742021, -2818048, -16752540, -14606047, -16728155};
        this.clearBgClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the color-changed flag and the color set id are reset only for the current
                // orientation; id 0 is also what showColorPicker stores for a custom color.
                if (!DiyCustomActivity.this.isLandscape) {
                    KeyboardSettings.isPortraitBgColorChanged = false;
                    DiyCustomActivity.this.editor.putBoolean("ispotraitbgcolorchange", false);
                } else {
                    KeyboardSettings.isLandscapeBgColorChanged = false;
                    DiyCustomActivity.this.editor.putBoolean("islandscapebgcolorchange", false);
                }
                if (!DiyCustomActivity.this.isLandscape) {
                    KeyboardSettings.portraitBgColorSetId = 0;
                    DiyCustomActivity.this.editor.putInt("backgroundColorsetid", 0);
                } else {
                    KeyboardSettings.landscapeBgColorSetId = 0;
                    DiyCustomActivity.this.editor.putInt("backgroundColorsetidLand", 0);
                }
                // Preferences are flushed before the task is started, so the task's own editor
                // writes come after these.
                if (KeyboardSettings.useApply) {
                    DiyCustomActivity.this.editor.apply();
                } else {
                    DiyCustomActivity.this.editor.commit();
                }
                // With useApply the task runs on THREAD_POOL_EXECUTOR and may run beside other
                // AsyncTasks; otherwise execute() uses the default executor.
                if (KeyboardSettings.useApply) {
                    new ApplyBackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    new ApplyBackgroundTask().execute(new Void[0]);
                }
                // Checked right after the task is started, so it reads the photo flags as they are
                // at click time; the reminder alarm is cancelled unless both orientations still
                // have a photo.
                if (KeyboardSettings.isPortraitPhotoSet && KeyboardSettings.isLandscapePhotoSet) {
                    return;
                }
                DiyCustomActivity.this.cancelNotification();
            }
        };
        // 21 entries, one for each tmpPos (0 to 20).
        this.keyBackgroundIds = new int[]{R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full, R.drawable.theme_image1full};
        this.themePosition = 0;
        this.isLandscape = false;
        // 21 entries, also indexed by tmpPos.
        this.topBackgroundIds = new int[]{R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10, R.drawable.top_bg10};
    }

    // Looks up the key buttons, key labels and special-key icons, then wires the opacity seek bar.
    // It writes to percentageText, so onCreate must find that view first, and it seeds
    // selectedColor from the current text color.
    private void bindViews() {
        this.selectedColor = KeyboardSettings.textColor;
        this.keyQ = (ImageButton) findViewById(R.id.buttonq);
        this.keyW = (ImageButton) findViewById(R.id.buttonw);
        this.keyE = (ImageButton) findViewById(R.id.buttone);
        this.keyR = (ImageButton) findViewById(R.id.buttonr);
        this.keyT = (ImageButton) findViewById(R.id.buttont);
        this.keyY = (ImageButton) findViewById(R.id.buttony);
        this.keyU = (ImageButton) findViewById(R.id.buttonu);
        this.keyI = (ImageButton) findViewById(R.id.buttoni);
        this.keyO = (ImageButton) findViewById(R.id.buttono);
        this.keyP = (ImageButton) findViewById(R.id.buttonp);
        this.keyA = (ImageButton) findViewById(R.id.buttona);
        this.keyS = (ImageButton) findViewById(R.id.buttons);
        this.keyD = (ImageButton) findViewById(R.id.buttond);
        this.keyF = (ImageButton) findViewById(R.id.buttonf);
        this.keyG = (ImageButton) findViewById(R.id.buttong);
        this.keyH = (ImageButton) findViewById(R.id.buttonh);
        this.keyJ = (ImageButton) findViewById(R.id.buttonj);
        this.keyK = (ImageButton) findViewById(R.id.buttonk);
        this.keyL = (ImageButton) findViewById(R.id.buttonl);
        this.keyZ = (ImageButton) findViewById(R.id.buttonz);
        this.keyX = (ImageButton) findViewById(R.id.buttonx);
        this.keyC = (ImageButton) findViewById(R.id.buttonc);
        this.keyV = (ImageButton) findViewById(R.id.buttonv);
        this.keyB = (ImageButton) findViewById(R.id.buttonb);
        this.keyN = (ImageButton) findViewById(R.id.buttonn);
        this.keyM = (ImageButton) findViewById(R.id.buttonm);
        this.keyDot = (ImageButton) findViewById(R.id.buttondot);
        this.keyComma = (ImageButton) findViewById(R.id.buttoncomma);
        this.keyShift = (ImageButton) findViewById(R.id.buttonshift);
        this.keyDelete = (ImageButton) findViewById(R.id.buttonDel);
        this.keyEnter = (ImageButton) findViewById(R.id.buttonENter);
        this.keyNum = (ImageButton) findViewById(R.id.buttonnum);
        this.menuButton = (ImageButton) findViewById(R.id.menuButton);
        this.emojiButton = (ImageButton) findViewById(R.id.emojiButton);
        this.themeButton = (ImageButton) findViewById(R.id.themeButton);
        this.languageButton = (ImageButton) findViewById(R.id.languageButton);
        this.notesButton = (ImageButton) findViewById(R.id.notesButton);
        this.settingButton = (ImageButton) findViewById(R.id.settingButton);
        this.voiceButton = (ImageButton) findViewById(R.id.voiceButton);
        this.closeButton = (ImageButton) findViewById(R.id.closeButton);
        this.keySpace = (ImageButton) findViewById(R.id.buttonSpace1);
        this.textQ = (TextView) findViewById(R.id.textViewq);
        this.textW = (TextView) findViewById(R.id.textVieww);
        this.textE = (TextView) findViewById(R.id.textViewe);
        this.textR = (TextView) findViewById(R.id.textViewr);
        this.textT = (TextView) findViewById(R.id.textViewt);
        this.textY = (TextView) findViewById(R.id.textViewy);
        this.textU = (TextView) findViewById(R.id.textViewu);
        this.textI = (TextView) findViewById(R.id.textViewi);
        this.textO = (TextView) findViewById(R.id.textViewo);
        this.textP = (TextView) findViewById(R.id.textViewp);
        this.textA = (TextView) findViewById(R.id.textViewa);
        this.textS = (TextView) findViewById(R.id.textViews);
        this.textD = (TextView) findViewById(R.id.textViewd);
        this.textF = (TextView) findViewById(R.id.textViewf);
        this.textG = (TextView) findViewById(R.id.textViewg);
        this.textH = (TextView) findViewById(R.id.textViewh);
        this.textJ = (TextView) findViewById(R.id.textViewj);
        this.textK = (TextView) findViewById(R.id.textViewk);
        this.textL = (TextView) findViewById(R.id.textViewl);
        this.textZ = (TextView) findViewById(R.id.textViewz);
        this.textX = (TextView) findViewById(R.id.textViewx);
        this.textC = (TextView) findViewById(R.id.textViewc);
        this.textV = (TextView) findViewById(R.id.textViewv);
        this.textB = (TextView) findViewById(R.id.textViewb);
        this.textN = (TextView) findViewById(R.id.textViewn);
        this.textM = (TextView) findViewById(R.id.textViewm);
        this.textDot = (TextView) findViewById(R.id.textViewdot);
        this.textComma = (TextView) findViewById(R.id.textViewcomma);
        this.textNum = (TextView) findViewById(R.id.textViewnum);
        this.deleteIcon = (ImageView) findViewById(R.id.delIcon);
        this.shiftIcon = (ImageView) findViewById(R.id.shiftIcon);
        this.spaceIcon = (ImageView) findViewById(R.id.spaceIcon);
        this.enterIcon = (ImageView) findViewById(R.id.enterIcon);
        this.transparencySeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
        // Shows keyTransparency as a percentage with integer math: a value of 200 gives 20000 /
        // 255 = 78%.
        this.percentageText.setText((KeyboardSettings.keyTransparency * 100) / 255 + "%");
        this.transparencySeekBar.setProgress(KeyboardSettings.blackTransparency);
        this.transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move sets the key alpha and the overlay alpha to the same raw value; only
                // topTransparency is derived from it.
                KeyboardSettings.keyTransparency = progress;
                KeyboardSettings.blackTransparency = progress;
                DiyCustomActivity.this.percentageText.setText((KeyboardSettings.keyTransparency * 100) / 255 + "%");
                // Top bar alpha: above 127 it is fully opaque, e.g. 150 gives 255; from 41 to 127
                // it doubles, e.g. 100 gives 200; at 40 or below it keeps its last value.
                if (KeyboardSettings.keyTransparency > 127) {
                    KeyboardSettings.topTransparency = 255;
                } else if (KeyboardSettings.keyTransparency > 40) {
                    KeyboardSettings.topTransparency = KeyboardSettings.keyTransparency * 2;
                }
                // Only the overlay updates live while dragging; keys and the top bar are restyled
                // once, in onStopTrackingTouch.
                DiyCustomActivity.this.blackOverlay.setAlpha(progress / 255.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restyles with the new alpha values, then stores the three transparencies under
                // transparentTopbg, KeyTrans and transparentBlackbg and flushes.
                DiyCustomActivity.this.updateTheme();
                DiyCustomActivity.this.clearKeyBackgrounds();
                DiyCustomActivity.this.setKeyBackgrounds();
                DiyCustomActivity.this.editor.putInt("transparentTopbg", KeyboardSettings.topTransparency);
                DiyCustomActivity.this.editor.putInt("KeyTrans", KeyboardSettings.keyTransparency);
                DiyCustomActivity.this.editor.putInt("transparentBlackbg", KeyboardSettings.blackTransparency);
                if (KeyboardSettings.useApply) {
                    DiyCustomActivity.this.editor.apply();
                } else {
                    DiyCustomActivity.this.editor.commit();
                }
            }
        });
    }

    // Finds the three option panels and wires the font-color and font lists. loadFontNames must
    // run before FontListAdapter is built, because the adapter takes fontNames.
    private void setupColorAndFontLists() {
        this.imageLayout = (RelativeLayout) findViewById(R.id.ImageLayout);
        this.fontColorLayout = (RelativeLayout) findViewById(R.id.FontColorLayout);
        this.fontSelectLayout = (RelativeLayout) findViewById(R.id.FontSelectLayout);
        this.fontColorList = (HorizontalListView) findViewById(R.id.FontColorList);
        this.fontList = (HorizontalListView) findViewById(R.id.FontList);
        this.fontColorList.setAdapter(new ColorListAdapter(getApplicationContext(), this.colors));
        this.fontColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position 0 opens the custom color dialog; any other position takes that palette
                // color and applies it as the text color at once.
                if (position == 0) {
                    DiyCustomActivity.this.showColorDialog(false, true);
                } else {
                    DiyCustomActivity.this.selectedColor = DiyCustomActivity.this.colors[position];
                    DiyCustomActivity.this.applyFontColor(true);
                }
            }
        });
        loadFontNames();
        // Declared final because the click listener below calls notifyDataSetChanged on it.
        final FontListAdapter fontAdapter = new FontListAdapter(getApplicationContext(), this.fontNames);
        this.fontList.setAdapter(fontAdapter);
        this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the current font does nothing. A new choice resets keyboardStyle and
                // flg_lang_change to 0, stores CurrFontStyle, updates fontIndex, then redraws the
                // list and schedules a full preview refresh.
                if (position != KeyboardSettings.fontIndex) {
                    KeyboardSettings.keyboardStyle = 0;
                    DiyCustomActivity.this.editor.putInt("flg_lang_change", 0);
                    DiyCustomActivity.this.editor.putInt("CurrFontStyle", position);
                    if (KeyboardSettings.useApply) {
                        DiyCustomActivity.this.editor.apply();
                    } else {
                        DiyCustomActivity.this.editor.commit();
                    }
                    KeyboardSettings.fontIndex = position;
                    fontAdapter.notifyDataSetChanged();
                    DiyCustomActivity.this.refreshAfterChange();
                }
            }
        });
    }

    // Builds 33 display names in a fixed order. The order is the index space of fontIndex, and
    // entry 0 takes the rob.ttf branch in updateTheme.
    private void loadFontNames() {
        this.fontNames = new ArrayList();
        this.fontNames.add("Default");
        this.fontNames.add("Serif-Regular");
        this.fontNames.add("Serif-Bold");
        this.fontNames.add("Serif-Italic");
        this.fontNames.add("Serif-Bolditalic");
        this.fontNames.add("Closeup Font");
        this.fontNames.add("Panefresco Font");
        this.fontNames.add("Aardvark Cafe Font");
        this.fontNames.add("Ultra Font");
        this.fontNames.add("Typewritter Font");
        this.fontNames.add("AYearWithoutRain Font");
        this.fontNames.add("AA TypeWritter Font");
        this.fontNames.add("Abricos Font");
        this.fontNames.add("Texgy Recursor Font");
        this.fontNames.add("King Richard Font");
        this.fontNames.add("Alienoid Flux Font");
        this.fontNames.add("Leander Font");
        this.fontNames.add("Maiden Orange Font");
        this.fontNames.add("Marketing Script Font");
        this.fontNames.add("Becker Font");
        this.fontNames.add("Podkova Font");
        this.fontNames.add("Renault Font");
        this.fontNames.add("X-Files Font");
        this.fontNames.add("Monitorica-Rg Font");
        this.fontNames.add("Johanna Italic Font");
        this.fontNames.add("London Font");
        this.fontNames.add("Sofia Font");
        this.fontNames.add("Slot Font");
        this.fontNames.add("ShortStack Font");
        this.fontNames.add("Rousseau Font");
        this.fontNames.add("Twilight Font");
        this.fontNames.add("Kenny Font");
        this.fontNames.add("Redressed Font");
    }

    // Reads the EXIF orientation tag from the file, defaulting to 1 when absent, and rotates the
    // bitmap to match: 3 is 180, 6 is 90 and 8 is 270 degrees, and any other value leaves it
    // unrotated. A 4000x3000 bitmap tagged 6 comes back 3000x4000. The result is a mutable
    // ARGB_8888 copy, and null is returned when reading the EXIF data throws IOException.
    public static Bitmap rotateBitmap(File ImageFile, Bitmap bitmap) {
        try {
            int orientation = new ExifInterface(ImageFile.getAbsolutePath()).getAttributeInt("Orientation", 1);
            int rotate = 0;
            if (orientation == 3) {
                rotate = 180;
            } else if (orientation == 6) {
                rotate = 90;
            } else if (orientation == 8) {
                rotate = 270;
            }
            if (rotate != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                Matrix mtx = new Matrix();
                // preRotate turns about the origin; createBitmap with a matrix computes the
                // rotated bounds, so width and height swap for 90 and 270 degrees.
                mtx.preRotate(rotate);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            }
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            return null;
        }
    }

    // Wires the background panel: two tab buttons switch between the image panel and the opacity
    // panel, and the background palette list sets a solid preview color.
    private void setupBackgroundViews() {
        this.bgButton = (ImageButton) findViewById(R.id.BgButton);
        this.opacityButton = (ImageButton) findViewById(R.id.opacityButton);
        this.imageBgLayout = (RelativeLayout) findViewById(R.id.ImageBgLayout);
        this.opacityLayout = (RelativeLayout) findViewById(R.id.OpacityLayout);
        this.bgColorList = (HorizontalListView) findViewById(R.id.BgColorList);
        this.bgColorList.setAdapter(new ColorListAdapter(getApplicationContext(), this.colors));
        this.bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tab pair: the pressed and unpressed drawables swap, and one of the two panels is
                // VISIBLE (0) while the other is GONE (8).
                DiyCustomActivity.this.opacityButton.setBackgroundResource(R.drawable.opacity_unpresed);
                DiyCustomActivity.this.bgButton.setBackgroundResource(R.drawable.backgroundchage_presed);
                DiyCustomActivity.this.opacityLayout.setVisibility(8);
                DiyCustomActivity.this.imageBgLayout.setVisibility(0);
            }
        });
        this.opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DiyCustomActivity.this.opacityButton.setBackgroundResource(R.drawable.opacity_presed);
                DiyCustomActivity.this.bgButton.setBackgroundResource(R.drawable.backgroundchage_unpresed);
                DiyCustomActivity.this.opacityLayout.setVisibility(0);
                DiyCustomActivity.this.imageBgLayout.setVisibility(8);
            }
        });
        this.bgColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position 0 goes to showColorPicker for a custom color and skips the palette path
                // entirely.
                if (position == 0) {
                    DiyCustomActivity.this.showColorPicker();
                    return;
                }
                // The set id is stored only for the current orientation, but both color-changed
                // flags are set, so the solid color shows in portrait and landscape. isGifOn and
                // isBgOn are switched off so loadKeyboardBackground falls to the color branch.
                KeyboardSettings.defaultBgColor = DiyCustomActivity.this.colors[position];
                DiyCustomActivity.this.selectedColor = KeyboardSettings.defaultBgColor;
                if (!DiyCustomActivity.this.isLandscape) {
                    KeyboardSettings.portraitBgColorSetId = position;
                    DiyCustomActivity.this.editor.putInt("backgroundColorsetid", position);
                } else {
                    KeyboardSettings.landscapeBgColorSetId = position;
                    DiyCustomActivity.this.editor.putInt("backgroundColorsetidLand", position);
                }
                KeyboardSettings.isPortraitBgColorChanged = true;
                DiyCustomActivity.this.editor.putBoolean("ispotraitbgcolorchange", true);
                KeyboardSettings.isLandscapeBgColorChanged = true;
                DiyCustomActivity.this.editor.putBoolean("islandscapebgcolorchange", true);
                KeyboardSettings.isGifOn = false;
                KeyboardSettings.isBgOn = false;
                DiyCustomActivity.this.editor.putBoolean("isGifOn", false);
                DiyCustomActivity.this.editor.putBoolean("isBgOn", false);
                DiyCustomActivity.this.editor.putInt("defaultBgColor", KeyboardSettings.defaultBgColor);
                if (KeyboardSettings.useApply) {
                    DiyCustomActivity.this.editor.apply();
                } else {
                    DiyCustomActivity.this.editor.commit();
                }
                // Flow: persist, then a dialog with disabled buttons; at 2 s setOrientation
                // reloads the backdrop for the same orientation and the preview is restyled; at 3
                // s the dialog closes, the buttons are re-enabled and a long toast shows at the
                // bottom, 150 px up.
                DiyCustomActivity.this.updateButtonVisibility();
                DiyCustomActivity.this.showProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiyCustomActivity.this.setOrientation(DiyCustomActivity.this.isLandscape);
                        DiyCustomActivity.this.updateTheme();
                        DiyCustomActivity.this.clearKeyBackgrounds();
                        DiyCustomActivity.this.setKeyBackgrounds();
                    }
                }, 2000L);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiyCustomActivity.this.dismissProgress();
                        View layout = DiyCustomActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) DiyCustomActivity.this.findViewById(R.id.custom_toast_layout));
                        CustomTextView text = (CustomTextView) layout.findViewById(R.id.txt_toast);
                        text.setText("Background Color Set Successfully");
                        Toast toast = new Toast(DiyCustomActivity.this.getApplicationContext());
                        toast.setDuration(1);
                        toast.setGravity(80, 0, 150);
                        toast.setView(layout);
                        toast.show();
                    }
                }, 3000L);
            }
        });
    }

    // Shared delayed refresh: a dialog now, a restyle at 2 s, dismiss and re-enable at 3 s.
    // onCreate ends with it, so the first full styling of the preview happens 2 s after the screen
    // opens.
    public void refreshAfterChange() {
        showProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DiyCustomActivity.this.updateTheme();
                DiyCustomActivity.this.clearKeyBackgrounds();
                DiyCustomActivity.this.setKeyBackgrounds();
            }
        }, 2000L);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DiyCustomActivity.this.dismissProgress();
            }
        }, 3000L);
    }

    // Custom background color dialog with a flower wheel, a white start color (-1) and density 12.
    // Only the positive button acts; the selection callback and cancel do nothing.
    public void showColorPicker() {
        ColorDialogBuilder.with(this).setTitle("Choose color").setInitialColor(-1).setWheelType(ColorWheel.WheelType.FLOWER).setDensity(12).setOnColorSelectListener(new ColorSelectListener() {
            @Override
            public void onColorSelected(int selectedColor) {
            }
        }).setPositiveButton("ok", new ColorConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // Unlike a palette pick, this stores set id 0 for both orientations, marks both as
                // color-changed, and leaves isGifOn and isBgOn as they are.
                KeyboardSettings.defaultBgColor = selectedColor;
                KeyboardSettings.isPortraitBgColorChanged = true;
                DiyCustomActivity.this.editor.putBoolean("ispotraitbgcolorchange", true);
                KeyboardSettings.isLandscapeBgColorChanged = true;
                DiyCustomActivity.this.editor.putBoolean("islandscapebgcolorchange", true);
                DiyCustomActivity.this.editor.putInt("defaultBgColor", KeyboardSettings.defaultBgColor);
                KeyboardSettings.portraitBgColorSetId = 0;
                DiyCustomActivity.this.editor.putInt("backgroundColorsetid", 0);
                KeyboardSettings.landscapeBgColorSetId = 0;
                DiyCustomActivity.this.editor.putInt("backgroundColorsetidLand", 0);
                if (KeyboardSettings.useApply) {
                    DiyCustomActivity.this.editor.apply();
                } else {
                    DiyCustomActivity.this.editor.commit();
                }
                // Same 2 s restyle and 3 s dismiss-and-toast sequence as a palette pick.
                DiyCustomActivity.this.updateButtonVisibility();
                DiyCustomActivity.this.showProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiyCustomActivity.this.setOrientation(DiyCustomActivity.this.isLandscape);
                        DiyCustomActivity.this.updateTheme();
                        DiyCustomActivity.this.clearKeyBackgrounds();
                        DiyCustomActivity.this.setKeyBackgrounds();
                    }
                }, 2000L);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiyCustomActivity.this.dismissProgress();
                        View layout = DiyCustomActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) DiyCustomActivity.this.findViewById(R.id.custom_toast_layout));
                        CustomTextView text = (CustomTextView) layout.findViewById(R.id.txt_toast);
                        text.setText("Background Color Set Successfully");
                        Toast toast = new Toast(DiyCustomActivity.this.getApplicationContext());
                        toast.setDuration(1);
                        toast.setGravity(80, 0, 150);
                        toast.setView(layout);
                        toast.show();
                    }
                }, 3000L);
                if (allColors != null) {
                    int length = allColors.length;
                    StringBuilder sb = null;
                    for (int i = 0; i < length; i++) {
                        Integer color = allColors[i];
                        if (color != null) {
                            if (sb == null) {
                                sb = new StringBuilder("Color List:");
                            }
                            sb.append("\r\n#" + Integer.toHexString(color.intValue()).toUpperCase());
                        }
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showColorEdit(true).setEditTextColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }

    // Re-applies typeface, text color and alpha values from KeyboardSettings to the whole preview.
    // It creates new icon drawables on each call and tints them with SRC_IN, which keeps each
    // icon's shape but paints it in textColor. keyBackground and topBackground must already be
    // non-null, which onCreate arranges.
    public void updateTheme() {
        // Font 0 tries the rob.ttf asset and falls back to the bold (style 1) default typeface on
        // any exception; any other index reads fontFiles[fontIndex] with no fallback, so a missing
        // asset throws out of this method.
        if (KeyboardSettings.fontIndex == 0) {
            try {
                this.keyTypeface = Typeface.createFromAsset(getAssets(), "rob.ttf");
            } catch (Exception e) {
                this.keyTypeface = Typeface.create(Typeface.DEFAULT, 1);
            }
        } else {
            this.keyTypeface = Typeface.createFromAsset(getAssets(), KeyboardSettings.fontFiles[KeyboardSettings.fontIndex]);
        }
        this.menuDrawable = getResources().getDrawable(R.drawable.img_sample_menu);
        this.emojiDrawable = getResources().getDrawable(R.drawable.img_sample_emoji);
        this.themeDrawable = getResources().getDrawable(R.drawable.img_sample_theme);
        this.languageDrawable = getResources().getDrawable(R.drawable.img_sample_language);
        this.noteDrawable = getResources().getDrawable(R.drawable.img_sample_note);
        this.settingDrawable = getResources().getDrawable(R.drawable.img_sample_setting);
        this.voiceDrawable = getResources().getDrawable(R.drawable.img_sample_voice);
        this.closeDrawable = getResources().getDrawable(R.drawable.img_sample_keyboard);
        this.shiftDrawable = getResources().getDrawable(R.drawable.img_sample_shift);
        this.deleteDrawable = getResources().getDrawable(R.drawable.img_sample_delete);
        this.spaceDrawable = getResources().getDrawable(R.drawable.img_sample_space);
        this.enterDrawable = getResources().getDrawable(R.drawable.img_sample_next);
        this.textQ.setTypeface(this.keyTypeface);
        this.textW.setTypeface(this.keyTypeface);
        this.textE.setTypeface(this.keyTypeface);
        this.textR.setTypeface(this.keyTypeface);
        this.textT.setTypeface(this.keyTypeface);
        this.textY.setTypeface(this.keyTypeface);
        this.textU.setTypeface(this.keyTypeface);
        this.textI.setTypeface(this.keyTypeface);
        this.textO.setTypeface(this.keyTypeface);
        this.textP.setTypeface(this.keyTypeface);
        this.textA.setTypeface(this.keyTypeface);
        this.textS.setTypeface(this.keyTypeface);
        this.textD.setTypeface(this.keyTypeface);
        this.textF.setTypeface(this.keyTypeface);
        this.textG.setTypeface(this.keyTypeface);
        this.textH.setTypeface(this.keyTypeface);
        this.textJ.setTypeface(this.keyTypeface);
        this.textK.setTypeface(this.keyTypeface);
        this.textL.setTypeface(this.keyTypeface);
        this.textZ.setTypeface(this.keyTypeface);
        this.textX.setTypeface(this.keyTypeface);
        this.textC.setTypeface(this.keyTypeface);
        this.textV.setTypeface(this.keyTypeface);
        this.textB.setTypeface(this.keyTypeface);
        this.textN.setTypeface(this.keyTypeface);
        this.textM.setTypeface(this.keyTypeface);
        this.textDot.setTypeface(this.keyTypeface);
        this.textComma.setTypeface(this.keyTypeface);
        this.textNum.setTypeface(this.keyTypeface);
        this.textQ.setTextColor(KeyboardSettings.textColor);
        this.textW.setTextColor(KeyboardSettings.textColor);
        this.textE.setTextColor(KeyboardSettings.textColor);
        this.textR.setTextColor(KeyboardSettings.textColor);
        this.textT.setTextColor(KeyboardSettings.textColor);
        this.textY.setTextColor(KeyboardSettings.textColor);
        this.textU.setTextColor(KeyboardSettings.textColor);
        this.textI.setTextColor(KeyboardSettings.textColor);
        this.textO.setTextColor(KeyboardSettings.textColor);
        this.textP.setTextColor(KeyboardSettings.textColor);
        this.textA.setTextColor(KeyboardSettings.textColor);
        this.textS.setTextColor(KeyboardSettings.textColor);
        this.textD.setTextColor(KeyboardSettings.textColor);
        this.textF.setTextColor(KeyboardSettings.textColor);
        this.textG.setTextColor(KeyboardSettings.textColor);
        this.textH.setTextColor(KeyboardSettings.textColor);
        this.textJ.setTextColor(KeyboardSettings.textColor);
        this.textK.setTextColor(KeyboardSettings.textColor);
        this.textL.setTextColor(KeyboardSettings.textColor);
        this.textZ.setTextColor(KeyboardSettings.textColor);
        this.textX.setTextColor(KeyboardSettings.textColor);
        this.textC.setTextColor(KeyboardSettings.textColor);
        this.textV.setTextColor(KeyboardSettings.textColor);
        this.textB.setTextColor(KeyboardSettings.textColor);
        this.textN.setTextColor(KeyboardSettings.textColor);
        this.textM.setTextColor(KeyboardSettings.textColor);
        this.textDot.setTextColor(KeyboardSettings.textColor);
        this.textComma.setTextColor(KeyboardSettings.textColor);
        this.textNum.setTextColor(KeyboardSettings.textColor);
        this.menuDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.emojiDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.themeDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.languageDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.noteDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.settingDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.voiceDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.closeDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.shiftDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.deleteDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.spaceDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.enterDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
        this.deleteIcon.setBackground(this.deleteDrawable);
        this.enterIcon.setBackground(this.enterDrawable);
        this.shiftIcon.setBackground(this.shiftDrawable);
        this.spaceIcon.setBackground(this.spaceDrawable);
        this.menuButton.setBackground(this.menuDrawable);
        this.emojiButton.setBackground(this.emojiDrawable);
        this.themeButton.setBackground(this.themeDrawable);
        this.languageButton.setBackground(this.languageDrawable);
        this.notesButton.setBackground(this.noteDrawable);
        this.settingButton.setBackground(this.settingDrawable);
        this.voiceButton.setBackground(this.voiceDrawable);
        this.closeButton.setBackground(this.closeDrawable);
        this.topLayout.setBackground(this.topBackground);
        // keyBackground is shared by every key, so this one call sets all key alphas; drawables
        // take 0..255 while the overlay view takes 0..1, hence the division.
        this.keyBackground.setAlpha(KeyboardSettings.keyTransparency);
        this.topBackground.setAlpha(KeyboardSettings.topTransparency);
        this.blackOverlay.setAlpha(KeyboardSettings.blackTransparency / 255.0f);
    }

    // Makes the six editor controls unclickable; showProgress and ApplyBackgroundTask call it and
    // enableButtons undoes it. The six views must already be bound.
    public void disableButtons() {
        this.chooseBgButton.setClickable(false);
        this.clearBgButton.setClickable(false);
        this.colorButton.setClickable(false);
        this.fontButton.setClickable(false);
        this.portraitButton.setClickable(false);
        this.landscapeButton.setClickable(false);
    }

    // Stores selectedColor as the text color, sets isColorCodeChange and textColorCode, then runs
    // the 2 s restyle and the 3 s dismiss and toast.
    public void applyFontColor(boolean Complete) {
        KeyboardSettings.textColor = this.selectedColor;
        KeyboardSettings.colorCodeChanged = true;
        this.editor.putBoolean("isColorCodeChange", true);
        this.editor.putInt("textColorCode", KeyboardSettings.textColor);
        if (KeyboardSettings.useApply) {
            this.editor.apply();
        } else {
            this.editor.commit();
        }
        showProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DiyCustomActivity.this.updateTheme();
                DiyCustomActivity.this.clearKeyBackgrounds();
                DiyCustomActivity.this.setKeyBackgrounds();
            }
        }, 2000L);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DiyCustomActivity.this.dismissProgress();
                View layout = DiyCustomActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) DiyCustomActivity.this.findViewById(R.id.custom_toast_layout));
                CustomTextView text = (CustomTextView) layout.findViewById(R.id.txt_toast);
                text.setText("Font Color Set Successfully");
                Toast toast = new Toast(DiyCustomActivity.this.getApplicationContext());
                toast.setDuration(1);
                toast.setGravity(80, 0, 150);
                toast.setView(layout);
                toast.show();
            }
        }, 3000L);
    }

    // Undoes disableButtons for the same six controls; called from dismissProgress and from
    // ApplyBackgroundTask's onPostExecute.
    public void enableButtons() {
        this.chooseBgButton.setClickable(true);
        this.clearBgButton.setClickable(true);
        this.colorButton.setClickable(true);
        this.fontButton.setClickable(true);
        this.portraitButton.setClickable(true);
        this.landscapeButton.setClickable(true);
    }

    // Acts only if the current dialog exists and is showing, so a second call, or a call before
    // any showProgress, does nothing. Buttons are re-enabled before the dismiss, and any exception
    // is swallowed.
    public void dismissProgress() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                enableButtons();
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    // Custom font color dialog; on OK it sets selectedColor and goes through applyFontColor, so
    // the color is stored and the preview restyled like a palette pick.
    public void showColorDialog(final boolean setDeafult, final boolean isBgColor) {
        ColorDialogBuilder.with(this).setTitle("Choose color").setInitialColor(-1).setWheelType(ColorWheel.WheelType.FLOWER).setDensity(12).setOnColorSelectListener(new ColorSelectListener() {
            @Override
            public void onColorSelected(int selectedColor) {
            }
        }).setPositiveButton("ok", new ColorConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                DiyCustomActivity.this.selectedColor = selectedColor;
                DiyCustomActivity.this.applyFontColor(true);
                if (allColors != null) {
                    StringBuilder sb = null;
                    for (Integer color : allColors) {
                        if (color != null) {
                            if (sb == null) {
                                sb = new StringBuilder("Color List:");
                            }
                            sb.append("\r\n#" + Integer.toHexString(color.intValue()).toUpperCase());
                        }
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).showColorEdit(true).setEditTextColor(getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }

    // Only ever shows clearBgButton and chooseBgButton, never hides them. They are shown when both
    // color-changed flags are true, or when the flag for the current orientation is true;
    // otherwise the method returns without touching them. Example: editing portrait with only
    // isLandscapeBgColorChanged true reaches the return at the inner check.
    public void updateButtonVisibility() {
        if (!KeyboardSettings.isPortraitBgColorChanged || !KeyboardSettings.isLandscapeBgColorChanged) {
            if (KeyboardSettings.isPortraitBgColorChanged && !this.isLandscape) {
                boolean portraitPhotoSet = KeyboardSettings.isPortraitPhotoSet;
            } else {
                if (!KeyboardSettings.isLandscapeBgColorChanged || !this.isLandscape) {
                    return;
                }
                if (KeyboardSettings.isLandscapePhotoSet) {
                    this.clearBgButton.setVisibility(0);
                    this.chooseBgButton.setVisibility(0);
                    return;
                }
            }
        }
        this.clearBgButton.setVisibility(0);
        this.chooseBgButton.setVisibility(0);
    }

    // Puts the one shared keyBackground on all 33 key buttons and topBackground on the top bar.
    // View.setBackground returns at once when handed the drawable it already has, so callers run
    // clearKeyBackgrounds first to make the keys take it again.
    public void setKeyBackgrounds() {
        this.keyQ.setBackground(this.keyBackground);
        this.keyW.setBackground(this.keyBackground);
        this.keyE.setBackground(this.keyBackground);
        this.keyR.setBackground(this.keyBackground);
        this.keyT.setBackground(this.keyBackground);
        this.keyY.setBackground(this.keyBackground);
        this.keyU.setBackground(this.keyBackground);
        this.keyI.setBackground(this.keyBackground);
        this.keyO.setBackground(this.keyBackground);
        this.keyP.setBackground(this.keyBackground);
        this.keyA.setBackground(this.keyBackground);
        this.keyS.setBackground(this.keyBackground);
        this.keyD.setBackground(this.keyBackground);
        this.keyF.setBackground(this.keyBackground);
        this.keyG.setBackground(this.keyBackground);
        this.keyH.setBackground(this.keyBackground);
        this.keyJ.setBackground(this.keyBackground);
        this.keyK.setBackground(this.keyBackground);
        this.keyL.setBackground(this.keyBackground);
        this.keyZ.setBackground(this.keyBackground);
        this.keyX.setBackground(this.keyBackground);
        this.keyC.setBackground(this.keyBackground);
        this.keyV.setBackground(this.keyBackground);
        this.keyB.setBackground(this.keyBackground);
        this.keyN.setBackground(this.keyBackground);
        this.keyM.setBackground(this.keyBackground);
        this.keyDot.setBackground(this.keyBackground);
        this.keyComma.setBackground(this.keyBackground);
        this.keyShift.setBackground(this.keyBackground);
        this.keyDelete.setBackground(this.keyBackground);
        this.keySpace.setBackground(this.keyBackground);
        this.keyEnter.setBackground(this.keyBackground);
        this.keyNum.setBackground(this.keyBackground);
        this.topLayout.setBackground(this.topBackground);
    }

    // Any result other than RESULT_OK is ignored. Request 100 only re-runs the delayed restyle;
    // any other code, such as 7 from the choose-background button, first reloads the orientation's
    // stored image file and sets the clear button from its photo flag, then restyles and shows a
    // success toast.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode != 100) {
                try {
                    if (!this.isLandscape) {
                        this.keyboardImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
                    } else {
                        this.keyboardImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
                    }
                    if (!this.isLandscape) {
                        if (!KeyboardSettings.isPortraitPhotoSet) {
                            this.clearBgButton.setVisibility(8);
                        } else {
                            this.clearBgButton.setVisibility(0);
                        }
                    } else if (!KeyboardSettings.isLandscapePhotoSet) {
                        this.clearBgButton.setVisibility(8);
                    } else {
                        this.clearBgButton.setVisibility(0);
                    }
                    this.chooseBgButton.setVisibility(0);
                    updateButtonVisibility();
                    showProgress();
                    // Here the keys are reattached before updateTheme sets the new alpha; because
                    // they share one drawable object, the alpha still reaches them.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DiyCustomActivity.this.clearKeyBackgrounds();
                            DiyCustomActivity.this.setKeyBackgrounds();
                            DiyCustomActivity.this.updateTheme();
                        }
                    }, 2000L);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DiyCustomActivity.this.dismissProgress();
                            View layout = DiyCustomActivity.this.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) DiyCustomActivity.this.findViewById(R.id.custom_toast_layout));
                            CustomTextView text = (CustomTextView) layout.findViewById(R.id.txt_toast);
                            text.setText("Photo Background Set Successfully");
                            Toast toast = new Toast(DiyCustomActivity.this.getApplicationContext());
                            toast.setDuration(1);
                            toast.setGravity(80, 0, 150);
                            toast.setView(layout);
                            toast.show();
                        }
                    }, 3000L);
                    // The catch covers only this synchronous part; the posted runnables run later,
                    // outside it.
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            try {
                showProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiyCustomActivity.this.clearKeyBackgrounds();
                        DiyCustomActivity.this.setKeyBackgrounds();
                        DiyCustomActivity.this.updateTheme();
                    }
                }, 2000L);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiyCustomActivity.this.dismissProgress();
                    }
                }, 3000L);
            } catch (Exception e2) {
            }
        }
    }

    // Always returns RESULT_OK to the caller. When opened from the notification it reschedules the
    // reminder alarm and opens HomeActivity before finishing; onDestroy, which follows finish,
    // runs the same rescheduling again.
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        if (this.fromNotification) {
            this.editor.putBoolean("fiveMinNoti", false);
            Intent i = new Intent(getApplicationContext(), ShowPhotoNotification.class);
            // 268435456 is PendingIntent.FLAG_CANCEL_CURRENT. Request code 0 with an Intent for
            // ShowPhotoNotification matches the PendingIntent used in cancelNotification and
            // onDestroy, so all three refer to one alarm.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, i, 268435456);
            // "alarm" is the Context.ALARM_SERVICE name.
            AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
            alarmManager.cancel(pendingIntent);
            Calendar calendar = Calendar.getInstance();
            // Start from now plus reminderInterval, which only fixes the calendar day; HOUR_OF_DAY
            // (11) and MINUTE (12) are then overwritten. E.g. at 22:00 with a 3-hour interval the
            // day becomes tomorrow and the hour becomes reminderHour on that day.
            calendar.setTimeInMillis(System.currentTimeMillis() + KeyboardSettings.reminderInterval);
            // CurrentMiliSeconds records the current time and is committed synchronously, together
            // with fiveMinNoti false, before the alarm is set.
            this.editor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            this.editor.commit();
            calendar.set(11, KeyboardSettings.reminderHour);
            calendar.set(12, KeyboardSettings.reminderMinute);
            calendar.set(12, KeyboardSettings.reminderExtraMinute);
            // Type 0 is RTC_WAKEUP and 86400000 ms is one day, so the alarm repeats daily from the
            // computed start.
            alarmManager.setRepeating(0, calendar.getTimeInMillis(), 86400000L, pendingIntent);
            Intent back = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(back);
        }
        finish();
    }

    // Binds and wires the screen in a fixed order: preferences and editor, then percentageText
    // before bindViews, keyboardImage before loadKeyboardBackground, the theme key drawables
    // before anything can call updateTheme, then the orientation buttons, the background and font
    // panels, and refreshAfterChange last.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.diycustom_activity);
        // The launching intent must carry an extras bundle; a missing NotificationFlg reads as
        // false.
        this.fromNotification = getIntent().getExtras().getBoolean("NotificationFlg");
        String state = Environment.getExternalStorageState();
        this.prefs = getSharedPreferences(KeyboardSettings.prefsName, MODE_PRIVATE);
        this.editor = this.prefs.edit();
        // Chooses external storage only when it is mounted read-write; otherwise the temp photo
        // lives in the app's private files dir.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
        }
        this.chooseBgButton = (ImageButton) findViewById(R.id.btnChooseBg);
        // ACTION_PICK is set, but setClass makes the intent explicit, so PhotoCropActivity opens;
        // flg passes the orientation, and the result returns with request code 7, which
        // onActivityResult handles on the photo path.
        this.chooseBgButton.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_PICK).setClass(this, PhotoCropActivity.class).putExtra("flg", this.isLandscape), 7));
        this.clearBgButton = (ImageButton) findViewById(R.id.btnClearBg);
        this.keyboardPreview = (RelativeLayout) findViewById(R.id.keyboardPreview);
        this.percentageText = (TextView) findViewById(R.id.percentage);
        this.topLayout = (LinearLayout) findViewById(R.id.relativeChangeWight);
        this.fontButton = (ImageButton) findViewById(R.id.buttonFont);
        this.colorButton = (ImageButton) findViewById(R.id.buttonColor);
        this.blackOverlay = (ImageView) findViewById(R.id.img_black_trans);
        this.changeBgButton = (ImageButton) findViewById(R.id.buttonchangeBgColor);
        this.changeBgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three tabs: each click makes one of the image, font-color and font panels
                // VISIBLE, hides the other two, and swaps the tab drawables to match.
                DiyCustomActivity.this.imageLayout.setVisibility(0);
                DiyCustomActivity.this.fontColorLayout.setVisibility(8);
                DiyCustomActivity.this.fontSelectLayout.setVisibility(8);
                DiyCustomActivity.this.changeBgButton.setBackgroundResource(R.drawable.preview_background_presed);
                DiyCustomActivity.this.fontButton.setBackgroundResource(R.drawable.preview_font_unpresed);
                DiyCustomActivity.this.colorButton.setBackgroundResource(R.drawable.preview_color_unpresed);
            }
        });
        this.fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiyCustomActivity.this.imageLayout.setVisibility(8);
                DiyCustomActivity.this.fontColorLayout.setVisibility(8);
                DiyCustomActivity.this.fontSelectLayout.setVisibility(0);
                DiyCustomActivity.this.changeBgButton.setBackgroundResource(R.drawable.preview_background_unpresed);
                DiyCustomActivity.this.fontButton.setBackgroundResource(R.drawable.preview_font_presed);
                DiyCustomActivity.this.colorButton.setBackgroundResource(R.drawable.preview_color_unpresed);
            }
        });
        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiyCustomActivity.this.imageLayout.setVisibility(8);
                DiyCustomActivity.this.fontColorLayout.setVisibility(0);
                DiyCustomActivity.this.fontSelectLayout.setVisibility(8);
                DiyCustomActivity.this.changeBgButton.setBackgroundResource(R.drawable.preview_background_unpresed);
                DiyCustomActivity.this.fontButton.setBackgroundResource(R.drawable.preview_font_unpresed);
                DiyCustomActivity.this.colorButton.setBackgroundResource(R.drawable.preview_color_presed);
            }
        });
        // percentageText was found above, as bindViews needs; bindViews also seeds selectedColor.
        bindViews();
        this.clearBgButton.setOnClickListener(this.clearBgClickListener);
        // isLandscape is still false here, so only the portrait photo flag decides the clear
        // button.
        if (!KeyboardSettings.isPortraitPhotoSet) {
            this.clearBgButton.setVisibility(8);
        } else {
            this.clearBgButton.setVisibility(0);
        }
        this.chooseBgButton.setVisibility(0);
        // keyboardImage must be found before loadKeyboardBackground, which writes into it.
        this.keyboardImage = (ImageView) findViewById(R.id.iv_image);
        try {
            String folderNo = String.valueOf(this.prefs.getInt("folderPosition", 0) + 1);
            String themeNo = String.valueOf(this.prefs.getInt("theme_no", 0));
            int folderThemeNo = Integer.parseInt(folderNo + themeNo);
            if (folderThemeNo < 17) {
                this.themePosition = folderThemeNo - 10;
            } else {
                if (folderThemeNo < 30) {
                    this.themePosition = folderThemeNo - 13;
                } else {
                    if (folderThemeNo < 40) {
                        this.themePosition = folderThemeNo - 16;
                    }
                }
            }
        } catch (Exception e) {
            this.themePosition = 0;
        }
        // tmpPos must be a valid index into keyBackgroundIds and topBackgroundIds; it is also the
        // themePosition that ApplyBackgroundTask applies and saves.
        this.themePosition = this.prefs.getInt("tmpPos", 0);
        if (!KeyboardSettings.onlineThemeSelected) {
            // The cast throws ClassCastException if the resource does not decode to a
            // BitmapDrawable.
            this.keyBackground = (BitmapDrawable) getResources().getDrawable(this.keyBackgroundIds[this.prefs.getInt("tmpPos", 0)]);
            this.topBackground = getResources().getDrawable(this.topBackgroundIds[this.prefs.getInt("tmpPos", 0)]);
        } else {
            // Online themes take the first bundled top bar and load only the key image from the
            // theme folder.
            this.topBackground = getResources().getDrawable(this.topBackgroundIds[0]);
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Folder of the custom theme: onlineThemePackageName + "/theme" + onlineThemeNo + "/", with the
                // density folder and key image name appended below.
                String str = KeyboardSettings.onlineThemePackageName + "/theme" + KeyboardSettings.onlineThemeNo + "/";
                Log.d("ThemePath..", str);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // densityDpi 120 and 160 both use mdpi, 240 hdpi, 320 xhdpi, 480 xxhdpi and 640
                // xxxhdpi; any other density leaves keyImagePath unchanged, which is null on the
                // first run.
                if (metrics.densityDpi == 120) {
                    this.keyImagePath = str + "mdpi/key_unpresed.9.png";
                } else if (metrics.densityDpi == 160) {
                    this.keyImagePath = str + "mdpi/key_unpresed.9.png";
                } else if (metrics.densityDpi == 240) {
                    this.keyImagePath = str + "hdpi/key_unpresed.9.png";
                } else if (metrics.densityDpi == 320) {
                    this.keyImagePath = str + "xhdpi/key_unpresed.9.png";
                } else if (metrics.densityDpi == 480) {
                    this.keyImagePath = str + "xxhdpi/key_unpresed.9.png";
                } else if (metrics.densityDpi == 640) {
                    this.keyImagePath = str + "xxxhdpi/key_unpresed.9.png";
                }
                // The empty catch lets onCreate continue on any exception, leaving keyBackground
                // as it was.
                this.keyBackground = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(this.keyImagePath, options));
            } catch (Exception e2) {
            }
        }
        // Runs before the orientation buttons are bound; it only touches the two background
        // buttons, which are already found.
        updateButtonVisibility();
        // Draws the initial portrait backdrop right away; the key styling waits for
        // refreshAfterChange at the end of onCreate.
        loadKeyboardBackground();
        this.portraitButton = (ImageButton) findViewById(R.id.potraitButton);
        this.landscapeButton = (ImageButton) findViewById(R.id.landscapeButton);
        // Switches to portrait at once through setOrientation, which reloads the backdrop, locks
        // the portrait button and frees the landscape one, and sets the clear button from the
        // portrait photo flag; the restyle follows at 2 s and the dismiss at 3 s.
        this.portraitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiyCustomActivity.this.isLandscape = false;
                DiyCustomActivity.this.setOrientation(false);
                DiyCustomActivity.this.portraitButton.setClickable(false);
                DiyCustomActivity.this.landscapeButton.setClickable(true);
                if (!KeyboardSettings.isPortraitPhotoSet) {
                    DiyCustomActivity.this.clearBgButton.setVisibility(8);
                } else {
                    DiyCustomActivity.this.clearBgButton.setVisibility(0);
                }
                DiyCustomActivity.this.chooseBgButton.setVisibility(0);
                DiyCustomActivity.this.updateButtonVisibility();
                DiyCustomActivity.this.showProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiyCustomActivity.this.updateTheme();
                        DiyCustomActivity.this.clearKeyBackgrounds();
                        DiyCustomActivity.this.setKeyBackgrounds();
                        DiyCustomActivity.this.isLandscape = false;
                    }
                }, 2000L);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiyCustomActivity.this.dismissProgress();
                        DiyCustomActivity.this.isLandscape = false;
                    }
                }, 3000L);
                DiyCustomActivity.this.isLandscape = false;
            }
        });
        // Mirror of the portrait handler: landscape weight and backdrop now, the landscape photo
        // flag for the clear button, restyle at 2 s, dismiss at 3 s.
        this.landscapeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiyCustomActivity.this.isLandscape = true;
                DiyCustomActivity.this.setOrientation(true);
                DiyCustomActivity.this.portraitButton.setClickable(true);
                DiyCustomActivity.this.landscapeButton.setClickable(false);
                if (!KeyboardSettings.isLandscapePhotoSet) {
                    DiyCustomActivity.this.clearBgButton.setVisibility(8);
                } else {
                    DiyCustomActivity.this.clearBgButton.setVisibility(0);
                }
                DiyCustomActivity.this.chooseBgButton.setVisibility(0);
                DiyCustomActivity.this.updateButtonVisibility();
                DiyCustomActivity.this.showProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiyCustomActivity.this.updateTheme();
                        DiyCustomActivity.this.clearKeyBackgrounds();
                        DiyCustomActivity.this.setKeyBackgrounds();
                        DiyCustomActivity.this.isLandscape = true;
                    }
                }, 2000L);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiyCustomActivity.this.dismissProgress();
                        DiyCustomActivity.this.isLandscape = true;
                    }
                }, 3000L);
                DiyCustomActivity.this.isLandscape = true;
            }
        });
        // Routes through onBackPressed, so the notification rescheduling and the RESULT_OK result
        // apply to this button too.
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiyCustomActivity.this.onBackPressed();
            }
        });
        // Panels are wired after keyboardImage and both orientation buttons exist;
        // refreshAfterChange comes last because its showProgress disables portraitButton and
        // landscapeButton, which must be bound by then.
        setupBackgroundViews();
        setupColorAndFontLists();
        refreshAfterChange();
    }

    // Repeats the alarm rescheduling for notification launches, without starting HomeActivity,
    // then asks the VM for a garbage collection, which is only a hint.
    @Override
    public void onDestroy() {
        if (this.fromNotification) {
            this.editor.putBoolean("fiveMinNoti", false);
            Intent i = new Intent(getApplicationContext(), ShowPhotoNotification.class);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, i, 268435456);
            AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
            alarmManager.cancel(pendingIntent);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() + KeyboardSettings.reminderInterval);
            this.editor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            this.editor.commit();
            calendar.set(11, KeyboardSettings.reminderHour);
            calendar.set(12, KeyboardSettings.reminderMinute);
            calendar.set(12, KeyboardSettings.reminderExtraMinute);
            alarmManager.setRepeating(0, calendar.getTimeInMillis(), 86400000L, pendingIntent);
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Detaches the shared key drawable from all 33 keys and leaves the top bar alone; always
    // paired with setKeyBackgrounds.
    public void clearKeyBackgrounds() {
        this.keyQ.setBackground(null);
        this.keyW.setBackground(null);
        this.keyE.setBackground(null);
        this.keyR.setBackground(null);
        this.keyT.setBackground(null);
        this.keyY.setBackground(null);
        this.keyU.setBackground(null);
        this.keyI.setBackground(null);
        this.keyO.setBackground(null);
        this.keyP.setBackground(null);
        this.keyA.setBackground(null);
        this.keyS.setBackground(null);
        this.keyD.setBackground(null);
        this.keyF.setBackground(null);
        this.keyG.setBackground(null);
        this.keyH.setBackground(null);
        this.keyJ.setBackground(null);
        this.keyK.setBackground(null);
        this.keyL.setBackground(null);
        this.keyZ.setBackground(null);
        this.keyX.setBackground(null);
        this.keyC.setBackground(null);
        this.keyV.setBackground(null);
        this.keyB.setBackground(null);
        this.keyN.setBackground(null);
        this.keyM.setBackground(null);
        this.keyDot.setBackground(null);
        this.keyComma.setBackground(null);
        this.keyShift.setBackground(null);
        this.keyDelete.setBackground(null);
        this.keySpace.setBackground(null);
        this.keyEnter.setBackground(null);
        this.keyNum.setBackground(null);
    }

    // Picks the preview backdrop in priority order: a chosen photo path when isBgOn, then for the
    // current orientation either the solid defaultBgColor when its color flag is set or the stored
    // image file on white, then a GIF when isGifOn. The image is cleared first so a previous
    // bitmap never shows over a color.
    public void loadKeyboardBackground() {
        this.keyboardImage.setImageBitmap(null);
        if (KeyboardSettings.isBgOn) {
            // Paths starting with /storage or http go to Glide as strings; anything else is parsed
            // as a Uri, such as a content Uri.
            RequestBuilder<?> load = !KeyboardSettings.selectedBgPath.startsWith("/storage") && !KeyboardSettings.selectedBgPath.startsWith("http") ? Glide.with(this).asBitmap().load(Uri.parse(KeyboardSettings.selectedBgPath)) : Glide.with(this).asBitmap().load(KeyboardSettings.selectedBgPath);
            load.placeholder(R.drawable.temploadbg).into(this.keyboardImage);
            return;
        } else if (!this.isLandscape) {
            // In portrait with a color set, the method returns here and the GIF check below is
            // never reached; landscape with a color falls through to it.
            if (KeyboardSettings.isPortraitBgColorChanged) {
                this.keyboardImage.setBackgroundColor(KeyboardSettings.defaultBgColor);
                return;
            }
            this.keyboardImage.setBackgroundColor(-1);
            this.keyboardImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
        } else if (KeyboardSettings.isLandscapeBgColorChanged) {
            this.keyboardImage.setBackgroundColor(KeyboardSettings.defaultBgColor);
        } else {
            this.keyboardImage.setBackgroundColor(-1);
            this.keyboardImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
        }
        // A GIF replaces whatever the branch above drew; the temploadbg placeholder shows while it
        // loads.
        if (KeyboardSettings.isGifOn) {
            RequestBuilder<?> gifRequest = KeyboardSettings.selectedGifPath.startsWith("/storage") || KeyboardSettings.selectedGifPath.startsWith("http") ? Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath) : Glide.with(this).asGif().load(Uri.parse(KeyboardSettings.selectedGifPath));
            gifRequest.placeholder(R.drawable.temploadbg).into(this.keyboardImage);
            return;
        }
        // Without a GIF the orientation branch runs again and ends on the same color or file as
        // above.
        if (this.isLandscape) {
            if (KeyboardSettings.isLandscapeBgColorChanged) {
                this.keyboardImage.setBackgroundColor(KeyboardSettings.defaultBgColor);
                return;
            }
            this.keyboardImage.setBackgroundColor(-1);
            this.keyboardImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
            return;
        }
        if (!KeyboardSettings.isPortraitBgColorChanged) {
            this.keyboardImage.setBackgroundColor(-1);
            this.keyboardImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
            return;
        }
        this.keyboardImage.setBackgroundColor(KeyboardSettings.defaultBgColor);
    }

    // Resizes keyboardPreview by layout weight, 4.5 for portrait and 4.0 for landscape, with zero
    // height so the weight alone sets its share, updates isLandscape, and reloads the backdrop for
    // the new orientation.
    public void setOrientation(boolean flag) {
        if (!flag) {
            this.previewParams = new LinearLayout.LayoutParams(-1, 0);
            this.previewParams.weight = 4.5f;
            this.keyboardPreview.setLayoutParams(this.previewParams);
            this.previewParams = new LinearLayout.LayoutParams(-1, 0);
            this.previewParams.weight = 5.0f;
            this.isLandscape = false;
        } else {
            this.previewParams = new LinearLayout.LayoutParams(-1, 0);
            this.previewParams.weight = 4.0f;
            this.keyboardPreview.setLayoutParams(this.previewParams);
            this.previewParams = new LinearLayout.LayoutParams(-1, 0);
            this.previewParams.weight = 5.0f;
            this.isLandscape = true;
        }
        loadKeyboardBackground();
    }

    // Creates a new non-cancelable dialog on each call and stores it in progressDialog, then
    // disables the editor controls. Callers pair it with a Handler post that calls
    // dismissProgress, which re-enables them.
    public void showProgress() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please Wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        disableButtons();
    }

    // Flags 0 differ from the FLAG_CANCEL_CURRENT used elsewhere. PendingIntent matching uses the
    // Intent and the request code, not the flags, so this still finds the scheduled alarm.
    public void cancelNotification() {
        Intent intent = new Intent(getApplicationContext(), ShowPhotoNotification.class);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
        // Called from the clear-background listener; it only cancels and does not reschedule.
        alarmManager.cancel(pendingIntent);
    }
}
