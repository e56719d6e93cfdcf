package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bramerel.sami.theme.keyboard.common.CharCodeMap;
import com.bramerel.sami.theme.keyboard.common.LayoutHolder;
import java.util.ArrayList;
import java.util.Map;
import settings.ImeCallback;
import settings.KeyboardSettings;
import keyboards.KeyboardLayout;

/**
 * The per-theme drawable arrays, the three caps layout arrays and the jamo buffers below are plain
 * arrays, so an index past their length throws rather than falling back to a default.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ImeCallback, SpellCheckerSession.SpellCheckerSessionListener {

    /**
     * These statics are shared process-wide, so shift state and the view are seen by every
     * instance, not just the one created last.
     */
    public static boolean shifted;
    /**
     * Set to this instance in the constructor; a later instance replaces the reference.
     */
    public static InputMethodService imeService;
    public static MyKeyboardView keyboardView;
    public static boolean spellCheckEnabled = false;

    /**
     * The last commitJamo mode applied (1 to 4). Mode 0 does not change it.
     */
    private static int composeState = 0;

    /**
     * Static and shared across instances. Slot 0 holds the initial consonant index, slot 1 the
     * vowel stored with an offset of 30, and slot 2 the final consonant index. -1 or 0 means the
     * slot is empty.
     */
    private static final int[] jamoSlots = {0, 0, 0};
    /**
     * Read by the backspace path of commitJamo (codePoint -2) to step back one stage. Entries 0, 2
     * and 4 supply the restored consonant, vowel and final, and entries 3 and 5 act as markers.
     */
    private static final int[] jamoFlags = {0, 0, 0, 0, 0, 0};

    public RelativeLayout bottomLayout;

    ImageView closeIcon;
    ImageView globeIcon;
    ImageView dropdownIcon;
    TextView titleText;

    public KeyboardLayout currentKeyboard;

    ListView suggestionList;

    private AudioManager audioManager;
    private LayoutHolder layoutHolder;
    public SpellCheckerSession spellSession;
    private Toast toast;
    public Runnable delayedTask = new CursorUpdater();
    public boolean autoCorrected = false;
    ArrayList suggestions = new ArrayList<>();

    /**
     * Each caps variant lists one first layout followed by the same two shared layouts.
     */
    int[] capsEngGapLayouts = {com.bramerel.sami.theme.R.xml.caps_eng_gap_default_querty,
            com.bramerel.sami.theme.R.xml.caps_eng_default_querty1, com.bramerel.sami.theme.R.xml.caps_eng_default_querty2};
    int[] capsEngRightLayouts = {com.bramerel.sami.theme.R.xml.caps_eng_right_default_querty,
            com.bramerel.sami.theme.R.xml.caps_eng_default_querty1, com.bramerel.sami.theme.R.xml.caps_eng_default_querty2};
    int[] capsOnEngGapLayouts = {com.bramerel.sami.theme.R.xml.capson_eng_gap_default_querty,
            com.bramerel.sami.theme.R.xml.capson_eng_default_querty1,
            com.bramerel.sami.theme.R.xml.capson_eng_default_querty2};

    boolean autoShiftPending = false;

    private final StringBuilder composing = new StringBuilder();
    public Handler handler = new Handler();
    private int jamoState = 0;
    private final long baseTime;
    private int currentLevel;
    public Handler delayHandler;
    private final int[] menuIcons;
    boolean commandPending;
    private final int[] popupBackgrounds;
    private int lastCode;
    private final int[] emojiPressedIcons;
    ArrayList candidates;
    int categoryIndex;
    private final int[] emojiUnpressedIcons;
    boolean dialogShown;
    private final int[] settingIcons;
    String currentWord;
    boolean isFullscreen;
    private final int[] keyBackgrounds;
    private final int[] keyPressedBackgrounds;
    boolean capsTapped;
    private final int[] functionKeyBackgrounds;
    int cursorOffset;
    StringBuilder wordBuffer;
    int lastActiveTask;
    private final int[] themeIcons;
    private final int[] topBackgrounds;
    String previousWord;
    private final int[] voiceIcons;
    String pendingLetters;
    boolean forwardTouchEvent;

    public SimpleGreenIME() {
        this.baseTime = -1L;
        this.currentLevel = 0;
        this.delayHandler = new Handler();
        // Each per-theme array here holds 20 entries. Any index outside 0..19 throws
        // ArrayIndexOutOfBoundsException.
        this.menuIcons = new int[]{com.bramerel.sami.theme.R.drawable.img_sample_menu, com.bramerel.sami.theme.R.drawable.img_theme3_menu,
                com.bramerel.sami.theme.R.drawable.img_theme6_menu, com.bramerel.sami.theme.R.drawable.img_theme2_menu,
                com.bramerel.sami.theme.R.drawable.img_theme6_menu, com.bramerel.sami.theme.R.drawable.img_theme1_menu,
                com.bramerel.sami.theme.R.drawable.img_sample_menu, com.bramerel.sami.theme.R.drawable.img_theme3_menu,
                com.bramerel.sami.theme.R.drawable.img_sample_menu, com.bramerel.sami.theme.R.drawable.img_theme6_menu,
                com.bramerel.sami.theme.R.drawable.img_theme2_menu, com.bramerel.sami.theme.R.drawable.img_theme6_menu,
                com.bramerel.sami.theme.R.drawable.img_theme3_menu, com.bramerel.sami.theme.R.drawable.img_theme6_menu,
                com.bramerel.sami.theme.R.drawable.img_theme3_menu, com.bramerel.sami.theme.R.drawable.img_theme6_menu,
                com.bramerel.sami.theme.R.drawable.img_sample_menu, com.bramerel.sami.theme.R.drawable.img_black_menu,
                com.bramerel.sami.theme.R.drawable.img_theme2_menu, com.bramerel.sami.theme.R.drawable.img_theme2_menu};
        this.commandPending = false;
        this.popupBackgrounds = new int[]{com.bramerel.sami.theme.R.drawable.popup_01, com.bramerel.sami.theme.R.drawable.popup_01,
                com.bramerel.sami.theme.R.drawable.popup_01, com.bramerel.sami.theme.R.drawable.popup_01,
                com.bramerel.sami.theme.R.drawable.popup_01, com.bramerel.sami.theme.R.drawable.popup_01,
                com.bramerel.sami.theme.R.drawable.popup_01, com.bramerel.sami.theme.R.drawable.popup_01,
                com.bramerel.sami.theme.R.drawable.popup_01, com.bramerel.sami.theme.R.drawable.popup_01,
                com.bramerel.sami.theme.R.drawable.popup_01, com.bramerel.sami.theme.R.drawable.popup_01,
                com.bramerel.sami.theme.R.drawable.popup_01, com.bramerel.sami.theme.R.drawable.popup_01,
                com.bramerel.sami.theme.R.drawable.popup_01, com.bramerel.sami.theme.R.drawable.popup_01,
                com.bramerel.sami.theme.R.drawable.popup_01, com.bramerel.sami.theme.R.drawable.popup_01,
                com.bramerel.sami.theme.R.drawable.popup_01, com.bramerel.sami.theme.R.drawable.popup_01};
        this.lastCode = -1;
        this.emojiPressedIcons = new int[]{com.bramerel.sami.theme.R.drawable.emoji_presedtheme0,
                com.bramerel.sami.theme.R.drawable.flower_presed0, com.bramerel.sami.theme.R.drawable.bell_presed0,
                com.bramerel.sami.theme.R.drawable.car_presed0, com.bramerel.sami.theme.R.drawable.sign_presed0};
        this.candidates = null;
        this.categoryIndex = 0;
        this.emojiUnpressedIcons = new int[]{com.bramerel.sami.theme.R.drawable.emoji_unpresedtheme0,
                com.bramerel.sami.theme.R.drawable.flower_unpresed0, com.bramerel.sami.theme.R.drawable.bell_unpresed0,
                com.bramerel.sami.theme.R.drawable.car_unpresed0, com.bramerel.sami.theme.R.drawable.sign_unpresed0};
        this.dialogShown = false;
        this.settingIcons = new int[]{com.bramerel.sami.theme.R.drawable.img_sample_setting,
                com.bramerel.sami.theme.R.drawable.img_theme3_setting, com.bramerel.sami.theme.R.drawable.img_theme6_setting,
                com.bramerel.sami.theme.R.drawable.img_theme2_setting, com.bramerel.sami.theme.R.drawable.img_theme6_setting,
                com.bramerel.sami.theme.R.drawable.img_theme1_setting, com.bramerel.sami.theme.R.drawable.img_sample_setting,
                com.bramerel.sami.theme.R.drawable.img_theme3_setting, com.bramerel.sami.theme.R.drawable.img_sample_setting,
                com.bramerel.sami.theme.R.drawable.img_theme6_setting, com.bramerel.sami.theme.R.drawable.img_theme2_setting,
                com.bramerel.sami.theme.R.drawable.img_theme6_setting, com.bramerel.sami.theme.R.drawable.img_theme3_setting,
                com.bramerel.sami.theme.R.drawable.img_theme6_setting, com.bramerel.sami.theme.R.drawable.img_theme3_setting,
                com.bramerel.sami.theme.R.drawable.img_theme6_setting, com.bramerel.sami.theme.R.drawable.img_sample_setting,
                com.bramerel.sami.theme.R.drawable.img_black_setting, com.bramerel.sami.theme.R.drawable.img_theme2_setting,
                com.bramerel.sami.theme.R.drawable.img_theme2_setting};
        this.currentWord = "";
        this.isFullscreen = false;
        this.keyBackgrounds = new int[]{2131231172, 2131231172, 2131231172, 2131231172, 2131231172, 2131231172, 2131231172, 2131231172,
                2131231172, 2131231172, 2131231172, 2131231172, 2131231172, 2131231172, 2131231172, 2131231172,
                2131231172, 2131231172, 2131231172, 2131231172};
        this.keyPressedBackgrounds = new int[]{2131231173, 2131231173, 2131231173, 2131231173, 2131231173, 2131231173, 2131231173, 2131231173,
                2131231173, 2131231173, 2131231173, 2131231173, 2131231173, 2131231173, 2131231173, 2131231173,
                2131231173, 2131231173, 2131231173, 2131231173};
        this.capsTapped = false;
        this.functionKeyBackgrounds = new int[]{2131231174, 2131231174, 2131231174, 2131231174, 2131231174, 2131231174, 2131231174, 2131231174,
                2131231174, 2131231174, 2131231174, 2131231174, 2131231174, 2131231174, 2131231174, 2131231174,
                2131231174, 2131231174, 2131231174, 2131231174};
        this.cursorOffset = 0;
        this.wordBuffer = null;
        this.lastActiveTask = -1;
        this.themeIcons = new int[]{com.bramerel.sami.theme.R.drawable.img_sample_theme,
                com.bramerel.sami.theme.R.drawable.img_theme3_theme, com.bramerel.sami.theme.R.drawable.img_theme6_theme,
                com.bramerel.sami.theme.R.drawable.img_theme2_theme, com.bramerel.sami.theme.R.drawable.img_theme6_theme,
                com.bramerel.sami.theme.R.drawable.img_theme1_theme, com.bramerel.sami.theme.R.drawable.img_sample_theme,
                com.bramerel.sami.theme.R.drawable.img_theme3_theme, com.bramerel.sami.theme.R.drawable.img_sample_theme,
                com.bramerel.sami.theme.R.drawable.img_theme6_theme, com.bramerel.sami.theme.R.drawable.img_theme2_theme,
                com.bramerel.sami.theme.R.drawable.img_theme6_theme, com.bramerel.sami.theme.R.drawable.img_theme3_theme,
                com.bramerel.sami.theme.R.drawable.img_theme6_theme, com.bramerel.sami.theme.R.drawable.img_theme3_theme,
                com.bramerel.sami.theme.R.drawable.img_theme6_theme, com.bramerel.sami.theme.R.drawable.img_sample_theme,
                com.bramerel.sami.theme.R.drawable.img_black_theme, com.bramerel.sami.theme.R.drawable.img_theme2_theme,
                com.bramerel.sami.theme.R.drawable.img_theme2_theme};
        this.topBackgrounds = new int[]{com.bramerel.sami.theme.R.drawable.top_bg10, com.bramerel.sami.theme.R.drawable.top_bg10,
                com.bramerel.sami.theme.R.drawable.top_bg10, com.bramerel.sami.theme.R.drawable.top_bg10,
                com.bramerel.sami.theme.R.drawable.top_bg10, com.bramerel.sami.theme.R.drawable.top_bg10,
                com.bramerel.sami.theme.R.drawable.top_bg10, com.bramerel.sami.theme.R.drawable.top_bg10,
                com.bramerel.sami.theme.R.drawable.top_bg10, com.bramerel.sami.theme.R.drawable.top_bg10,
                com.bramerel.sami.theme.R.drawable.top_bg10, com.bramerel.sami.theme.R.drawable.top_bg10,
                com.bramerel.sami.theme.R.drawable.top_bg10, com.bramerel.sami.theme.R.drawable.top_bg10,
                com.bramerel.sami.theme.R.drawable.top_bg10, com.bramerel.sami.theme.R.drawable.top_bg10,
                com.bramerel.sami.theme.R.drawable.top_bg10, com.bramerel.sami.theme.R.drawable.top_bg10,
                com.bramerel.sami.theme.R.drawable.top_bg10, com.bramerel.sami.theme.R.drawable.top_bg10};
        this.previousWord = "";
        this.voiceIcons = new int[]{com.bramerel.sami.theme.R.drawable.img_sample_voice,
                com.bramerel.sami.theme.R.drawable.img_sample_voice, com.bramerel.sami.theme.R.drawable.img_sample_voice,
                com.bramerel.sami.theme.R.drawable.img_sample_voice, com.bramerel.sami.theme.R.drawable.img_sample_voice,
                com.bramerel.sami.theme.R.drawable.img_theme6_voice, com.bramerel.sami.theme.R.drawable.img_sample_voice,
                com.bramerel.sami.theme.R.drawable.img_sample_voice, com.bramerel.sami.theme.R.drawable.img_sample_voice,
                com.bramerel.sami.theme.R.drawable.img_sample_voice, com.bramerel.sami.theme.R.drawable.img_sample_voice,
                com.bramerel.sami.theme.R.drawable.img_theme6_voice, com.bramerel.sami.theme.R.drawable.img_sample_voice,
                com.bramerel.sami.theme.R.drawable.img_theme6_voice, com.bramerel.sami.theme.R.drawable.img_sample_voice,
                com.bramerel.sami.theme.R.drawable.img_sample_voice, com.bramerel.sami.theme.R.drawable.img_sample_voice,
                com.bramerel.sami.theme.R.drawable.img_sample_voice, com.bramerel.sami.theme.R.drawable.img_sample_voice,
                com.bramerel.sami.theme.R.drawable.img_sample_voice};
        this.pendingLetters = "";
        this.forwardTouchEvent = false;

        // Published statically so code without a reference to the service can reach it. It is set
        // last, after every field is initialised.
        imeService = this;
    }

    /**
     * Only acts when the text is empty and auto caps are on. It sets the local shift flag, the
     * settings flag and the view together, then invalidates so the keys redraw in capitals.
     */
    private void setShiftOnEmpty(String text, char upper) {
        if (text.length() <= 0 && KeyboardSettings.isAutoCapsEnabled()) {
            shifted = true;
            autoShiftPending = false;
            KeyboardSettings.shiftActive = true;
            keyboardView.setShifted(true);
            keyboardView.invalidate();
        }
    }

    /**
     * Asks the spell checker for up to 5 suggestions for pendingLetters. Results arrive through
     * the SpellCheckerSessionListener callbacks, not as a return value.
     */
    private void requestSuggestions() {
        boolean mapToKeys;
        try {
            mapToKeys = KeyboardSettings.usesCharMapping() && spellCheckEnabled && KeyboardSettings.customLayoutActive;
            if (mapToKeys) {
                // Turn the typed characters back into the key codes they were mapped from
                char[] letters = pendingLetters.toCharArray();
                // Cleared before the loop because the rebuilt string is appended into the same
                // field.
                pendingLetters = "";
                for (int i = 0; i < letters.length; i++) {
                    String code = letters[i] + "";
                    for (Map.Entry<Integer, String> entry : CharCodeMap.charMap.entrySet()) {
                        if (code.equals(entry.getValue())) {
                            pendingLetters += (char) entry.getKey().intValue();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        try {
            if (!mapToKeys) {
                if (!KeyboardSettings.suggestionsEnabled) {
                    return;
                } else {
                    int kbType = KeyboardSettings.keyboardType;
                    // Suggestions are only requested for keyboard types 0, 1 and 2. When a custom
                    // layout is active, it must also pass isSupportedLayout().
                    if (kbType == 0 || kbType == 1 || kbType == 2) {
                        if (KeyboardSettings.customLayoutActive) {
                            if (!isSupportedLayout()) {
                                return;
                            }
                        }
                        if (KeyboardSettings.suggestionsEnabled) {
                            // The text is trimmed, so leading or trailing spaces never reach the
                            // spell checker.
                            spellSession.getSuggestions(new TextInfo(pendingLetters.trim()), 5);
                        }
                    }
                }
            } else {
                if (!KeyboardSettings.suggestionsEnabled) {
                    return;
                } else {
                    int kbType = KeyboardSettings.keyboardType;
                    if (kbType == 0 || kbType == 1 || kbType == 2) {
                        if (KeyboardSettings.customLayoutActive) {
                            if (!isSupportedLayout()) {
                                return;
                            }
                        }
                        if (KeyboardSettings.suggestionsEnabled) {
                            // Only the mapped path lowercases the word before the lookup.
                            spellSession.getSuggestions(new TextInfo(pendingLetters.trim().toLowerCase()), 5);
                        }
                    }
                }
            }
        } catch (Exception e) {
            autoCorrected = true;
        }
    }

    /**
     * Codes 1 to 8 and the default return built-in English text when languageCode is exactly "en",
     * and the matching KeyboardSettings string otherwise. Code 9 always uses the settings string,
     * whatever the language. languageCode must not be null, or equals throws here.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1:
                if (KeyboardSettings.languageCode.equals("en")) {
                    return "Network timeout";
                } else {
                    return KeyboardSettings.networkTimeoutMessage;
                }
            case 2:
                if (KeyboardSettings.languageCode.equals("en")) {
                    return "Network Error, Please Check Your Internet";
                } else {
                    return KeyboardSettings.networkErrorMessage;
                }
            case 3:
                if (KeyboardSettings.languageCode.equals("en")) {
                    return "Audio Error, Please Try Again";
                } else {
                    return KeyboardSettings.audioErrorMessage;
                }
            case 4:
                if (KeyboardSettings.languageCode.equals("en")) {
                    return "I Can not Connect To Server";
                } else {
                    return KeyboardSettings.serverErrorMessage;
                }
            case 5:
                if (KeyboardSettings.languageCode.equals("en")) {
                    return "I Can't Hear You, Please Try Again";
                } else {
                    return KeyboardSettings.cannotHearMessage;
                }
            case 6:
                if (KeyboardSettings.languageCode.equals("en")) {
                    return "Speech Timeout, Please Try Again";
                } else {
                    return KeyboardSettings.speechTimeoutMessage;
                }
            case 7:
                if (KeyboardSettings.languageCode.equals("en")) {
                    return "I Don't Understand, Please Try Again";
                } else {
                    return KeyboardSettings.notUnderstoodMessage;
                }
            case 8:
                if (KeyboardSettings.languageCode.equals("en")) {
                    return "Reconizer Busy, Please Try Later";
                } else {
                    return KeyboardSettings.recognizerBusyMessage;
                }
            case 9:
                return KeyboardSettings.permissionErrorMessage;
            // Any code outside 1..9, including 0 and negatives, falls back to the "didn't
            // understand" message.
            default:
                if (KeyboardSettings.languageCode.equals("en")) {
                    return "Didn't understand, please try again.";
                } else {
                    return KeyboardSettings.notUnderstoodMessage;
                }
        }
    }

    // Hangul syllables are composed as 44032 + (initial * 21 + medial) * 28 + final;
    // 12592 and above are the compatibility jamo shown while composing.
    private void handleJamoKey(int code, int[] codes) {
        int jamo = -1;
        // Lowercase 'a'..'z' index the first 26 entries of ALPHA_INDEX. Shifted or uppercase
        // letters use entries 26..51, so the table needs 52 entries.
        if (code >= 97 && code <= 122) {
            if (!shifted) {
                jamo = ALPHA_INDEX[(code - 97)];
            } else {
                jamo = ALPHA_INDEX[(code - 97 + 26)];
                // Pressing a letter while shifted reloads the current keyboard on the view.
                keyboardView.setKeyboard(currentKeyboard);
            }
        } else if (code >= 65 && code <= 90) {
            jamo = ALPHA_INDEX[(code - 65 + 26)];
        } else {
            // jamoState tracks how far the syllable has got. 0 means nothing is composing, 1 means
            // only the placeholder is shown, 2 an initial consonant, 3 a lone vowel, 4 consonant
            // plus vowel, 5 with a final, and 6 with a second final.
            switch (this.jamoState) {
                case 0:
                    // Starts a composition holding the placeholder 12592 so that later mode-3
                    // calls have a character at index 0 to overwrite.
                    commitJamo(12592, 1);
                    jamoFlags[0] = -1;
                    jamoSlots[0] = -1;
                    this.jamoState = 1;
                    return;
                case 1: {
                    int consIndex = mapKeyCode(0, -1);
                    // A positive index means mapKeyCode found a consonant, which becomes the
                    // initial. Otherwise the current consonant is finalised and a new placeholder
                    // starts.
                    if (consIndex > 0) {
                        jamoFlags[1] = -1;
                        jamoSlots[0] = consIndex;
                        commitJamo(12593 + consIndex, 3);
                        this.jamoState = 2;
                    } else {
                        // Order matters here: mode 3 rewrites the finished character before mode 2
                        // closes the composition and opens a new one. Reversed, the placeholder
                        // would be overwritten instead.
                        commitJamo(12593 + jamoSlots[0], 3);
                        commitJamo(12592, 2);
                        jamoFlags[0] = -1;
                        jamoSlots[0] = -1;
                        this.jamoState = 1;
                    }
                    return;
                }
                case 2:
                    commitJamo(12593 + jamoSlots[0], 3);
                    jamoFlags[0] = -1;
                    jamoSlots[0] = -1;
                    jamoSlots[1] = 0;
                    commitJamo(12592, 2);
                    this.jamoState = 1;
                    return;
                case 3:
                    // Converts the stored vowel back to its compatibility jamo: slot minus 30 plus
                    // 12623. For example, slot 30 gives 12623.
                    commitJamo(jamoSlots[1] - 30 + 12623, 3);
                    commitJamo(12592, 2);
                    jamoFlags[0] = -1;
                    jamoSlots[0] = -1;
                    jamoSlots[1] = 0;
                    this.jamoState = 1;
                    return;
                case 4: {
                    jamoFlags[4] = -1;
                    jamoSlots[2] = -1;
                    // The syllable is built with JAMO_FINAL[0], the no-final entry. If that entry
                    // is 0 the syllable is complete and the state resets; otherwise it waits in
                    // state 5 for a final.
                    int syllable = 44032 + ((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28 + JAMO_FINAL[0]);
                    commitJamo(syllable, 3);
                    if (JAMO_FINAL[0] == 0) {
                        jamoFlags[0] = -1;
                        jamoFlags[1] = 0;
                        jamoFlags[2] = 0;
                        jamoFlags[3] = 0;
                        jamoFlags[4] = 0;
                        jamoSlots[0] = -1;
                        jamoSlots[1] = 0;
                        jamoSlots[2] = 0;
                        commitJamo(12592, 2);
                        this.jamoState = 1;
                    } else {
                        this.jamoState = 5;
                    }
                    return;
                }
                case 5: {
                    int consIndex = mapKeyCode(4, -1);
                    if (consIndex > 0) {
                        jamoFlags[5] = -1;
                        jamoSlots[2] = consIndex;
                        // Finals are read at index + 1 because entry 0 of JAMO_FINAL is used for
                        // the syllable with no final.
                        int syllable2 = 44032 + (((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28) + JAMO_FINAL[consIndex + 1]);
                        commitJamo(syllable2, 3);
                        this.jamoState = 6;
                    } else {
                        int syllable = 44032 + (((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28) + JAMO_FINAL[jamoSlots[2] + 1]);
                        commitJamo(syllable, 3);
                        jamoFlags[0] = -1;
                        jamoFlags[1] = 0;
                        jamoFlags[2] = 0;
                        jamoFlags[3] = 0;
                        jamoFlags[4] = 0;
                        jamoSlots[0] = -1;
                        jamoSlots[1] = 0;
                        jamoSlots[2] = 0;
                        commitJamo(12592, 2);
                        this.jamoState = 1;
                    }
                    return;
                }
                case 6: {
                    int syllable = 44032 + (((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28) + JAMO_FINAL[jamoSlots[2] + 1]);
                    commitJamo(syllable, 3);
                    // After the syllable is committed, every slot and flag is cleared and a fresh
                    // placeholder begins. This keeps the next key from reusing stale indices.
                    jamoFlags[0] = -1;
                    jamoFlags[1] = 0;
                    jamoFlags[2] = 0;
                    jamoFlags[3] = 0;
                    jamoFlags[4] = 0;
                    jamoSlots[0] = -1;
                    jamoSlots[1] = 0;
                    jamoSlots[2] = 0;
                    commitJamo(12592, 2);
                    this.jamoState = 1;
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * The mode selects the action. 1 and 4 append, 2 closes the current composition and starts a
     * new one, 3 replaces index 0, and 0 handles the special codes -1 (delete key), -2 (backspace
     * one jamo step) and -3 (trim the last char).
     */
    private void commitJamo(int codePoint, int mode) {
        if (mode == 1) {
            this.composing.append((char) codePoint);
            getCurrentInputConnection().setComposingText(this.composing, 1);
            composeState = 1;
        } else {
            if (mode == 2) {
                composeState = 2;
                // finishComposingText is only called when something is composing. The buffer is
                // cleared first, so the new code point becomes its only character.
                if (this.composing.length() > 0) {
                    this.composing.setLength(0);
                    getCurrentInputConnection().finishComposingText();
                }
                this.composing.append((char) codePoint);
                getCurrentInputConnection().setComposingText(this.composing, 1);
                return;
            }
            if (mode == 3) {
                // The composing buffer must be non-empty, or setCharAt throws. Callers ensure this
                // by starting with mode 1 or 2.
                this.composing.setCharAt(0, (char) codePoint);
                getCurrentInputConnection().setComposingText(this.composing, 1);
                composeState = 3;
            } else if (mode == 4) {
                this.composing.append((char) codePoint);
                getCurrentInputConnection().setComposingText(this.composing, 1);
                composeState = 4;
            } else if (mode == 0) {
                if (codePoint == -1) {
                    sendKeyPress(KeyEvent.KEYCODE_DEL);
                    resetTouchState();
                } else if (codePoint == -2) {
                    switch (this.jamoState) {
                        case 0:
                            sendKeyPress(KeyEvent.KEYCODE_DEL);
                            // Backspace with nothing composing is passed through as a real delete
                            // key.
                            return;   // nothing to compose
                        case 1:
                            this.composing.setLength(0);
                            // Committing "" replaces the composing region, which removes the
                            // placeholder from the field before the state returns to 0.
                            getCurrentInputConnection().commitText("", 0);
                            resetTouchState();
                            this.jamoState = 0;
                            return;
                        case 2:
                            commitJamo(12593 + jamoFlags[0], 3);
                            jamoFlags[1] = 0;
                            jamoSlots[0] = jamoFlags[0];
                            this.jamoState = 1;
                            return;
                        case 3:
                            // A zero marker means there is no earlier vowel to restore, so the
                            // composition is dropped entirely.
                            if (jamoFlags[3] == 0) {
                                this.composing.setLength(0);
                                getCurrentInputConnection().commitText("", 0);
                                resetTouchState();
                                this.jamoState = 0;
                                return;
                            }
                            jamoFlags[3] = 0;
                            // Restores the previous vowel saved in jamoFlags[2], using the same
                            // 12623 offset as in handleJamoKey.
                            commitJamo(jamoFlags[2] - 30 + 12623, 3);
                            jamoSlots[1] = jamoFlags[2];
                            this.jamoState = 3;
                            return;
                        case 4:
                            // Without a saved vowel, backspace drops the vowel and shows the
                            // initial consonant alone again, returning to state 1.
                            if (jamoFlags[3] == 0) {
                                jamoFlags[2] = 0;
                                jamoSlots[1] = 0;
                                commitJamo(12593 + jamoSlots[0], 3);
                                this.jamoState = 1;
                                return;
                            }
                            jamoSlots[1] = jamoFlags[2];
                            jamoFlags[3] = 0;
                            commitJamo(44032 + (((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28) + JAMO_FINAL[jamoSlots[2]]), 3);
                            return;
                        case 5:
                            // Removing the final rebuilds the syllable with the no-final entry and
                            // returns to state 4.
                            jamoSlots[2] = 0;
                            jamoFlags[4] = 0;
                            commitJamo(44032 + (((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28) + JAMO_FINAL[0]), 3);
                            this.jamoState = 4;
                            return;
                        case 6:
                            jamoFlags[5] = 0;
                            // Falls back to the first final saved in jamoFlags[4], again read at
                            // index + 1.
                            int idx = jamoFlags[4];
                            jamoSlots[2] = idx;
                            commitJamo(44032 + (((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28) + JAMO_FINAL[idx + 1]), 3);
                            this.jamoState = 5;
                            return;
                        default:
                            return;
                    }
                } else if (codePoint == -3) {
                    int len = this.composing.length();
                    // Keeps at least one character, so a later mode-3 call still has index 0 to
                    // write.
                    if (len > 1) {
                        this.composing.delete(len - 1, len);
                    }
                }
            }
        }
    }
}
