package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.activity.GeneralSettingActivity;
import com.bramerel.sami.theme.activity.HomeActivity;
import com.bramerel.sami.theme.keyboard.common.CharCodeMap;
import com.bramerel.sami.theme.keyboard.common.KeyboardHelper;
import com.bramerel.sami.theme.keyboard.common.LayoutHolder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import adapters.KeyboardAdapter;

import keyboards.KeyboardLayout;

import settings.ImeCallback;
import settings.KeyboardSettings;

import storage.ClipboardStore;

/**
 * Input method service that builds the themed keyboard view and also receives key events, settings
 * callbacks and spell-checker results. Many flags are static, so they outlive a single view.
 * onCreateInputView resets them each time it runs.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ImeCallback, SpellCheckerSession.SpellCheckerSessionListener {
    /**
     * Static view references point at the most recently inflated input view and are replaced on
     * each rebuild.
     */
    static TextView timerText;
    public static boolean dialogShowing;
    public static boolean shifted;
    public static boolean isJellyBeanOrLater;
    public static boolean isSymbolsMode;
    public static boolean capsLockOn;
    public static boolean fieldLocked;
    public static MyKeyboardView keyboardView;
    static TextView speakPromptText;
    public static boolean clearPending;
    static boolean autoCapitalize = true;
    static String currentWord3 = "";
    GridView candidatesGrid;
    BitmapDrawable keyBgNormal;
    BitmapDrawable keyBgPressed;
    RelativeLayout imageBgLayout;
    BitmapDrawable keyBgSpecial;
    ImageView bgImage;
    BitmapDrawable keyBgHighlight;
    BitmapDrawable keyBgDisabled;
    ImageView blackOverlay;
    RelativeLayout gifLayout;
    RelativeLayout bgLayout;
    ImageView backgroundImageView;
    public RelativeLayout bottomLayout;
    LinearLayout bottomBar;
    Drawable keyDrawable;
    SharedPreferences prefs;
    ImageView emojiImage;
    ImageButton micButton;
    public ProgressBar progressBar;
    ImageButton emojiTabButton2;
    ImageView backIcon;
    public RelativeLayout keyboardContainer;
    ImageButton emojiButton;
    ImageView languageButton;
    ImageView enterIcon;
    boolean emojiPanelOpen;
    ImageView globeIcon;
    private RelativeLayout contentLayout;
    ImageView dropdownIcon;
    TextView speakLangText;
    public KeyboardLayout currentKeyboard;
    Drawable trayDrawable;
    LinearLayout extraPanel;
    Drawable highlightDrawable;
    int lastKeyCode;
    Drawable punctuationIdsDrawable;
    Drawable hintDrawable;
    LinearLayout speakLangLayout;
    Drawable dividerDrawable;
    Drawable backgroundDrawable;
    private LayoutHolder layoutHolder;
    LinearLayout keyboardFrame;
    String currentLanguage;
    private boolean isLocked;
    ImageButton doneButton;
    ImageButton speakButton;
    ImageButton closeButton;
    KeyboardHelper helper;
    private ClipDrawable clipLevelDrawable;
    Drawable backgroundDrawable2;
    private Map cache;
    Drawable themeIcons2;
    ClipboardStore clipboardStore;
    public RecognitionListener recognitionListener;
    Drawable dropdownBackground;
    public SpellCheckerSession spellSession;
    public SpeechRecognizer speechRecognizer;
    SharedPreferences.Editor prefsEditor;
    private Toast toast;
    Drawable emojiIcon;
    Drawable glowDrawable;
    BitmapDrawable backgroundBitmap;
    Drawable backgroundDrawable3;
    View inputView;
    BitmapDrawable bitmapKeyOne;
    public Vibrator vibrator;
    BitmapDrawable background;
    Drawable keyIcon;
    BitmapDrawable bitmapKeyThree;
    BitmapDrawable closeBitmap;
    Drawable arrowDrawable;
    CharCodeMap charCodeMap;
    BitmapDrawable handleBitmap;
    /**
     * Closes the speech panel (keyboardFrame is bound to the speak layout) and shows the bottom
     * layout again. It is wired to the done button.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleGreenIME.this.keyboardFrame.setVisibility(View.GONE);
                SimpleGreenIME.this.bottomLayout.setVisibility(View.VISIBLE);
            }
        };
    String composing2 = "";
    boolean ctrlPressed = false;
    KeyboardAdapter keyboardAdapter = null;
    int heightMargin = 6;
    public Runnable cursorTask = new CursorTask();
    public String typedText = "";
    public boolean autoCorrected = false;
    ArrayList suggestions = new ArrayList<>();
    int[] capsLayouts = {
        R.xml.capson_eng_left_default_querty,
        R.xml.capson_eng_default_querty1,
        R.xml.capson_eng_default_querty2
    };
    boolean isShowingDialog = false;
    /**
     * Per-theme tables are indexed by selectedTheme, so valid indexes are 0 to 19. Every slot here
     * holds the same resource id, so any valid theme gets the same image.
     */
    private final int[] handleImages = {2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162,
            2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162,
            2131231162, 2131231162, 2131231162, 2131231162};
    Dialog dialog = null;
    boolean dialogShown2 = false;
    private final int[] normalKeyImages = {2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167,
            2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167,
            2131231167, 2131231167, 2131231167, 2131231167};
    public int selectingPos = 0;
    private final int[] closeBitmapImages = {2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620,
            2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620,
            2131232620, 2131232620, 2131232620, 2131232620};
    ArrayList displaySuggestions = new ArrayList<>();
    public boolean isSpellChecking = false;
    boolean isShifted = false;
    int[] rightLayouts = {
        R.xml.eng_right_default_querty,
        R.xml.eng_default_querty1,
        R.xml.eng_default_querty2
    };
    private final long baseTime;
    private int currentLevel;
    /**
     * These final per-theme tables are indexed by selectedTheme in onCreateInputView. Each must
     * have an entry for every theme position stored under "tmpPos".
     */
    private final int[] themeButtonImages;
    private final int[] keyImages;
    int selectedTheme;
    boolean dialogShown;
    private final int[] settingImages;
    String pendingCommit;
    boolean hasPendingCommit;
    private final int[] pressedKeyImages;
    private final int[] specialKeyImages;
    private final int[] highlightKeyImages;
    StringBuilder composingText;
    int lastCode;
    private final int[] themeImages;
    private final int[] topBarImages;
    private final int[] micImages;
    boolean isFullscreen;

    /**
     * Builds and returns the whole input view, in this order: session state and settings, the
     * spell-check probe, top-bar buttons, the theme drawables, speech and helper objects, the
     * background, and finally the key drawables and layout on keyboardView.
     */
    @Override
    public View onCreateInputView() {
        lastKeyCode = 0;
        isShifted = false;
        isJellyBeanOrLater = true;
        // dictionaryWords is static, so the dictionary loads once per process and is not reloaded
        // each time the view is rebuilt.
        if (KeyboardSettings.dictionaryWords.size() < 1) {
            loadDictionary();
        }
        // spellSession stays null when auto spell is off or when creating the session throws.
        if (KeyboardSettings.autoSpellEnabled) {
            try {
                spellSession = ((TextServicesManager) getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE))
                        .newSpellCheckerSession(null, Locale.ENGLISH, this, true);
            } catch (Exception e5) {
                autoCorrected = true;
            }
        }
        charCodeMap = new CharCodeMap();
        // Cleared here regardless of the outcome above. Only the probe's catch further down leaves
        // it set.
        autoCorrected = false;
        isShifted = false;
        // Settings must be loaded before inputLanguage is read on the next line.
        KeyboardSettings.loadSettings(this);
        charCodeMap.setLanguage(KeyboardSettings.inputLanguage);
        inputView = getLayoutInflater().inflate(R.layout.mykeypad_green10, null);
        bgLayout = (RelativeLayout) inputView.findViewById(R.id.relay_trans_lay);
        updateKeyboardHeight();
        autoCapitalize = true;
        KeyboardSettings.popupVisible = false;
        emojiPanelOpen = false;
        capsLockOn = false;
        fieldLocked = false;
        shifted = false;
        dialogShown2 = false;
        clearPending = false;
        isFullscreen = false;
        hasPendingCommit = false;
        pendingCommit = "";
        KeyboardSettings.isNewInputView = true;
        currentWord3 = "";
        dialogShown = false;
        initTabListeners();
        // Prefs and the editor are created once per service instance and reused. They must exist
        // before the try below, because its catch writes through prefsEditor.
        if (this.prefs == null) {
            this.prefs = getSharedPreferences(KeyboardSettings.prefsName, 0);
            this.prefsEditor = this.prefs.edit();
        }
        // Probe lookup. If no spell checker is enabled on the device, newSpellCheckerSession
        // returns null and this call throws. The catch then turns auto spell off, saves that to
        // prefs and asks the user to enable one. Only languages 0, 1 and 2 are probed.
        try {
            if (KeyboardSettings.autoSpellEnabled) {
                if (KeyboardSettings.selectedLanguage == 0 || KeyboardSettings.selectedLanguage == 1 || KeyboardSettings.selectedLanguage == 2) {
                    this.spellSession.getSuggestions(new TextInfo("hellp"), 5);
                    this.suggestions.clear();
                }
            }
        } catch (Exception e8) {
            this.autoCorrected = true;
            KeyboardSettings.autoSpellEnabled = false;
            this.prefsEditor.putBoolean("isAutoSpellEnable", false);
            // useApply picks the asynchronous apply over the blocking commit.
            if (KeyboardSettings.useApply) {
                this.prefsEditor.apply();
            } else {
                this.prefsEditor.commit();
            }
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this, "Please! Enable Android Spell Checker From Android Setting", 1).show();
        }

        // Read fresh on every view creation so a theme choice made in the settings screen takes
        // effect the next time the keyboard is shown.
        KeyboardSettings.onlineThemeSelected = this.prefs.getBoolean("onlineThemeSelected", false);
        LinearLayout topBackground = (LinearLayout) inputView.findViewById(R.id.llTopBg);
        this.emojiTabButton2 = (ImageButton) inputView.findViewById(R.id.btnTheme);
        this.emojiTabButton2.setOnClickListener(this.keyboardSwitchListener);
        this.speakLangText = (TextView) inputView.findViewById(R.id.txt_speaklang);
        this.speakLangText.setText(KeyboardSettings.speakLanguage.toUpperCase());
        this.speakLangLayout = (LinearLayout) inputView.findViewById(R.id.changespeaklang);
        this.speakLangLayout.setOnClickListener(this.toggleListener);
        this.closeButton = (ImageButton) inputView.findViewById(R.id.closeImeButton);
        this.dropdownIcon = (ImageView) inputView.findViewById(R.id.btndropdown);
        this.emojiImage = (ImageView) inputView.findViewById(R.id.btn_emoji);
        this.globeIcon = (ImageView) inputView.findViewById(R.id.btn_theme);
        this.globeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SimpleGreenIME.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SimpleGreenIME.this.startActivity(intent);
            }
        });
        this.languageButton = (ImageView) inputView.findViewById(R.id.btn_language);
        this.languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleGreenIME.this.showKeyboardView();
                SimpleGreenIME.this.emojiPanelOpen = false;
            }
        });
        this.enterIcon = (ImageView) inputView.findViewById(R.id.btn_setting);
        this.enterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SimpleGreenIME.this, GeneralSettingActivity.class);
                isSymbolsMode = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                SimpleGreenIME.this.startActivity(intent);
            }
        });
        this.micButton = (ImageButton) inputView.findViewById(R.id.btnmic);
        this.emojiButton = (ImageButton) inputView.findViewById(R.id.btn_fancyFont);
        blackOverlay = (ImageView) inputView.findViewById(R.id.keyboard_black_trans);
        // Must run before the key loop near the end, which iterates currentKeyboard's keys.
        loadKeyboardLayout();
        if (!KeyboardSettings.onlineThemeSelected) {
            int selectedThemeFolder = this.prefs.getInt("theme_no", 0);
            // folderPosition is kept one-based in memory. A stored 0 becomes 1, a stored 3 becomes
            // 4.
            KeyboardSettings.folderPosition = this.prefs.getInt("folderPosition", 0) + 1;
            KeyboardSettings.themePosition = this.prefs.getInt("tmpPos", 0);
            // selectedTheme comes straight from prefs and indexes every table below without a
            // range check. A stored position larger than a table throws
            // ArrayIndexOutOfBoundsException.
            this.selectedTheme = KeyboardSettings.themePosition;
            this.punctuationIdsDrawable = getResources().getDrawable(pressedKeyImages[this.selectedTheme]);
            this.hintDrawable = getResources().getDrawable(specialKeyImages[this.selectedTheme]);
            this.dividerDrawable = getResources().getDrawable(highlightKeyImages[this.selectedTheme]);
            this.keyIcon = getResources().getDrawable(normalKeyImages[this.selectedTheme]);
            this.backgroundDrawable2 = getResources().getDrawable(handleImages[this.selectedTheme]);
            this.backgroundDrawable3 = getResources().getDrawable(themeButtonImages[this.selectedTheme]);
            this.emojiIcon = getResources().getDrawable(emojiImages[this.selectedTheme]);
            this.themeIcons2 = getResources().getDrawable(themeImages[this.selectedTheme]);
            this.highlightDrawable = getResources().getDrawable(languageImages[this.selectedTheme]);
            this.trayDrawable = getResources().getDrawable(settingImages[this.selectedTheme]);
            this.arrowDrawable = getResources().getDrawable(micImages[this.selectedTheme]);
            this.dropdownBackground = getResources().getDrawable(dropdownImages[this.selectedTheme]);
            this.backgroundDrawable = getResources().getDrawable(closeButtonImages[this.selectedTheme]);
            this.glowDrawable = getResources().getDrawable(topBarImages[this.selectedTheme]);
            // Drawable alpha uses the 0 to 255 range directly.
            this.glowDrawable.setAlpha(KeyboardSettings.topBarAlpha);
            // overlayAlpha is kept on a 0 to 255 scale, while View.setAlpha takes 0.0 to 1.0. For
            // example, 128 becomes about 0.50 and 255 becomes 1.0.
            blackOverlay.setAlpha(((float) KeyboardSettings.overlayAlpha) / 255.0f);
            // isJellyBeanOrLater is set to true at the start of this method, so here the
            // setBackground branch is the one taken.
            if (isJellyBeanOrLater) {
                topBackground.setBackground(this.glowDrawable);
            } else {
                topBackground.setBackgroundDrawable(this.glowDrawable);
            }
            // lastCode holds the theme's colour value and is passed to setKeyDrawables as its
            // third argument.
            this.lastCode = colorPalette[this.selectedTheme];
            // These casts require the resources to be bitmap images. Any other drawable type
            // throws ClassCastException. Some resources are loaded twice, once as a plain Drawable
            // above and once here as a BitmapDrawable.
            this.closeBitmap = (BitmapDrawable) getResources().getDrawable(closeBitmapImages[this.selectedTheme]);
            this.keyBgDisabled = (BitmapDrawable) getResources().getDrawable(disabledKeyImages[this.selectedTheme]);
            this.keyBgPressed = (BitmapDrawable) getResources().getDrawable(pressedKeyImages[this.selectedTheme]);
            this.keyBgSpecial = (BitmapDrawable) getResources().getDrawable(specialKeyImages[this.selectedTheme]);
            this.keyBgHighlight = (BitmapDrawable) getResources().getDrawable(highlightKeyImages[this.selectedTheme]);
            this.handleBitmap = (BitmapDrawable) getResources().getDrawable(handleImages[this.selectedTheme]);
            this.keyBgNormal = (BitmapDrawable) getResources().getDrawable(normalKeyImages[this.selectedTheme]);
            this.keyDrawable = getResources().getDrawable(keyImages[this.selectedTheme]);
            this.bitmapKeyOne = (BitmapDrawable) getResources().getDrawable(2131230843);
            this.background = (BitmapDrawable) getResources().getDrawable(2131230842);
            this.bitmapKeyThree = (BitmapDrawable) getResources().getDrawable(2131230845);
            this.backgroundBitmap = (BitmapDrawable) getResources().getDrawable(2131230844);
            // Sets the speak-language text colour and dropdown image for each theme position from
            // 0 to 20. Positions not listed keep whatever colour the view already had.
            if (this.selectedTheme == 0 || this.selectedTheme == 1 || this.selectedTheme == 2 || this.selectedTheme == 3 || this.selectedTheme == 4) {
                this.speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                this.dropdownIcon.setBackgroundResource(R.drawable.img_sample_dropdown);
            } else if (this.selectedTheme == 5) {
                this.speakLangText.setTextColor(Color.parseColor("#25FFFC"));
                this.dropdownIcon.setBackgroundResource(R.drawable.img_theme6_dropdown);
            } else if (this.selectedTheme == 6 || this.selectedTheme == 7) {
                this.speakLangText.setTextColor(Color.parseColor("#000000"));
                this.dropdownIcon.setBackgroundResource(R.drawable.img_black_dropdown);
            } else if (this.selectedTheme == 8 || this.selectedTheme == 9 || this.selectedTheme == 10) {
                this.speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                this.dropdownIcon.setBackgroundResource(R.drawable.img_sample_dropdown);
            } else if (this.selectedTheme == 11) {
                this.speakLangText.setTextColor(Color.parseColor("#00fffc"));
                this.dropdownIcon.setBackgroundResource(R.drawable.img_theme6_dropdown);
            } else if (this.selectedTheme == 12) {
                this.speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                this.dropdownIcon.setBackgroundResource(R.drawable.img_sample_dropdown);
            } else if (this.selectedTheme == 13) {
                this.speakLangText.setTextColor(Color.parseColor("#1DDFD9"));
                this.dropdownIcon.setBackgroundResource(R.drawable.img_theme6_dropdown);
            } else if (this.selectedTheme == 14 || this.selectedTheme == 15 || this.selectedTheme == 16 || this.selectedTheme == 17 || this.selectedTheme == 18 || this.selectedTheme == 19 || this.selectedTheme == 20) {
                this.speakLangText.setTextColor(Color.parseColor("#FFFFFF"));
                this.dropdownIcon.setBackgroundResource(R.drawable.img_sample_dropdown);
            }
            // Runs after the theme chain so a custom colour wins over the theme colour.
            if (KeyboardSettings.customTextColor) {
                this.speakLangText.setTextColor(KeyboardSettings.textColor);
            }
            // SRC_IN keeps each icon's alpha but replaces its colour with textColor. Only the
            // top-bar icons listed here are tinted. This also overrides the text colour again.
            if (KeyboardSettings.tintIcons) {
                this.backgroundDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
                this.backgroundDrawable3.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
                this.emojiIcon.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
                this.themeIcons2.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
                this.highlightDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
                this.trayDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
                this.arrowDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
                this.dropdownBackground.setColorFilter(new PorterDuffColorFilter(KeyboardSettings.textColor, PorterDuff.Mode.SRC_IN));
                this.speakLangText.setTextColor(KeyboardSettings.textColor);
            }
            if (isJellyBeanOrLater) {
                this.emojiTabButton2.setBackground(this.backgroundDrawable3);
                this.emojiImage.setBackground(this.emojiIcon);
                this.globeIcon.setBackground(this.themeIcons2);
                this.languageButton.setBackground(this.highlightDrawable);
                this.enterIcon.setBackground(this.trayDrawable);
                this.micButton.setBackground(this.arrowDrawable);
                this.closeButton.setBackground(this.backgroundDrawable);
                this.dropdownIcon.setBackground(this.dropdownBackground);
            } else {
                this.emojiTabButton2.setBackgroundDrawable(this.backgroundDrawable3);
                this.emojiImage.setBackgroundDrawable(this.emojiIcon);
                this.globeIcon.setBackgroundDrawable(this.themeIcons2);
                this.languageButton.setBackgroundDrawable(this.highlightDrawable);
                this.enterIcon.setBackgroundDrawable(this.trayDrawable);
                this.micButton.setBackgroundDrawable(this.arrowDrawable);
                this.closeButton.setBackgroundDrawable(this.backgroundDrawable);
                this.dropdownIcon.setBackgroundDrawable(this.dropdownBackground);
            }
        } else {
            try {
                ArrayList onlineFolders = KeyboardSettings.onlineThemes;
                ArrayList onlineFoldersCopy = KeyboardSettings.onlineThemes;
                int densityDp = getResources().getDisplayMetrics().densityDpi;
            } catch (Exception e9) {
                // fall back to the first built-in theme and rebuild the view
                KeyboardSettings.onlineThemeSelected = false;
                this.prefsEditor.putBoolean("onlineThemeSelected", false);
                KeyboardSettings.applyTheme(this, 0);
                KeyboardSettings.applyKeyStyle(this, 0);
                this.prefsEditor.putBoolean("isSelectedAll", false);
                this.prefsEditor.putBoolean("staticTheme", true);
                this.prefsEditor.putString("selectedTheme", "staticTheme/static 1.png");
                this.prefsEditor.putString("folderName", "staticTheme");
                this.prefsEditor.putInt("folderPosition", 0);
                this.prefsEditor.putString("packName", getPackageName());
                this.prefsEditor.putBoolean("isFirst", false);
                this.prefsEditor.putInt("textColorCode", -1);
                this.prefsEditor.putInt("tmpPos", 0);
                this.prefsEditor.commit();
                // Rebuild from scratch. The prefs were committed above with onlineThemeSelected
                // false and tmpPos 0, so the nested call reads them back, takes the built-in theme
                // branch and does not come back here.
                onCreateInputView();
            }
        }
        // The mic button and the speech button share one listener.
        this.micButton.setOnClickListener(this.speechListener);
        this.keyboardFrame = (LinearLayout) inputView.findViewById(R.id.speaklay);
        speakPromptText = (TextView) inputView.findViewById(R.id.speaktext);
        this.bottomLayout = (RelativeLayout) inputView.findViewById(R.id.bottomlayout);
        timerText = (TextView) inputView.findViewById(R.id.txttimer);
        this.speakButton = (ImageButton) inputView.findViewById(R.id.btnspeech);
        this.speakButton.setOnClickListener(this.speechListener);
        this.doneButton = (ImageButton) inputView.findViewById(R.id.btn_closedialog);
        this.doneButton.setOnClickListener(this.backClickListener);
        // "vibrator" is the value of Context.VIBRATOR_SERVICE.
        this.vibrator = (Vibrator) getSystemService("vibrator");
        this.progressBar = (ProgressBar) inputView.findViewById(R.id.progressBarTalk);
        this.backIcon = (ImageView) inputView.findViewById(R.id.imgvoid);
        // The imgvoid view must carry a ClipDrawable or this cast throws. Level 0 of the 0 to
        // 10000 range clips it fully, so nothing shows until the level is raised.
        this.clipLevelDrawable = (ClipDrawable) this.backIcon.getDrawable();
        this.clipLevelDrawable.setLevel(0);
        // Despite its name, this flag holds whether speech recognition is available. When it is
        // false, speechRecognizer stays null.
        this.isSpellChecking = SpeechRecognizer.isRecognitionAvailable(getBaseContext());
        if (this.isSpellChecking) {
            // Asks for one specific recognition service by component name instead of the device
            // default.
            ComponentName cn = ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService");
            this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, cn);
        }
        this.recognitionListener = new SpeechListener();
        this.helper = new KeyboardHelper(this);
        this.layoutHolder = new LayoutHolder(this);
        // layoutHolder must exist before the language is read, and the clipboard store is created
        // for that language.
        this.currentLanguage = this.layoutHolder.getCurrentLanguage();
        clipboardStore = new ClipboardStore(this, this.currentLanguage);
        this.gifLayout = (RelativeLayout) inputView.findViewById(R.id.relay_gif_lay);
        this.imageBgLayout = (RelativeLayout) inputView.findViewById(R.id.relay_bg_lay);
        this.backgroundImageView = (ImageView) inputView.findViewById(R.id.img_gif);
        this.bgImage = (ImageView) inputView.findViewById(R.id.img_bg);
        this.cache = new HashMap();
        this.ctrlPressed = false;
        KeyboardSettings.applyPreferences(this);
        this.isShowingDialog = false;
        dialogShowing = false;
        this.bottomBar = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
        this.contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
        this.keyboardContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
        keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
        this.extraPanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
        // Runs after keyboardView and the layout containers above are bound.
        bindViews(inputView);
        setupViews();
        // Background priority runs animated gif first, then a still image, then a colour or saved
        // file. Paths starting with "/storage" or "http" are loaded as strings, others are parsed
        // as a Uri, and temploadbg is set on the request.
        if (KeyboardSettings.gifBackground) {
            this.gifLayout.setVisibility(View.VISIBLE);
            this.backgroundImageView.setVisibility(View.VISIBLE);
            this.imageBgLayout.setVisibility(View.GONE);
            this.bgImage.setVisibility(View.GONE);
            (KeyboardSettings.gifPath.startsWith("/storage") || KeyboardSettings.gifPath.startsWith("http") ?
                    Glide.with(this).d().load(KeyboardSettings.gifPath) :
                    Glide.with(this).d().load(Uri.parse(KeyboardSettings.gifPath)))
                    .R(R.drawable.temploadbg)
                    .into(this.backgroundImageView);
        } else if (!KeyboardSettings.imageBackground) {
            this.gifLayout.setVisibility(View.GONE);
            this.backgroundImageView.setVisibility(View.GONE);
            this.imageBgLayout.setVisibility(View.GONE);
            this.bgImage.setVisibility(View.GONE);
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Any other orientation uses the
            // landscape colour or file.
            if (getResources().getConfiguration().orientation == 1) {
                if (KeyboardSettings.portraitColorBackground) {
                    this.contentLayout.setBackgroundColor(KeyboardSettings.backgroundColor);
                } else {
                    // decodeFile returns null when the saved image is missing or unreadable. In
                    // that case the layout keeps its current background.
                    Bitmap bitmap2 = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                    if (bitmap2 != null) {
                        BitmapDrawable drawable1 = new BitmapDrawable(bitmap2);
                        this.contentLayout.setBackgroundDrawable(drawable1);
                    }
                }
            } else if (KeyboardSettings.landscapeColorBackground) {
                this.contentLayout.setBackgroundColor(KeyboardSettings.backgroundColor);
            } else {
                Bitmap bitmap3 = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
                if (bitmap3 != null) {
                    BitmapDrawable drawable12 = new BitmapDrawable(bitmap3);
                    this.contentLayout.setBackgroundDrawable(drawable12);
                }
            }
        } else {
            // Image background only. http paths and Uri strings go through the plain load path,
            // while "/storage" paths use the same call chain as the gif branch.
            this.gifLayout.setVisibility(View.GONE);
            this.backgroundImageView.setVisibility(View.GONE);
            this.imageBgLayout.setVisibility(View.VISIBLE);
            this.bgImage.setVisibility(View.VISIBLE);
            (KeyboardSettings.imagePath.startsWith("/storage") ?
                    Glide.with(this).d().load(KeyboardSettings.imagePath) :
                    (KeyboardSettings.imagePath.startsWith("http") ?
                            Glide.with(this).load(KeyboardSettings.imagePath) :
                            Glide.with(this).load(Uri.parse(KeyboardSettings.imagePath))))
                    .R(R.drawable.temploadbg)
                    .into(this.bgImage);
        }
        // Walks every key of the current layout and uses its primary code. The string round trip
        // gives back the same int.
        Iterator keyIterator = this.currentKeyboard.getKeys().iterator();
        while (true) {
            if (!keyIterator.hasNext()) {
                break;
            }
            Keyboard.Key key = (Keyboard.Key) keyIterator.next();
            String code = key.codes[0] + "";
            int codeNumerical = Integer.parseInt(code);
            // Clears the icon on these keys. -1 is Keyboard.KEYCODE_SHIFT and 32 is the space
            // character.
            if (codeNumerical == -978903 || codeNumerical == -2264 || codeNumerical == -1 || codeNumerical == 32) {
                key.icon = null;
            } else if (codeNumerical == -6003 || codeNumerical == -6002 || codeNumerical == -2831 || codeNumerical == -2830) {
                key.label = key.label;
            } else if (codeNumerical == -5 || codeNumerical == -4) {
                key.icon = null;
            }
        }
        // keyAlpha is applied to only these two backgrounds before they reach the keyboard view.
        this.closeBitmap.setAlpha(KeyboardSettings.keyAlpha);
        this.keyBgDisabled.setAlpha(KeyboardSettings.keyAlpha);
        keyboardView.setKeyDrawables(this.closeBitmap, this.keyBgDisabled, this.lastCode, this.keyBgHighlight, this.keyBgPressed, this.keyBgSpecial,
                this.handleBitmap, this.keyBgNormal, this.keyDrawable, this.bitmapKeyOne, this.background, this.bitmapKeyThree, this.backgroundBitmap);
        // A BitmapDrawable with no bitmap draws nothing, so the views behind the keyboard show
        // through.
        keyboardView.setBackgroundDrawable(new BitmapDrawable());
        keyboardView.setKeyboard(this.currentKeyboard);
        // Routes key presses and swipes to this service's OnKeyboardActionListener methods.
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();
        return inputView;
    }
}
