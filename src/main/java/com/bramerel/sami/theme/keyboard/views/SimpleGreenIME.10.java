package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SpellCheckerSession;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.CharCodeMap;
import com.bramerel.sami.theme.keyboard.common.KeyboardData;
import com.bramerel.sami.theme.keyboard.common.KeyboardHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.adapter.TemplateStringAdapter;
import clipboard.ClipboardStore;
import layouts.KeyboardLayout;

import config.ImeCallback;
import config.KeyboardSettings;

/**
 * Input method service handling key presses from MyKeyboardView. WrongConstant is suppressed
 * because raw ints such as 8, 0 and 0x10000000 are passed where platform constants are expected.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ImeCallback, SpellCheckerSession.SpellCheckerSessionListener {

    public static boolean shifted;

    static FrameLayout candidateFrame;

    static LinearLayout alternateBar;

    public static boolean capsLockOn;

    public static boolean fieldLocked;

    public static MyKeyboardView keyboardView;

    static RelativeLayout emptyStateView;

    public static boolean clearPending;

    public static boolean spellCheckEnabled = false;

    static boolean emojiKeyPressed = true;

    static String currentWord3 = "";

    public static boolean autoCorrect = true;

    public RelativeLayout customMenuLayout;

    public RelativeLayout bottomLayout;

    LinearLayout bottomBar;

    ImageView backgroundImage;

    HttpURLConnection connection;

    ImageButton settingsButton;

    public RelativeLayout keyboardContainer;

    ImageButton closeButton;

    boolean emojiPanelOpen;

    ImageView themePreview;

    ImageView logoImage;

    TextView titleText;

    public KeyboardLayout currentKeyboard;

    LinearLayout extraPanel;

    int lastKeyCode;

    ListView wordList;

    ListView candidateList;

    private AudioManager audioManager;

    private KeyboardData keyboardData;

    LinearLayout keyboardFrame;

    String themeName;

    ImageButton emojiButton;

    ImageButton deleteButton;

    KeyboardHelper keyboardHelper;

    TemplateStringAdapter suggestionAdapter;

    Drawable keyBackground;

    private Map cache;

    RelativeLayout candidateContainer;

    ClipboardStore clipboardStore;

    public SpellCheckerSession spellCheckerSession;

    private Toast toast;

    BitmapDrawable background;

    Drawable keyIcon;

    RelativeLayout candidatePanel;

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 8 is View.GONE and 0 is View.VISIBLE: the close button hides keyboardFrame and shows
            // bottomLayout.
            SimpleGreenIME.this.keyboardFrame.setVisibility(8);
            SimpleGreenIME.this.bottomLayout.setVisibility(0);
        }
    };

    ArrayList transliterations = new ArrayList<>();

    String textBeforeSpace = "";

    boolean selectionMode = false;

    public Runnable delayedTask = new CursorUpdater();

    public Runnable cursorTask = new RefreshRunnable();

    public String composingText2 = "";

    public boolean autoCorrected = false;

    ArrayList suggestions = new ArrayList<>();

    /**
     * One layout per languageIndex; the arrays here have three entries, so languageIndex must be
     * 0–2 wherever they are indexed.
     */
    int[] capsLayouts = {R.xml.capson_eng_left_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};

    boolean autoShiftPending = false;

    boolean isShowingDialog = false;

    private int composeMode = 0;

    boolean dialogShown2 = false;

    GridView emojiGrid = null;

    boolean fromClear = false;

    boolean isShifted = false;

    int currentLanguageIndex = 0;

    String currentWord2 = "";

    int[] gapLayouts = {R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

    int[] rightLayouts = {R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

    int[] leftLayouts = {R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

    /**
     * Created when the service is constructed, so posted work runs on that thread's looper.
     */
    public Handler handler = new Handler();

    private int jamoState = 0;

    boolean commandPending;

    boolean dialogShown;

    String pendingCommit;

    boolean hasPendingCommit;

    boolean capsLocked;

    StringBuilder responseBuilder;

    private final int[] symbolKeyCodes;

    String requestBody;

    String currentWord;

    boolean isFullscreen;

    @Override
    public void onKey(int keyCode, int[] keyCodes) {
        // The key code is published before any branch runs, including the ones that return early.
        KeyboardSettings.currentKeyCode = keyCode;
        isShifted = false;
        InputConnection inputConnection = getCurrentInputConnection();
        dialogShown = false;
        // Any key press closes the emoji grid and brings the letter keys back.
        keyboardContainer.removeView(emojiGrid);
        keyboardView.setVisibility(View.VISIBLE);
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
        }
        // skipNextKey swallows exactly one key: it only redraws and then clears itself.
        if (KeyboardSettings.skipNextKey) {
            keyboardView.invalidateAllKeys();
            KeyboardSettings.skipNextKey = false;
        } else if (keyCode == -6003) {
            isShowingDialog = true;
            KeyboardSettings.keyboardUsed = true;
            int style = KeyboardSettings.layoutStyle;
            if (style == 0) {
                currentKeyboard = new KeyboardLayout(this, R.xml.numeric_querty, currentLanguageIndex, 1);
                keyboardView.setKeyboard(currentKeyboard);
            } else if (style == 2) {
                currentKeyboard = new KeyboardLayout(this, R.xml.layout3_numeric_querty, currentLanguageIndex, 1);
                keyboardView.setKeyboard(currentKeyboard);
            } else if (style == 3) {
                currentKeyboard = new KeyboardLayout(this, R.xml.right_numeric_querty, currentLanguageIndex, 1);
                keyboardView.setKeyboard(currentKeyboard);
            } else if (style == 4) {
                currentKeyboard = new KeyboardLayout(this, R.xml.left_numeric_querty, currentLanguageIndex, 1);
                keyboardView.setKeyboard(currentKeyboard);
            } else {
                keyboardView.setKeyboard(currentKeyboard);
            }
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
            shifted = false;
        } else if (keyCode == -6002) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = true;
            currentKeyboard = new KeyboardLayout(this, R.xml.num_querty, currentLanguageIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
            shifted = false;
        } else if (keyCode == -2831) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = false;
            int i3 = KeyboardSettings.layoutStyle;
            if (i3 == 0) {
                // languageIndex selects the layout within each style's array, so it must stay in
                // range for that array.
                currentKeyboard = new KeyboardLayout(this, qwertyLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
            } else if (i3 == 1) {
                currentKeyboard = new KeyboardLayout(this, qwerty3KeyLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
            } else if (i3 == 2) {
                currentKeyboard = new KeyboardLayout(this, gapLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
            } else if (i3 == 3) {
                currentKeyboard = new KeyboardLayout(this, rightLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
            } else if (i3 == 4) {
                currentKeyboard = new KeyboardLayout(this, leftLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
            }
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
            try {
                if (commandPending) {
                    rebuildKeyboard();
                    autoShiftPending = true;
                    shifted = true;
                }
                // An empty field makes charAt(0) throw, so the catch below is how "nothing before
                // the cursor" is detected; on success the return skips the shift-on steps at the
                // end of this branch.
                char charBefore2 = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                // shifted is cleared first so the simulated shift press below toggles it to true;
                // with an uppercase letter before the cursor the keyboard therefore comes back
                // shifted.
                if (Character.isLetter(charBefore2) && Character.isUpperCase(charBefore2) && !commandPending && KeyboardSettings.autoCapitalize) {
                    autoShiftPending = false;
                    shifted = false;
                    onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
                return;
            } catch (Exception e7) {
                if (commandPending) {
                    return;
                }
            }
            // Reached only when the character read above threw, i.e. the field is empty, so a
            // fresh field starts shifted unless shift is locked (commandPending).
            shifted = true;
            autoShiftPending = false;
            updateKeyboardLayout();
        } else if (keyCode == -2830) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = false;
            int i4 = KeyboardSettings.layoutStyle;
            if (i4 == 0) {
                currentKeyboard = new KeyboardLayout(this, qwertyLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
            } else if (i4 == 1) {
                currentKeyboard = new KeyboardLayout(this, qwerty3KeyLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
            } else if (i4 == 2) {
                currentKeyboard = new KeyboardLayout(this, gapLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
            } else if (i4 == 3) {
                currentKeyboard = new KeyboardLayout(this, rightLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
            } else if (i4 == 4) {
                currentKeyboard = new KeyboardLayout(this, leftLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
            }
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
            try {
                if (commandPending) {
                    rebuildKeyboard();
                    autoShiftPending = true;
                    shifted = true;
                }
                // An empty field makes charAt(0) throw, so the catch below is how "nothing before
                // the cursor" is detected; on success the return skips the shift-on steps at the
                // end of this branch.
                char charBefore3 = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                // shifted is cleared first so the simulated shift press below toggles it to true;
                // with an uppercase letter before the cursor the keyboard therefore comes back
                // shifted.
                if (Character.isLetter(charBefore3) && Character.isUpperCase(charBefore3) && !commandPending && KeyboardSettings.autoCapitalize) {
                    autoShiftPending = false;
                    shifted = false;
                    onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
                return;
            } catch (Exception e8) {
                if (commandPending) {
                    return;
                }
            }
            // Reached only when the character read above threw, i.e. the field is empty, so a
            // fresh field starts shifted unless shift is locked (commandPending).
            shifted = true;
            autoShiftPending = false;
            updateKeyboardLayout();
        } else if (keyCode == -1763) {
            isShowingDialog = true;
            KeyboardSettings.keyboardUsed = true;
            // Style 1 and unknown styles keep currentKeyboard as it is and set it again.
            int style = KeyboardSettings.layoutStyle;
            if (style == 0) {
                currentKeyboard = new KeyboardLayout(this, R.xml.numeric_shift_querty, currentLanguageIndex, 1);
            } else if (style == 2) {
                currentKeyboard = new KeyboardLayout(this, R.xml.layout3_numeric_shift_querty, currentLanguageIndex, 1);
            } else if (style == 3) {
                currentKeyboard = new KeyboardLayout(this, R.xml.right_numeric_shift_querty, currentLanguageIndex, 1);
            } else if (style == 4) {
                currentKeyboard = new KeyboardLayout(this, R.xml.left_numeric_shift_querty, currentLanguageIndex, 1);
            }
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
            shifted = false;
        } else if (keyCode == -1762) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = true;
            currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, currentLanguageIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
            shifted = false;
        } else if (keyCode == -5) {
            alternateBar.setVisibility(View.GONE);

            if (emptyStateView.getVisibility() == View.GONE) {
                emptyStateView.setVisibility(View.VISIBLE);
            }

            int l = KeyboardSettings.languageIndex;
            // Suggestion replacement applies only to languages 0–2, with suggestions on and
            // composingText2 non-empty.
            if ((l == 0 || l == 1 || l == 2) && KeyboardSettings.suggestionsEnabled && composingText2.length() > 0) {
                try {
                    String word;
                    fromClear = false;
                    // When the field holds a single word, this backspace replaces the whole text
                    // before the cursor with composingText2 plus a space instead of deleting a
                    // character, and the return consumes the key. With "helo " before the cursor,
                    // 5 chars are removed and "Hello " is committed for "hello" unless fontMode is
                    // on.
                    if (!inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString().trim().contains(" ") && KeyboardSettings.autoCapitalize && composingText2.length() > 0 && composingText2 != null) {
                        try {
                            String trim = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
                            word = trim.length() > 1 && KeyboardSettings.suggestionsEnabled ? trim.trim() : "";
                        } catch (Exception e) {
                            word = composingText2;
                        }

                        // The +1 covers the trailing space; a trimmed text of one character or
                        // less gives word "" and removes just one char.
                        getCurrentInputConnection().deleteSurroundingText(word.length() + 1, 0);
                        if (!KeyboardSettings.fontMode) {
                            composingText2 = composingText2.substring(0, 1).toUpperCase() + composingText2.substring(1);
                        }

                        getCurrentInputConnection().commitText(composingText2 + " ", 1);
                        isFullscreen = true;
                        // Snapshot of the text after the replacement; hasPendingCommit marks that
                        // it is taken.
                        pendingCommit = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                        hasPendingCommit = true;
                        composingText2 = "";
                        autoCorrected = true;
                        return;
                    }
                    if (composingText2.length() > 0 && composingText2 != null) {
                        try {
                            String trim3 = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
                            // With no space in the text, lastIndexOf returns -1, substring(-1)
                            // throws, and the catch falls back to composingText2's length.
                            word = trim3.length() > 1 && KeyboardSettings.suggestionsEnabled ? trim3.substring(trim3.lastIndexOf(" ")).trim() : "";
                        } catch (Exception e2) {
                            word = composingText2;
                        }

                        getCurrentInputConnection().deleteSurroundingText(word.length() + 1, 0);
                        getCurrentInputConnection().commitText(composingText2 + " ", 1);
                        isFullscreen = true;
                        pendingCommit = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                        hasPendingCommit = true;
                        composingText2 = "";
                        autoCorrected = true;
                        requestSuggestions();
                        return;
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            KeyboardSettings.keyboardUsed = true;
            if (inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length() >= 1) {
                lastKeyCode = 0;
                char charBefore = inputConnection.getTextBeforeCursor(1, 0).charAt(0);
                // The snapshot is taken once per run of backspaces; hasPendingCommit is reset only
                // when a character key is typed further down.
                if (!hasPendingCommit) {
                    isFullscreen = true;
                    pendingCommit = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                    hasPendingCommit = true;
                }

                if (suggestionAdapter != null && candidateFrame.getVisibility() == View.VISIBLE && currentWord3.length() > 0) {
                    candidateList.setVisibility(View.VISIBLE);
                    candidatePanel.setVisibility(View.GONE);
                    // currentWord3 mirrors the typed prefix, so each backspace drops its last char
                    // before refiltering.
                    currentWord3 = currentWord3.substring(0, currentWord3.length() - 1);
                    suggestionAdapter.getFilter().filter(getLastSentence());
                }

                if (Character.isLetter(charBefore)) {
                    Log.d("main", "isLetter");
                } else if (Character.isISOControl(charBefore)) {
                    Log.d("main", "isIsoCHar");
                } else if (Character.isDigit(charBefore)) {
                    Log.d("main", "isDigit");
                } else if (Character.isHighSurrogate(charBefore)) {
                    Log.d("main", "isHigh Surrigate");
                } else if (Character.isDefined(charBefore)) {
                    Log.d("main", "isDefined");
                    // A char before the cursor preceded by a high surrogate is the low half of a
                    // pair, so both units are deleted together and the pair is never split.
                    if (Character.isHighSurrogate(inputConnection.getTextBeforeCursor(2, 0).charAt(0))) {
                        Log.d("main", "isEmoji");
                        inputConnection.deleteSurroundingText(2, 0);
                        return;
                    }
                }

                int l2 = KeyboardSettings.languageIndex;
                // Languages 22 and 23 go through commitJamo(-2, 0) instead of a plain one-char
                // delete.
                if (!(l2 == 22 || l2 == 23)) {
                    inputConnection.deleteSurroundingText(1, 0);
                    String trim5 = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
                    Log.e("====", "onKey: " + trim5.length());
                    if (trim5.length() > 1 && KeyboardSettings.suggestionsEnabled) {
                        // With no space, the last character is cut off the trimmed text; e.g.
                        // "hello" gives "hell".
                        currentWord = trim5.contains(" ") ? trim5.trim() : trim5.substring(0, trim5.length() - 1);
                        requestSuggestions();
                    }

                    // Editor action; the mask keeps IME_FLAG_NO_ENTER_ACTION so flagged fields match none of 2..6
                    int action = getCurrentInputEditorInfo().imeOptions & 0x400000ff;
                    if (action != 2 && action != 3 && action != 4 && action != 5 && action != 6 && !commandPending && !isShowingDialog && KeyboardSettings.autoCapitalize) {
                        // setShiftOnEmpty gets the whole field text and the char that was just
                        // deleted.
                        setShiftOnEmpty(inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString(), charBefore);
                    }
                    return;
                } else {
                    commitJamo(-2, 0);
                    try {
                        inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim().contains(" ");
                        requestSuggestions();
                    } catch (Exception e5) {
                        currentWord = composingText2;
                    }
                    int imeOptions = getCurrentInputEditorInfo().imeOptions;
                    return;
                }
            } else {
                // Empty field: the typed prefix is reset and the suggestion filter gets "".
                currentWord3 = "";
                try {
                    suggestionAdapter.getFilter().filter(currentWord3);
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
        } else if (keyCode == -4) {
            KeyboardSettings.keyboardUsed = true;
            if (emptyStateView.getVisibility() == View.GONE) {
                alternateBar.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.VISIBLE);
            }
            // The mask keeps IME_FLAG_NO_ENTER_ACTION, so flagged fields fall through to the plain
            // Enter key event.
            int action = getCurrentInputEditorInfo().imeOptions & 0x400000ff;
            if (action == 2) {
                if (KeyboardSettings.searchOnGo) {
                    // With Go (2) and searchOnGo, the field text is opened as a web search instead
                    // of running the editor action.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // FLAG_ACTIVITY_NEW_TASK (0x10000000) is required to start an Activity from a
                    // service context.
                    intent.addFlags(268435456);
                    intent.setData(Uri.parse("https://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=" + Uri.encode(getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString())));
                    startActivity(intent);
                    return;
                }
                inputConnection.performEditorAction(2);
            } else if (action == 3) {
                inputConnection.performEditorAction(3);
            } else if (action == 4) {
                inputConnection.performEditorAction(4);
            } else if (action == 5) {
                inputConnection.performEditorAction(5);
            } else if (action == 6) {
                inputConnection.performEditorAction(6);
            } else {
                // Fields without one of the actions 2–6 get an Enter key event, then start the new
                // line shifted unless shift is locked.
                inputConnection.sendKeyEvent(new KeyEvent(0, 66));
                if (!commandPending && KeyboardSettings.autoCapitalize) {
                    autoShiftPending = false;
                    shifted = true;
                    currentWord = "";
                    KeyboardSettings.shiftOn = true;
                    updateKeyboardLayout();
                }
            }
        } else if (keyCode == -9789020) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = true;
            currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty2, currentLanguageIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
        } else if (keyCode == -9789001) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = true;
            currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty2, currentLanguageIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
        } else if (keyCode == -972550) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = true;
            currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty3, currentLanguageIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
        } else if (keyCode == -99255) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = true;
            currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, currentLanguageIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
        } else if (keyCode == -97890) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = true;
            currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty1, currentLanguageIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
        } else if (keyCode == -97255) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = true;
            currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty3, currentLanguageIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
        } else if (keyCode == -5242) {
            // When shifted and not yet pending, the simulated shift press releases shift after
            // this key; the upper or lower case of the text was chosen before that toggle.
            if (shifted) {
                if (!autoShiftPending) {
                    autoShiftPending = true;
                    if (KeyboardSettings.autoCapitalize) {
                        onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                    }
                }
                inputConnection.commitText(".COM", 1);
            } else {
                inputConnection.commitText(".com", 1);
            }
        } else if (keyCode == -5000) {
            KeyboardSettings.fontMode = false;
            updateMoreIcon();
            emojiKeyPressed = true;
            clearPending = false;
            // dialogShown2 records whether the emoji panel is open, so this key alternates between
            // opening it and closing it.
            if (!dialogShown2) {
                dialogShown2 = true;
                dialogShown = true;
                KeyboardSettings.keyboardUsed = true;
                if (emptyStateView.getVisibility() == View.GONE) {
                    alternateBar.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.VISIBLE);
                }
                if (this.extraPanel.getVisibility() == View.VISIBLE) {
                    this.extraPanel.setVisibility(View.GONE);
                }
                if (this.customMenuLayout.getVisibility() == View.VISIBLE) {
                    this.customMenuLayout.setVisibility(View.GONE);
                }
                if (candidateContainer.getVisibility() == View.VISIBLE) {
                    candidateContainer.removeAllViews();
                    candidateContainer.setVisibility(View.GONE);
                }
                bottomBar.setVisibility(View.VISIBLE);
                KeyboardSettings.emojiCategory = 0;
                // emojiCategory is reset to 0 before showPeopleEmojis fills emojiGrid, which is
                // then added to keyboardContainer.
                showPeopleEmojis();
                keyboardView.setVisibility(View.GONE);
                keyboardContainer.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                keyboardContainer.addView(emojiGrid);
                return;
            }
            if (candidateContainer.getVisibility() == View.VISIBLE) {
                candidateContainer.removeAllViews();
                candidateContainer.setVisibility(View.GONE);
            }
            dialogShown2 = false;
            dialogShown = false;
            keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
            // The letter layout is rebuilt only if layoutChanged was set while the emoji panel was
            // open.
            if (KeyboardSettings.layoutChanged) {
                KeyboardSettings.layoutChanged = false;
                loadKeyboardLayout();
                keyboardView.setKeyboard(currentKeyboard);
            }
        } else if (keyCode == -1) {
            KeyboardSettings.keyboardUsed = true;
            // With auto-capitalization, shift is a one-shot toggle and autoShiftPending is true
            // exactly when shifted is false.
            if (KeyboardSettings.autoCapitalize) {
                commandPending = false;
                shifted = !shifted;
                if (shifted) {
                    updateKeyboardLayout();
                    autoShiftPending = false;
                } else {
                    reloadKeyboard();
                    autoShiftPending = true;
                }
                keyboardView.invalidateAllKeys();
                if (KeyboardSettings.showsShiftState()) {
                    if (shifted) {
                        autoShiftPending = false;
                        KeyboardSettings.shiftOn = true;
                    } else {
                        KeyboardSettings.shiftOn = false;
                        autoShiftPending = true;
                    }
                    keyboardView.setShifted(shifted);
                    keyboardView.invalidate();
                }
                return;
            }
            // Without auto-capitalization, shift toggles caps lock
            if (capsLocked) {
                capsLocked = false;
                reloadKeyboard();
                if (KeyboardSettings.showsShiftState()) {
                    KeyboardSettings.shiftOn = false;
                    keyboardView.setShifted(false);
                }
                shifted = false;
                autoShiftPending = true;
                commandPending = false;
                keyboardView.invalidate();
                keyboardView.invalidateAllKeys();
                return;
            }
            capsLocked = true;
            rebuildKeyboard();
            if (KeyboardSettings.showsShiftState()) {
                KeyboardSettings.shiftOn = true;
                keyboardView.setShifted(true);
            }
            shifted = true;
            autoShiftPending = true;
            // commandPending is what the other branches read as "shift locked": auto-shift and the
            // delayed shift release skip when it is set.
            commandPending = true;
            keyboardView.invalidate();
        } else if (keyCode == 66) {
            return;
        } else if (keyCode == -978903) {
            // Enters the same locked-shift state as caps lock, without touching capsLocked.
            KeyboardSettings.keyboardUsed = true;
            rebuildKeyboard();
            shifted = true;
            autoShiftPending = true;
            commandPending = true;
        } else if (keyCode == -978902) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = true;
            currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty1, currentLanguageIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
        } else if (keyCode == -978901) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = true;
            currentKeyboard = new KeyboardLayout(this, R.xml.sym_querty, currentLanguageIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            resetKeyIcons(false);
            keyboardView.invalidateAllKeys();
        } else if (keyCode == -2264) {
            try {
                if (emptyStateView.getVisibility() == View.GONE) {
                    alternateBar.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.VISIBLE);
                }
                selectionMode = false;
                // 5 is META_SHIFT_ON | META_SYM_ON, releasing a shift that selection mode may have
                // pressed before the edit.
                getCurrentInputConnection().clearMetaKeyStates(5);
                // 67 is KEYCODE_DEL, sent as a down and up pair.
                sendDownUpKeyEvents(67);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2263) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                InputConnection ic = getCurrentInputConnection();
                // The cursor moves to the selection start plus five characters.
                ic.setSelection(ic.getExtractedText(new ExtractedTextRequest(), 0).selectionStart + 5, 0);
                cache.clear();
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2262) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2261) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2260) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2259) {
            try {
                cache.clear();

                if (selectionMode) {
                    selectionMode = true;
                    InputConnection ic = getCurrentInputConnection();
                    ExtractedText etext = ic.getExtractedText(new ExtractedTextRequest(), 1);
                    // In selection mode the selection is extended from its start to the end of the
                    // field.
                    ic.setSelection(etext.selectionStart, etext.text.length());
                    return;
                }
                if (getCurrentInputConnection() != null) {
                    // Reads up to 1024 chars after the cursor, which is enough to find the next
                    // position.
                    CharSequence selection = getCurrentInputConnection().getTextAfterCursor(1024, 0);
                    if (TextUtils.isEmpty(selection)) {
                        return;
                    }
                    if (1 < selection.length()) {
                        // Absolute offset: the cursor moves two chars forward, or one when the
                        // second char is a line break. With 10 chars before the cursor and "ab…"
                        // after, it goes to 12; with "a\n…" after, it goes to 11.
                        int newPosition = 2;
                        char next = selection.charAt(1);
                        if (next == '\n' || next == '\r') {
                            newPosition = 1;
                        }

                        // Never moves past the text read after the cursor.
                        if (newPosition > selection.length()) {
                            newPosition = selection.length();
                        }

                        CharSequence textBeforeCursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                        if (!TextUtils.isEmpty(textBeforeCursor)) {
                            newPosition += textBeforeCursor.length();
                        }

                        getCurrentInputConnection().setSelection(newPosition, newPosition);
                        return;
                    }
                    selection.length();
                    try {
                        TextUtils.isEmpty(getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0));
                        // With exactly one char after the cursor, the cursor is set to offset 1.
                        getCurrentInputConnection().setSelection(1, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2258) {
            try {
                // 20 is KEYCODE_DPAD_DOWN.
                sendDownUpKeyEvents(20);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2257) {
            try {
                if (!selectionMode) {
                    // Outside selection mode the cursor jumps to the start of the field.
                    getCurrentInputConnection().setSelection(0, 0);
                } else {
                    selectionMode = true;
                    String text = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0)
                            .toString();
                    if (text.length() > 0) {
                        // In selection mode the range runs from the cursor back to offset 0,
                        // selecting everything before it.
                        getCurrentInputConnection().setSelection(text.length(), 0);
                    }
                }

                cache.clear();
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2256) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                customMenuLayout.setVisibility(View.GONE);
                customMenuLayout.removeAllViews();
                candidateContainer.setVisibility(View.GONE);
                candidateContainer.removeAllViews();
                extraPanel.setVisibility(View.GONE);
                keyboardView.setVisibility(View.VISIBLE);
                loadKeyboardLayout();
                keyboardView.setKeyboard(currentKeyboard);
                keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
                KeyboardSettings.layoutChanged = false;
                emojiPanelOpen = false;
                if (KeyboardSettings.showsShiftState()) {
                    KeyboardSettings.shiftOn = false;
                }
                int action = getCurrentInputEditorInfo().imeOptions & 0x400000ff;
                if (action != 2 && action != 3 && action != 4 && action != 5 && action != 6) {
                    try {
                        getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                    } catch (Exception e) {
                        // Empty field: start with a capital letter
                        if (KeyboardSettings.autoCapitalize && autoCorrect) {
                            autoShiftPending = false;
                            shifted = false;
                            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2255) {
            try {
                String textBeforeCursor6 = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString();
                // Right arrow (22) is sent only when the cursor is not already at the end, i.e.
                // the text before it is shorter than the field.
                if (textBeforeCursor6.length() != inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length()) {
                    sendDownUpKeyEvents(22);
                }
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2254) {
            try {
                if (!selectionMode) {
                    selectionMode = true;
                    // Only a down event for left shift is sent to start a selection; leaving the
                    // mode clears the meta state instead.
                    getCurrentInputConnection().sendKeyEvent(new KeyEvent(0, KeyEvent.KEYCODE_SHIFT_LEFT));
                    Toast.makeText(this, "on", Toast.LENGTH_SHORT).show();
                } else if (selectionMode) {
                    selectionMode = false;
                    cache.clear();
                    getCurrentInputConnection().clearMetaKeyStates(5);
                    Toast.makeText(this, "off", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2253) {
            try {
                String textBeforeCursor7 = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString();
                // Left arrow (21) is sent only when there is text before the cursor.
                if (textBeforeCursor7.length() <= 0) {
                    return;
                }
                sendDownUpKeyEvents(21);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2252) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(5);
                inputConnection.performContextMenuAction(android.R.id.selectAll);
                // Committing "" over the select-all replaces the whole field with nothing.
                inputConnection.commitText("", 1);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2251) {
            try {
                // 19 is KEYCODE_DPAD_UP.
                sendDownUpKeyEvents(19);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2250) {
            try {
                // Selects from offset 0 to the end of the field text.
                inputConnection.setSelection(0, inputConnection.getExtractedText(new ExtractedTextRequest(), 1).text.length());
            } catch (Exception ignored) {
            }
        } else {
            if (KeyboardSettings.languageIndex == 0 && KeyboardSettings.transliterate) {
                // Space after a word: replace the word with its transliteration from Google Input Tools
                if (composeMode == 0 && keyCode == 32) {
                    String text = "" + inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
                    this.textBeforeSpace = text;
                    // The word is the text after the last space; e.g. "hello namaste" gives
                    // "namaste".
                    this.currentWord2 = text.substring(text.lastIndexOf(" ") + 1);
                    inputConnection.deleteSurroundingText(currentWord2.length() + 1, 0);
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        public Void doInBackground(Void... voidArr) {
                            try {
                                SimpleGreenIME.this.connection = null;
                                URL url = new URL("https://www.google.com/inputtools/request");
                                StringBuilder sb = new StringBuilder();
                                sb.append("text=");
                                sb.append(Uri.encode(SimpleGreenIME.this.currentWord2));
                                sb.append("&ime=transliteration_en_");
                                sb.append(KeyboardSettings.transliterationCode);
                                SimpleGreenIME.this.requestBody = sb.toString();
                                SimpleGreenIME.this.connection = (HttpURLConnection) url.openConnection();
                                SimpleGreenIME.this.connection.setRequestMethod("GET");
                                SimpleGreenIME.this.connection.setConnectTimeout(5000);
                                SimpleGreenIME.this.connection.setReadTimeout(5000);
                                SimpleGreenIME.this.connection.setDoOutput(true);
                                SimpleGreenIME.this.connection.getOutputStream().write(SimpleGreenIME.this.requestBody.getBytes(StandardCharsets.UTF_8));
                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(SimpleGreenIME.this.connection.getInputStream(), StandardCharsets.UTF_8));
                                SimpleGreenIME.this.responseBuilder = new StringBuilder();
                                while (true) {
                                    int read = bufferedReader.read();
                                    if (read == -1) {
                                        break;
                                    }
                                    SimpleGreenIME.this.responseBuilder.append((char) read);
                                }
                                return null;
                            } catch (Exception unused) {
                                return null;
                            }
                        }

                        @Override
                        public void onProgressUpdate(Void... voidArr) {
                        }

                        @Override
                        public void onPostExecute(Void result) {
                            // Every double-quoted string in the response is collected in order;
                            // the third one is taken as the result.
                            Matcher matcher = Pattern.compile("\"([^\"]*)\"").matcher("" + SimpleGreenIME.this.responseBuilder);
                            while (matcher.find()) {
                                SimpleGreenIME.this.transliterations.add(matcher.group(1));
                            }
                            try {
                                // Fewer than three matches make get(2) throw, and the catch
                                // commits the typed word unchanged. A null responseBuilder becomes
                                // the text "null", which holds no quotes.
                                inputConnection.commitText((String) SimpleGreenIME.this.transliterations.get(2) + " ", 1);
                                SimpleGreenIME.this.currentWord2 = "";
                                // transliterations is cleared on both paths so matches never carry
                                // over into the next word.
                                SimpleGreenIME.this.transliterations.clear();
                            } catch (Exception unused) {
                                inputConnection.commitText(SimpleGreenIME.this.currentWord2 + " ", 1);
                                SimpleGreenIME.this.currentWord2 = "";
                                SimpleGreenIME.this.transliterations.clear();
                            }
                        }

                        @Override
                        public void onPreExecute() {
                        }
                    }.execute(new Void[0]);
                    composeMode++;
                } else {
                    composeMode = 0;
                }
            }
            if (clearPending) {
                currentWord3 = "";
                clearPending = false;
            }
            // Character key codes are their char values, so the code maps straight to the
            // committed char.
            char c = (char) keyCode;
            // capsLockOn or fieldLocked each clear inputBlocked before the commit checks below.
            if (capsLockOn) {
                KeyboardSettings.inputBlocked = false;
            }
            if (fieldLocked) {
                KeyboardSettings.inputBlocked = false;
            }
            // Any typed char ends the backspace run, so the next backspace takes a fresh snapshot.
            hasPendingCommit = false;
            if (Character.isLetter(c) && shifted) {
                char upperCase = Character.toUpperCase(c);
                if (!KeyboardSettings.inputBlocked) {
                    if (KeyboardSettings.hasFontMap() && spellCheckEnabled && KeyboardSettings.fontMode) {
                        // Shifts the lowercase key code to its uppercase one before the font
                        // lookup; e.g. 'a' 97 becomes 'A' 65.
                        int codePoint = keyCode >= 65 ? keyCode - 32 : keyCode;
                        if (CharCodeMap.fontChars.containsKey(codePoint)) {
                            inputConnection.commitText((CharSequence) CharCodeMap.fontChars.get(codePoint), 1);
                        } else if (KeyboardSettings.languageIndex == 22 || KeyboardSettings.languageIndex == 23) {
                            handleJamoKey(keyCode, keyCodes);
                        } else {
                            inputConnection.commitText(String.valueOf(upperCase), 1);
                        }
                    } else if (KeyboardSettings.languageIndex == 22 || KeyboardSettings.languageIndex == 23) {
                        handleJamoKey(keyCode, keyCodes);
                    } else {
                        inputConnection.commitText(String.valueOf(upperCase), 1);
                    }
                    // keyPopupShown is cleared after the letter is committed.
                    keyboardView.keyPopupShown = false;
                    if (!autoShiftPending) {
                        int delay = 0;
                        // The shift release runs at once, except in layoutStyle 1 without locked
                        // shift, where it waits 800 ms.
                        if (KeyboardSettings.layoutStyle == 1 && !commandPending) {
                            delay = 800;
                        }
                        autoShiftPending = true;
                        // Drop back to lower case after a single shifted letter
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!KeyboardSettings.autoCapitalize) {
                                    return;
                                }
                                if (KeyboardSettings.showsShiftState()) {
                                    // When the view shows shift state, shift is cleared directly
                                    // instead of through a simulated key press.
                                    SimpleGreenIME.this.reloadKeyboard();
                                    SimpleGreenIME.shifted = false;
                                    KeyboardSettings.shiftOn = false;
                                    SimpleGreenIME.keyboardView.setShifted(false);
                                    SimpleGreenIME.keyboardView.invalidate();
                                    return;
                                }
                                // The simulated shift press toggles shifted back off.
                                SimpleGreenIME.this.onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                        }, (long) delay);
                    }
                }
                if (KeyboardSettings.trackTyping && autoCorrect) {
                    handleTypedKey(keyCode, inputConnection);
                }
                if (suggestionAdapter != null && candidateFrame.getVisibility() == View.VISIBLE && !KeyboardSettings.inputBlocked) {
                    // currentWord3 tracks the typed prefix only while the candidate frame is
                    // visible and input isn't blocked.
                    currentWord3 += upperCase;
                    suggestionAdapter.getFilter().filter("" + getLastSentence());
                }
                // Shifted letters return here, so the period and lowercase handling below never
                // applies to them.
                return;
            }
            if (!KeyboardSettings.inputBlocked) {
                if (KeyboardSettings.hasFontMap() && spellCheckEnabled && KeyboardSettings.fontMode) {
                    if (CharCodeMap.fontChars.containsKey(keyCode)) {
                        inputConnection.commitText((CharSequence) CharCodeMap.fontChars.get(keyCode), 1);
                    } else if (KeyboardSettings.languageIndex == 22 || KeyboardSettings.languageIndex == 23) {
                        handleJamoKey(keyCode, keyCodes);
                    } else {
                        inputConnection.commitText(String.valueOf(c), 1);
                    }
                } else if (KeyboardSettings.languageIndex == 22 || KeyboardSettings.languageIndex == 23) {
                    handleJamoKey(keyCode, keyCodes);
                } else {
                    inputConnection.commitText(String.valueOf(c), 1);
                }
                keyboardView.keyPopupShown = false;
                if (suggestionAdapter == null || candidateFrame.getVisibility() != View.VISIBLE) {
                    // With no visible candidates the prefix is dropped so a stale word isn't
                    // filtered later.
                    currentWord3 = "";
                } else {
                    currentWord3 += c;
                    suggestionAdapter.getFilter().filter("" + getLastSentence());
                }
            }
            // After a period (46) the next letter is shifted.
            if (keyCode == 46 && KeyboardSettings.autoCapitalize && autoCorrect) {
                shifted = true;
                KeyboardSettings.shiftOn = true;
                autoShiftPending = false;
                updateKeyboardLayout();
            }
            if (KeyboardSettings.trackTyping && autoCorrect) {
                handleTypedKey(keyCode, inputConnection);
            }
            // Lowercase ASCII letters a–z (97–122) mark auto-shift as pending.
            if (keyCode >= 97 && keyCode <= 122) {
                autoShiftPending = true;
            }
        }
    }
}
