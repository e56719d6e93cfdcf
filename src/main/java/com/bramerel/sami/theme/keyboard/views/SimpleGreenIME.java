/*
 * Runs a themed soft keyboard as an Android input method. onCreateInputView is called again by
 * onStartInputView for every field; it inflates the layout, resets the shared flags, skins the
 * views from per-theme resource tables indexed by the saved theme position, and picks a key layout
 * from the language and style arrays. onKey receives every key: negative codes switch pages,
 * panels, shift and editing commands, and other codes are typed directly, through a font map, or
 * through the Hangul composer for the two Korean layouts. Typed words feed the spell checker and
 * background tasks whose results fill the hint bar, and panel state lives in flags that the
 * listeners share.
 */
package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextInfo;
import android.view.textservice.TextServicesManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bumptech.glide.Glide;
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.activity.FontStyleActivity;
import com.bramerel.sami.theme.activity.GeneralSettingActivity;
import com.bramerel.sami.theme.activity.HomeActivity;
import com.bramerel.sami.theme.keyboard.activity.DiyCustomActivity;
import com.bramerel.sami.theme.keyboard.common.CharCodeMap;
import com.bramerel.sami.theme.keyboard.common.Constants;
import com.bramerel.sami.theme.keyboard.common.HorizontalListView;
import com.bramerel.sami.theme.keyboard.common.InputUtils;
import com.bramerel.sami.theme.keyboard.common.KeyboardData;
import com.bramerel.sami.theme.keyboard.common.KeyboardHelper;
import com.bramerel.sami.theme.keyboard.common.LayoutHolder;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import adapter.EmojiAdapter;
import adapter.StringListAdapter;
import adapters.KeyboardAdapter;
import app.adapter.TemplateStringAdapter;
import app.adapter.VoiceLanguageAdapter;
import app.dictionary.FileLoadTask;

import clipboard.ClipboardStore;

import core.SpellDictionary;

import data.BackgroundCache;
import data.SuggestionBuilder;

import dictionary.BigramDictionary;
import dictionary.DictionaryLoader;

import keyboards.KeyboardLayout;

import prediction.WordScorer;

import settings.ImeCallback;
import settings.KeyboardSettings;

import support.CorrectionPairs;

import util.KeySymbols;
import util.RepeatListener;

// Keyboard input-method service: view state plus the listeners for the candidate grid,
// the panel switch, speech input and the suggestion list.
/**
 * Input method service that builds the themed keyboard view and also receives key events, settings
 * callbacks and spell-checker results. Many flags are static, so they outlive a single view.
 * onCreateInputView resets them each time it runs.
 * The per-theme drawable arrays, the three caps layout arrays and the jamo buffers below are plain
 * arrays, so an index past their length throws rather than falling back to a default.
 * Input method service handling key presses from MyKeyboardView. WrongConstant is suppressed
 * because raw ints such as 8, 0 and 0x10000000 are passed where platform constants are expected.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ImeCallback, SpellCheckerSession.SpellCheckerSessionListener {
    public boolean isActive = false;
    /**
     * Set while the speech-language grid (candidateToggleListener) or the emoji panel (key -5000)
     * covers the keys, and both toggles read it to decide whether to open or close.
     * keyboardSwitchListener, setupLanguageList, setSpeakLanguage, changeLanguage and every new
     * input view clear it, so the next tap on either toggle opens its panel again.
     */
    boolean gridPanelShown = false;
    /**
     * The emoji page on screen. Each show*Emojis call removes it from keyboardContainer and
     * replaces it with a new GridView, so the removeView calls spread through the handlers always
     * target the latest page, and only one page is ever attached.
     */
    GridView emojiGrid = null;
    /**
     * Twenty entries, one per theme position, all naming the same drawable. onCreateInputView
     * reads this table through the disabledKeyImages alias and loads the entry as the
     * keyBgDisabled bitmap handed to the keyboard view.
     */
    private final int[] keyBackgroundIds = {R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg,
            R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg,
            R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg,
            R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg};
    /**
     * Holds SpeechRecognizer.isRecognitionAvailable as computed in onCreateInputView. When it is
     * false, speechListener offers the install dialog instead of starting a recognition session,
     * and no recognizer object is created.
     */
    public boolean isSpellChecking = false;
    /**
     * Cleared at the start of every onKey and set by handleTypedKey when a space is typed.
     * wordClickListener reads it to choose its path: false means the word is still being typed and
     * is replaced in place, true means a space already ended it and the suggestion is only
     * appended.
     */
    boolean isShifted = false;
    /**
     * The suggestion list shown in the hint bar. SpellCheckTask, SuggestionTask and the gesture
     * task in onRelease replace it; wordClickListener checks it for the "Touch to add" marker, and
     * the add-template button resets it to an empty list.
     */
    ArrayList newTemplateItems;
    /**
     * True while the menu popup or another panel covers the keys. keyboardSwitchListener opens the
     * menu when it is false and closes it when it is true; onKey clears it on every key, and the
     * layout selectors and the menu's edit button clear it when they bring the keys back.
     */
    boolean dialogShown;
    /**
     * Text that commitPendingText writes back into the field. The backspace paths in onKey
     * snapshot the whole text before the cursor into it, and wordClickListener stores the replaced
     * word. It is cleared once written, when the view is rebuilt, and on onKeyUp, onDestroy and
     * the close button.
     */
    String pendingCommit;
    /**
     * Keyboard height plus a tenth of the screen height, computed in updateKeyboardHeight;
     * speechListener sizes the speech panel to it so that the panel also covers the top bar area.
     */
    int hitAreaPx;
    private int[] keyCodes;
    boolean autoCorrected4;
    public static boolean isSymbolsMode;
    /**
     * The template frame (fl_template), bound in bindViews. setupMenuViews binds the same view as
     * templateFrame, so hiding one hides the other. The template filter in onKey,
     * wordClickListener and the gesture task runs only while it is visible.
     */
    static FrameLayout candidateFrame;
    /**
     * The hint bar (hintword), bound by initHintBar; bindViews binds the same view as
     * alternateBar. It is shown when suggestions exist and hidden in favour of emptyStateView
     * otherwise, so the two are always toggled together.
     */
    static LinearLayout suggestionContainer;
    public static boolean isCandidateShown;
    /**
     * True for number, phone and date fields, as set by onStartInputView. While it is set, each
     * printable key clears KeyboardSettings.inputBlocked before the blocked check, so keys on
     * those numeric pages always reach the field.
     */
    public static boolean fieldLocked;
    public static boolean isMuted;
    public static boolean isTyping;
    public static boolean capitalizeNext;
    /**
     * Static so that refreshKeyboardView and the delayed shift-reset runnable can reach the view
     * without a service reference. Every onCreateInputView rebinds it to the newly inflated
     * keyboard, so a reference taken earlier points to a view that is no longer shown.
     */
    public static MyKeyboardView keyboardView;
    /**
     * Shown in place of the hint bar whenever there are no suggestions; it is the same view
     * (mainMenuLay) that setupMenuViews binds as mainMenuLayout.
     */
    static RelativeLayout emptyStateView;
    static TextView speakPromptText;
    /**
     * Set after a template is saved and cleared by the next printable key, which first empties
     * currentWord3. The template filter therefore starts from the first character typed after
     * saving instead of continuing the old text.
     */
    public static boolean clearPending;
    // Placeholder key text colours: white (like the last seven entries) over the key and top-bar
    // art, which every theme shares.
    public static int[] colorPalette = {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, -1, -1, -1, -1, -1, -1, -1};
    static final int[] emptyIntArray = new int[]{};
    static final char[] emptyCharArray = new char[]{};
    static final char[] punctuationChars = new char[]{};
    /**
     * Cleared at the start of each onStartInputView. It is set for short-message fields and for
     * fields whose editor action is none of search, go, next or done; for send it is set only when
     * the foreground package matches one prefix. The char-mapping and font conversions require it.
     */
    public static boolean spellCheckEnabled = false;
    private static int eventCounter = 0;
    /**
     * Read by onPress, where a key preview is shown only while this flag and the preview setting
     * are both on. The view setup, the keyboard switch listener and commitSuggestion set it back
     * to true, and nothing shown here sets it to false.
     */
    static boolean autoCapitalize = true;
    /**
     * Text typed while the template frame is open, used to filter the saved templates;
     * getLastSentence hands the filter only its part after the last '.' or '?'. Backspace trims it
     * by one character, and it is reset when the frame is closed or a template is saved.
     */
    static String currentWord3 = "";
    /**
     * Cleared for password, email, URI and filter fields, and for fields flagged with
     * no-suggestions or auto-complete. While it is false, handleTypedKey is skipped and the
     * automatic shift after '.' or in an empty field does not fire; wordClickListener restores it
     * from the autocorrect setting.
     */
    public static boolean autoCorrect = true;

    GridView candidatesGrid;
    BitmapDrawable highlightBitmap;
    BitmapDrawable pressedBitmap;
    RelativeLayout rootLayout;
    BitmapDrawable normalBitmap;
    ImageView backIcon;
    BitmapDrawable selectedBitmap;
    /**
     * Built anew by each onStartInputView and filled by DictionaryLoader in the background.
     * SuggestionTask asks it for the words that followed the last word and for their counts, so
     * predictions are empty until loading has finished.
     */
    BigramDictionary bigramDictionary;
    BitmapDrawable popupBitmap;
    ImageView languageButton;
    RelativeLayout bottomContainer;
    public RelativeLayout panelLayout;
    RelativeLayout gifLayout;
    public RelativeLayout mainPanel;
    LinearLayout bottomBar;
    Drawable hintDrawable;
    HorizontalListView horizontalListView;
    /**
     * Opened once per service in onCreateInputView, together with the first prefsEditor; later
     * writes create fresh editors from it.
     */
    SharedPreferences prefs;
    ImageView settingsIcon;
    /**
     * The connection of the transliteration request currently being built. Every request reassigns
     * this field from its worker thread, so two words ended in quick succession share it.
     */
    HttpURLConnection connection;
    ImageButton settingsButton;
    public ProgressBar progressBar;
    ImageButton keyboardSwitchButton;
    ImageView gifView;
    public RelativeLayout keyboardContainer;
    ImageButton emojiButton;
    /**
     * The last recognition request, kept so that SpeechListener.onError can restart listening with
     * the same language and limits before voice input has begun.
     */
    public Intent recognizerIntent;
    ImageView bgImage;
    ImageView galleryIcon;
    boolean emojiPanelOpen;
    ImageView themeIcon;
    private RelativeLayout contentLayout;
    ImageView backgroundImageView;
    TextView statusText;
    boolean wordPending;
    /**
     * The layout currently set on keyboardView. Every layout loader replaces it, and
     * updateKeyboardLayout, rebuildKeyboard, resetKeyIcons and onCreateInputView walk its keys to
     * clear their icons.
     */
    public KeyboardLayout currentKeyboard;
    Drawable keyIcon;
    LinearLayout extraBar;
    Drawable emojiIcon;
    int lastKeyCode;
    Drawable glowDrawable;
    ListView suggestionList;
    LinearLayout speakLangLayout;
    ListView candidateList;
    Drawable dropdownBackground;
    private AudioManager audioManager;
    Drawable micIcon;
    private InputUtils inputUtils;
    LinearLayout speechPanel;
    String lastParagraph;
    private boolean isLocked;
    ImageButton micTabButton;
    ImageButton speakButton;
    ImageButton emojiTabButton;
    /**
     * Counts of the words that followed the last word, filled by SuggestionTask and sorted by
     * WordScorer into newTemplateItems; the sentence marker "-s-" is left out of it.
     */
    public Map keyLabelMap;
    KeyboardHelper keyboardHelper;
    String textBeforeCursorCache;
    /**
     * The ClipDrawable of the voice image. Its level follows the microphone loudness through
     * animateLevelUp and animateLevelDown, and onCreateInputView sets it to 0, which clips the
     * image away entirely.
     */
    private ClipDrawable clipLevelDrawable;
    /**
     * Adapter over KeyboardSettings.templates shown in candidateList. Typed keys run its filter
     * with getLastSentence, and saving a template replaces it with an adapter over the updated
     * list.
     */
    TemplateStringAdapter suggestionAdapter;
    ListView historyList;
    RelativeLayout candidatePanel;
    Drawable searchBoxDrawable;
    /**
     * Created empty in onCreateInputView and cleared by the cursor and selection commands in
     * onKey; nothing shown here puts entries into it.
     */
    private Map cache;
    Drawable dividerDrawable;
    RelativeLayout candidateGridContainer;
    ClipboardStore clipboardStore;
    CountDownTimer countDownTimer;
    public RecognitionListener recognitionListener;
    /**
     * Set to Constants.listeningState when a recognition session starts.
     */
    public int speechState;
    Drawable arrowDrawable;
    public SpellCheckerSession spellCheckerSession;
    int headerHeight;
    public SpeechRecognizer speechRecognizer;
    int bottomPaddingPx;
    /**
     * Shared editor reused by many handlers. Some of them replace it with a fresh prefs.edit()
     * before writing, and the writes go out with commit or apply depending on the handler.
     */
    SharedPreferences.Editor prefsEditor;
    private Toast toast;
    Drawable highlightDrawable;
    Drawable selectedDrawable;
    private SpellDictionary spellDictionary;
    BitmapDrawable bitmap;
    Drawable backgroundDrawable;
    View inputView;
    BitmapDrawable bitmapKeyOne;
    /**
     * System vibrator fetched in onCreateInputView; speechListener gives a 40 ms pulse when
     * listening starts, if the device has a vibrator.
     */
    public Vibrator vibrator;
    BitmapDrawable bitmapKeyTwo;
    Drawable keyPanelBg;
    View panelView;
    BitmapDrawable bitmapKeyThree;
    BitmapDrawable background;
    Drawable hintCircleDrawable;
    /**
     * Created in each onCreateInputView and pointed at the current language there and in
     * changeLanguage. Its static codeMap and fontChars tables drive the char-mapping and font
     * conversions in onKey and the suggestion code.
     */
    CharCodeMap charCodeMap;
    BitmapDrawable handleBitmap;

    // Toggles between the keyboard and the candidate grid.
    View.OnClickListener candidateToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The grid is detached before anything else, because a view that still has a parent
            // cannot be added to another container. The state flags are read only afterwards, so
            // both the opening and the closing path start from an empty container.
            candidateGridContainer.removeView(candidatesGrid);
            candidateGridContainer.removeAllViews();
            candidateFrame.setVisibility(View.GONE);

            // Opening path: the language grid takes the keyboard's place, so the emoji page, the
            // extra bar and the other panels are removed or hidden before the container is shown.
            if (!gridPanelShown) {
                gridPanelShown = true;
                emojiPanelOpen = false;
                dialogShown = true;
                KeyboardSettings.panelRefreshNeeded = true;

                // Builds a fresh one-column grid of KeyboardSettings.languageNames and sets
                // KeyboardSettings.speakMode to true. This listener sits on the speech-language
                // label, so the grid picks the speech language, the counterpart of the
                // keyboard-language list in setupLanguageList.
                populateListGrid();
                keyboardView.setVisibility(View.GONE);
                if (extraBar.getVisibility() == View.VISIBLE) {
                    extraBar.setVisibility(View.GONE);
                }
                keyboardContainer.removeView(emojiGrid);
                keyboardContainer.removeView(panelView);
                keyboardContainer.removeView(suggestionList);

                bottomBar.setVisibility(View.GONE);
                panelLayout.setVisibility(View.GONE);
                candidateGridContainer.setVisibility(View.VISIBLE);

                try {
                    if (candidateGridContainer != null) {

                        candidateGridContainer.removeView(candidatesGrid);
                        candidateGridContainer.removeAllViews();
                    }

                } catch (Exception e) {
                }

                // The container takes the keyboard's current height plus heightMargin, so the grid
                // fills the space the hidden keys used. This relies on the keyboard having been
                // laid out; before layout getHeight returns 0 and the container would be only
                // heightMargin pixels tall.
                candidateGridContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() + heightMargin));

                // The grid is added only when populateListGrid built one, and the container is
                // emptied again first so that exactly one grid is attached.
                if (candidatesGrid != null) {

                    candidateGridContainer.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, android.R.anim.fade_in));

                    if (candidateGridContainer != null) {

                        candidateGridContainer.removeView(candidatesGrid);
                        candidateGridContainer.removeAllViews();
                    }

                    try {
                        candidateGridContainer.addView(candidatesGrid);
                    } catch (Exception e) {
                    }

                }

            } else {

                // Closing path: panel flags are cleared, the keys are shown again with a fade, and
                // the container is emptied and hidden.
                gridPanelShown = false;
                dialogShown = false;
                emojiPanelOpen = false;
                if (extraBar.getVisibility() == View.VISIBLE) {
                    extraBar.setVisibility(View.GONE);
                }
                keyboardContainer.removeView(emojiGrid);
                keyboardContainer.removeView(panelView);
                keyboardContainer.removeView(suggestionList);

                bottomBar.setVisibility(View.GONE);
                panelLayout.setVisibility(View.GONE);
                keyboardView.setVisibility(View.VISIBLE);

                try {
                    if (candidateGridContainer != null) {

                        candidateGridContainer.removeAllViews();
                    }

                } catch (Exception e) {
                }

                candidateGridContainer.setVisibility(View.GONE);
                keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, R.anim.fadein));
                // A layout change made while the grid was open is applied only now, when the keys
                // become visible; the flag is cleared first so that the reload runs once.
                if (KeyboardSettings.layoutChanged) {
                    KeyboardSettings.layoutChanged = false;
                    loadKeyboardLayout();
                    keyboardView.setKeyboard(currentKeyboard);
                }

            }
        }
    };
    /**
     * Hides the speech panel and shows the main panel again, the same swap the countdown makes
     * when it finishes.
     */
    View.OnClickListener speechCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            speechPanel.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
        }
    };
    ArrayList templateStringItems = new ArrayList<>();
    // Opens the panel or closes it and brings the keyboard back.
    View.OnClickListener keyboardSwitchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every tap first clears the language-grid state and hides its container, because the
            // menu and the grid share the space above the keys and only one of them may be shown.
            gridPanelShown = false;
            clearPending = false;
            KeyboardSettings.panelRefreshNeeded = true;
            candidateFrame.setVisibility(View.GONE);

            if (candidateGridContainer.getVisibility() == View.VISIBLE) {
                candidateGridContainer.setVisibility(View.GONE);
            }
            candidateGridContainer.removeAllViews();

            // dialogShown tells which way to go: false opens the menu popup and marks it open,
            // true closes the menu and brings the keys back.
            if (!dialogShown) {
                emojiPanelOpen = true;
                autoCapitalize = true;
                showMenuPopup();

                dialogShown = true;
            } else {

                // A layout changed from the menu is applied before the keys reappear.
                // layoutChanged is cleared at the end of the handler whichever way the tap went,
                // so a change made elsewhere while the menu was closed is dropped as well.
                if (KeyboardSettings.layoutChanged) {
                    loadKeyboardLayout();
                    keyboardView.setKeyboard(currentKeyboard);
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, R.anim.fadein));
                }
                dialogShown = false;

                // The panel is hidden and emptied only when the fade-out animation ends, so it
                // stays visible while it fades instead of vanishing at once.
                Animation anim = AnimationUtils.loadAnimation(SimpleGreenIME.this, R.anim.fadeout_popup);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        panelLayout.setVisibility(View.GONE);
                        panelLayout.removeAllViews();
                        extraBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                });
                panelLayout.startAnimation(anim);
                // Strips the icons from the shift, space, delete, done, -978903 and -2264 keys, as
                // every layout switch does.
                resetKeyIcons(false);

                // The keys fade in only when a menu item has already cleared emojiPanelOpen, which
                // showMenuPopup set to true; closing the menu with this button shows them at once.
                if (!emojiPanelOpen)
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, R.anim.fadein));
                keyboardView.setVisibility(View.VISIBLE);
                keyboardContainer.removeView(emojiGrid);

                bottomBar.setVisibility(View.GONE);
            }
            KeyboardSettings.layoutChanged = false;

        }

    };
    // Starts speech input in the selected language, with a 14 second countdown.
    View.OnClickListener speechListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The speech panel is sized to hitAreaPx, the keyboard height plus a tenth of the
            // screen height from updateKeyboardHeight, so it also covers the top bar.
            speechPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, hitAreaPx));

            speakPromptText.setText("Tap to Speak!!");
            speakButton.setVisibility(View.GONE);

            speechPanel.setVisibility(View.VISIBLE);
            mainPanel.setVisibility(View.GONE);
            // A countdown left over from an earlier tap is cancelled first, so only one timer
            // writes to timerText and restores the panels.
            if (countDownTimer != null)
                countDownTimer.cancel();

            // Runs fourteen seconds in one-second ticks. onTick shows the whole seconds left
            // without zero padding, so about 9500 ms remaining reads "00:9"; onFinish restores the
            // main panel whether or not recognition has produced anything.
            countDownTimer = new CountDownTimer(14000, 1000) {
                @Override
                public void onFinish() {

                    timerText.setText("done!");
                    speechPanel.setVisibility(View.GONE);
                    mainPanel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    timerText.setText("00:" + millisUntilFinished / 1000);
                }
            }.start();
            // Without a recognizer the install dialog is offered. If showing the dialog from the
            // service throws, the stack trace is printed and a toast carries the same message.
            if (!isSpellChecking) {
                try {
                    createInstallVoiceDialog().show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SimpleGreenIME.this, "Install Google Voice For Voice Translate", Toast.LENGTH_SHORT).show();
                }
            } else {

                if (!isNetworkConnected()) {
                    showToast("Opps! No Internet Access, Please Try Again", 1);
                } else {
                    // The language is taken from the helper's code list at the clipboard store's
                    // selected index and compared with the helper's list of unsupported codes.
                    // Unsupported codes get a toast naming the language instead of a session.
                    String[] notSupported = keyboardHelper.getUnsupportedSpeechLanguages();
                    String componentFromRes = keyboardHelper.getLanguageCodes()[clipboardStore.getSelectedIndex()];
                    List myList = Arrays.asList(notSupported);
                    if (!myList.contains(componentFromRes)) {

                        try {

                            if (vibrator.hasVibrator())
                                vibrator.vibrate(40L);

                            speechState = Constants.listeningState;

                            // Asks for up to five results and at least three seconds of speech
                            // input. The language extra is the saved speech language code, which
                            // is separate from the keyboard language.
                            Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "web_search");
                            i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                            i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                            i.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 3000);

                            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, KeyboardSettings.speakLangCode);

                            // Stored so that SpeechListener.onError can restart listening with the
                            // same request. The recognizer exists here because onCreateInputView
                            // creates it whenever recognition is available.
                            recognizerIntent = i;
                            speechRecognizer.setRecognitionListener(recognitionListener);
                            speechRecognizer.startListening(recognizerIntent);
                        } catch (Exception e) {
                            showToast(e.getMessage(), 1);
                        }

                    } else {
                        showToast("Opps! " + clipboardStore.getLanguageName() + " language was not supported Speech to Text", 1);
                    }
                }

            }
        }
    };
    // Commits a tapped suggestion, or adds the current word to the user words.
    AdapterView.OnItemClickListener wordClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            wordPending = false;
            autoCorrect = KeyboardSettings.autoCorrectEnabled;
            autoCorrected4 = false;

            // The tapped entry may be a suggestion, the "Touch to add" marker, or the typed word
            // in double quotes, which SpellCheckTask places first when the word is not a known
            // completion.
            String word = (String) adapterView.getItemAtPosition(position);

            // A tap does nothing while no word is being tracked, so an empty currentWord makes the
            // list inert.
            if (!currentWord.equals("")) {

                pendingCommit = currentWord;
                // Ordinary suggestion: neither the add marker nor the quoted typed word.
                if (!word.equals("Touch to add") && !(word.startsWith("\"") && word.endsWith("\""))) {
                    // When the list offers "Touch to add", even a tap on a suggestion adds the
                    // typed word to the user words instead of replacing it in the field.
                    if (!newTemplateItems.contains("Touch to add")) {
                        InputConnection ic = getCurrentInputConnection();
                        boolean upperCase = isShifted;

                        // Everything before the cursor, read once; the cache keeps the raw text
                        // and both branches work on its trimmed form.
                        CharSequence oldString = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);

                        // Word still being typed (no space since): the last word is deleted and
                        // replaced. For "hello wor" the part from the last space, " wor", is 4
                        // characters, so 4 are deleted and " world" is committed. With no space,
                        // "wor" is replaced by "World " with a capital and a trailing space.
                        if (!upperCase) {

                            textBeforeCursorCache = "" + oldString;

                            String text = ("" + oldString).trim();

                            String inputString2;
                            if (text.contains(" ")) {
                                String reverse = text.substring(text.lastIndexOf(" "));
                                ic.deleteSurroundingText(reverse.length(), 0);
                                inputString2 = " " + word;
                            } else {

                                ic.deleteSurroundingText(text.length(), 0);
                                inputString2 = word.substring(0, 1).toUpperCase() + word.substring(1) + " ";
                            }

                            ic.commitText(inputString2, 1);

                            // Marks the word as finished, so that another tap without typing in
                            // between takes the append path below.
                            isShifted = true;

                        } else {

                            // A space already ended the word, so nothing is deleted. The
                            // suggestion is appended after the existing space, with a leading
                            // space only when the trimmed text holds more than one word.
                            textBeforeCursorCache = "" + oldString;
                            String text = ("" + oldString).trim();
                            if (text.contains(" ")) {
                                text = " " + word;

                            } else {
                                text = word;
                            }
                            ic.commitText(text, 1);
                        }

                        //reset old word and set the new word.
                        currentWord = "";

                        // A word that has a correction pair is swapped for its partner, the last
                        // matching entry in CorrectionPairs, before it becomes currentWord, the
                        // seed SuggestionTask uses for next-word prediction.
                        if (CorrectionPairs.words.contains(word.trim())) {

                            word = CorrectionPairs.corrections.get(CorrectionPairs.words.lastIndexOf(word.trim()));
                        }

                        currentWord = word.trim();

                        // With the template frame open, the template list is shown in place of the
                        // template panel and filtered again against the field's current text.
                        if (suggestionAdapter != null && candidateFrame.getVisibility() == View.VISIBLE
                                && currentWord3.length() > 0) {
                            candidateList.setVisibility(View.VISIBLE);
                            candidatePanel.setVisibility(View.GONE);
                            // currentWord3 takes the whole field text when that text is no longer
                            // contained in it, for example after the replacement above changed the
                            // field.
                            ExtractedText extracted = imeService.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0);
                            if (extracted != null && !currentWord3.contains(extracted.text)) {
                                currentWord3 = extracted.text.toString();
                            }

                            suggestionAdapter.getFilter().filter(getLastSentence());
                        }

                        // useApply chooses the thread-pool executor over AsyncTask's default
                        // serial one; the same choice recurs for every task started in this class.
                        if (KeyboardSettings.useApply) {
                            new SuggestionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                            new SuggestionTask().execute(new Void[0]);
                        }
                        return;

                    } else {

                        // Touch-to-add case: the lower-cased word joins KeyboardSettings.userWords
                        // only when it is not already there.
                        if (!KeyboardSettings.userWords.contains(currentWord.toLowerCase())) {
                            KeyboardSettings.userWords.add(currentWord.toLowerCase());
                        }
                    }

                } else {
                    // The quoted word or the marker itself was tapped: the word goes into the
                    // shown list if it is new to the user words, and into
                    // KeyboardSettings.userWords.
                    if (!KeyboardSettings.userWords.contains(currentWord.toLowerCase())) {
                        try {
                            newTemplateItems.add(currentWord.toLowerCase());
                        } catch (Exception e) {

                        }
                    }

                    KeyboardSettings.userWords.add(currentWord.toLowerCase());
                }

                // After an add, a toast confirms it and the hint bar gives way to the empty state
                // with the tracked word cleared.
                Toast.makeText(SimpleGreenIME.this, "Word Added Successfully", Toast.LENGTH_LONG).show();
                currentWord = "";
                suggestionContainer.setVisibility(View.GONE);

                emptyStateView.setVisibility(View.VISIBLE);

            }

        }
    };
    boolean isBusy = false;
    EmojiAdapter emojiAdapter = null;
    public Runnable delayedTask = new CursorUpdater();

    /**
     * Each run lowers the meter by one step toward cursorPosition; animateLevelDown reposts this
     * runnable every 10 ms until the level has passed its target.
     */
    class CursorUpdater implements Runnable {
        @Override
        public void run() {
            animateLevelDown(currentLayoutIndex, cursorPosition);
        }
    }

    /**
     * Counterpart of delayedTask that raises the meter level. It is posted on delayHandler, so one
     * direction can be cancelled without touching the other.
     */
    public Runnable cursorTask =  new RefreshRunnable();

    class RefreshRunnable implements Runnable{
        @Override
        public void run() {
            SimpleGreenIME ime = SimpleGreenIME.this;
            ime.animateLevelUp(ime.currentLayoutIndex, SimpleGreenIME.cursorPosition);
        }
    }
    /**
     * The word as typed before the last autocorrection, set by handleTypedKey and cleared when no
     * correction happens. A backspace in onKey uses it to put the typed word back in place of the
     * correction.
     */
    public String composingText2 = "";
    /**
     * Set after a correction, after undoing one, and when the spell checker cannot be reached.
     * While it is set, the next space makes no correction and clears it again, so a word is never
     * corrected twice in a row.
     */
    public boolean autoCorrected = false;
    /**
     * Lower-cased spell-checker results from onGetSuggestions. handleTypedKey takes its first
     * entry as the correction, and SpellCheckTask splices the entries into the hint list.
     */
    ArrayList suggestions = new ArrayList();
    ArrayList wordList = new ArrayList();

    /**
     * Shifted three-key layouts by language index, read by updateKeyboardLayout for style 1. Index
     * 13, where the other full arrays hold Georgian, repeats the German three-key layout, so every
     * later index lines up with the same language in the other arrays.
     */
    int [] capsKey3Layouts = new int[]{
            R.xml.caps_eng_default_querty3key0,
            R.xml.caps_eng_default_querty3key1,
            R.xml.caps_eng_default_querty3key2,
            R.xml.caps_arabic_default_querty3key7,
            R.xml.caps_bulgarian_default_querty3key4,
            R.xml.caps_catalan_default_querty3key12,
            R.xml.caps_croatian_default_querty3key17,
            R.xml.caps_czech_default_querty3key41,
            R.xml.caps_danish_default_querty3key13,
            R.xml.caps_dutch_default_querty3key23,
            R.xml.caps_dutch1_default_querty3key43,
            R.xml.caps_french_default_querty3key16,
            R.xml.caps_finnish_default_querty3key29,
            //georgian here
            R.xml.caps_german_default_querty3key14,
            R.xml.caps_german_default_querty3key14,
            R.xml.caps_greek_default_querty3key3,
            R.xml.caps_hebrew_default_querty3key9,
            R.xml.caps_hindi_default_querty3key8,
            R.xml.caps_hun_default_querty3key21,
            R.xml.caps_indonesian_default_querty3key18,
            R.xml.caps_italian_default_querty3key19,
            R.xml.caps_japanese_default_querty3key39,
            R.xml.caps_korean_default_querty3key11,
            R.xml.caps_korean1_default_querty3key45,
            R.xml.caps_lithu_default_querty3key20,
            R.xml.caps_malay_default_querty3key22,
            R.xml.caps_norwe_default_querty3key24,
            R.xml.caps_persian_default_querty3key34,
            R.xml.caps_polish_default_querty3key25,
            R.xml.caps_portug_default_querty3key26,
            R.xml.caps_roman_default_querty3key27,
            R.xml.caps_russian_default_querty3key5,
            R.xml.caps_serbian_default_querty3key33,
            R.xml.caps_spanish_default_querty3key15,
            R.xml.caps_slovak_default_querty3key28,
            R.xml.caps_swedish_default_querty3key30,
            R.xml.caps_tagalog_default_querty3key31,
            R.xml.caps_thai_default_querty3key35,
            R.xml.caps_turkish_default_querty3key37,
            R.xml.caps_turkishfkey_default_querty3key42,
            R.xml.caps_ukrai_default_querty3key32,
            R.xml.caps_urdu_default_querty3key6,
            R.xml.caps_viet_default_querty3key40,
            R.xml.caps_chai1_default_querty3key36,
            R.xml.caps_chai2_default_querty3key38,
            R.xml.caps_chai3_default_querty3key44,

            R.xml.caps_belarusian_default_querty3key0,
            R.xml.caps_estonian_default_querty3key0,
            R.xml.caps_icelandic_default_querty3key0,
            R.xml.caps_kirghiz_default_querty3key0,
            R.xml.caps_latvian_default_querty3key0,
            R.xml.caps_macedonain_default_querty3key0
    };
    /**
     * Caps-lock counterparts of the three-key layouts, loaded by rebuildKeyboard for style 1. They
     * keep the same index order, including the repeated German entry at index 13.
     */
    int [] capsOnKey3Layouts = new int[]{
            R.xml.capson_eng_default_querty3key0,
            R.xml.capson_eng_default_querty3key1,
            R.xml.capson_eng_default_querty3key2,
            R.xml.capson_arabic_default_querty3key7,
            R.xml.capson_bulgarian_default_querty3key4,
            R.xml.capson_catalan_default_querty3key12,
            R.xml.capson_croatian_default_querty3key17,
            R.xml.capson_czech_default_querty3key41,
            R.xml.capson_danish_default_querty3key13,
            R.xml.capson_dutch_default_querty3key23,
            R.xml.capson_dutch1_default_querty3key43,
            R.xml.capson_french_default_querty3key16,
            R.xml.capson_finnish_default_querty3key29,
            //georgian here
            R.xml.capson_german_default_querty3key14,
            R.xml.capson_german_default_querty3key14,
            R.xml.capson_greek_default_querty3key3,
            R.xml.capson_hebrew_default_querty3key9,
            R.xml.capson_hindi_default_querty3key8,
            R.xml.capson_hun_default_querty3key21,
            R.xml.capson_indonesian_default_querty3key18,
            R.xml.capson_italian_default_querty3key19,
            R.xml.capson_japanese_default_querty3key39,
            R.xml.capson_korean_default_querty3key11,
            R.xml.capson_korean1_default_querty3key45,
            R.xml.capson_lithu_default_querty3key20,
            R.xml.capson_malay_default_querty3key22,
            R.xml.capson_norwe_default_querty3key24,
            R.xml.capson_persian_default_querty3key34,
            R.xml.capson_polish_default_querty3key25,
            R.xml.capson_portug_default_querty3key26,
            R.xml.capson_roman_default_querty3key27,
            R.xml.capson_russian_default_querty3key5,
            R.xml.capson_serbian_default_querty3key33,
            R.xml.capson_spanish_default_querty3key15,
            R.xml.capson_slovak_default_querty3key28,
            R.xml.capson_swedish_default_querty3key30,
            R.xml.capson_tagalog_default_querty3key31,
            R.xml.capson_thai_default_querty3key35,
            R.xml.capson_turkish_default_querty3key37,
            R.xml.capson_turkishfkey_default_querty3key42,
            R.xml.capson_ukrai_default_querty3key32,
            R.xml.capson_urdu_default_querty3key6,
            R.xml.capson_viet_default_querty3key40,
            R.xml.capson_chai1_default_querty3key36,
            R.xml.capson_chai2_default_querty3key38,
            R.xml.capson_chai3_default_querty3key44,
            R.xml.capson_belarusian_default_querty3key0,
            R.xml.capson_estonian_default_querty3key0,
            R.xml.capson_icelandic_default_querty3key0,
            R.xml.capson_kirghiz_default_querty3key0,
            R.xml.capson_latvian_default_querty3key0,
            R.xml.capson_macedonain_default_querty3key0
    };
    /**
     * Caps-lock layouts for style 0 by language index, read by rebuildKeyboard. Like qwertyLayouts
     * and unlike the three-key arrays, index 13 is Georgian.
     */
    int [] capsOnLayouts = new int[]{
            R.xml.capson_eng_default_querty0,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2,
            R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4,
            R.xml.capson_catalan_default_querty12,
            R.xml.capson_croatian_default_querty17,
            R.xml.capson_czech_default_querty41,
            R.xml.capson_danish_default_querty13,
            R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43,
            R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29,
            R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14,
            R.xml.capson_greek_default_querty3,
            R.xml.capson_hebrew_default_querty9,
            R.xml.capson_hindi_default_querty8,

            R.xml.capson_hun_default_querty21,
            R.xml.capson_indonesian_default_querty18,
            R.xml.capson_italian_default_querty19,
            R.xml.capson_japanese_default_querty39,
            R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45,
            R.xml.capson_lithu_default_querty20,
            R.xml.capson_malay_default_querty22,
            R.xml.capson_norwe_default_querty24,
            R.xml.capson_persian_default_querty34,
            R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26,
            R.xml.capson_roman_default_querty27,
            R.xml.capson_russian_default_querty5,
            R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15,
            R.xml.capson_slovak_default_querty28,
            R.xml.capson_swedish_default_querty30,
            R.xml.capson_tagalog_default_querty31,
            R.xml.capson_thai_default_querty35,
            R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42,
            R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6,
            R.xml.capson_viet_default_querty40,
            R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38,
            R.xml.capson_chai3_default_querty44,
            R.xml.capson_belarusian_default_querty0,
            R.xml.capson_estonian_default_querty0,
            R.xml.capson_icelandic_default_querty0,
            R.xml.capson_kirghiz_default_querty0,
            R.xml.capson_latvian_default_querty0,
            R.xml.capson_macedonain_default_querty0
    };
    /**
     * The six three-entry arrays (gap, right and left, each in caps and capson forms) differ only
     * at index 0. Indexes 1 and 2 hold the same querty1 and querty2 layouts in all six, so an
     * index above 0 gives the same keyboard whichever variant is chosen. Valid indexes are 0 to 2:
     * with a language past index 2 the layout loaders take style 0 instead (KeyboardSettings.layoutStyle).
     */
    int [] capsEngGapLayouts = new int[]{
            R.xml.caps_eng_gap_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2
    };
    /**
     * Shifted right-hand layouts for style 3, read by updateKeyboardLayout.
     */
    int [] capsEngRightLayouts = new int[]{
            R.xml.caps_eng_right_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2
    };
    /**
     * Shifted left-hand layouts for style 4, read by updateKeyboardLayout.
     */
    int [] capsEngLeftLayouts = new int[]{
            R.xml.caps_eng_left_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2
    };
    /**
     * Caps-lock gap layouts for style 2, read by rebuildKeyboard.
     */
    int [] capsOnEngGapLayouts = new int[]{
            R.xml.capson_eng_gap_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2
    };
    /**
     * Caps-lock right-hand layouts for style 3, read by rebuildKeyboard.
     */
    int [] capsOnEngRightLayouts = new int[]{
            R.xml.capson_eng_right_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2
    };
    /**
     * Caps-lock left-hand layouts for style 4, read by rebuildKeyboard; entry 0 is the capson left
     * layout file.
     */
    int [] capsLayouts = new int[]{
            R.xml.capson_eng_left_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2
    };
    /**
     * Tells whether the one-shot shift has been spent. It is false right after shift turns on and
     * true once a letter has been typed, after caps lock, or after shift is turned off. A shifted
     * letter schedules the return to lower case only while it is false.
     */
    boolean autoShiftPending = false;

    /**
     * Shifted style-0 layouts by language index, read by updateKeyboardLayout; the same 52-entry
     * order as qwertyLayouts.
     */
    int [] allCapsLayouts = new int[]{
            R.xml.caps_eng_default_querty0,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2,
            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,
            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,
            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,
            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39,
            R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45,
            R.xml.caps_lithu_default_querty20,
            R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24,
            R.xml.caps_persian_default_querty34,
            R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,
            R.xml.caps_russian_default_querty5,
            R.xml.caps_serbian_default_querty33,
            R.xml.caps_spanish_default_querty15,
            R.xml.caps_slovak_default_querty28,
            R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31,
            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,
            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44,
            R.xml.caps_belarusian_default_querty0,
            R.xml.caps_estonian_default_querty0,
            R.xml.caps_icelandic_default_querty0,
            R.xml.caps_kirghiz_default_querty0,
            R.xml.caps_latvian_default_querty0,
            R.xml.caps_macedonain_default_querty0
    };

    boolean useSmiley = false;
    /**
     * Per-theme preview images. The constructor aliases this table as closeButtonImages, and
     * onCreateInputView sets the chosen image as the close button's background.
     */
    private final int[] themePreviewImages = {
            R.drawable.img_sample_keyboard,
            R.drawable.img_theme3_keyboard,
            R.drawable.img_theme6_keyboard,
            R.drawable.img_theme2_keyboard,
            R.drawable.img_theme6_keyboard,
            R.drawable.img_theme1_keyboard,
            R.drawable.img_sample_keyboard,
            R.drawable.img_theme3_keyboard,
            R.drawable.img_sample_keyboard,
            R.drawable.img_theme6_keyboard,
            R.drawable.img_theme2_keyboard,
            R.drawable.img_theme6_keyboard,
            R.drawable.img_theme3_keyboard,
            R.drawable.img_theme6_keyboard,
            R.drawable.img_theme3_keyboard,
            R.drawable.img_theme6_keyboard,
            R.drawable.img_sample_keyboard,
            R.drawable.img_black_keyboard,
            R.drawable.img_theme2_keyboard,
            R.drawable.img_theme2_keyboard
    };
    private int colorCount = 0;

    /** Three-key variants of the per-language keyboard layouts. */
    int[] qwerty3KeyLayouts = new int[]{R.xml.eng_default_querty3key0, R.xml.eng_default_querty3key1, R.xml.eng_default_querty3key2, R.xml.arabic_default_querty3key7, R.xml.bulgarian_default_querty3key4, R.xml.catalan_default_querty3key12, R.xml.croatian_default_querty3key17, R.xml.czech_default_querty3key41, R.xml.danish_default_querty3key13, R.xml.dutch_default_querty3key23, R.xml.dutch1_default_querty3key43, R.xml.french_default_querty3key16, R.xml.finnish_default_querty3key29, R.xml.german_default_querty3key14, R.xml.german_default_querty3key14, R.xml.greek_default_querty3key3, R.xml.hebrew_default_querty3key9, R.xml.hindi_default_querty3key8, R.xml.hun_default_querty3key21, R.xml.indonesian_default_querty3key18, R.xml.italian_default_querty3key19, R.xml.japanese_default_querty3key39, R.xml.korean_default_querty3key11, R.xml.korean1_default_querty3key45, R.xml.lithu_default_querty3key20, R.xml.malay_default_querty3key22, R.xml.norwe_default_querty3key24, R.xml.persian_default_querty3key34, R.xml.polish_default_querty3key25, R.xml.portug_default_querty3key26, R.xml.roman_default_querty3key27, R.xml.russian_default_querty3key5, R.xml.serbian_default_querty3key33, R.xml.spanish_default_querty3key15, R.xml.slovak_default_querty3key28, R.xml.swedish_default_querty3key30, R.xml.tagalog_default_querty3key31, R.xml.thai_default_querty3key35, R.xml.turkish_default_querty3key37, R.xml.turkishfkey_default_querty3key42, R.xml.ukrai_default_querty3key32, R.xml.urdu_default_querty3key6, R.xml.viet_default_querty3key40, R.xml.chai1_default_querty3key36, R.xml.chai2_default_querty3key38, R.xml.chai3_default_querty3key44, R.xml.belarusian_default_querty3key0, R.xml.estonian_default_querty3key0, R.xml.icelandic_default_querty3key0, R.xml.kirghiz_default_querty3key0, R.xml.latvian_default_querty3key0, R.xml.macedonain_default_querty3key0};

    /** Per-language keyboard layouts. */
    int[] qwertyLayouts = new int[]{R.xml.eng_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2, R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12, R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19, R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45, R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24, R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26, R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33, R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37, R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38, R.xml.chai3_default_querty44, R.xml.belarusian_default_querty0, R.xml.estonian_default_querty0, R.xml.icelandic_default_querty0, R.xml.kirghiz_default_querty0, R.xml.latvian_default_querty0, R.xml.macedonain_default_querty0};

    private final int[] candidateIcons = new int[]{2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162};

    /**
     * The dialog dismissDialog closes; nothing shown here assigns it, so it stays null.
     */
    Dialog dialog = null;

    /** Per-theme dropdown images. */
    private final int[] dropdownImages = new int[]{R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_theme6_dropdown, R.drawable.img_black_dropdown, R.drawable.img_black_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_theme6_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_theme6_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown};

    /** Per-theme emoji images. */
    private final int[] emojiImages = new int[]{R.drawable.img_sample_emoji, R.drawable.img_theme3_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme2_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme1_emoji, R.drawable.img_sample_emoji, R.drawable.img_theme3_emoji, R.drawable.img_sample_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme2_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme3_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme3_emoji, R.drawable.img_theme6_emoji, R.drawable.img_sample_emoji, R.drawable.img_black_emoji, R.drawable.img_theme2_emoji, R.drawable.img_theme2_emoji};

    /**
     * True while pendingCommit holds a snapshot taken by a backspace, so the rest of a run of
     * backspaces keeps the first snapshot; the next printable key clears it.
     */
    boolean hasPendingCommit = false;

    GridView gridView = null;

    /**
     * Target level of the voice meter, updated from onRmsChanged; the animation steps set it to
     * their target once they have passed it.
     */
    public int currentLayoutIndex = 0;

    boolean candidateOn = false;

    /** Per-theme drawable for unpressed keys. */
    private final int[] keyDrawables = new int[]{R.drawable.key_unpress_10, R.drawable.btn004, R.drawable.btn025, R.drawable.btn063, R.drawable.btn020, R.drawable.btn064, R.drawable.default_key_05, R.drawable.btn064, R.drawable.btn066, R.drawable.btn073, R.drawable.btn055, R.drawable.key_unpress_06, R.drawable.btn006, R.drawable.key_unpress_08, R.drawable.btn020, R.drawable.btn073, R.drawable.btn077, R.drawable.default_key_05, R.drawable.btn077, R.drawable.custom_key_05};

    public boolean isShiftOn = false;

    public boolean isCapsOn = false;

    /**
     * Set by the backspace paths together with pendingCommit. While it is set, commitPendingText
     * commits pendingCommit alone instead of after the text up to the last space;
     * commitPendingText clears it.
     */
    boolean isFullscreen = false;

    /** Per-theme language images. */
    private final int[] languageImages = new int[]{R.drawable.img_sample_language, R.drawable.img_theme3_language, R.drawable.img_theme6_language, R.drawable.img_theme2_language, R.drawable.img_theme6_language, R.drawable.img_theme1_language, R.drawable.img_sample_language, R.drawable.img_theme3_language, R.drawable.img_sample_language, R.drawable.img_theme6_language, R.drawable.img_theme2_language, R.drawable.img_theme6_language, R.drawable.img_theme3_language, R.drawable.img_theme6_language, R.drawable.img_theme3_language, R.drawable.img_theme6_language, R.drawable.img_sample_language, R.drawable.img_black_language, R.drawable.img_theme2_language, R.drawable.img_theme2_language};

    /**
     * The word the suggestion code is working on: the last word before the cursor while typing, or
     * the word just committed from a tap, which SuggestionTask splits for next-word lookup.
     */
    String currentWord = "";

    /**
     * Lower-case layouts for style 2. Like the other three-entry arrays they cover only language
     * indexes 0 to 2.
     */
    int[] gapLayouts = new int[]{R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

    /**
     * Lower-case right-hand layouts for style 3.
     */
    int[] rightLayouts = new int[]{R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

    /**
     * Lower-case left-hand layouts for style 4.
     */
    int[] leftLayouts = new int[]{R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    /**
     * Hangul composing buffer, mirrored into the field with setComposingText. commitJamo edits it,
     * and finishComposingText plus setLength(0) end a syllable where a key outside the jamo set or
     * Enter is pressed.
     */
    private final StringBuilder composing = new StringBuilder();

    /**
     * Composer state from 0 to 6, as described inside handleJamoKey; resetTouchState sets it back
     * to 0.
     */
    private int jamoState = 0;

    /**
     * Main-thread handler that carries the level-down steps; delayHandler carries the level-up
     * steps, so removeCallbacks on one stops only that direction.
     */
    public Handler handler = new Handler();

    private final long baseTime;

    public Handler delayHandler;

    private int[] keyboardStyleIds;

    boolean isSymbolMode;

    private int selectedThemeIndex;

    private final int[] normalBackgrounds;

    private int[] accentIds;

    boolean isEmojiShown;

    private int[] punctuationIds;

    boolean isLongPress;

    private int[] emojiIds;

    private final int[] numberIconIds;

    boolean isSpellCheckEnabled;

    StringBuilder wordBuffer;

    int deleteCount;

    private int[] modeIds;

    String lastCommittedText;

    private int[] accentIcons;

    String languageCode;

    boolean isComposing;

    /**
     * Static shift state, also read by the delayed shift-reset runnable. With auto-capitalization
     * onKey(-1) flips it, and several handlers set it directly before calling onKey(-1) so that
     * the flip lands on the wanted value.
     */
    public static boolean shifted;
    /**
     * The running service, set in the constructor so that the static commitSuggestion and other
     * static code can reach the current input connection.
     */
    public static InputMethodService imeService;

    /**
     * Records the last mode passed to commitJamo.
     */
    private static int composeState = 0;

    /**
     * Composer slots, each holding a jamo index: [0] the initial consonant or a two-consonant
     * cluster, [1] the vowel, possibly combined, and [2] the final, possibly a double final.
     */
    private static final int[] jamoSlots = {0, 0, 0};
    /**
     * The keys behind the slots: [0] first consonant, [1] second consonant of an initial cluster,
     * [2] first vowel, [3] second vowel of a combined vowel, [4] first final and [5] second final.
     * 0 in [3] means no second vowel, since vowels start at 30. mapKeyCode and backspace read
     * these to combine or undo one key.
     */
    private static final int[] jamoFlags = {0, 0, 0, 0, 0, 0};
    /**
     * Jamo index of each letter key on the standard two-set (Dubeolsik) layout: entries 0..25 for
     * 'a'..'z', 26..51 for the shifted letters. A jamo index is the offset from 12593 of its
     * compatibility jamo: consonants 0..29, vowels 30..50 (the slot-1 offset of 30).
     */
    private static final int[] ALPHA_INDEX = {16, 47, 25, 22, 6, 8, 29, 38, 32, 34, 30, 50, 48, 43, 31, 35, 17, 0, 3, 20, 36, 28, 23, 27, 42, 26,
            16, 47, 25, 22, 7, 8, 29, 38, 32, 34, 30, 50, 48, 43, 33, 37, 18, 1, 3, 21, 36, 28, 24, 27, 42, 26};
    /**
     * Initial-consonant number (0..18) of each consonant jamo index; -1 for the clusters, which
     * cannot start a syllable.
     */
    private static final int[] JAMO_INITIAL = {0, 1, -1, 2, -1, -1, 3, 4, 5, -1, -1, -1, -1, -1, -1, -1, 6, 7, 8, -1, 9, 10, 11, 12, 13, 14,
            15, 16, 17, 18};
    /**
     * Final-consonant number (1..27) of each consonant jamo index, read at index + 1; entry 0 is the
     * syllable with no final. 0 also for the doubled consonants that cannot end a syllable.
     */
    private static final int[] JAMO_FINAL = {0, 1, 2, 3, 4, 5, 6, 7, 0, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 0, 18, 19, 20, 21, 22, 0,
            23, 24, 25, 26, 27};
    // Keyboard language (index of the layout arrays) of each entry of KeyboardSettings.languageNames.
    private static final int[] LANGUAGE_LAYOUTS = {0, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 24,
            25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 40, 41, 42, 46, 47, 48, 50};

    /**
     * The main panel below the top bar (bottomlayout), the same view as mainPanel; it is hidden
     * while the voice prompt is shown.
     */
    public RelativeLayout bottomLayout;

    ImageView closeIcon;
    ImageView globeIcon;
    ImageView dropdownIcon;
    TextView titleText;
    private LayoutHolder layoutHolder;
    public SpellCheckerSession spellSession;
    /**
     * Current clip level of the voice meter, moved in steps of 100 by the animation runnables.
     * ClipDrawable levels run from 0 (fully clipped) to 10000 (fully shown).
     */
    private int currentLevel;
    private final int[] menuIcons;
    boolean commandPending;
    private final int[] popupBackgrounds;
    /**
     * Key text colour taken from colorPalette for the theme and passed to setKeyDrawables with the
     * key images.
     */
    private int lastCode;
    /**
     * Pressed tab icons for the five emoji tabs; highlightTab indexes it with the tab's numeric
     * tag.
     */
    private final int[] emojiPressedIcons;
    ArrayList candidates;
    int categoryIndex;
    private final int[] emojiUnpressedIcons;
    private final int[] settingIcons;
    private final int[] keyBackgrounds;
    private final int[] keyPressedBackgrounds;
    boolean capsTapped;
    private final int[] functionKeyBackgrounds;
    int cursorOffset;
    int lastActiveTask;
    private final int[] themeIcons;
    private final int[] topBackgrounds;
    String previousWord;
    private final int[] voiceIcons;
    String pendingLetters;
    boolean forwardTouchEvent;

    /**
     * Field initialisers run before this body, so the per-theme tables built here and the aliases
     * assigned at the end see filled arrays. Every table built here has twenty entries, one per
     * theme position.
     */
    public SimpleGreenIME() {
        this.baseTime = -1L;
        this.currentLevel = 0;
        this.delayHandler = new Handler();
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
        // Five entries, matching the five emoji tab buttons that setupMenuViews collects.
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
        // Twenty copies of one resource; onCreateInputView reads it through the highlightKeyImages
        // alias.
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
        // The tables onCreateInputView reads, named after the views they skin, are the tables above
        // (and keyDrawables, themePreviewImages, keyBackgroundIds) that hold those images.
        this.themeButtonImages = this.menuIcons;
        this.settingImages = this.settingIcons;
        this.themeImages = this.themeIcons;
        this.topBarImages = this.topBackgrounds;
        this.micImages = this.voiceIcons;
        this.closeButtonImages = this.themePreviewImages;
        this.pressedKeyImages = this.keyPressedBackgrounds;
        this.specialKeyImages = this.functionKeyBackgrounds;
        this.highlightKeyImages = this.keyBackgrounds;
        this.disabledKeyImages = this.keyBackgroundIds;
        this.keyImages = this.keyDrawables;
        // highlightTab shows the pressed icon on the selected emoji tab and the plain one on the others.
        this.numberIconIds = this.emojiPressedIcons;
        this.normalBackgrounds = this.emojiUnpressedIcons;

        // Publishes the instance as soon as it is constructed, so static helpers can reach it
        // before any view exists.
        imeService = this;
    }

    /**
     * Turns shift on when the text is empty and auto-capitalization is on, so the first letter
     * typed after clearing the field is a capital. autoShiftPending is cleared so that letter
     * schedules the return to lower case.
     */
    private void setShiftOnEmpty(String text, char upper) {
        if (text.length() <= 0 && KeyboardSettings.autoCapitalize) {
            shifted = true;
            autoShiftPending = false;
            KeyboardSettings.shiftOn = true;
            keyboardView.setShifted(true);
            keyboardView.invalidate();
        }
    }

    /**
     * Asks the spell checker for up to 5 suggestions for currentWord. Results arrive through
     * the SpellCheckerSessionListener callbacks, not as a return value.
     */
    private void requestSuggestions() {
        boolean mapToKeys;
        try {
            // Char-mapped languages need the spell checker to see key codes, so each typed
            // character is looked up by value in codeMap and replaced by its key. Characters with
            // no entry are dropped; if codeMap maps 97 to some letter X, a typed X becomes "a".
            // The inner loop scans the whole map for each character.
            mapToKeys = KeyboardSettings.usesCharMapping() && spellCheckEnabled && KeyboardSettings.charMappingEnabled;
            if (mapToKeys) {
                // Turn the typed characters back into the key codes they were mapped from
                char[] letters = currentWord.toCharArray();
                currentWord = "";
                for (int i = 0; i < letters.length; i++) {
                    String code = letters[i] + "";
                    for (Map.Entry<Integer, String> entry : CharCodeMap.codeMap.entrySet()) {
                        if (code.equals(entry.getValue())) {
                            currentWord += (char) entry.getKey().intValue();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure during conversion abandons the request without asking the spell checker.
            return;
        }
        try {
            if (!mapToKeys) {
                if (!KeyboardSettings.suggestionsEnabled) {
                    return;
                } else {
                    // Only language indexes 0 to 2, the English layouts at the head of the layout
                    // arrays, are sent to the spell checker, whose session onCreateInputView opens
                    // for Locale.ENGLISH.
                    int kbType = KeyboardSettings.languageIndex;
                    if (kbType == 0 || kbType == 1 || kbType == 2) {
                        if (KeyboardSettings.charMappingEnabled) {
                            // With char mapping on, layouts outside isSupportedLayout are skipped.
                            if (!isSupportedLayout()) {
                                return;
                            }
                        }
                        if (KeyboardSettings.suggestionsEnabled) {
                            // Asks for at most five suggestions; the results arrive later in
                            // onGetSuggestions, which replaces the suggestions list.
                            spellSession.getSuggestions(new TextInfo(currentWord.trim()), 5);
                        }
                    }
                }
            } else {
                if (!KeyboardSettings.suggestionsEnabled) {
                    return;
                } else {
                    int kbType = KeyboardSettings.languageIndex;
                    if (kbType == 0 || kbType == 1 || kbType == 2) {
                        if (KeyboardSettings.charMappingEnabled) {
                            if (!isSupportedLayout()) {
                                return;
                            }
                        }
                        if (KeyboardSettings.suggestionsEnabled) {
                            // Converted words are lower-cased before being sent.
                            spellSession.getSuggestions(new TextInfo(currentWord.trim().toLowerCase()), 5);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as spellSession never having been created, sets autoCorrected,
            // which makes the next space skip its correction.
            autoCorrected = true;
        }
    }

    /**
     * Turns SpeechRecognizer error codes 1 to 9 (network timeout, network, audio, server, client,
     * speech timeout, no match, busy, permissions) into messages. Built-in English text is used
     * when the speech language is "en" and the stored localised strings otherwise; code 9 always
     * uses the stored text. Code 5 is also what onRmsChanged passes after too many quiet readings.
     */
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1:
                if (KeyboardSettings.speakLangCode.equals("en")) {
                    return "Network timeout";
                } else {
                    return KeyboardSettings.networkTimeoutMessage;
                }
            case 2:
                if (KeyboardSettings.speakLangCode.equals("en")) {
                    return "Network Error, Please Check Your Internet";
                } else {
                    return KeyboardSettings.networkErrorMessage;
                }
            case 3:
                if (KeyboardSettings.speakLangCode.equals("en")) {
                    return "Audio Error, Please Try Again";
                } else {
                    return KeyboardSettings.audioErrorMessage;
                }
            case 4:
                if (KeyboardSettings.speakLangCode.equals("en")) {
                    return "I Can not Connect To Server";
                } else {
                    return KeyboardSettings.serverErrorMessage;
                }
            case 5:
                if (KeyboardSettings.speakLangCode.equals("en")) {
                    return "I Can't Hear You, Please Try Again";
                } else {
                    return KeyboardSettings.cannotHearMessage;
                }
            case 6:
                if (KeyboardSettings.speakLangCode.equals("en")) {
                    return "Speech Timeout, Please Try Again";
                } else {
                    return KeyboardSettings.speechTimeoutMessage;
                }
            case 7:
                if (KeyboardSettings.speakLangCode.equals("en")) {
                    return "I Don't Understand, Please Try Again";
                } else {
                    return KeyboardSettings.notUnderstoodMessage;
                }
            case 8:
                if (KeyboardSettings.speakLangCode.equals("en")) {
                    return "Reconizer Busy, Please Try Later";
                } else {
                    return KeyboardSettings.recognizerBusyMessage;
                }
            case 9:
                return KeyboardSettings.permissionErrorMessage;
            default:
                if (KeyboardSettings.speakLangCode.equals("en")) {
                    return "Didn't understand, please try again.";
                } else {
                    return KeyboardSettings.notUnderstoodMessage;
                }
        }
    }

    // A new syllable of this initial consonant and vowel, composing after the committed one.
    private void startSyllable(int initial, int vowel) {
        // Clears every slot and flag first, so a final from the syllable just closed cannot leak
        // into the new one.
        resetTouchState();
        jamoFlags[0] = initial;
        jamoSlots[0] = initial;
        jamoFlags[2] = vowel;
        jamoSlots[1] = vowel;
        // For initial 3 and vowel 30, JAMO_INITIAL[3] is 2, so the block is 44032 + (2 * 21 + 0) *
        // 28 = 45208; with no final the last term is 0. Mode 2 commits the previous syllable and
        // starts a new composition with this block.
        commitJamo(44032 + ((JAMO_INITIAL[initial] * 21 + (vowel - 30)) * 28), 2);
        this.jamoState = 4;
    }

    // Hangul syllables are composed as 44032 + (initial * 21 + medial) * 28 + final;
    // 12592 and above are the compatibility jamo shown while composing.
    private void handleJamoKey(int code, int[] codes) {
        int jamo = -1;
        // Lower-case letters index the first 26 entries, or the shifted half while shift is on.
        // 'r' (114) reads ALPHA_INDEX[17], which is 0, the first consonant.
        if (code >= 97 && code <= 122) {
            if (!shifted) {
                jamo = ALPHA_INDEX[(code - 97)];
            } else {
                jamo = ALPHA_INDEX[(code - 97 + 26)];
                keyboardView.setKeyboard(currentKeyboard);
            }
        } else if (code >= 65 && code <= 90) {
            // Capital letter codes always read the shifted half: 'R' (82) reads entry 82 - 65 + 26
            // = 43, which is 1, the doubled form of consonant 0.
            jamo = ALPHA_INDEX[(code - 65 + 26)];
        } else {
            // A key without a jamo ends the syllable and types its own character.
            getCurrentInputConnection().finishComposingText();
            this.composing.setLength(0);
            resetTouchState();
            getCurrentInputConnection().commitText(String.valueOf((char) code), 1);
            return;
        }
        // Jamo indexes 30 and up are vowels; a vowel after a consonant makes a syllable.
        boolean vowel = jamo >= 30;
        {
            // jamoState tracks how far the syllable has got. 0 means nothing is composing, 1 an
            // initial consonant, 2 two consonants that cannot start a syllable together, 3 a lone
            // vowel, 4 consonant plus vowel, 5 with a final, and 6 with a second final.
            switch (this.jamoState) {
                // Nothing is composing: a vowel starts state 3 and a consonant state 1, both
                // appended with mode 1. A vowel shows as its compatibility jamo, for example index
                // 30 as 30 - 30 + 12623 = 12623.
                case 0:
                    if (vowel) {
                        commitJamo(jamo - 30 + 12623, 1);
                        jamoFlags[2] = jamo;
                        jamoSlots[1] = jamo;
                        this.jamoState = 3;
                        return;
                    }
                    commitJamo(12593 + jamo, 1);
                    jamoFlags[0] = jamo;
                    jamoSlots[0] = jamo;
                    this.jamoState = 1;
                    return;
                // A vowel after a lone consonant forms a block. Typing 'r' then 'k' gives 44032 +
                // (JAMO_INITIAL[0] * 21 + (30 - 30)) * 28 = 44032, the first syllable block, which
                // replaces the consonant in place with mode 3.
                case 1: {
                    if (vowel) {
                        jamoFlags[2] = jamo;
                        jamoSlots[1] = jamo;
                        commitJamo(44032 + ((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28), 3);
                        this.jamoState = 4;
                        return;
                    }
                    // mapKeyCode(0, ...) compares the new consonant with jamoFlags[0], the
                    // consonant typed first; consonant 0 followed by 20 gives cluster index 2,
                    // shown as 12593 + 2.
                    int consIndex = mapKeyCode(0, jamo);
                    // A positive index means the two consonants make a cluster, which is shown
                    // alone. Otherwise the current consonant is finalised and a new one starts.
                    if (consIndex > 0) {
                        jamoFlags[1] = jamo;
                        jamoSlots[0] = consIndex;
                        commitJamo(12593 + consIndex, 3);
                        this.jamoState = 2;
                    } else {
                        // Order matters here: mode 3 rewrites the finished character before mode 2
                        // closes the composition and opens a new one.
                        commitJamo(12593 + jamoSlots[0], 3);
                        commitJamo(12593 + jamo, 2);
                        jamoFlags[0] = jamo;
                        jamoSlots[0] = jamo;
                        this.jamoState = 1;
                    }
                    return;
                }
                case 2:
                    if (vowel) {
                        // The cluster splits: its first consonant stays, the second starts the syllable.
                        commitJamo(12593 + jamoFlags[0], 3);
                        jamoSlots[0] = jamoFlags[1];
                        jamoFlags[0] = jamoFlags[1];
                        jamoFlags[2] = jamo;
                        jamoSlots[1] = jamo;
                        commitJamo(44032 + ((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28), 2);
                        this.jamoState = 4;
                        return;
                    }
                    // A consonant after a cluster leaves the cluster as it is; the new consonant
                    // starts a fresh composition in state 1 with the vowel slot zeroed.
                    commitJamo(12593 + jamoSlots[0], 3);
                    jamoFlags[0] = jamo;
                    jamoSlots[0] = jamo;
                    jamoSlots[1] = 0;
                    commitJamo(12593 + jamo, 2);
                    this.jamoState = 1;
                    return;
                case 3:
                    if (vowel && jamoFlags[3] == 0 && mapKeyCode(2, jamo) > 0) {
                        // Two vowels that combine, e.g. ㅗ and ㅏ into ㅘ.
                        jamoFlags[3] = jamo;
                        jamoSlots[1] = mapKeyCode(2, jamo);
                        commitJamo(jamoSlots[1] - 30 + 12623, 3);
                        return;
                    }
                    // Otherwise the lone vowel is closed and the new key starts again: another
                    // vowel stays in state 3, while a consonant goes to state 1 with the vowel
                    // flags zeroed.
                    commitJamo(jamoSlots[1] - 30 + 12623, 3);
                    commitJamo(vowel ? jamo - 30 + 12623 : 12593 + jamo, 2);
                    jamoFlags[0] = vowel ? 0 : jamo;
                    jamoSlots[0] = vowel ? 0 : jamo;
                    jamoFlags[2] = vowel ? jamo : 0;
                    jamoFlags[3] = 0;
                    jamoSlots[1] = vowel ? jamo : 0;
                    this.jamoState = vowel ? 3 : 1;
                    return;
                // Initial plus vowel: a vowel that combines with the first one rewrites the block
                // in place; any other vowel closes the block and starts a lone vowel.
                case 4: {
                    if (vowel) {
                        // The combination is tried only while jamoFlags[3] is 0, so a vowel
                        // combines once. Vowel 38 then 30 gives mapKeyCode(2, 30) = 39, and the
                        // block is rebuilt with vowel offset 39 - 30 = 9.
                        int combined = jamoFlags[3] == 0 ? mapKeyCode(2, jamo) : 0;
                        if (combined > 0) {
                            jamoFlags[3] = jamo;
                            jamoSlots[1] = combined;
                            commitJamo(44032 + ((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28), 3);
                            return;
                        }
                        resetTouchState();
                        commitJamo(jamo - 30 + 12623, 2);
                        jamoFlags[2] = jamo;
                        jamoSlots[1] = jamo;
                        this.jamoState = 3;
                        return;
                    }
                    jamoFlags[4] = jamo;
                    jamoSlots[2] = jamo;
                    // JAMO_FINAL is read at jamo + 1. An entry of 0 is a consonant that cannot end
                    // a syllable: the syllable stays without a final and the consonant starts the
                    // next one; otherwise the syllable waits in state 5 for a second final.
                    int syllable = 44032 + ((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28 + JAMO_FINAL[jamo + 1]);
                    commitJamo(syllable, 3);
                    // Typing 'r', 'k', 's' (jamo 3) reads JAMO_FINAL[4] = 4, giving 44036 and
                    // state 5. A consonant whose entry is 0, such as jamo 7 at JAMO_FINAL[8],
                    // leaves the block without a final, so the block just written equals the
                    // final-less syllable.
                    if (JAMO_FINAL[jamo + 1] == 0) {
                        jamoFlags[0] = jamo;
                        jamoFlags[1] = 0;
                        jamoFlags[2] = 0;
                        jamoFlags[3] = 0;
                        jamoFlags[4] = 0;
                        jamoSlots[0] = jamo;
                        jamoSlots[1] = 0;
                        jamoSlots[2] = 0;
                        commitJamo(12593 + jamo, 2);
                        this.jamoState = 1;
                    } else {
                        this.jamoState = 5;
                    }
                    return;
                }
                case 5: {
                    if (vowel) {
                        // The final moves over to start the next syllable with this vowel.
                        int initial = jamoSlots[2];
                        commitJamo(44032 + ((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28), 3);
                        // Typing 'r', 'k', 's', 'k' moves final 3 out: 44032 is written back as
                        // the finished syllable, and startSyllable(3, 30) opens 45208 after it.
                        startSyllable(initial, jamo);
                        return;
                    }
                    // mapKeyCode(4, ...) compares the new consonant with jamoFlags[4], the first
                    // final. Final 8 followed by 0 gives double final 9, and JAMO_FINAL[10] = 9 is
                    // added to the block, moving to state 6.
                    int consIndex = mapKeyCode(4, jamo);
                    if (consIndex > 0) {
                        jamoFlags[5] = jamo;
                        jamoSlots[2] = consIndex;
                        int syllable2 = 44032 + (((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28) + JAMO_FINAL[consIndex + 1]);
                        commitJamo(syllable2, 3);
                        this.jamoState = 6;
                    } else {
                        // No double final: the syllable keeps its single final, and the consonant
                        // opens the next composition in state 1.
                        int syllable = 44032 + (((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28) + JAMO_FINAL[jamoSlots[2] + 1]);
                        commitJamo(syllable, 3);
                        jamoFlags[0] = jamo;
                        jamoFlags[1] = 0;
                        jamoFlags[2] = 0;
                        jamoFlags[3] = 0;
                        jamoFlags[4] = 0;
                        jamoSlots[0] = jamo;
                        jamoSlots[1] = 0;
                        jamoSlots[2] = 0;
                        commitJamo(12593 + jamo, 2);
                        this.jamoState = 1;
                    }
                    return;
                }
                case 6: {
                    if (vowel) {
                        // The second final moves over to start the next syllable with this vowel.
                        int initial = jamoFlags[5];
                        // The block is rewritten with only the first final, whose index is in
                        // jamoFlags[4], while the second final becomes the initial of the new
                        // syllable.
                        commitJamo(44032 + (((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28) + JAMO_FINAL[jamoFlags[4] + 1]), 3);
                        startSyllable(initial, jamo);
                        return;
                    }
                    int syllable = 44032 + (((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28) + JAMO_FINAL[jamoSlots[2] + 1]);
                    commitJamo(syllable, 3);
                    // After the syllable is committed, every slot and flag is cleared and the
                    // consonant begins the next one. This keeps the next key from reusing stale
                    // indices.
                    jamoFlags[0] = jamo;
                    jamoFlags[1] = 0;
                    jamoFlags[2] = 0;
                    jamoFlags[3] = 0;
                    jamoFlags[4] = 0;
                    jamoSlots[0] = jamo;
                    jamoSlots[1] = 0;
                    jamoSlots[2] = 0;
                    commitJamo(12593 + jamo, 2);
                    this.jamoState = 1;
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * Applies one edit to the composing buffer and mirrors it into the field. Modes 1 and 4
     * append, 2 finishes the current composition and starts a new one with this character, and 3
     * overwrites the first character, which needs a non-empty buffer. Mode 0 runs a control action
     * chosen by codePoint: -1 delete key, -2 jamo backspace, -3 drop the last buffered character.
     */
    private void commitJamo(int codePoint, int mode) {
        if (mode == 1) {
            this.composing.append((char) codePoint);
            getCurrentInputConnection().setComposingText(this.composing, 1);
            composeState = 1;
        } else {
            if (mode == 2) {
                composeState = 2;
                // Finishing turns the previous syllable into ordinary committed text before the
                // buffer restarts with the new character; an empty buffer has nothing to finish.
                if (this.composing.length() > 0) {
                    this.composing.setLength(0);
                    getCurrentInputConnection().finishComposingText();
                }
                this.composing.append((char) codePoint);
                getCurrentInputConnection().setComposingText(this.composing, 1);
                return;
            }
            if (mode == 3) {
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
                    // Backspace inside a syllable removes the last key typed and steps the state
                    // back one level, instead of deleting the whole block.
                    switch (this.jamoState) {
                        case 0:
                            sendKeyPress(KeyEvent.KEYCODE_DEL);
                            return;   // nothing to compose
                        case 1:
                            this.composing.setLength(0);
                            // Committing "" replaces the composing region, which removes the
                            // consonant from the field before the state returns to 0.
                            getCurrentInputConnection().commitText("", 0);
                            resetTouchState();
                            this.jamoState = 0;
                            return;
                        // Cluster: the first consonant, kept in jamoFlags[0], is shown alone, and
                        // the second is forgotten.
                        case 2:
                            commitJamo(12593 + jamoFlags[0], 3);
                            jamoFlags[1] = 0;
                            jamoSlots[0] = jamoFlags[0];
                            this.jamoState = 1;
                            return;
                        // Lone vowel: a combined vowel falls back to its first vowel; a single
                        // vowel is removed and the composer returns to state 0.
                        case 3:
                            if (jamoFlags[3] == 0) {
                                this.composing.setLength(0);
                                getCurrentInputConnection().commitText("", 0);
                                resetTouchState();
                                this.jamoState = 0;
                                return;
                            }
                            jamoFlags[3] = 0;
                            commitJamo(jamoFlags[2] - 30 + 12623, 3);
                            jamoSlots[1] = jamoFlags[2];
                            this.jamoState = 3;
                            return;
                        // Without a combined vowel, the vowel is removed and the initial consonant
                        // is shown alone in state 1; with one, the first vowel from jamoFlags[2]
                        // is restored.
                        case 4:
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
                        // Single final removed: the block is rebuilt with JAMO_FINAL[0] = 0, so
                        // 44036 becomes 44032 and the state drops to 4.
                        case 5:
                            jamoSlots[2] = 0;
                            jamoFlags[4] = 0;
                            commitJamo(44032 + (((JAMO_INITIAL[jamoSlots[0]] * 21 + (jamoSlots[1] - 30)) * 28) + JAMO_FINAL[0]), 3);
                            this.jamoState = 4;
                            return;
                        // Double final removed: the first final from jamoFlags[4] becomes the
                        // final again and the state drops to 5.
                        case 6:
                            jamoFlags[5] = 0;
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
                    if (len > 1) {
                        this.composing.delete(len - 1, len);
                    }
                }
            }
        }
    }

	/**
	 * The template frame (fl_template), the same view as candidateFrame; it is bound at the end of
	 * setupMenuViews.
	 */
	static FrameLayout templateFrame;
	/**
	 * The empty-state view (mainMenuLay), the same view as emptyStateView; the static
	 * commitSuggestion reads it.
	 */
	static RelativeLayout mainMenuLayout;
	/**
	 * The panel above the keys (customMenulay), the same view as panelLayout; the menu popup and
	 * the number popup are placed in it.
	 */
	public RelativeLayout customMenuLayout;
	/**
	 * The horizontal suggestion list (horizontalListView1), the same view as recentWordsList.
	 */
	HorizontalListView horizontallv;
	boolean rotationDetect;
	TextView headerText;
	/**
	 * The keyboard-language panel (keyboardly), the same view as extraBar; showKeyboardView opens
	 * it.
	 */
	LinearLayout extraPanel;
	LinearLayout extraLayout;
	ImageButton backspaceButton;
	RelativeLayout templateLayout;
	Drawable backgroundDrawable2;
	/**
	 * Container for the language grid (customText_option_pad), the same view as
	 * candidateGridContainer.
	 */
	RelativeLayout candidateContainer;
	private SpellDictionary dictionary;
	ArrayList emojiTabButtons = new ArrayList();
	/**
	 * Open state of the language grid toggled by emojiButton; onEvaluateInputViewShown resets it
	 * to false.
	 */
	boolean backgroundImageShown = false;
	/**
	 * Holds the keyboard height in pixels from updateKeyboardHeight. Every KeyboardLayout is built
	 * with it as its third argument, and the background layouts are sized from it.
	 */
	int currentLanguageIndex = 0;
	/**
	 * Theme position read from the tmpPos preference. It indexes the per-theme tables and is
	 * passed to each suggestion adapter.
	 */
	int selectedTheme;
	StringBuilder composingText;

	/**
	 * Wires the template, close, layout and language-grid buttons of the inflated view. inputView3
	 * is the same view as inputView, since onCreateInputView passes it, and bindViews must run
	 * first because backspaceButton is bound there; emojiButton is bound before both.
	 */
	private void setupMenuViews(View inputView3) {

		templateLayout = (RelativeLayout) inputView.findViewById(R.id.templateLayout);
		// Saves the text typed since the template frame opened as a template. The typed text is
		// deleted from the field, a '.' is added unless it already ends in '?' or '.', both the
		// last sentence and the whole text go into KeyboardSettings.templates, and the list is
		// saved as a string set.
		inputView.findViewById(R.id.addTemplate).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// When the empty state is hidden, the hint bar is hidden, newTemplateItems is
				// reset to an empty list with its adapter, and the empty state is shown.
				if (mainMenuLayout.getVisibility() == View.GONE) {
					suggestionContainer.setVisibility(View.GONE);

					newTemplateItems = null;
					newTemplateItems = new ArrayList();
					horizontallv.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, newTemplateItems, selectedTheme, horizontallv.getWidth()));
					mainMenuLayout.setVisibility(View.VISIBLE);
				}

				// Dropping a leading space also leaves that space in the field, because the
				// deletion below counts only the remaining characters.
				if (currentWord3.startsWith(" ")) {
					currentWord3 = currentWord3.substring(1);
				}
				imeService.getCurrentInputConnection().deleteSurroundingText(currentWord3.length(), 0);
				prefsEditor = prefs.edit();
				String getStr = getLastSentence();

				// startsWith at the last index tests the final character. The empty branch keeps
				// text that already ends in '?' or '.', and an empty currentWord3 gets a '.'.
				if (currentWord3.startsWith("?", currentWord3.length() - 1) || currentWord3.startsWith(".", currentWord3.length() - 1)) {

				}
				else
				{
					currentWord3 = currentWord3 + ".";
					getStr = getStr + ".";
				}
				// The last sentence, trimmed, and the whole typed text are both added to the list;
				// the HashSet saved to prefs keeps one copy of equal strings.
				KeyboardSettings.templates.add(getStr.trim());

				HashSet editTemp = new HashSet();

				KeyboardSettings.templates.add(currentWord3);
				// clearPending makes the next printable key start currentWord3 afresh.
				clearPending = true;
				templateFrame.setVisibility(View.GONE);
				candidateList.setVisibility(View.VISIBLE);
				editTemp.addAll(KeyboardSettings.templates);
				prefsEditor.putStringSet("templates", editTemp);
				prefsEditor.commit();
				// A new adapter over the updated template list replaces the old one, with text
				// filtering enabled.
				suggestionAdapter = new TemplateStringAdapter(SimpleGreenIME.this, KeyboardSettings.templates);
				candidateList.setAdapter(suggestionAdapter);
				candidateList.setTextFilterEnabled(true);
				// A space goes where the deleted text was, and currentWord3 is reset.
				getCurrentInputConnection().commitText(" ", 1);
				currentWord3 = "";

				Toast.makeText(SimpleGreenIME.this, "Successfully Template Added", Toast.LENGTH_LONG).show();
			}
		});

		initHintBar();

		customMenuLayout = (RelativeLayout) inputView.findViewById(R.id.customMenulay);
		candidateContainer = (RelativeLayout) inputView.findViewById(R.id.customText_option_pad);
		// The close button (closeImeButton) hides the keyboard with requestHideSelf, tells the
		// view it is closing, drops the cached background bitmap and clears any pending commit.
		backspaceButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				emojiPanelOpen = false;

				SimpleGreenIME.this.requestHideSelf(0);

				keyboardView.closing();

				if (BackgroundCache.isActive()) {
					BackgroundCache.clear();
				}

				pendingCommit = "";
			}
		});

		// The two layout buttons select styles 0 and 1; updateLayoutButton hides the second for
		// languages that have only one layout.
		inputView.findViewById(R.id.setKeyboardLay1Btn).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				selectLayoutMode0();
			}
		});

		inputView.findViewById(R.id.setKeyboardLay2Btn).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				selectLayoutMode1();
			}
		});

		// The five emoji tabs in the order highlightTab walks them; each tab's tag string is
		// parsed as its index into the tab icon tables.
		emojiTabButtons = null;
		emojiTabButtons = new ArrayList();

		emojiTabButtons.add((ImageButton) inputView3.findViewById(R.id.emojis_tab_1_people));
		emojiTabButtons.add((ImageButton) inputView3.findViewById(R.id.emojis_tab_1_flower));
		emojiTabButtons.add((ImageButton) inputView3.findViewById(R.id.emojis_tab_1_bell));
		emojiTabButtons.add((ImageButton) inputView3.findViewById(R.id.emojis_tab_1_car));
		emojiTabButtons.add((ImageButton) inputView3.findViewById(R.id.emojis_tab_1_symbol));

		dictionary = SpellDictionary.get(this);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		this.mainMenuLayout = (RelativeLayout) inputView.findViewById(R.id.mainMenuLay);
		// Toggles the language grid in candidateContainer on backgroundImageShown, as
		// candidateToggleListener does on gridPanelShown. It reuses the last grid built by
		// populateListGrid and adds nothing if none has been built. Closing reloads the keys when
		// the layout changed meanwhile.
		emojiButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				candidateContainer.removeView(candidatesGrid);
				candidateContainer.removeAllViews();
				templateFrame.setVisibility(View.GONE);

				if (backgroundImageShown)
				{
					backgroundImageShown = false;
					dialogShown = false;
					emojiPanelOpen = false;
					if (SimpleGreenIME.this.extraPanel
							.getVisibility() == View.VISIBLE) {

						SimpleGreenIME.this.extraPanel
								.setVisibility(View.GONE);
					}

					keyboardContainer.removeView(emojiGrid);
					keyboardContainer.removeView(panelView);
					keyboardContainer.removeView(suggestionList);

					speakLangLayout.setVisibility(View.GONE);
					customMenuLayout.setVisibility(View.GONE);
					keyboardView.setVisibility(View.VISIBLE);

					try {
						if (candidateContainer != null) {
							candidateContainer.removeAllViews();
						}
					} catch (Exception e) {
					}
					candidateContainer.setVisibility(View.GONE);
					keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, R.anim.fadein));
					if (KeyboardSettings.layoutChanged) {
						KeyboardSettings.layoutChanged = false;
						reloadKeyboard();
						keyboardView.setKeyboard(currentKeyboard);
					}
				}
				else
				{
					backgroundImageShown = true;
					emojiPanelOpen = false;

					dialogShown = true;
					KeyboardSettings.templateDirty = true;
					keyboardView.setVisibility(View.GONE);
					if (SimpleGreenIME.this.extraPanel
							.getVisibility() == View.VISIBLE) {

						SimpleGreenIME.this.extraPanel
								.setVisibility(View.GONE);
					}

					keyboardContainer.removeView(emojiGrid);
					keyboardContainer.removeView(panelView);
					keyboardContainer.removeView(suggestionList);

					speakLangLayout.setVisibility(View.GONE);
					customMenuLayout.setVisibility(View.GONE);
					candidateContainer.setVisibility(View.VISIBLE);

					try {
						if (candidateContainer != null) {

							candidateContainer.removeView(candidatesGrid);
							candidateContainer.removeAllViews();
						}
					} catch (Exception e) {
					}

					// The container is given the keys' current height plus heightMargin, so the
					// grid covers exactly the space the keys used.
					candidateContainer
							.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.FILL_PARENT,
									keyboardView
											.getHeight() + heightMargin));
					if (candidatesGrid != null) {

						candidateContainer.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, android.R.anim.fade_in));
						if (candidateContainer != null) {
							candidateContainer.removeView(candidatesGrid);
							candidateContainer.removeAllViews();
						}
						try {
							candidateContainer.addView(candidatesGrid);
						} catch (Exception e) {
						}
					}
				}
			}
		});

		templateFrame = (FrameLayout) inputView.findViewById(R.id.fl_template);
	}

	/**
	 * Sizes the keyboard from the saved height, or from a default of a third of the screen height
	 * in portrait and half in landscape. On a 2400 px tall portrait screen with no saved height
	 * the keys get 800 px, hitAreaPx becomes 800 + 240 = 1040, and each background layout becomes
	 * 800 px plus 45 dp.
	 */
	private void updateKeyboardHeight() {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		// Any orientation other than portrait takes the landscape branch; a saved height of -1
		// means none has been set.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			rotationDetect = false;
			if (KeyboardSettings.portraitHeight != -1) {
				currentLanguageIndex = KeyboardSettings.portraitHeight;
				hitAreaPx = KeyboardSettings.portraitHeight + dm.heightPixels
						/ 10;
				setTransHeight(KeyboardSettings.portraitHeight);

			} else {
				int defHeight = dm.heightPixels / 3;
				currentLanguageIndex = defHeight;
				hitAreaPx = dm.heightPixels / 3 + dm.heightPixels / 10;
				setTransHeight(defHeight);

			}

		} else {
			if (KeyboardSettings.landscapeHeight != -1) {
				currentLanguageIndex = KeyboardSettings.landscapeHeight;
				hitAreaPx = KeyboardSettings.landscapeHeight
						+ dm.heightPixels / 10;
				setTransHeight(KeyboardSettings.landscapeHeight);

			} else {
				int defColHeight = dm.heightPixels / 2;
				currentLanguageIndex = defColHeight;
				hitAreaPx = dm.heightPixels / 2 + dm.heightPixels / 10;
				// The landscape default is remembered in KeyboardSettings.
				KeyboardSettings.landscapeDefault = defColHeight;
				setTransHeight(defColHeight);
			}

		}

		setGifHeight(currentLanguageIndex);
		setBackgroundHeight(currentLanguageIndex);
		// The 40 dp header height is subtracted from the keyboard height when the emoji pages are
		// sized.
		headerHeight = KeyboardSettings.dpToPx(SimpleGreenIME.this,
				40);
		autoCorrect = true;
		// heightMargin becomes 3 sp in pixels, replacing its initial 6.
		this.heightMargin = KeyboardSettings.spToPx(this, 3.0F);
	}

	// Maps the previous key index and the current one to a combined index, or 0 when they don't combine.
	private int mapKeyCode(int state, int code) {
		int newCode = 0;
		// State 2 combines vowels based on the first vowel in jamoFlags[2]: 38 with 30, 31 or 50
		// gives 39, 40 or 41; 43 with 34, 35 or 50 gives 44, 45 or 46; 48 with 50 gives 49.
		if (state == 2) {
			switch (jamoFlags[state]) {
			case 38:
				if (code == 30) {
					newCode = 39;
				} else if (code == 31) {
					newCode = 40;
				} else if (code == 50) {
					newCode = 41;
				}
				break;
			case 43:
				if (code == 34) {
					newCode = 44;
				} else if (code == 35) {
					newCode = 45;
				} else if (code == 50) {
					newCode = 46;
				}
				break;
			case 48:
				if (code == 50) {
					newCode = 49;
				}
				break;
			}

		} else {
			// Other states combine consonants based on jamoFlags[state]: [0] for a two-consonant
			// initial and [4] for a double final. Pairs not listed return 0, which callers read as
			// "does not combine".
			switch (jamoFlags[state]) {
				case 0:
					if (code == 20) {
						newCode = 2;
					}
					break;
				case 3:
					if (code == 23) {
						newCode = 4;
					} else if (code == 29) {
						newCode = 5;
					}
					break;
				case 8:
					if (code == 0) {
						newCode = 9;
					} else if (code == 16) {
						newCode = 10;
					} else if (code == 17) {
						newCode = 11;
					} else if (code == 20) {
						newCode = 12;
					} else if (code == 27) {
						newCode = 13;
					} else if (code == 28) {
						newCode = 14;
					} else if (code == 29) {
						newCode = 15;
					}
					break;
				case 17:
					if (code == 20) {
						newCode = 19;
					}
					break;

				default:
					break;
			}
		}
		return newCode;
	}

	/**
	 * Sends a down and an up event, so the editor sees one complete press of the key.
	 */
	private void sendKeyPress(int keyEventCode) {
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
	}

	/**
	 * Binds the keyboard-language list, then settles shift. Caps lock (commandPending) keeps shift
	 * on. An upper-case letter before the cursor clears shifted and sends onKey(-1), which with
	 * auto-capitalization flips it to true and loads the shifted layout. An empty field, where
	 * charAt(0) throws, turns shift on through updateKeyboardLayout.
	 */
	private void setupLanguageList(View inputView2) {

		gridPanelShown = false;
		// This list picks the keyboard's language, not the speech language.
		KeyboardSettings.speakMode = false;
		this.historyList = (ListView) inputView2
				.findViewById(R.id.keyboardlang);

		if (KeyboardSettings.languageAdapter != null) {
			historyList.setAdapter(KeyboardSettings.languageAdapter);
		}

		try {

			if (commandPending) {
				shifted = true;
				autoShiftPending = true;
				return;
			}

			char autoCapCheckChar = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);

			if (Character.isLetter(autoCapCheckChar)) {
				if (Character.isUpperCase(autoCapCheckChar)) {

					if (KeyboardSettings.autoCapitalize) {
						autoShiftPending = false;
						shifted = false;
						onKey(-1, new int[]{-1, -1, -1, -1, -1,
								-1, -1, -1, -1, -1, -1, -1});
					}
				}
			}
		} catch (Exception ex) {

			if (!commandPending) {
				shifted = true;
				autoShiftPending = false;
				updateKeyboardLayout();
			}
		}
	}

	/**
	 * Loads a word list named after the speech language: the name is cut at its first '(' or, if
	 * it has none, at its first '.', so "hindi.v2" becomes "hindi".
	 * KeyboardSettings.filesPath/dictionaries/<name>.txt is then read by FileLoadTask if it
	 * exists; every failure is swallowed.
	 */
	private void loadDictionary() {
		try {
			String fName = KeyboardSettings.speakLanguage;
			int index;
			if (fName.contains("(")) {
				index = fName.indexOf("(");
				fName = fName.substring(0, index);
			} else {

				if (fName.indexOf(".") >= 0) {

					index = fName.indexOf(".");

					fName = fName.substring(0, index);
				}
			}

			File file = new File(KeyboardSettings.filesPath
					+ "/dictionaries/" + fName + ".txt");
			Log.d("main", "file exist? " + file.exists() + "  FilePAth: "
					+ file.getAbsolutePath());
			if (file.exists()) {

				new FileLoadTask(this).execute(new File[]{file});

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Commits a template picked from the list in place of KeyboardSettings.pendingWord. The
	 * pending text is deleted, the template gets a trailing space, and currentWord3 becomes the
	 * whole field text when it no longer contains that text. It works through the static
	 * imeService, so it needs a live service with an input connection.
	 */
	public static void commitSuggestion(String suggestion) {

		if (mainMenuLayout.getVisibility() == View.GONE) {
			suggestionContainer.setVisibility(View.GONE);

			mainMenuLayout.setVisibility(View.VISIBLE);
		}

		clearPending = false;
		autoCapitalize = true;
		imeService.getCurrentInputConnection().deleteSurroundingText(KeyboardSettings.pendingWord.length(), 0);
		KeyboardSettings.pendingWord = "";

		String prev = imeService.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
		// A suggestion is capitalised at the start of the field or of a sentence. An empty
		// suggestion would make substring(0, 1) throw.
		String before = prev.trim();
		if (before.length() == 0 || before.endsWith(".") || before.endsWith("?")) {
			suggestion = suggestion.substring(0, 1).toUpperCase()
					+ suggestion.substring(1);
		}

		imeService.getCurrentInputConnection().commitText(suggestion + " ", 1);

		ExtractedText extracted = imeService.getCurrentInputConnection().getExtractedText(
				new ExtractedTextRequest(), 0);
		if (extracted != null && !currentWord3.contains(extracted.text)) {

			currentWord3 = extracted.text.toString();

		}
		templateFrame.setVisibility(View.GONE);
	}

	/**
	 * The three background layouts share one rule: height is 45 dp plus the keyboard height, width
	 * fills the parent, and bottomPaddingPx is recomputed on each call.
	 */
	private void setBackgroundHeight(int defRowHeight) {

		bottomPaddingPx = KeyboardSettings.dpToPx(this, 45);
		View relay_bg_lay = (RelativeLayout) inputView
				.findViewById(R.id.relay_bg_lay);
		ViewGroup.LayoutParams params = relay_bg_lay.getLayoutParams();
		params.height = bottomPaddingPx + defRowHeight;
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		relay_bg_lay.setLayoutParams(params);
	}

	/**
	 * Maps the key to an AudioManager sound effect: space plays the spacebar click (6), delete
	 * (-5) the delete click (7), done (-4) the return click (8), and every other key the standard
	 * click (5), at the saved volume. A volume of 0 plays nothing.
	 */
	private void playKeySound(int primaryCode) {

		if (KeyboardSettings.soundEnabled) {

			switch (primaryCode) {

			case 32:
				primaryCode = 6;
				break;

			case -5:
				primaryCode = 7;
				break;

			case -4:
				primaryCode = 8;
				break;
			default:
				primaryCode = 5;
				break;

			}

			if (KeyboardSettings.soundVolume != 0f) {
				audioManager.playSoundEffect(primaryCode,
						KeyboardSettings.soundVolume);
			}
		}
	}

	/**
	 * Redraws the whole keyboard and all keys; it does nothing before a view exists.
	 */
	public static void refreshKeyboardView() {
		if (keyboardView != null) {
			keyboardView.invalidate();

			keyboardView.invalidateAllKeys();
		}
	}

	/**
	 * Same sizing rule as setBackgroundHeight, applied to the GIF layout.
	 */
	private void setGifHeight(int defRowHeight) {

		bottomPaddingPx = KeyboardSettings.dpToPx(this, 45);
		View relay_gif_lay = (RelativeLayout) inputView
				.findViewById(R.id.relay_gif_lay);
		ViewGroup.LayoutParams params = relay_gif_lay.getLayoutParams();
		params.height = bottomPaddingPx + defRowHeight;
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		relay_gif_lay.setLayoutParams(params);
	}

	/**
	 * Binds the hint bar and its horizontal list, the same view bindViews binds as
	 * recentWordsList. The divider drawable is set only when enabled, while its width is always 2,
	 * and taps go to wordClickListener.
	 */
	private void initHintBar() {
		suggestionContainer = (LinearLayout) inputView
				.findViewById(R.id.hintword);
		horizontallv = (HorizontalListView) inputView
				.findViewById(R.id.horizontalListView1);

		horizontallv.setVisibility(View.VISIBLE);

		Drawable divider = getResources().getDrawable(R.drawable.divider);

		if (KeyboardSettings.showDivider) {
			horizontallv.setDivider(divider);
		}
		horizontallv.setDividerWidth(2);

		horizontallv.setOnItemClickListener(wordClickListener);
	}

	/**
	 * Loads the shifted layout for the current style and language. Styles 2 to 4 read three-entry
	 * arrays, so they need a languageIndex of 0 to 2, and a style outside 0 to 4 keeps the
	 * previous currentKeyboard.
	 */
	private void updateKeyboardLayout() {
		KeyboardLayout layout;
		if (capsLockOn) {
			// When caps lock is on, the layout comes from KeySymbols.shiftedEmailLayouts and both keyboardIndex
			// arrays are bypassed. Otherwise keyboardIndex (the style, KeyboardSettings.layoutStyle) selects
			// an array and languageIndex an entry.
			layout = new KeyboardLayout(this, KeySymbols.shiftedEmailLayouts[KeyboardSettings.keyboardStyle], currentLanguageIndex, 0);
			currentKeyboard = layout;
			keyboardView.setKeyboard(layout);

		} else {

			int keyboardIndex = KeyboardSettings.layoutStyle();
			if (keyboardIndex == 0) {
				layout = new KeyboardLayout(this, allCapsLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
				currentKeyboard = layout;
				keyboardView.setKeyboard(layout);

			} else if (keyboardIndex == 1) {

				layout = new KeyboardLayout(this, capsKey3Layouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
				currentKeyboard = layout;
				keyboardView.setKeyboard(layout);

			} else if (keyboardIndex == 2) {

				layout = new KeyboardLayout(this, capsEngGapLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
				currentKeyboard = layout;
				keyboardView.setKeyboard(layout);

			} else if (keyboardIndex == 3) {

				layout = new KeyboardLayout(this, capsEngRightLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
				currentKeyboard = layout;
				keyboardView.setKeyboard(layout);

			} else if (keyboardIndex == 4) {

				layout = new KeyboardLayout(this, capsEngLeftLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
				currentKeyboard = layout;
				keyboardView.setKeyboard(layout);

			}
		}

		// After loading, icons are cleared on the shift, space, delete, done, -978903 and -2264
		// keys, so the shifted page draws those keys like the other pages.
		Iterator localIterator = currentKeyboard.getKeys().iterator();
		int i;
		while (localIterator.hasNext()) {

			Keyboard.Key k = (Keyboard.Key) localIterator.next();

			i = Integer.parseInt("" + k.codes[0]);

			if (i == -978903 || i == -2264 || i == -1 || i == 32) {

				k.icon = null;
			} else if (i == -6003 || i == -6002 || i == -2831 || i == -2830) {

				k.label = k.label;
			} else if (i == -5 || i == -4) {

				k.icon = null;
			}

		}
		keyboardView.invalidateAllKeys();
	}

	/**
	 * Same sizing rule as setBackgroundHeight, applied to the transparent layout.
	 */
	private void setTransHeight(int defRowHeight) {

		bottomPaddingPx = KeyboardSettings.dpToPx(this, 45);
		View relay_trans_lay = (RelativeLayout) inputView
				.findViewById(R.id.relay_trans_lay);
		ViewGroup.LayoutParams params = relay_trans_lay.getLayoutParams();
		params.height = bottomPaddingPx + defRowHeight;
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		relay_trans_lay.setLayoutParams(params);
	}

    private static int pendingTouches = 0;
    RelativeLayout keyboardMainLayout;
    ImageView settingsIconView;
    RelativeLayout bgLayout;
    ImageButton micButton;
    ImageButton birdButton;
    ImageView enterIcon;
    String currentLanguage;
    ImageButton doneButton;
    String composing2 = "";
    boolean isShowingDialog = false;
    ArrayList gridItems = new ArrayList();
    private int candidateIndex;

    // The emoji button of the top bar (btn_emoji) opens and closes the emoji panel under the name
    // closeIcon; it is bound here, right after inflation, for setupTabListeners.
    private void initTabListeners() {
        // Binding must follow inflation, because setupTabListeners wires views found in inputView.
        closeIcon = (ImageView) inputView.findViewById(R.id.btn_emoji);
        setupTabListeners();
    }

    private void setupTabListeners() {
        // Closing the emoji panel hides the template frame, selects tab 0 and sends -5000, which
        // toggles the panel through onKey.
        closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                candidateFrame.setVisibility(View.GONE);
                emojiPanelOpen = false;
                highlightTab(0, 0);
                onKey(-5000, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
            }
        });

        // RepeatListener repeats the click while the key is held, starting after 400 ms and then
        // every 100 ms, so holding delete keeps removing characters.
        inputView.findViewById(R.id.emojis_tab_1_delete).setOnTouchListener(new RepeatListener(400, 100, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteCharacter();
            }
        }));

        // Each category tab builds its page and then highlights itself by its tag.
        inputView.findViewById(R.id.emojis_tab_1_flower).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFlowerEmojis();
                highlightTab(Integer.parseInt((String) v.getTag()), 0);
            }
        });

        inputView.findViewById(R.id.emojis_tab_1_car).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCarEmojis();
                highlightTab(Integer.parseInt((String) v.getTag()), 0);
            }
        });

        inputView.findViewById(R.id.emojis_tab_1_symbol).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSymbolEmojis();
                highlightTab(Integer.parseInt((String) v.getTag()), 0);
            }
        });

        inputView.findViewById(R.id.emojis_tab_1_bell).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBellEmojis();
                highlightTab(Integer.parseInt((String) v.getTag()), 0);
            }
        });

        // The people page is the only one added here; showPeopleEmojis builds the grid without
        // adding it, while the other show methods add their own grids.
        inputView.findViewById(R.id.emojis_tab_1_people).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gridItems = null;
                gridItems = new ArrayList();
                keyboardContainer.removeView(emojiGrid);

                highlightTab(Integer.parseInt((String) v.getTag()), 0);

                showPeopleEmojis();
                keyboardContainer.addView(emojiGrid);
            }
        });
    }


    /**
     * Returns the Hangul composer to state 0 and zeroes every slot and flag. It touches neither
     * the composing buffer nor the field, so callers that end a syllable also call
     * finishComposingText and empty the buffer.
     */
    private void resetTouchState() {
        pendingTouches = 0;
        jamoState = 0;
        candidateIndex = -1;

        jamoFlags[0] = 0;
        jamoFlags[1] = 0;
        jamoFlags[2] = 0;
        jamoFlags[3] = 0;
        jamoFlags[4] = 0;
        jamoFlags[5] = 0;

        jamoSlots[0] = 0;
        jamoSlots[1] = 0;
        jamoSlots[2] = 0;

    }

    private void dismissDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the icons of shift (-1), space, delete (-5), done (-4) and the -978903 and -2264 keys
     * in currentKeyboard. Callers redraw the keys afterwards.
     */
    public void resetKeyIcons(boolean icon) {
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            int keyCode = Integer.parseInt("" + key.codes[0]);
            if (keyCode == -978903 ||
                    keyCode == -2264 ||
                    keyCode == Keyboard.KEYCODE_SHIFT ||
                    keyCode == 32 ||
                    keyCode == Keyboard.KEYCODE_DELETE ||
                    keyCode == Keyboard.KEYCODE_DONE) {
                key.icon = null;
            } else if (keyCode == -6003 ||
                    keyCode == -6002 ||
                    keyCode == -2831 ||
                    keyCode == -2830) {
                key.label = key.label;
            }
        }
    }

    /**
     * Deletes one character before the cursor, or two when it is the second half of a surrogate
     * pair. With only one character before the cursor, the two-character read returns that
     * character itself, which is not a high surrogate, so one is deleted. An empty field throws
     * inside and nothing happens.
     */
    public void deleteCharacter() {
        try {
            CharSequence before = getCurrentInputConnection().getTextBeforeCursor(1, 0);
            char char1 = before.charAt(0);

            if (Character.isLetter(char1)) {
                Log.d("main", "isLetter");
            } else if (Character.isDigit(char1)) {
                Log.d("main", "isDigit");
            } else if (Character.isHighSurrogate(char1)) {
                Log.d("main", "isHigh Surrogate");
            } else if (Character.isISOControl(char1)) {
                Log.d("main", "isIsoCHar");
            } else if (Character.isDefined(char1)) {
                Log.d("main", "isDefined");

                // An emoji is a surrogate pair, so both chars are deleted together
                char char2 = getCurrentInputConnection().getTextBeforeCursor(2, 0).charAt(0);
                if (Character.isHighSurrogate(char2)) {
                    Log.d("main", "isEmoji");
                    getCurrentInputConnection().deleteSurroundingText(2, 0);
                    return;
                }
            }

            getCurrentInputConnection().deleteSurroundingText(1, 0);

        } catch (Exception e) {
        }
    }

    /**
     * Dialog offering the recognizer app's store listing. The store app link is tried first and
     * the web page if no activity handles it. setCancelable(false) means back and outside taps do
     * not dismiss it; Cancel does.
     */
    public AlertDialog createInstallVoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Install Google Voice For Voice Translate")
                .setCancelable(false)
                .setPositiveButton("Install Now!", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=com.google.android.googlequicksearchbox")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        return builder.create();
    }

    /**
     * Shown for an audio error on Android 6 and later; its only button opens the recognizer app's
     * details page in system settings through openAppSettings.
     */
    public AlertDialog createMicPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Please Enable Micro Permission");
        builder.setTitle("SettingActivity Permissions");
        builder.setPositiveButton("Go To SettingActivity", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                openAppSettings();
            }
        });
        return builder.create();
    }

    /**
     * One step of the falling meter: the level drops by 100 and the step is reposted every 10 ms
     * while the level is still at or above levelTo. From 5000 toward 3000 this takes 21 steps,
     * about 210 ms, and ends at 2900.
     */
    public void animateLevelDown(int level, int levelTo) {
        currentLevel -= 100;
        clipLevelDrawable.setLevel(currentLevel);
        if (currentLevel >= levelTo) {
            handler.postDelayed(delayedTask, 10);
        } else {
            handler.removeCallbacks(delayedTask);
            currentLayoutIndex = levelTo;
        }
    }

    /**
     * Mirror of animateLevelDown on delayHandler: the level rises by 100 per step and stops one
     * step past levelTo.
     */
    public void animateLevelUp(int level, int levelTo) {
        currentLevel += 100;
        clipLevelDrawable.setLevel(currentLevel);
        if (currentLevel <= levelTo) {
            delayHandler.postDelayed(cursorTask, 10);
        } else {
            delayHandler.removeCallbacks(cursorTask);
            currentLayoutIndex = levelTo;
        }
    }

    /**
     * Replaces the emoji page with the bell set: 229 keys named b1 to b229 in eight columns, as
     * tall as the keys less the 40 dp header plus heightMargin; EmojiAdapter gets the bell strings
     * and set number 2.
     */
    public void showBellEmojis() {
        gridItems = null;
        gridItems = new ArrayList();
        keyboardContainer.removeView(emojiGrid);

        for (int i = 1; i <= 229; i++) {
            gridItems.add("b" + i);
        }
        emojiGrid = null;
        emojiGrid = new GridView(this);
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, (keyboardView.getHeight() - headerHeight) + heightMargin));
        EmojiAdapter adapter = new EmojiAdapter(this, gridItems, KeySymbols.bellEmojis, 2);
        emojiAdapter = adapter;
        emojiGrid.setAdapter(adapter);
        keyboardContainer.addView(emojiGrid);
    }

    /**
     * Flower set: 116 keys named f1 to f116, set number 1, same size and columns as the other
     * pages.
     */
    public void showFlowerEmojis() {
        gridItems = null;

        gridItems = new ArrayList();

        keyboardContainer.removeView(emojiGrid);
        for (int i = 1; i <= 116; i++) {
            gridItems.add("f" + i);
        }
        emojiGrid = null;
        emojiGrid = new GridView(this);
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, (keyboardView.getHeight() - headerHeight) + heightMargin));
        EmojiAdapter adapter = new EmojiAdapter(this, gridItems, KeySymbols.flowerEmojis, 1);
        emojiAdapter = adapter;
        emojiGrid.setAdapter(adapter);

        keyboardContainer.addView(emojiGrid);
    }

    /**
     * Symbol set: 206 keys named s1 to s206, set number 4.
     */
    public void showSymbolEmojis() {
        gridItems = null;
        gridItems = new ArrayList();
        keyboardContainer.removeView(emojiGrid);

        for (int i = 1; i <= 206; i++) {
            gridItems.add("s" + i);
        }
        emojiGrid = null;
        emojiGrid = new GridView(this);
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, (keyboardView.getHeight() - headerHeight) + heightMargin));
        EmojiAdapter adapter = new EmojiAdapter(this, gridItems, KeySymbols.symbolEmojis, 4);
        emojiAdapter = adapter;
        emojiGrid.setAdapter(adapter);

        keyboardContainer.addView(emojiGrid);
    }

    /**
     * Car set: 98 keys named c1 to c98, set number 3.
     */
    public void showCarEmojis() {
        gridItems = null;
        gridItems = new ArrayList();
        keyboardContainer.removeView(emojiGrid);

        for (int i = 1; i <= 98; i++) {
            gridItems.add("c" + i);
        }
        emojiGrid = null;
        emojiGrid = new GridView(this);
        emojiGrid.setNumColumns(8);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, (keyboardView.getHeight() - headerHeight) + heightMargin));
        EmojiAdapter adapter = new EmojiAdapter(this, gridItems, KeySymbols.carEmojis, 3);
        emojiAdapter = adapter;
        emojiGrid.setAdapter(adapter);

        keyboardContainer.addView(emojiGrid);
    }

    /**
     * Opens the system app-details page of the recognizer package, where its microphone permission
     * can be granted.
     */
    public void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.google.android.googlequicksearchbox"));
        intent.addCategory("android.intent.category.DEFAULT");
        // A service has no task of its own to start an activity in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Applies layout style 0 to 4 picked in the number popup: each branch fades the custom menu
     * out and selects the style, and the menu is then emptied. Any other index returns without
     * emptying it.
     */
    public void switchPanel(int index) {
        if (index == 0) {
            customMenuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
            selectLayoutMode0();
        } else if (index == 1) {
            customMenuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
            selectLayoutMode1();
        } else if (index == 2) {
            customMenuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
            selectLayoutMode2();
        } else if (index == 3) {
            customMenuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
            selectLayoutMode3();
        } else if (index != 4) {
            return;
        } else {
            customMenuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadeout));
            selectLayoutMode4();
        }
        customMenuLayout.removeAllViews();

    }

    // The grid is built here but added to the container by the caller.
    public void showPeopleEmojis() {
        gridItems = null;
        gridItems = new ArrayList();
        // The people set has 189 keys named p1 to p189, set number 0.
        for (int i = 1; i <= 189; i++) {
            gridItems.add("p" + i);
        }
        keyboardContainer.removeView(emojiGrid);
        emojiGrid = null;
        emojiGrid = new GridView(this);
        emojiGrid.setNumColumns(8);
        // Only the people grid sets it.
        emojiGrid.setGravity(Gravity.CENTER);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, (keyboardView.getHeight() - headerHeight) + heightMargin));
        EmojiAdapter adapter = new EmojiAdapter(this, gridItems, KeySymbols.peopleEmojis, 0);
        emojiAdapter = adapter;
        emojiGrid.setAdapter(adapter);
    }

    /**
     * Builds a new one-column grid of language names sized to the keyboard width. speakMode set to
     * true here is the counterpart of the false set by setupLanguageList; callers add the grid to
     * a container.
     */
    public void populateListGrid() {
        this.candidatesGrid = new GridView(this);
        this.candidatesGrid.setPadding(0, 5, 0, 5);
        this.candidatesGrid.setVerticalSpacing(3);
        this.candidatesGrid.setNumColumns(1);
        KeyboardSettings.speakMode = true;
        this.candidatesGrid.setAdapter(new VoiceLanguageAdapter(this, KeyboardSettings.languageNames, keyboardView.getWidth()));
    }

    /**
     * Languages 0 to 2 and 4 to 9 count as supported for char mapping; 3 and every index past 9 do
     * not.
     */
    public boolean isSupportedLayout() {
        int i = KeyboardSettings.languageIndex;
        return i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9;
    }

    /**
     * No active network counts as disconnected.
     */
    public boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Replaces the field's text with the pending text, keeping everything up to the last space unless isFullscreen is set.
    @Override
    public void commitPendingText(float v) {
        CharSequence afterCursor;
        if (!pendingCommit.equals("")) {
            try {
                // The whole field text; only when it holds a space is afterCursor filled with the
                // text before the cursor, otherwise it stays empty.
                CharSequence charSequence = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                if (charSequence.toString().contains(" ")) {
                    afterCursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                } else {
                    afterCursor = "";
                }
                // Deletes as many characters before the cursor as the field holds, which empties
                // the field when the cursor is at its end.
                getCurrentInputConnection().deleteSurroundingText(charSequence.toString().length(), 0);
                if (!isFullscreen && afterCursor.toString().contains(" ")) {
                    // For a field "good mornin" with pendingCommit "morning", the text up to the
                    // last space, "good", is kept and "good morning" is committed. Failures
                    // anywhere leave the pending text in place.
                    getCurrentInputConnection().commitText(afterCursor.toString().substring(0, afterCursor.toString().lastIndexOf(" ")) + " " + pendingCommit, 0);
                } else {
                    getCurrentInputConnection().commitText(pendingCommit, 0);
                }
                isFullscreen = false;
                pendingCommit = "";
                hasPendingCommit = false;
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onGestureDrag(float v, float v1, float v2) {
    }

    // Always clears shifted. With capsLockOn set it loads KeySymbols.shiftedEmailLayouts by
    // keyboardStyle; otherwise it loads the caps-on array for styles 0–4 by keyboardIndex. Any
    // other style keeps the previous currentKeyboard.
    public void rebuildKeyboard() {
        shifted = false;
        if (capsLockOn) {
            KeyboardLayout keyboardLayout = new KeyboardLayout(this, KeySymbols.shiftedEmailLayouts[KeyboardSettings.keyboardStyle], currentLanguageIndex, 0);
            currentKeyboard = keyboardLayout;
            keyboardView.setKeyboard(keyboardLayout);
        } else {
            int i = KeyboardSettings.layoutStyle();
            if (i == 0) {
                KeyboardLayout keyboardLayout2 = new KeyboardLayout(this, capsOnLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout2;
                keyboardView.setKeyboard(keyboardLayout2);
            } else if (i == 1) {
                KeyboardLayout keyboardLayout3 = new KeyboardLayout(this, capsOnKey3Layouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout3;
                keyboardView.setKeyboard(keyboardLayout3);
            } else if (i == 2) {
                KeyboardLayout keyboardLayout4 = new KeyboardLayout(this, capsOnEngGapLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout4;
                keyboardView.setKeyboard(keyboardLayout4);
            } else if (i == 3) {
                KeyboardLayout keyboardLayout5 = new KeyboardLayout(this, capsOnEngRightLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout5;
                keyboardView.setKeyboard(keyboardLayout5);
            } else if (i == 4) {
                KeyboardLayout keyboardLayout6 = new KeyboardLayout(this, capsLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout6;
                keyboardView.setKeyboard(keyboardLayout6);
            }
        }
        // Same icon clearing as resetKeyIcons, on the caps layout just loaded.
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            int keyCode = Integer.parseInt("" + key.codes[0]);
            if (keyCode == -978903 || keyCode == -2264 || keyCode == Keyboard.KEYCODE_SHIFT || keyCode == 32 || keyCode == Keyboard.KEYCODE_DELETE || keyCode == Keyboard.KEYCODE_DONE) {
                key.icon = null;
            } else if (keyCode == -6003 || keyCode == -6002 || keyCode == -2831 || keyCode == -2830) {
                key.label = key.label;
            }
        }
        keyboardView.invalidateAllKeys();
    }


    /**
     * The font/more button follows KeyboardSettings.moreButtonEnabled.
     */
    public void updateMoreIcon() {
        if (KeyboardSettings.moreButtonEnabled) {
            emojiButton.setVisibility(View.VISIBLE);
        } else {
            emojiButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the second layout button for the listed language indexes, the same set for which
     * showNumberPopup offers one layout, and shows it for every other language.
     */
    public void updateLayoutButton() {
        int layoutId = KeyboardSettings.languageIndex;
        if (layoutId != 3 && layoutId != 13 && layoutId != 17 && layoutId != 21 && layoutId != 22 && layoutId != 23 && layoutId != 27 && layoutId != 32 && layoutId != 37 && layoutId != 41 && layoutId != 42 && layoutId != 43 && layoutId != 44 && layoutId != 45) {
            View view = inputView;
            if (view.findViewById(R.id.setKeyboardLay2Btn).getVisibility() == View.GONE) {
                inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
    }

    /**
     * Loads the lower-case layout for the current style and language, then strips the special key
     * icons and redraws; a style outside 0 to 4 keeps the previous layout.
     */
    public void reloadKeyboard() {
        // With capsLockOn set this loads KeySymbols.normalEmailLayouts, where rebuildKeyboard loads
        // shiftedEmailLayouts.
        if (capsLockOn) {
            KeyboardLayout keyboardLayout = new KeyboardLayout(this, KeySymbols.normalEmailLayouts[KeyboardSettings.keyboardStyle], currentLanguageIndex, 0);
            currentKeyboard = keyboardLayout;
            keyboardView.setKeyboard(keyboardLayout);
        } else {
            int i = KeyboardSettings.layoutStyle();
            if (i == 0) {
                KeyboardLayout keyboardLayout2 = new KeyboardLayout(this, qwertyLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout2;
                keyboardView.setKeyboard(keyboardLayout2);
            } else if (i == 1) {
                KeyboardLayout keyboardLayout3 = new KeyboardLayout(this, qwerty3KeyLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout3;
                keyboardView.setKeyboard(keyboardLayout3);
            } else if (i == 2) {
                KeyboardLayout keyboardLayout4 = new KeyboardLayout(this, gapLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout4;
                keyboardView.setKeyboard(keyboardLayout4);
            } else if (i == 3) {
                KeyboardLayout keyboardLayout5 = new KeyboardLayout(this, rightLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout5;
                keyboardView.setKeyboard(keyboardLayout5);
            } else if (i == 4) {
                KeyboardLayout keyboardLayout6 = new KeyboardLayout(this, leftLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout6;
                keyboardView.setKeyboard(keyboardLayout6);
            }
        }
        resetKeyIcons(false);
        keyboardView.invalidateAllKeys();
    }

    /**
     * tabIndex and every button's tag must be 0 to 4, the length of both icon tables, or the
     * lookup throws; the selected tab gets its pressed icon.
     */
    public void highlightTab(int tabIndex, int mode) {
        Iterator it = emojiTabButtons.iterator();
        while (it.hasNext()) {
            ImageButton btn = (ImageButton) it.next();
            int i = Integer.parseInt((String) btn.getTag());
            if (i == tabIndex) {
                btn.setBackgroundResource(numberIconIds[tabIndex]);
            } else {
                btn.setBackgroundResource(normalBackgrounds[i]);
            }
        }
    }

    /**
     * Opens the keyboard-language panel over the keys when panelMode is 0. It first updates the
     * layout button, rebinds the language list and settles shift, and closes the custom menu if it
     * is shown.
     */
    public void showKeyboardView() {
        updateLayoutButton();
        setupLanguageList(inputView);
        if (customMenuLayout.getVisibility() == View.VISIBLE) {
            customMenuLayout.setVisibility(View.GONE);
            dialogShown = false;
        }
        if (KeyboardSettings.panelMode == 0) {
            extraPanel.setVisibility(View.VISIBLE);
            extraPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, (keyboardView.getHeight()) + heightMargin));
            extraPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
            keyboardView.setVisibility(View.GONE);
            keyboardContainer.removeView(emojiGrid);
            bottomBar.setVisibility(View.GONE);
            shifted = false;
        }
    }

    /**
     * Only builds currentKeyboard; callers must still set it on keyboardView. A style outside 0 to
     * 4 keeps the previous layout.
     */
    public void loadKeyboardLayout() {
        int i = KeyboardSettings.layoutStyle();
        if (i == 0) {
            currentKeyboard = new KeyboardLayout(this, qwertyLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
        } else if (i == 1) {
            currentKeyboard = new KeyboardLayout(this, qwerty3KeyLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
        } else if (i == 2) {
            currentKeyboard = new KeyboardLayout(this, gapLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
        } else if (i == 3) {
            currentKeyboard = new KeyboardLayout(this, rightLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
        } else if (i == 4) {
            currentKeyboard = new KeyboardLayout(this, leftLayouts[KeyboardSettings.languageIndex], currentLanguageIndex, 0);
        }
    }

    /**
     * Keeps one toast at a time: the previous one is cancelled, an empty text only cancels, and
     * otherwise a new toast is shown 200 px above the bottom centre. duration is a Toast length
     * constant, 0 short or 1 long.
     */
    public void showToast(String text, int duration) {
        Toast toast2 = this.toast;
        if (toast2 != null) {
            toast2.cancel();
        }
        if (text.equalsIgnoreCase("")) {
            if (this.toast != null) {
                this.toast.cancel();
            }
            return;
        }
        this.toast = Toast.makeText(this, text, duration);
        this.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        this.toast.show();
    }

	KeyboardHelper helper;
	public static boolean resetPending;
	/**
	 * True while an email field in language 0 has the email layout loaded; resetKeyboardState
	 * keeps capsLockOn set in that case.
	 */
	public static boolean dialogShowing;
	/**
	 * Set after a gesture word is committed and cleared by a space; while it is set,
	 * handleTypedKey skips the spell check for the letters that follow.
	 */
	boolean isSpeechPending;
	ListView history_listview;
	android.widget.TextView lang_txt;
	/**
	 * Counts spaces sent to transliteration in a row. A space right after a transliterated one
	 * resets it to 0 and is typed plainly.
	 */
	private int composeMode = 0;
	/**
	 * Set by SpellCheckTask when the spell checker returned two or more suggestions;
	 * handleTypedKey corrects at a space only while it is set, and any other key clears it.
	 */
	boolean fromClear = false;


	GridView emoji_grid = null;


	/**
	 * Switches to layout style 0, saves it as flg_lang_change, and with auto-capitalization
	 * toggles shift through onKey(-1). Unlike styles 1 to 4, it sends no -2830 reload first, so
	 * the page changes only through that toggle.
	 */
	public void selectLayoutMode0() {
		dialogShown = false;
		commandPending = false;

		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emojiGrid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.keyboardStyle = 0;

		if (!commandPending) {
			if (KeyboardSettings.autoCapitalize) {
				autoShiftPending = false;
				resetPending = false;
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		prefsEditor.putInt("flg_lang_change", 0);
		prefsEditor.commit();
		keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, R.anim.fadein));

	}


	/**
	 * Runs after each key when typing tracking is on. Enter, '.' and ',' only flag the text as
	 * changed. A space may replace the word it ended with the spell checker's first suggestion.
	 * Any other key takes the last word before the cursor and starts SpellCheckTask for words of
	 * up to 20 characters.
	 */
	public void handleTypedKey(int keycode, InputConnection inputConnection) {
		currentWord = "";
		CharSequence text = inputConnection.getTextBeforeCursor(2147483647, 0);
		if (text != null) {
			String full = text.toString();
			if (keycode == 10 || keycode == 46 || keycode == 44) {
				KeyboardSettings.textChanged = true;
				if (!KeyboardSettings.suggestionsEnabled) {
					return;
				}
			}else {
				if (keycode == 32) {
					isSpeechPending = false;
					isShifted = true;
					if (KeyboardSettings.suggestionsEnabled) {
						suggestionContainer.setVisibility(View.VISIBLE);
						emptyStateView.setVisibility(View.GONE);
					}
					if (!KeyboardSettings.suggestionsEnabled) {
						return;
					}
					String lower = full.trim().toLowerCase();
					if (lower.contains(" ")) {
						currentWord = lower.substring(lower.lastIndexOf(" ") + 1);
					} else {
						currentWord = lower;
					}
					if (KeyboardSettings.usesCharMapping() && spellCheckEnabled && KeyboardSettings.charMappingEnabled) {
						// map the typed characters back to their key codes
						char[] charArray = currentWord.toCharArray();
						currentWord = "";
						for (char c : charArray) {
							String key = c + "";
							for (Map.Entry<Integer, String> entry : CharCodeMap.codeMap.entrySet()) {
								if (key.equals(entry.getValue())) {
									currentWord = currentWord + (char) entry.getKey().intValue();
									break;
								}
							}
						}
					}
					currentWord = currentWord.trim();
					composingText2 = currentWord.trim();
					try {
						int i = KeyboardSettings.languageIndex;
						// No correction when the language is not 0 to 2, a correction was just
						// made or undone, the word is itself a suggestion, autocorrect is off,
						// fewer than two suggestions came back, or SpellCheckTask did not set
						// fromClear.
						if ((i != 0 && i != 1 && i !=2) || autoCorrected || suggestions.contains(currentWord.toLowerCase()) || !KeyboardSettings.autoCorrectEnabled ||suggestions.size()<=1|| !fromClear) {
							composingText2 = "";
							autoCorrected = false;
							currentWord = "";
							return;
						}
						// Removes the word and the space just typed (length + 1) before committing
						// the replacement.
						getCurrentInputConnection().deleteSurroundingText(currentWord.length() + 1, 0);
						// The first spell-checker suggestion becomes the correction: "teh" with
						// suggestions [the, tea] is replaced by "the ".
						currentWord = (String) suggestions.get(0);
						String compose = "";
						// For char-mapped languages, the corrected key codes and the typed word
						// are mapped back to display characters, dropping codes with no entry.
						if (KeyboardSettings.usesCharMapping() && spellCheckEnabled && KeyboardSettings.charMappingEnabled) {
							for (char correctedChar : currentWord.toCharArray()) {
								if (CharCodeMap.codeMap.containsKey((int) correctedChar)) {
									compose = compose + CharCodeMap.codeMap.get((int) correctedChar);
								}
							}
							String typed = "";
							for (char typedChar : composingText2.toCharArray()) {
								if (CharCodeMap.codeMap.containsKey((int) typedChar)) {
									typed = typed + CharCodeMap.codeMap.get((int) typedChar);
								}
							}
							composingText2 = typed;
						} else {
							compose = currentWord;
							try {
								String fullText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString();
								// The only word in a field is capitalised when auto-capitalization
								// is on.
								if (!fullText.contains(" ") && KeyboardSettings.autoCapitalize) {
									compose = compose.substring(0, 1).toUpperCase() + compose.substring(1);
								}

								CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
								if (textBeforeCursor.length() >= 1) {
									String currentLine = textBeforeCursor.toString().trim();
									String lastPeriod = "";
									// A word after text ending in '.' is capitalised, and so is
									// composingText2, so undoing the correction keeps the capital.
									if (currentLine.contains(".")) {
										int lastPeriodIndex = currentLine.lastIndexOf(".");
										lastPeriod = currentLine.substring(lastPeriodIndex);
									}
									if (lastPeriod.equals(".")) {
										compose = compose.substring(0, 1).toUpperCase() + compose.substring(1);
										composingText2 = composingText2.substring(0, 1).toUpperCase() + composingText2.substring(1);
									}
								}
							} catch (Exception e) {
							}
						}
						// A typed word holding a '.' keeps a period after the correction.
						if (composingText2.contains(".")) {
							compose = compose + ".";
						}
						getCurrentInputConnection().commitText(compose + " ", 1);
						// Marks the correction so the next space makes none; a backspace can now
						// restore composingText2.
						autoCorrected = true;
						if (!isSupportedLayout() && KeyboardSettings.charMappingEnabled && KeyboardSettings.autoCorrectEnabled) {
							currentWord = "";
						}
						// After a correction longer than one character the hint bar is cleared;
						// otherwise SuggestionTask runs on the word.
						if (currentWord.length() > 1) {
							currentWord = "";
							suggestionContainer.setVisibility(View.GONE);
							emptyStateView.setVisibility(View.VISIBLE);
							return;
						} else if (KeyboardSettings.useApply) {
							new SuggestionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
							return;
						} else {
							new SuggestionTask().execute(new Void[0]);
							return;
						}
					} catch (Exception e2) {
						return;
					}
				} else {
					fromClear = false;
					KeyboardSettings.textChanged = true;
					composingText2 = "";
					autoCorrected = false;
					// The word being typed is everything after the last space of the untrimmed
					// text.
					if (full.contains(" ")) {
						currentWord = full.substring(full.lastIndexOf(" ") + 1);
					} else {
						currentWord = full;
					}
					currentWord = currentWord.trim();
					if (KeyboardSettings.suggestionsEnabled) {
						// The hint bar is shown unless char mapping is on for a layout outside
						// isSupportedLayout.
						if (isSupportedLayout() && KeyboardSettings.charMappingEnabled) {
							suggestionContainer.setVisibility(View.VISIBLE);
							emptyStateView.setVisibility(View.GONE);
						} else if (isSupportedLayout() || !KeyboardSettings.charMappingEnabled) {
							suggestionContainer.setVisibility(View.VISIBLE);
							emptyStateView.setVisibility(View.GONE);
						} else {
							suggestionContainer.setVisibility(View.GONE);
							emptyStateView.setVisibility(View.VISIBLE);
						}
					}
					if (isSpeechPending || currentWord.length() < 1) {
						return;
					}
					// Words longer than 20 characters get no spell check.
					if (currentWord.length() <= 20) {
						SpellCheckTask spellCheckTask = new SpellCheckTask();
						if (KeyboardSettings.useApply) {
							spellCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
							return;
						} else {
							spellCheckTask.execute(new Void[0]);
							return;
						}
					}
				}
			}
			// Reached after Enter, '.' or ',' with suggestions on, and for words over 20
			// characters: the hint bar gives way to the empty state.
			suggestionContainer.setVisibility(View.GONE);
			emptyStateView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends -2830 first, which reloads the lower-case page and settles shift from the character
	 * before the cursor. It then stores style 1, toggles shift through onKey(-1) with
	 * auto-capitalization, and saves the style.
	 */
	public void selectLayoutMode1() {
		dialogShown = false;
		commandPending = false;
		onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emojiGrid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.keyboardStyle = 1;

		if (!commandPending) {
			if (KeyboardSettings.autoCapitalize) {
				autoShiftPending = false;
				resetPending = false;
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		prefsEditor.putInt("flg_lang_change", 1);
		prefsEditor.commit();

		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	}


	/**
	 * Saves the chosen speech language and resolves its code through languageCodes; a name with no
	 * entry ends in the catch, which falls back to "en" with a toast. The code is shown in upper
	 * case, later writes use apply, and the keys return with the language grid closed.
	 */
	public void setSpeakLanguage(int position) {
		KeyboardSettings.speakLangPosition = position;
		SharedPreferences.Editor edit = prefs.edit();
		prefsEditor = edit;
		edit.putInt("SelectspeakLangPosition", KeyboardSettings.speakLangPosition);
		prefsEditor.putString("selectSpeakLangName", KeyboardSettings.speakLanguage);
		prefsEditor.apply();
		try {
			if (((String) KeyboardSettings.languageCodes.get(KeyboardSettings.speakLanguage)).equals(null)) {
				Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
				KeyboardSettings.speakLangCode = "en";
			} else {
				KeyboardSettings.speakLangCode = (String) KeyboardSettings.languageCodes.get(KeyboardSettings.speakLanguage);
			}
		} catch (Exception e) {
			Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
			KeyboardSettings.speakLangCode = "en";
		}
		lang_txt.setText(KeyboardSettings.speakLangCode.toUpperCase());
		SharedPreferences.Editor edit2 = prefs.edit();
		prefsEditor = edit2;
		edit2.putString("speakLangName", KeyboardSettings.speakLangCode);
		KeyboardSettings.useApply= true;
		prefsEditor.apply();
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emojiGrid);
		bottomBar.setVisibility(View.GONE);
		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));


		candidateContainer.removeAllViews();
		candidateContainer.setVisibility(View.GONE);
		gridPanelShown = false;
		try {
			keyboardView.invalidate();
		} catch (Exception e2) {
		}

	}

	/**
	 * Style 2, set the same way as selectLayoutMode1.
	 */
	public void selectLayoutMode2() {
		dialogShown = false;
		commandPending = false;
		onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emojiGrid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.keyboardStyle = 2;

		if (!commandPending) {
			if (KeyboardSettings.autoCapitalize) {
				autoShiftPending = false;
				resetPending = false;
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		prefsEditor.putInt("flg_lang_change", 2);
		prefsEditor.commit();
		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	}

	public void showCandidatePanel() {
		// The candidate panel is shown only once an adapter exists and the candidate frame is
		// visible.
		if (suggestionAdapter != null && candidateFrame.getVisibility() == View.VISIBLE) {
			candidatePanel.setVisibility(View.VISIBLE);
			candidateList.setVisibility(View.GONE);
		}
	}

	/**
	 * Style 3, set the same way as selectLayoutMode1.
	 */
	public void selectLayoutMode3() {
		dialogShown = false;
		commandPending = false;
		onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emojiGrid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.keyboardStyle = 3;

		if (!commandPending) {
			if (KeyboardSettings.autoCapitalize) {
				autoShiftPending = false;
				resetPending = false;
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		prefsEditor.putInt("flg_lang_change", 3);
		prefsEditor.commit();

		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	}

	public String getLastSentence() {
		String sentence = currentWord3.trim();
		if (currentWord3.contains(".") || currentWord3.contains("?")) {
			int lastIndexOf = currentWord3.lastIndexOf(".") > currentWord3.lastIndexOf("?") ? currentWord3.lastIndexOf(".") + 1 : currentWord3.lastIndexOf("?") + 1;
			sentence = currentWord3.substring(lastIndexOf, currentWord3.length()).trim();
		}
		return sentence.trim();
	}

	/**
	 * Style 4, set the same way as selectLayoutMode1.
	 */
	public void selectLayoutMode4() {
		dialogShown = false;
		commandPending = false;
		onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emojiGrid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.keyboardStyle = 4;

		if (!commandPending) {
			if (KeyboardSettings.autoCapitalize) {
				autoShiftPending = false;
				resetPending = false;
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		prefsEditor.putInt("flg_lang_change", 4);
		prefsEditor.commit();

		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	}

	/**
	 * Restores style 0 and the lower-case page. Caps lock is kept only for an email field in
	 * language 0 (dialogShowing); the user-word suggestions are emptied, the hint bar is hidden
	 * and the style is saved.
	 */
	public void resetKeyboardState() {
		dialogShown = false;
		keyboardView.resetKeys();
		commandPending = false;
		int i = KeyboardSettings.languageIndex;
		if (i != 0) {
			capsLockOn = false;
		} else if (i == 0 && dialogShowing) {
			capsLockOn = true;
		}
		
		
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emojiGrid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.keyboardStyle = 0;
		
		
		
			onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});	
			
		if (!commandPending) {
			autoShiftPending = false;
			resetPending = false;
			if (KeyboardSettings.autoCapitalize) {
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			} else {
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		prefsEditor.putInt("flg_lang_change", 0);
		prefsEditor.commit();
		try {

			newTemplateItems.clear();

			suggestionContainer.setVisibility(View.GONE);
			emptyStateView.setVisibility(View.VISIBLE);

		} catch (Exception e) {

		}

		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	}

	public void resetKeyboardReady() {
		isMuted = false;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		
	}

    /**
     * Countdown text in the speech panel, static so that the countdown created in speechListener
     * can write to it.
     */
    static TextView timerText;
    /**
     * Set to true at the start of every onCreateInputView, which selects setBackground over
     * setBackgroundDrawable when skinning.
     */
    public static boolean isJellyBeanOrLater;
    BitmapDrawable keyBgNormal;
    BitmapDrawable keyBgPressed;
    RelativeLayout imageBgLayout;
    BitmapDrawable keyBgSpecial;
    BitmapDrawable keyBgHighlight;
    BitmapDrawable keyBgDisabled;
    ImageView blackOverlay;
    Drawable keyDrawable;
    ImageView emojiImage;
    ImageButton emojiTabButton2;
    TextView speakLangText;
    Drawable trayDrawable;
    Drawable punctuationIdsDrawable;
    LinearLayout keyboardFrame;
    ImageButton closeButton;
    Drawable themeIcons2;
    BitmapDrawable backgroundBitmap;
    Drawable backgroundDrawable3;
    BitmapDrawable closeBitmap;
    /**
     * Bound to the done button: hides the voice prompt and restores the main bar.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleGreenIME.this.keyboardFrame.setVisibility(View.GONE);
                SimpleGreenIME.this.bottomLayout.setVisibility(View.VISIBLE);
            }
        };
    boolean ctrlPressed = false;
    KeyboardAdapter keyboardAdapter = null;
    public String typedText = "";
    /**
     * Twenty identical entries, loaded both as backgroundDrawable2 and as the handleBitmap passed
     * to the keyboard view.
     */
    private final int[] handleImages = {2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162,
            2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162,
            2131231162, 2131231162, 2131231162, 2131231162};
    /**
     * Twenty identical entries, loaded both as keyIcon and as the keyBgNormal bitmap.
     */
    private final int[] normalKeyImages = {2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167,
            2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167,
            2131231167, 2131231167, 2131231167, 2131231167};
    public int selectingPos = 0;
    /**
     * The key background used when no key style has been saved in MYPREF.
     */
    private final int[] closeBitmapImages = {2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620,
            2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620,
            2131232620, 2131232620, 2131232620, 2131232620};
    ArrayList displaySuggestions = new ArrayList<>();
    private final int[] themeButtonImages;
    private final int[] keyImages;
    private final int[] settingImages;
    private final int[] pressedKeyImages;
    private final int[] specialKeyImages;
    private final int[] highlightKeyImages;
    private final int[] themeImages;
    private final int[] topBarImages;
    private final int[] micImages;
    private final int[] closeButtonImages;
    private final int[] disabledKeyImages;

    @Override
    public View onCreateInputView() {
        lastKeyCode = 0;
        isShifted = false;
        isJellyBeanOrLater = true;
        // The word list is loaded only while it is empty, so later views reuse it.
        if (KeyboardSettings.dictionaryWords.size() < 1) {
            loadDictionary();
        }
        // Any earlier spell-checker session is closed before an English session is opened with
        // this service as its listener; failure only marks autoCorrected.
        if (KeyboardSettings.autoSpellEnabled) {
            try {
                if (spellSession != null) spellSession.close();
                spellSession = ((TextServicesManager) getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE))
                        .newSpellCheckerSession(null, Locale.ENGLISH, this, true);
            } catch (Exception e5) {
                autoCorrected = true;
            }
        }
        charCodeMap = new CharCodeMap();
        autoCorrected = false;
        isShifted = false;
        // Settings are loaded before charCodeMap and the layouts read languageIndex.
        KeyboardSettings.loadSettings(this);
        charCodeMap.setLanguage(KeyboardSettings.languageIndex);
        inputView = getLayoutInflater().inflate(R.layout.mykeypad_green10, null);
        bgLayout = (RelativeLayout) inputView.findViewById(R.id.relay_trans_lay);
        // updateKeyboardHeight resizes layouts inside inputView and sets currentLanguageIndex,
        // which every KeyboardLayout below receives.
        updateKeyboardHeight();
        // Each new view starts with every panel closed, shift and caps off, and no pending commit
        // or template text.
        autoCapitalize = true;
        KeyboardSettings.popupVisible = false;
        emojiPanelOpen = false;
        capsLockOn = false;
        fieldLocked = false;
        shifted = false;
        gridPanelShown = false;
        clearPending = false;
        isFullscreen = false;
        hasPendingCommit = false;
        pendingCommit = "";
        KeyboardSettings.isNewInputView = true;
        currentWord3 = "";
        dialogShown = false;
        initTabListeners();
        if (this.prefs == null) {
            this.prefs = getSharedPreferences(KeyboardSettings.prefsName, 0);
            this.prefsEditor = this.prefs.edit();
        }
        // A test request to the spell checker for English layouts. If no session exists the call
        // throws, auto-spell is switched off and saved, and the user is asked to enable the system
        // spell checker.
        try {
            if (KeyboardSettings.autoSpellEnabled) {
                if (KeyboardSettings.languageIndex == 0 || KeyboardSettings.languageIndex == 1 || KeyboardSettings.languageIndex == 2) {
                    this.spellSession.getSuggestions(new TextInfo("hellp"), 5);
                    this.suggestions.clear();
                }
            }
        } catch (Exception e8) {
            this.autoCorrected = true;
            KeyboardSettings.autoSpellEnabled = false;
            this.prefsEditor.putBoolean("isAutoSpellEnable", false);
            if (KeyboardSettings.useApply) {
                this.prefsEditor.apply();
            } else {
                this.prefsEditor.commit();
            }
            Toast.makeText(this, "Please! Enable Android Spell Checker From Android Setting", Toast.LENGTH_LONG).show();
        }

        KeyboardSettings.onlineThemeSelected = this.prefs.getBoolean("onlineThemeSelected", false);
        LinearLayout topBackground = (LinearLayout) inputView.findViewById(R.id.llTopBg);
        // The theme button opens and closes the menu popup; the speech-language label toggles the
        // language grid.
        this.emojiTabButton2 = (ImageButton) inputView.findViewById(R.id.btnTheme);
        this.emojiTabButton2.setOnClickListener(this.keyboardSwitchListener);
        this.speakLangText = (TextView) inputView.findViewById(R.id.txt_speaklang);
        this.speakLangText.setText(KeyboardSettings.speakLanguage.toUpperCase());
        this.speakLangLayout = (LinearLayout) inputView.findViewById(R.id.changespeaklang);
        this.speakLangLayout.setOnClickListener(this.candidateToggleListener);
        this.closeButton = (ImageButton) inputView.findViewById(R.id.closeImeButton);
        this.dropdownIcon = (ImageView) inputView.findViewById(R.id.btndropdown);
        this.emojiImage = (ImageView) inputView.findViewById(R.id.btn_emoji);
        this.globeIcon = (ImageView) inputView.findViewById(R.id.btn_theme);
        // The theme button opens HomeActivity in a new task.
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
        // The settings button opens GeneralSettingActivity in a new task.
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
        // The lower-case layout is chosen before skinning; onStartInputView may still replace it
        // with an email or numeric page.
        loadKeyboardLayout();
        if (!KeyboardSettings.onlineThemeSelected) {
            // Theme position comes from tmpPos; folderPosition is stored one higher than the saved
            // value.
            int selectedThemeFolder = this.prefs.getInt("theme_no", 0);
            KeyboardSettings.folderPosition = this.prefs.getInt("folderPosition", 0) + 1;
            KeyboardSettings.themePosition = this.prefs.getInt("tmpPos", 0);
            this.selectedTheme = KeyboardSettings.themePosition;
            // Top-bar icons: the menu image for the theme button and the emoji, theme, language,
            // settings, voice and dropdown images, plus the preview image for the close button.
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
            // Transparency settings are 0 to 255. The top bar uses the value as drawable alpha,
            // and the overlay's view alpha takes it divided by 255, so 128 gives about 0.5.
            this.glowDrawable.setAlpha(KeyboardSettings.topTransparency);
            blackOverlay.setAlpha(((float) KeyboardSettings.blackTransparency) / 255.0f);
            if (isJellyBeanOrLater) {
                topBackground.setBackground(this.glowDrawable);
            } else {
                topBackground.setBackgroundDrawable(this.glowDrawable);
            }
            // Key text colour for the theme; colorPalette has 27 entries.
            this.lastCode = colorPalette[this.selectedTheme];
            // These casts require the resources to be bitmap images. Any other drawable type
            // throws ClassCastException. Some resources are loaded twice, once as a plain Drawable
            // above and once here as a BitmapDrawable.
            // The key style chosen on the Keys tab (0: none) replaces the theme's key background.
            int keyStyle = getSharedPreferences("MYPREF", Context.MODE_PRIVATE).getInt("item", 0);
            this.closeBitmap = (BitmapDrawable) getResources().getDrawable(keyStyle != 0 ? keyStyle : closeBitmapImages[this.selectedTheme]);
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
            // Colour of the speech-language label and dropdown art by theme position.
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
            // A custom text colour overrides the label colour. tintIcons tints the icons with it
            // in SRC_IN mode, which keeps each icon's shape and replaces its colours.
            if (KeyboardSettings.colorCodeChanged) {
                this.speakLangText.setTextColor(KeyboardSettings.textColor);
            }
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
                // The chosen theme's folder; a theme that is not there throws and falls back below.
                onlineFolders.get(onlineFolders.indexOf(KeyboardSettings.onlineThemePackageName + "/theme" + KeyboardSettings.onlineThemeNo));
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
                // Rebuilds the view through the built-in theme path, now that onlineThemeSelected
                // is false.
                onCreateInputView();
            }
        }
        // The mic button and the speak button both start speech input.
        this.micButton.setOnClickListener(this.speechListener);
        this.keyboardFrame = (LinearLayout) inputView.findViewById(R.id.speaklay);
        speakPromptText = (TextView) inputView.findViewById(R.id.speaktext);
        this.bottomLayout = (RelativeLayout) inputView.findViewById(R.id.bottomlayout);
        timerText = (TextView) inputView.findViewById(R.id.txttimer);
        this.speakButton = (ImageButton) inputView.findViewById(R.id.btnspeech);
        this.speakButton.setOnClickListener(this.speechListener);
        this.doneButton = (ImageButton) inputView.findViewById(R.id.btn_closedialog);
        this.doneButton.setOnClickListener(this.backClickListener);
        this.vibrator = (Vibrator) getSystemService("vibrator");
        this.progressBar = (ProgressBar) inputView.findViewById(R.id.progressBarTalk);
        this.backIcon = (ImageView) inputView.findViewById(R.id.imgvoid);
        // The voice image's drawable must be a ClipDrawable; level 0 clips it away until sound
        // arrives.
        this.clipLevelDrawable = (ClipDrawable) this.backIcon.getDrawable();
        this.clipLevelDrawable.setLevel(0);
        // A recognizer bound to the named service component is created only when recognition is
        // available, destroying any earlier one.
        this.isSpellChecking = SpeechRecognizer.isRecognitionAvailable(getBaseContext());
        if (this.isSpellChecking) {
            ComponentName cn = ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService");
            if (this.speechRecognizer != null) this.speechRecognizer.destroy();
            this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, cn);
        }
        this.recognitionListener = new SpeechListener();
        this.keyboardHelper = new KeyboardHelper(this);
        this.layoutHolder = new LayoutHolder(this);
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
        bindViews(inputView);
        setupMenuViews(inputView);
        // A GIF background is loaded with Glide from a storage path or URL string, or else from a
        // parsed Uri, with temploadbg shown while it loads.
        if (KeyboardSettings.isGifOn) {
            this.gifLayout.setVisibility(View.VISIBLE);
            this.backgroundImageView.setVisibility(View.VISIBLE);
            this.imageBgLayout.setVisibility(View.GONE);
            this.bgImage.setVisibility(View.GONE);
            (KeyboardSettings.selectedGifPath.startsWith("/storage") || KeyboardSettings.selectedGifPath.startsWith("http") ?
                    Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath) :
                    Glide.with(this).asGif().load(Uri.parse(KeyboardSettings.selectedGifPath)))
                    .placeholder(R.drawable.temploadbg)
                    .into(this.backgroundImageView);
        } else if (!KeyboardSettings.isBgOn) {
            this.gifLayout.setVisibility(View.GONE);
            this.backgroundImageView.setVisibility(View.GONE);
            this.imageBgLayout.setVisibility(View.GONE);
            this.bgImage.setVisibility(View.GONE);
            // Any other orientation than portrait uses the landscape colour or file.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (KeyboardSettings.isPortraitBgColorChanged) {
                    this.contentLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                } else {
                    // BackgroundCache holds keyboard_image.png, or null when the saved image is
                    // missing or unreadable. In that case the layout keeps its current background.
                    Bitmap bitmap2 = BackgroundCache.bitmap;
                    if (bitmap2 != null) {
                        BitmapDrawable drawable1 = new BitmapDrawable(bitmap2);
                        this.contentLayout.setBackgroundDrawable(drawable1);
                    }
                }
            } else if (KeyboardSettings.isLandscapeBgColorChanged) {
                this.contentLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
            } else {
                Bitmap bitmap3 = BackgroundCache.bitmap;
                if (bitmap3 != null) {
                    BitmapDrawable drawable12 = new BitmapDrawable(bitmap3);
                    this.contentLayout.setBackgroundDrawable(drawable12);
                }
            }
        } else {
            // A still background image goes into bgImage while the GIF layout is hidden.
            this.gifLayout.setVisibility(View.GONE);
            this.backgroundImageView.setVisibility(View.GONE);
            this.imageBgLayout.setVisibility(View.VISIBLE);
            this.bgImage.setVisibility(View.VISIBLE);
            (KeyboardSettings.selectedBgPath.startsWith("/storage") ?
                    Glide.with(this).asGif().load(KeyboardSettings.selectedBgPath) :
                    (KeyboardSettings.selectedBgPath.startsWith("http") ?
                            Glide.with(this).load(KeyboardSettings.selectedBgPath) :
                            Glide.with(this).load(Uri.parse(KeyboardSettings.selectedBgPath))))
                    .placeholder(R.drawable.temploadbg)
                    .into(this.bgImage);
        }
        // Same icon clearing as updateKeyboardLayout, applied to the freshly chosen layout.
        Iterator keyIterator = this.currentKeyboard.getKeys().iterator();
        while (true) {
            if (!keyIterator.hasNext()) {
                break;
            }
            Keyboard.Key key = (Keyboard.Key) keyIterator.next();
            String code = key.codes[0] + "";
            int codeNumerical = Integer.parseInt(code);
            if (codeNumerical == -978903 || codeNumerical == -2264 || codeNumerical == -1 || codeNumerical == 32) {
                key.icon = null;
            } else if (codeNumerical == -6003 || codeNumerical == -6002 || codeNumerical == -2831 || codeNumerical == -2830) {
                key.label = key.label;
            } else if (codeNumerical == -5 || codeNumerical == -4) {
                key.icon = null;
            }
        }
        // Key transparency is applied only to the key background bitmap and keyBgDisabled.
        this.closeBitmap.setAlpha(KeyboardSettings.keyTransparency);
        this.keyBgDisabled.setAlpha(KeyboardSettings.keyTransparency);
        // Twelve drawables and the text colour go to the view in one call, so their order must
        // match setKeyDrawables.
        keyboardView.setKeyDrawables(this.closeBitmap, this.keyBgDisabled, this.lastCode, this.keyBgHighlight, this.keyBgPressed, this.keyBgSpecial,
                this.handleBitmap, this.keyBgNormal, this.keyDrawable, this.bitmapKeyOne, this.background, this.bitmapKeyThree, this.backgroundBitmap);
        // An empty BitmapDrawable replaces the view's own background, so the layouts behind it
        // show through.
        keyboardView.setBackgroundDrawable(new BitmapDrawable());
        keyboardView.setKeyboard(this.currentKeyboard);
        // This service receives the view's key events.
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();
        return inputView;
    }

    /**
     * Binds the views that the handlers use under names no lookup above gives. Each is a view of
     * mykeypad_green10 that other code binds under its own name: mainMenuLay (emptyStateView),
     * hintword (alternateBar), fl_template (candidateFrame), templateLayout (candidatePanel),
     * horizontalListView1 (recentWordsList), customText_option_pad, customMenulay, keyboardly,
     * speaklay, bottomlayout, txt_speaklang and closeImeButton; templateList is the template list.
     */
    private void bindViews(View view) {
        emptyStateView = (RelativeLayout) view.findViewById(R.id.mainMenuLay);
        alternateBar = (LinearLayout) view.findViewById(R.id.hintword);
        candidateFrame = (FrameLayout) view.findViewById(R.id.fl_template);
        candidatePanel = (RelativeLayout) view.findViewById(R.id.templateLayout);
        candidateList = (ListView) view.findViewById(R.id.templateList);
        candidateList.setAdapter(suggestionAdapter = new TemplateStringAdapter(this, KeyboardSettings.templates));
        recentWordsList = (HorizontalListView) view.findViewById(R.id.horizontalListView1);
        candidateGridContainer = (RelativeLayout) view.findViewById(R.id.customText_option_pad);
        panelLayout = (RelativeLayout) view.findViewById(R.id.customMenulay);
        extraBar = (LinearLayout) view.findViewById(R.id.keyboardly);
        speechPanel = (LinearLayout) view.findViewById(R.id.speaklay);
        mainPanel = (RelativeLayout) view.findViewById(R.id.bottomlayout);
        lang_txt = (TextView) view.findViewById(R.id.txt_speaklang);
        backspaceButton = (ImageButton) view.findViewById(R.id.closeImeButton);
    }

    private AudioManager mAudioManager;

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] arg0) {

    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        suggestions.clear();

        // Collect every non-empty suggestion, lower-cased
        for (int i = 0; i < results.length; i++) {
            int l = results[i].getSuggestionsCount();
            String msg = "";
            for (int j = 0; j < l; j++) {
                msg = msg + results[i].getSuggestionAt(j) + ",";
                if (results[i].getSuggestionAt(j).length() > 0 && results[i].getSuggestionAt(j) != null)
                    suggestions.add(results[i].getSuggestionAt(j).toLowerCase());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the cached background bitmap and any pending commit.
        super.onDestroy();
        if (BackgroundCache.isActive()) {
            BackgroundCache.clear();
        }
        pendingCommit = "";

    }


    @Override
    public boolean onEvaluateInputViewShown() {
        try {
            if (KeyboardSettings.isGifOn) {
                if (inputView != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                        backgroundImageShown = false;
                        if (KeyboardSettings.isPortraitBgColorChanged)
                            contentLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        else if (KeyboardSettings.selectedGifPath.startsWith("/storage"))
                            Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath).placeholder(R.drawable.temploadbg).into(backgroundImageView);
                        else if (KeyboardSettings.selectedGifPath.startsWith("http"))
                            Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath).placeholder(R.drawable.temploadbg).into(backgroundImageView);
                        else
                            Glide.with(this).asGif().load(Uri.parse(KeyboardSettings.selectedGifPath)).placeholder(R.drawable.temploadbg).into(backgroundImageView);

                    } else {

                        backgroundImageShown = false;
                        if (KeyboardSettings.isLandscapeBgColorChanged)
                            contentLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        else if (KeyboardSettings.selectedGifPath.startsWith("/storage"))
                            Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath).placeholder(R.drawable.temploadbg).into(backgroundImageView);
                        else if (KeyboardSettings.selectedGifPath.startsWith("http"))
                            Glide.with(this).asGif().load(KeyboardSettings.selectedGifPath).placeholder(R.drawable.temploadbg).into(backgroundImageView);
                        else
                            Glide.with(this).asGif().load(Uri.parse(KeyboardSettings.selectedGifPath)).placeholder(R.drawable.temploadbg).into(backgroundImageView);
                    }
                }
            } else if (!KeyboardSettings.isBgOn) {
                if (inputView != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        backgroundImageShown = false;
                        if (KeyboardSettings.isPortraitBgColorChanged)
                            contentLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        else {
                            Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                            if (bitmap != null) {
                                contentLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                    } else {
                        backgroundImageShown = false;
                        if (KeyboardSettings.isLandscapeBgColorChanged)
                            contentLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        else {
                            Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
                            if (bitmap != null) {
                                contentLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                    }
                }
            } else {
                if (inputView != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        backgroundImageShown = false;
                        if (KeyboardSettings.isPortraitBgColorChanged)
                            contentLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);

                        else if (KeyboardSettings.selectedBgPath.startsWith("/storage"))
                            Glide.with(this).load(KeyboardSettings.selectedBgPath).placeholder(R.drawable.temploadbg).into(bgImage);
                        else if (KeyboardSettings.selectedBgPath.startsWith("http"))
                            Glide.with(this).load(KeyboardSettings.selectedBgPath).placeholder(R.drawable.temploadbg).into(bgImage);
                        else
                            Glide.with(this).load(Uri.parse(KeyboardSettings.selectedBgPath)).placeholder(R.drawable.temploadbg).into(bgImage);

                    } else {

                        backgroundImageShown = false;
                        if (KeyboardSettings.isLandscapeBgColorChanged)
                            contentLayout.setBackgroundColor(KeyboardSettings.defaultBgColor);
                        else if (KeyboardSettings.selectedBgPath.startsWith("/storage"))
                            Glide.with(this).load(KeyboardSettings.selectedBgPath).placeholder(R.drawable.temploadbg).into(bgImage);
                        else if (KeyboardSettings.selectedBgPath.startsWith("http"))
                            Glide.with(this).load(KeyboardSettings.selectedBgPath).placeholder(R.drawable.temploadbg).into(bgImage);
                        else
                            Glide.with(this).load(Uri.parse(KeyboardSettings.selectedBgPath)).placeholder(R.drawable.temploadbg).into(bgImage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onEvaluateInputViewShown();
    }


    @Override
    public void onFinishInput() {
        super.onFinishInput();
    }

    /**
     * The hint bar (hintword), the same view as suggestionContainer; onKey hides it on backspace,
     * Enter and the emoji key.
     */
    static LinearLayout alternateBar;

    static boolean emojiKeyPressed = true;

    ImageView backgroundImage;

    ImageView themePreview;

    ImageView logoImage;

    private KeyboardData keyboardData;

    String themeName;

    ImageButton deleteButton;

    Drawable keyBackground;

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The close button hides keyboardFrame and shows bottomLayout.
            SimpleGreenIME.this.keyboardFrame.setVisibility(View.GONE);
            SimpleGreenIME.this.bottomLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Quoted strings parsed from the transliteration reply; the third is taken as the result.
     */
    ArrayList transliterations = new ArrayList<>();

    String textBeforeSpace = "";

    /**
     * Selection mode, toggled by -2254; most cursor and edit commands clear it and release the
     * shift meta state.
     */
    boolean selectionMode = false;

    String wordToTransliterate = "";

    /**
     * Caps-lock state of the shift key when auto-capitalization is off.
     */
    boolean capsLocked;

    private int[] symbolKeyCodes;

    String requestBody;

    @Override
    public void onKey(int keyCode, int[] keyCodes) {
        KeyboardSettings.currentKeyCode = keyCode;
        isShifted = false;
        InputConnection inputConnection = getCurrentInputConnection();
        dialogShown = false;
        keyboardContainer.removeView(emojiGrid);
        keyboardView.setVisibility(View.VISIBLE);
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
        }
        // A key flagged to be skipped only redraws the keys.
        if (KeyboardSettings.skipNextKey) {
            keyboardView.invalidateAllKeys();
            KeyboardSettings.skipNextKey = false;
        } else if (keyCode == -6003) {
            isShowingDialog = true;
            KeyboardSettings.keyboardUsed = true;
            int style = KeyboardSettings.keyboardStyle;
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
            int i3 = KeyboardSettings.layoutStyle();
            if (i3 == 0) {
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
                char charBefore2 = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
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
            shifted = true;
            autoShiftPending = false;
            updateKeyboardLayout();
        } else if (keyCode == -2830) {
            KeyboardSettings.keyboardUsed = true;
            isShowingDialog = false;
            int i4 = KeyboardSettings.layoutStyle();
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
                char charBefore3 = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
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
            shifted = true;
            autoShiftPending = false;
            updateKeyboardLayout();
        } else if (keyCode == -1763) {
            isShowingDialog = true;
            KeyboardSettings.keyboardUsed = true;
            int style = KeyboardSettings.keyboardStyle;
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
            // Undo of an autocorrection for languages 0 to 2 with suggestions on: a non-empty
            // composingText2 means the last space replaced a word, so backspace deletes the
            // correction and its space and puts the typed word back.
            if ((l == 0 || l == 1 || l == 2) && KeyboardSettings.suggestionsEnabled && composingText2.length() > 0) {
                try {
                    String word;
                    fromClear = false;
                    // In a single-word field the whole text before the cursor is taken as the
                    // correction, and composingText2 is capitalised unless fontMode is on.
                    if (!inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString().trim().contains(" ") && KeyboardSettings.autoCapitalize && composingText2.length() > 0 && composingText2 != null) {
                        try {
                            String trim = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
                            word = trim.length() > 1 && KeyboardSettings.suggestionsEnabled ? trim.trim() : "";
                        } catch (Exception e) {
                            word = composingText2;
                        }

                        getCurrentInputConnection().deleteSurroundingText(word.length() + 1, 0);
                        if (!KeyboardSettings.fontMode) {
                            composingText2 = composingText2.substring(0, 1).toUpperCase() + composingText2.substring(1);
                        }

                        getCurrentInputConnection().commitText(composingText2 + " ", 1);
                        // pendingCommit snapshots the restored text so that commitPendingText can
                        // reinstate it.
                        isFullscreen = true;
                        pendingCommit = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                        hasPendingCommit = true;
                        composingText2 = "";
                        autoCorrected = true;
                        return;
                    }
                    if (composingText2.length() > 0 && composingText2 != null) {
                        try {
                            String trim3 = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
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
            // Ordinary backspace, taken only when something is before the cursor.
            KeyboardSettings.keyboardUsed = true;
            if (inputConnection.getTextBeforeCursor(1, 0).length() >= 1) {
                lastKeyCode = 0;
                char charBefore = inputConnection.getTextBeforeCursor(1, 0).charAt(0);
                // One snapshot per run of backspaces; the next printable key clears
                // hasPendingCommit.
                if (!hasPendingCommit) {
                    isFullscreen = true;
                    pendingCommit = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
                    hasPendingCommit = true;
                }

                if (suggestionAdapter != null && candidateFrame.getVisibility() == View.VISIBLE && currentWord3.length() > 0) {
                    candidateList.setVisibility(View.VISIBLE);
                    candidatePanel.setVisibility(View.GONE);
                    // The template filter loses one character: "Hello" becomes "Hell" and the list
                    // is filtered again.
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
                    if (Character.isHighSurrogate(inputConnection.getTextBeforeCursor(2, 0).charAt(0))) {
                        Log.d("main", "isEmoji");
                        inputConnection.deleteSurroundingText(2, 0);
                        return;
                    }
                }

                int l2 = KeyboardSettings.languageIndex;
                // The Korean layouts (22 and 23) use commitJamo(-2, 0) instead, removing one jamo
                // from the syllable being composed.
                if (!(l2 == 22 || l2 == 23)) {
                    inputConnection.deleteSurroundingText(1, 0);
                    String trim5 = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0).toString().trim();
                    Log.e("====", "onKey: " + trim5.length());
                    // When more than one character remains, the spell-check request is refreshed
                    // from the remaining text.
                    if (trim5.length() > 1 && KeyboardSettings.suggestionsEnabled) {
                        currentWord = trim5.contains(" ") ? trim5.trim() : trim5.substring(0, trim5.length() - 1);
                        requestSuggestions();
                    }

                    // Editor action; the mask keeps IME_FLAG_NO_ENTER_ACTION so flagged fields match none of 2..6
                    int action = getCurrentInputEditorInfo().imeOptions & 0x400000ff;
                    if (action != 2 && action != 3 && action != 4 && action != 5 && action != 6 && !commandPending && !isShowingDialog && KeyboardSettings.autoCapitalize) {
                        // A field left empty turns shift back on, except in fields whose editor
                        // action is go, search, send, next or done.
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
                // Nothing before the cursor: the typed prefix is reset and the suggestion filter gets "".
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
            // Enter ends a composing Korean syllable, as a key without a jamo does.
            if (KeyboardSettings.languageIndex == 22 || KeyboardSettings.languageIndex == 23) {
                inputConnection.finishComposingText();
                this.composing.setLength(0);
                resetTouchState();
            }
            // The editor action picks the behaviour: 2 go, 3 search, 4 send, 5 next and 6 done are
            // performed; anything else sends an Enter key down event.
            int action = getCurrentInputEditorInfo().imeOptions & 0x400000ff;
            if (action == 2) {
                // With searchOnGo, Go opens a web search for the whole field text in a browser
                // instead of performing the action.
                if (KeyboardSettings.searchOnGo) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addFlags(268435456);
                    intent.setData(Uri.parse("https://www.google.co.in/search?hl=en&ie=UTF-8&q=" + Uri.encode(getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString())));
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
                inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                // A new line turns shift on when auto-capitalization is on and caps lock is off.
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
            // gridPanelShown records whether the emoji panel is open, so this key alternates between
            // opening it and closing it.
            if (!gridPanelShown) {
                // Opening selects the people page (emojiCategory 0), closes the other panels and
                // shows the bottom bar with the emoji tabs.
                gridPanelShown = true;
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
                showPeopleEmojis();
                keyboardView.setVisibility(View.GONE);
                keyboardContainer.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
                keyboardContainer.addView(emojiGrid);
                return;
            }
            // Closing: the page was already removed at the top of onKey, so only the keys are
            // restored, reloaded if the layout changed meanwhile.
            if (candidateContainer.getVisibility() == View.VISIBLE) {
                candidateContainer.removeAllViews();
                candidateContainer.setVisibility(View.GONE);
            }
            gridPanelShown = false;
            dialogShown = false;
            keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
            if (KeyboardSettings.layoutChanged) {
                KeyboardSettings.layoutChanged = false;
                loadKeyboardLayout();
                keyboardView.setKeyboard(currentKeyboard);
            }
        } else if (keyCode == -1) {
            KeyboardSettings.keyboardUsed = true;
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
                // Layouts that show the shift state also get setShifted, which redraws the shift
                // key.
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
            // Caps lock on: the caps page is loaded, and commandPending marks the lock so the
            // letter handlers reapply it.
            capsLocked = true;
            rebuildKeyboard();
            if (KeyboardSettings.showsShiftState()) {
                KeyboardSettings.shiftOn = true;
                keyboardView.setShifted(true);
            }
            shifted = true;
            autoShiftPending = true;
            commandPending = true;
            keyboardView.invalidate();
        } else if (keyCode == 66) {
            return;
        } else if (keyCode == -978903) {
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
                // Releases a shift that selection mode may have pressed before the edit.
                getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                // The delete is sent as a key event rather than as a text deletion.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2263) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                InputConnection ic = getCurrentInputConnection();
                int jump = ic.getExtractedText(new ExtractedTextRequest(), 0).selectionStart + 5;
                ic.setSelection(jump, jump);
                cache.clear();
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2262) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2261) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2260) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2259) {
            try {
                cache.clear();

                // In selection mode this extends the selection from its start to the end of the
                // text instead of moving the cursor.
                if (selectionMode) {
                    selectionMode = true;
                    InputConnection ic = getCurrentInputConnection();
                    ExtractedText etext = ic.getExtractedText(new ExtractedTextRequest(), 1);
                    ic.setSelection(etext.selectionStart, etext.text.length());
                    return;
                }
                if (getCurrentInputConnection() != null) {
                    CharSequence selection = getCurrentInputConnection().getTextAfterCursor(1024, 0);
                    if (TextUtils.isEmpty(selection)) {
                        return;
                    }
                    if (1 < selection.length()) {
                        int newPosition = 2;
                        char next = selection.charAt(1);
                        if (next == '\n' || next == '\r') {
                            newPosition = 1;
                        }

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
                        int end = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).length() + 1;
                        // With exactly one char after the cursor, the cursor moves past it.
                        getCurrentInputConnection().setSelection(end, end);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2258) {
            try {
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2257) {
            try {
                if (!selectionMode) {
                    getCurrentInputConnection().setSelection(0, 0);
                } else {
                    selectionMode = true;
                    String text = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0)
                            .toString();
                    if (text.length() > 0) {
                        getCurrentInputConnection().setSelection(text.length(), 0);
                    }
                }

                cache.clear();
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2256) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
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
                if (textBeforeCursor6.length() != inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length()) {
                    sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
                }
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2254) {
            try {
                if (!selectionMode) {
                    selectionMode = true;
                    getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
                    Toast.makeText(this, "on", Toast.LENGTH_SHORT).show();
                } else if (selectionMode) {
                    selectionMode = false;
                    cache.clear();
                    getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                    Toast.makeText(this, "off", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2253) {
            try {
                String textBeforeCursor7 = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 1).toString();
                if (textBeforeCursor7.length() <= 0) {
                    return;
                }
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2252) {
            try {
                selectionMode = false;
                getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                inputConnection.performContextMenuAction(android.R.id.selectAll);
                inputConnection.commitText("", 1);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2251) {
            try {
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
            } catch (Exception ignored) {
            }
        } else if (keyCode == -2250) {
            try {
                inputConnection.setSelection(0, inputConnection.getExtractedText(new ExtractedTextRequest(), 1).text.length());
            } catch (Exception ignored) {
            }
        } else {
            // Transliteration applies only to language 0 with the transliterate setting on.
            if (KeyboardSettings.languageIndex == 0 && KeyboardSettings.transliterate) {
                // Space after a word: replace the word with its transliteration from Google Input Tools
                if (composeMode == 0 && keyCode == 32) {
                    String text = "" + inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
                    this.textBeforeSpace = text;
                    this.wordToTransliterate = text.substring(text.lastIndexOf(" ") + 1);
                    // The word is removed from the field before the request starts; onPostExecute
                    // puts back the transliteration or the word itself.
                    inputConnection.deleteSurroundingText(wordToTransliterate.length() + 1, 0);
                    new AsyncTask<Void, Void, Void>() {
                        // Each word keeps its own text and reply, so a word ended before an earlier
                        // reply returns is neither lost nor given that reply.
                        final String word = SimpleGreenIME.this.wordToTransliterate;
                        final StringBuilder response = new StringBuilder();

                        @Override
                        public Void doInBackground(Void... voidArr) {
                            try {
                                SimpleGreenIME.this.connection = null;
                                // The body carries text=<encoded
                                // word>&ime=transliteration_en_<code>; both connect and read
                                // time-outs are five seconds.
                                URL url = new URL(KeyboardSettings.transliterationUrl);
                                StringBuilder sb = new StringBuilder();
                                sb.append("text=");
                                sb.append(Uri.encode(word));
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
                                // The reply is read one character at a time until the stream ends.
                                while (true) {
                                    int read = bufferedReader.read();
                                    if (read == -1) {
                                        break;
                                    }
                                    response.append((char) read);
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
                            Matcher matcher = Pattern.compile("\"([^\"]*)\"").matcher(response);
                            while (matcher.find()) {
                                SimpleGreenIME.this.transliterations.add(matcher.group(1));
                            }
                            try {
                                // Fewer than three matches make get(2) throw, and the catch
                                // commits the typed word unchanged. A failed request leaves the
                                // reply empty, with no quotes.
                                inputConnection.commitText((String) SimpleGreenIME.this.transliterations.get(2) + " ", 1);
                                SimpleGreenIME.this.wordToTransliterate = "";
                                SimpleGreenIME.this.transliterations.clear();
                            } catch (Exception unused) {
                                inputConnection.commitText(word + " ", 1);
                                SimpleGreenIME.this.wordToTransliterate = "";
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
            // After a template is saved, the first key starts currentWord3 afresh.
            if (clearPending) {
                currentWord3 = "";
                clearPending = false;
            }
            // The code is typed as one UTF-16 char: 97 types 'a'.
            char c = (char) keyCode;
            // Caps lock and locked numeric fields let the key through by clearing inputBlocked.
            if (capsLockOn) {
                KeyboardSettings.inputBlocked = false;
            }
            if (fieldLocked) {
                KeyboardSettings.inputBlocked = false;
            }
            hasPendingCommit = false;
            // Shifted letter: typed in upper case, through the font map or the Hangul composer
            // where those apply.
            if (Character.isLetter(c) && shifted) {
                char upperCase = Character.toUpperCase(c);
                if (!KeyboardSettings.inputBlocked) {
                    if (KeyboardSettings.hasFontMap() && spellCheckEnabled && KeyboardSettings.fontMode) {
                        // Shifts a lowercase key code to its uppercase one before the font
                        // lookup; e.g. 'a' 97 becomes 'A' 65. Capital keys keep their code.
                        int codePoint = keyCode >= 97 ? keyCode - 32 : keyCode;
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
                    keyboardView.keyPopupShown = false;
                    if (!autoShiftPending) {
                        int delay = 0;
                        // Style 1 waits 800 ms before dropping shift unless caps lock is on; every
                        // other case posts with no delay.
                        if (KeyboardSettings.keyboardStyle == 1 && !commandPending) {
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
                                // Layouts that show the shift state reload the lower-case page
                                // directly; others go through onKey(-1), which toggles shift off.
                                if (KeyboardSettings.showsShiftState()) {
                                    SimpleGreenIME.this.reloadKeyboard();
                                    SimpleGreenIME.shifted = false;
                                    KeyboardSettings.shiftOn = false;
                                    SimpleGreenIME.keyboardView.setShifted(false);
                                    SimpleGreenIME.keyboardView.invalidate();
                                    return;
                                }
                                SimpleGreenIME.this.onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                        }, (long) delay);
                    }
                }
                if (KeyboardSettings.trackTyping && autoCorrect) {
                    handleTypedKey(keyCode, inputConnection);
                }
                // The template filter receives the upper-case character.
                if (suggestionAdapter != null && candidateFrame.getVisibility() == View.VISIBLE && !KeyboardSettings.inputBlocked) {
                    currentWord3 += upperCase;
                    suggestionAdapter.getFilter().filter("" + getLastSentence());
                }
                return;
            }
            // Unshifted path, with the same routing as the shifted one but the character as typed.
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
                // Without the template frame the template text is reset on every key.
                if (suggestionAdapter == null || candidateFrame.getVisibility() != View.VISIBLE) {
                    currentWord3 = "";
                } else {
                    currentWord3 += c;
                    suggestionAdapter.getFilter().filter("" + getLastSentence());
                }
            }
            // A '.' (46) turns shift on for the next sentence.
            if (keyCode == 46 && KeyboardSettings.autoCapitalize && autoCorrect) {
                shifted = true;
                KeyboardSettings.shiftOn = true;
                autoShiftPending = false;
                updateKeyboardLayout();
            }
            if (KeyboardSettings.trackTyping && autoCorrect) {
                handleTypedKey(keyCode, inputConnection);
            }
            // A lower-case letter marks the automatic shift as spent.
            if (keyCode >= 97 && keyCode <= 122) {
                autoShiftPending = true;
            }
        }
    }

    /**
     * Email mode: set for email fields in language 0. While it is set, the layout loaders use
     * KeySymbols' email layouts by keyboardStyle, and gesture typing is off.
     */
    public static boolean capsLockOn;
    /**
     * onStartInputView rebuilds the input view while this is false.
     */
    boolean isDeleting;
    ImageButton toolbarButton;

    /**
     * Extra pixels added to panel heights: 6 until updateKeyboardHeight sets it to 3 sp.
     */
    int heightMargin = 6;
    /**
     * The horizontal suggestion list (horizontalListView1), the same view as horizontallv; the
     * suggestion tasks set adapters on it.
     */
    HorizontalListView recentWordsList;


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (BackgroundCache.isActive()) {
            BackgroundCache.clear();
        }
        pendingCommit = "";
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPress(int keyCode) {
        KeyboardSettings.lastPressedKey = keyCode;
        if (KeyboardSettings.previewEnabled && autoCapitalize) {
            keyboardView.setPreviewEnabled(false);
            keyboardView.showKeyPreview(keyCode, getCurrentInputConnection());
        } else {
            keyboardView.setPreviewEnabled(false);
        }

        if (KeyboardSettings.soundEnabled) {
            playKeySound(keyCode);
        }

        if (KeyboardSettings.hapticEnabled) {
            performHapticTap();
        }
    }

    @Override
    public void onRelease(int primaryCode) {
        if (!capsLockOn && keyboardView.gestureState == 1 && keyboardView.gestureEnabled) {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                SuggestionBuilder builder;

                @Override
                public String doInBackground(Void... voidsx) {

                    // currentKeyCode holds the last key onKey saw and lastPressedKey the first key
                    // pressed, so the pair gives the gesture's end and start.
                    String lastKey = String.valueOf((char) KeyboardSettings.currentKeyCode);
                    String firstKey = String.valueOf((char) KeyboardSettings.lastPressedKey);
                    if (KeyboardSettings.suggestionPending) {
                        autoCorrect = true;

                        ArrayList<String> results = KeyboardSettings.suggestWords(firstKey, lastKey);
                        String[] wordArray = (String[]) results.toArray(new String[results.size()]);
                        if (wordArray.length > 0) {
                            builder = new SuggestionBuilder(wordArray);
                            currentWord = builder.findBestMatch(results, KeyboardSettings.composingWord.length(), KeyboardSettings.composingWord.toLowerCase().toCharArray());
                            newTemplateItems = builder.getAlternatives();
                            return currentWord;
                        }
                    }
                    return "";
                }

                @Override
                public void onPostExecute(String result) {
                    try {
                        if (KeyboardSettings.suggestionPending) {
                            suggestionContainer.setVisibility(View.VISIBLE);
                            recentWordsList.setVisibility(View.VISIBLE);
                            emptyStateView.setVisibility(View.GONE);
                            if (result.length() > 0) {
                                if (KeyboardSettings.showSuggestionBar) {
                                    suggestionContainer.setVisibility(View.VISIBLE);
                                    emptyStateView.setVisibility(View.GONE);
                                }

                                if (suggestionAdapter != null && candidateFrame.getVisibility() == View.VISIBLE) {
                                    currentWord3 = currentWord3 + " " + result.trim();
                                    if (currentWord3.length() > 0) {
                                        suggestionAdapter.getFilter().filter(getLastSentence().trim());
                                    }
                                }
                                if (KeyboardSettings.isJamoLayout() && spellCheckEnabled && KeyboardSettings.jamoEnabled) {
                                    // Map every character through the jamo table, dropping unmapped ones
                                    StringBuilder sb2 = new StringBuilder();
                                    for (char resultChar : result.trim().toCharArray()) {
                                        if (CharCodeMap.codeMap.containsKey((int) resultChar)) {
                                            sb2.append(CharCodeMap.codeMap.get((int) resultChar));
                                        }
                                    }
                                    result = sb2.toString();
                                }
                                // With text before the cursor the word follows a space. At the
                                // start of a field it is capitalised unless jamo is on, and with
                                // bigrams on a shift key is sent with shifted set, which toggles
                                // it off.
                                if (getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).length() != 0) {
                                    getCurrentInputConnection().commitText(" " + result, 1);
                                } else {
                                    int inputEventType = getCurrentInputEditorInfo().imeOptions & 0x400000ff;
                                    if (inputEventType != EditorInfo.IME_ACTION_DONE
                                            && inputEventType != EditorInfo.IME_ACTION_GO
                                            && inputEventType != EditorInfo.IME_ACTION_NEXT
                                            && inputEventType != EditorInfo.IME_ACTION_SEARCH
                                            && inputEventType != EditorInfo.IME_ACTION_SEND) {
                                        try {
                                            if (!KeyboardSettings.jamoEnabled) {
                                                result = result.substring(0, 1).toUpperCase() + result.substring(1);
                                            }
                                            if (KeyboardSettings.isBigramEnabled()) {
                                                autoShiftPending = false;
                                                shifted = true;
                                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{Keyboard.KEYCODE_SHIFT, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    getCurrentInputConnection().commitText(result, 1);
                                }
                            }

                            // Marks the committed gesture word, so the next letters skip the spell
                            // check until a space.
                            isSpeechPending = true;
                            textBeforeCursorCache = result;

                            // Correction partners are inserted right after matching alternatives
                            // before the list is shown.
                            ArrayList<String> iconViews = builder != null ? builder.getAlternatives() : new ArrayList<String>();
                            for (Object object : new ArrayList<String>(iconViews)) {
                                if (builder != null) {
                                    try {
                                        if (KeyboardSettings.isBigramEnabled()) {
                                            for (int i = 0; i < CorrectionPairs.words.size(); i++) {
                                                String fromWord = CorrectionPairs.words.get(i);
                                                if (iconViews.contains(fromWord)) {
                                                    int aa = iconViews.indexOf(fromWord);
                                                    if (!iconViews.contains(CorrectionPairs.corrections.get(i))) {
                                                        iconViews.add(aa + 1, CorrectionPairs.corrections.get(i));
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, iconViews, selectedTheme, recentWordsList.getWidth()));
                                }
                            }
                            KeyboardSettings.suggestionPending = false;
                        } else {
                            isSpeechPending = false;
                        }
                    } catch (Exception e) {
                        KeyboardSettings.suggestionPending = false;
                        isSpeechPending = false;
                    }
                    // composingText2 is cleared, so a backspace does not undo a correction after a
                    // gesture.
                    composingText2 = "";
                }

                @Override
                public void onPreExecute() {
                    // A single empty entry blanks the bar while the lookup runs.
                    if (KeyboardSettings.suggestionPending) {
                        suggestionContainer.setVisibility(View.VISIBLE);
                        recentWordsList.setVisibility(View.VISIBLE);
                        ArrayList<String> iconViews = new ArrayList<String>();
                        iconViews.add("");
                        recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, iconViews, selectedTheme, recentWordsList.getWidth()));
                    }
                    super.onPreExecute();
                }
            };
            if (KeyboardSettings.useApply) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        }
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        spellCheckEnabled = false;
        capsLockOn = false;
        dialogShowing = false;
        fieldLocked = false;

        if (BackgroundCache.needsRefresh(this)) {
            BackgroundCache.refreshBackground(this);
        }
        // The view is rebuilt for every field, resetting all view state.
        if (!isDeleting) {
            setInputView(onCreateInputView());
            isDeleting = false;
        }

        // The class and variation parts of inputType decide the page and flags below.
        int inputType = attribute.inputType & EditorInfo.TYPE_MASK_CLASS;
        int variation = attribute.inputType & EditorInfo.TYPE_MASK_VARIATION;
        if (inputType == EditorInfo.TYPE_CLASS_TEXT) {
            isMuted = false;
            if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD || variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                autoCorrect = false;
                isMuted = false;
            }
            if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {

                // An email field in language 0 gets the email page in email mode.
                if (KeyboardSettings.languageIndex == 0) {
                    capsLockOn = true;
                    dialogShowing = true;
                    currentKeyboard = new KeyboardLayout(SimpleGreenIME.this, KeySymbols.emailLayoutXmls[KeyboardSettings.languageIndex], currentLanguageIndex, 1);
                    keyboardView.setKeyboard(currentKeyboard);
                }
                autoCorrect = false;
            } else if (variation == EditorInfo.TYPE_TEXT_VARIATION_URI) {
                autoCorrect = false;
                capsLockOn = false;
            } else if (variation == EditorInfo.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {
                spellCheckEnabled = true;
            } else if (variation == EditorInfo.TYPE_TEXT_VARIATION_FILTER) {
                capsLockOn = false;
                autoCorrect = false;
            }
            // Fields that ask for no suggestions or do their own completion turn autocorrect and
            // email mode off.
            if ((attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
                autoCorrect = false;
                capsLockOn = false;
            }
            if ((attribute.inputType & EditorInfo.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                autoCorrect = false;
                capsLockOn = false;
                isLocked = isFullscreenMode();
            }

            if (KeyboardSettings.hasFlag(getPackageName(), "noMicrophoneKey", attribute) || KeyboardSettings.hasFlag(null, "nm", attribute)) {
                isMuted = false;
            }
        } else if (inputType == EditorInfo.TYPE_CLASS_NUMBER) {
            isMuted = false;
            currentKeyboard = new KeyboardLayout(this, R.xml.numpass_querty, currentLanguageIndex, 0);
            keyboardView.setKeyboard(currentKeyboard);
            fieldLocked = true;
            autoCorrect = false;
        } else if (inputType == EditorInfo.TYPE_CLASS_PHONE) {
            fieldLocked = true;
            currentKeyboard = new KeyboardLayout(this, R.xml.numpass_querty, currentLanguageIndex, 0);
            keyboardView.setKeyboard(currentKeyboard);
            capsLockOn = false;
            isMuted = false;
        } else if (inputType == EditorInfo.TYPE_CLASS_DATETIME) {
            currentKeyboard = new KeyboardLayout(this, R.xml.numpass_querty, currentLanguageIndex, 0);
            keyboardView.setKeyboard(currentKeyboard);
            fieldLocked = true;
            isMuted = false;
        }

        if (KeyboardSettings.isBigramEnabled()) {
            KeyboardSettings.needsReset = false;
        }
        // Foreground app: most recently used package, or the first running process if usage stats fail
        String procName = "";
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        try {
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // An empty usage list makes lastKey throw, which also falls back to the running
            // processes.
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, time);
            if (appList != null) {
                // Keyed by last-used time, so the last key is the most recent app; an entry with
                // an equal time replaces the earlier one.
                TreeMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                procName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
            }
        } catch (Exception e) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(0);
            procName = runningAppProcessInfo.processName;
        }
        int inputEventType = getCurrentInputEditorInfo().imeOptions & 0x400000ff;
        if ((inputEventType != EditorInfo.IME_ACTION_SEARCH && inputEventType != EditorInfo.IME_ACTION_GO)) {
            if (inputEventType == EditorInfo.IME_ACTION_SEND) {
                // Send fields turn spell checking on only when the package matches one prefix.
                if (procName.startsWith("com.whatsapp")) {
                    spellCheckEnabled = true;
                }
            } else if (inputEventType != EditorInfo.IME_ACTION_NEXT) {
                if (inputEventType != EditorInfo.IME_ACTION_DONE) {
                    spellCheckEnabled = true;
                    // An empty field starts with shift on, through a shift key with shifted
                    // cleared.
                    try {
                        getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                    } catch (Exception e) {
                        // Empty field: start with shift on
                        if (KeyboardSettings.autoCapitalize && autoCorrect) {
                            autoShiftPending = false;
                            shifted = false;
                            onKey(Keyboard.KEYCODE_SHIFT, new int[]{Keyboard.KEYCODE_SHIFT, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                        }
                    }
                }
            }
        }


        // A new bigram dictionary is loaded for each field.
        bigramDictionary = new BigramDictionary(this);
        if (KeyboardSettings.useApply) {
            new DictionaryLoader(this, bigramDictionary).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new DictionaryLoader(this, bigramDictionary).execute(new Void[0]);
        }


        int orientation = getResources().getConfiguration().orientation;
        // In landscape the field's imeOptions are replaced with IME_FLAG_NO_EXTRACT_UI, so no
        // extract view takes over the screen.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attribute.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        }
        if (keyboardView != null) {
            keyboardView.invalidateKeys();
            keyboardView.refreshLayout();
        }
        if (spellCheckEnabled) {
            updateMoreIcon();
        }
    }

    @Override
    public void onText(CharSequence text) {
    }

    /**
     * Layout picker: a three-column grid offering 1 to 5 for language 0, only 1 for languages
     * without alternative layouts, and 1 and 2 for the rest. It fills the keyboard area inside
     * customMenuLayout.
     */
    public void showNumberPopup() {

        customMenuLayout.removeAllViews();
        keyboardView.setVisibility(View.GONE);
        LinearLayout boxContainer = new LinearLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.setMargins(0, 6, 0, 0);
        boxContainer.setGravity(Gravity.CENTER);
        boxContainer.setBackgroundResource(R.drawable.popup_box_bg);
        boxContainer.setLayoutParams(layoutParams);

        final GridView numbers = new GridView(this);
        numbers.setNumColumns(3);
        numbers.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        numbers.setVerticalSpacing(15);

        ArrayList menuArray = new ArrayList();

        switch (KeyboardSettings.languageIndex) {
            case 0:
                menuArray.add("1");
                menuArray.add("2");
                menuArray.add("3");
                menuArray.add("4");
                menuArray.add("5");
                break;
            case 3:
            case 13:
            case 17:
            case 21:
            case 22:
            case 23:
            case 27:
            case 32:
            case 37:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
                menuArray.add("1");
                break;
            default:
                menuArray.add("1");
                menuArray.add("2");
                break;
        }

        StringListAdapter stringListAdapter = new StringListAdapter(SimpleGreenIME.this, menuArray);

        numbers.setAdapter(stringListAdapter);
        boxContainer.addView(numbers);
        boxContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(-1, keyboardView.getHeight()+heightMargin);
        customMenuLayout.setLayoutParams(rl);
        customMenuLayout.setBackgroundDrawable(null);
        customMenuLayout.setVisibility(View.VISIBLE);
        customMenuLayout.addView(boxContainer);
    }


    public void performHapticTap() {
        if (keyboardView != null) {
            keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    /**
     * Inflates the menu over the keyboard area and wires its buttons. DIY, themes and font style
     * start activities in a new cleared task, language opens the language panel, edit swaps in the
     * editor page, and layout opens showNumberPopup.
     */
    public void showMenuPopup() {
        View menuLayout = getLayoutInflater().inflate(R.layout.menu_poup_kb_green, null);
        menuLayout.findViewById(R.id.btn_submenu_diy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPanelOpen = false;
                Intent intent = new Intent(SimpleGreenIME.this, DiyCustomActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("NotificationFlg", false);
                startActivity(intent);
                customMenuLayout.removeAllViews();
            }
        });
        menuLayout.findViewById(R.id.btn_submenu_themes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPanelOpen = false;
                Intent intent = new Intent(SimpleGreenIME.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                customMenuLayout.removeAllViews();
            }
        });
        menuLayout.findViewById(R.id.btn_submenu_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showKeyboardView();
                emojiPanelOpen = false;

            }
        });
        menuLayout.findViewById(R.id.btn_submenu_fontstyle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPanelOpen = false;
                Intent intent = new Intent(SimpleGreenIME.this, FontStyleActivity.class);
                isCandidateShown = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                customMenuLayout.removeAllViews();
            }
        });
        menuLayout.findViewById(R.id.btn_submenu_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPanelOpen = false;
                Intent intent = new Intent(SimpleGreenIME.this, GeneralSettingActivity.class);
                isSymbolsMode = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                customMenuLayout.removeAllViews();
            }
        });
        menuLayout.findViewById(R.id.btn_submenu_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPanelOpen = false;
                suggestionContainer.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.VISIBLE);
                if (extraPanel.getVisibility() == View.VISIBLE) {
                    extraPanel.setVisibility(View.GONE);
                }
                keyboardContainer.removeView(emojiGrid);
                keyboardContainer.removeView(panelView);
                keyboardContainer.removeView(suggestionList);
                bottomBar.setVisibility(View.GONE);
                customMenuLayout.setVisibility(View.GONE);
                // The menu is closed, so the next tap on its button opens it again.
                dialogShown = false;
                candidateContainer.setVisibility(View.GONE);
                keyboardView.setVisibility(View.VISIBLE);
                // The editor page replaces the keys, and KeyboardSettings.editorMode records that
                // it is up.
                currentKeyboard = new KeyboardLayout(SimpleGreenIME.this, R.xml.editor, currentLanguageIndex, 1);
                resetKeyIcons(true);
                keyboardView.setKeyboard(currentKeyboard);
                KeyboardSettings.editorMode = true;
                emojiPanelOpen = false;
            }
        });

        menuLayout.findViewById(R.id.btn_submenu_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNumberPopup();
            }
        });

        resetKeyboardReady();
        if (candidateContainer.getVisibility() == View.VISIBLE) {
            candidateContainer.setVisibility(View.GONE);

        }
        candidateContainer.removeAllViews();
        if (extraPanel.getVisibility() == View.VISIBLE) {
            extraPanel.setVisibility(View.GONE);
        }
        keyboardContainer.removeView(emojiGrid);
        bottomBar.setVisibility(View.GONE);
        customMenuLayout.setVisibility(View.VISIBLE);
        customMenuLayout.removeAllViews();
        customMenuLayout.setGravity(Gravity.LEFT);
        RelativeLayout.LayoutParams rl=new RelativeLayout.LayoutParams(-1, keyboardView.getHeight());
        customMenuLayout.setLayoutParams(rl);
        customMenuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        customMenuLayout.addView(menuLayout);
        // emojiPanelOpen stays true while the menu is open; keyboardSwitchListener reads it when
        // closing.
        emojiPanelOpen = true;

    }


    /**
     * Switches the keyboard language. Position i maps through LANGUAGE_LAYOUTS to a layout index
     * (i = 1 gives 3), the code is resolved like setSpeakLanguage's, and the index is saved. Jamo
     * mode, charCodeMap and the layout follow the new index, and the keys return with the grid
     * closed.
     */
    public void changeLanguage(int i) {
        KeyboardSettings.langPosition = i;
        prefsEditor = prefs.edit();
        prefsEditor.putInt("SelectChangeLangPosition", KeyboardSettings.langPosition);
        prefsEditor.putString("selectChangeLangName", KeyboardSettings.langName);

        try {
            if (((String) KeyboardSettings.languageCodes.get(KeyboardSettings.langName)).equals(null)) {
                Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
                KeyboardSettings.langCode = "en";
            } else {
                KeyboardSettings.langCode = (String) KeyboardSettings.languageCodes.get(KeyboardSettings.langName);
            }
        } catch (Exception e) {
            Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
            KeyboardSettings.langCode = "en";
        }

        prefsEditor.putString("ChangeLangName", KeyboardSettings.langCode);
        KeyboardSettings.languageIndex = LANGUAGE_LAYOUTS[i];
        KeyboardSettings.jamoEnabled = KeyboardSettings.isJamoLayout();
        prefsEditor.putInt("languageIndex", KeyboardSettings.languageIndex);
        charCodeMap.setLanguage(KeyboardSettings.languageIndex);
        loadKeyboardLayout();
        keyboardView.setKeyboard(currentKeyboard);
        KeyboardSettings.useApply = true;

        prefsEditor.apply();
        extraPanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardContainer.removeView(emojiGrid);
        bottomBar.setVisibility(View.GONE);
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        candidateContainer.removeAllViews();
        candidateContainer.setVisibility(View.GONE);
        gridPanelShown = false;
        try {
            keyboardView.invalidate();
        } catch (Exception e) {
        }
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }


    /**
     * index must be within KeySymbols.peopleEmojis, or an exception is thrown.
     */
    public void commitEmoticon(int index) {
        (getCurrentInputConnection()).commitText(KeySymbols.peopleEmojis[index], 1);
    }

    /**
     * index must be within KeySymbols.symbolEmojis, or an exception is thrown.
     */
    public void commitSymbol(int index) {
        (getCurrentInputConnection()).commitText(KeySymbols.symbolEmojis[index], 1);
    }

    /**
     * Set by SpellCheckTask when its spell-checker request throws.
     */
    public boolean spellCheckFailed = false;
    /**
     * True once the recognizer reports readiness or sound levels. It decides whether an error is
     * shown (and the recognizer destroyed) or listening silently restarts.
     */
    public boolean isVoiceInput = false;
    /**
     * Latest meter level from onRmsChanged, 0 to 10000; the animation runnables move toward it.
     */
    public static int cursorPosition = 0;
    /**
     * Quiet readings left before the session is ended as an error; reset to Constants.silenceLimit
     * when the recognizer is ready.
     */
    public int silenceCountdown;

    public void commitFirstSetSymbol(int id) {
        // The id indexes KeySymbols.flowerEmojis directly, so an out-of-range id throws. The cursor
        // ends up after the committed symbol.
        getCurrentInputConnection().commitText(KeySymbols.flowerEmojis[id], 1);
    }

    public void commitSecondSetSymbol(int id) {
        // index must be within KeySymbols.bellEmojis, or an exception is thrown.
        getCurrentInputConnection().commitText(KeySymbols.bellEmojis[id], 1);
    }

    public void commitThirdSetSymbol(int id) {
        // index must be within KeySymbols.carEmojis, or an exception is thrown.
        getCurrentInputConnection().commitText(KeySymbols.carEmojis[id], 1);
    }
    ArrayList recentWords = new ArrayList();

    /**
     * Hides the voice prompt and restores the main bar.
     */
    View.OnClickListener closeVoiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            keyboardFrame.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Next-word prediction after a word: the background step looks up bigram counts for the last
     * word and sorts the following words by count into newTemplateItems; onPostExecute shows them,
     * with correction partners inserted when the view's autocorrect is on.
     */
    public class SuggestionTask extends AsyncTask<Void, Void, Void> {
        SuggestionTask() {
        }

        @Override
        public void onPreExecute() {
            ArrayList suggestionsList = new ArrayList();
            suggestionsList.add("");
            recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, suggestionsList, selectedTheme, recentWordsList.getWidth()));
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {

                if (currentWord.equals("")) {
                    return null;
                }
                currentWord = currentWord.trim();
                currentWord = currentWord + " ";
                currentWord = currentWord + " | ";
                currentWord = currentWord.replaceAll("<s>", "-s-");
                // "good morning" becomes "good morning  | ", which splits into good, morning, an
                // empty string and "|". The lookup word is therefore "morning" and previousWord is
                // empty; "<s>" was first rewritten to the dictionary's "-s-" marker.
                String[] preWord = currentWord.split(" ");

                String previousWord = preWord[preWord.length - 2];
                if (preWord.length >= 3) {

                    String word = preWord[preWord.length - 3];
                    HashSet nextWords = bigramDictionary.getNextWords(word);
                    if (nextWords != null) {
                        ArrayList nextWordsList = new ArrayList();
                        ArrayList frequencyList = new ArrayList();
                        nextWordsList.addAll(nextWords);
                        keyLabelMap = new HashMap();
                        for (String next : (ArrayList<String>) nextWordsList) {
                            frequencyList.add(bigramDictionary.getCount(word, next));
                            if (!next.equals("-s-")) {
                                keyLabelMap.put(next, bigramDictionary.getCount(word, next));
                            }
                        }
                        String suggestion = WordScorer.bestMatch(previousWord, nextWordsList, frequencyList);

                        // The shown list is the following words sorted by count.
                        newTemplateItems = WordScorer.sortByFrequency(keyLabelMap);

                        double maxDistance = 1.0;
                        if (!(WordScorer.distance(previousWord, suggestion) > maxDistance)) {
                            WordScorer.distance(previousWord, suggestion);
                        }
                    }

                }
            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                if (currentWord.equals("")) {
                    currentWord = "";
                    suggestionContainer.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.VISIBLE);

                } else if (newTemplateItems.size() < 1 || newTemplateItems == null) {

                    currentWord = "";
                    suggestionContainer.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.VISIBLE);
                } else {
                    try {
                        if (keyboardView.isAutoCorrectOn()) {
                            for (int i = 0; i < CorrectionPairs.words.size(); i++) {
                                String correction = CorrectionPairs.words.get(i);
                                if (newTemplateItems.contains(correction) || newTemplateItems.contains(correction.toLowerCase())) {
                                    int index = newTemplateItems.indexOf(correction);
                                    if (!newTemplateItems.contains(CorrectionPairs.corrections.get(i))) {
                                        newTemplateItems.add(index + 1, CorrectionPairs.corrections.get(i));
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {

                    }


                    recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, newTemplateItems, selectedTheme, recentWordsList.getWidth()));
                }
                super.onPostExecute(aVoid);
            } catch (Exception ignored) {
                currentWord = "";
                suggestionContainer.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Spell suggestions for the word being typed. The background step sends the word to the spell
     * checker and fetches dictionary completions into newTemplateItems. onPostExecute merges
     * whichever spell-checker reply has arrived by then, since getSuggestions answers
     * asynchronously.
     */
    public class SpellCheckTask extends AsyncTask<Void, Void, Void> {
        SpellCheckTask() {
        }

        @Override
        public void onPreExecute() {
            ArrayList suggestionsList = new ArrayList();
            suggestionsList.add("");
            recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, suggestionsList, selectedTheme, recentWordsList.getWidth()));
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... voids) {

            if (currentWord.equals("")) {
                return null;
            }
            boolean converted = false;
            if (KeyboardSettings.usesCharMapping() && spellCheckEnabled && KeyboardSettings.charMappingEnabled) {
                // map each typed character back to the key code it stands for
                char[] chars = currentWord.toCharArray();
                currentWord = "";

                for (int j = 0; j < chars.length; j++) {
                    String letter = "" + chars[j];

                    for (Map.Entry<Integer, String> entry : CharCodeMap.codeMap.entrySet()) {
                        if (letter.equals(entry.getValue())) {
                            int code = entry.getKey();
                            currentWord = currentWord + ((char) code);
                            break;
                        }
                    }

                }
                converted = true;
            }
            try {
                if (KeyboardSettings.suggestionsEnabled) {
                    if (KeyboardSettings.languageIndex == 0 || KeyboardSettings.languageIndex == 1 || KeyboardSettings.languageIndex == 2) {
                        if (!KeyboardSettings.charMappingEnabled || isSupportedLayout()) {
                            if (KeyboardSettings.suggestionsEnabled) {
                                if (converted) {
                                    spellSession.getSuggestions(new TextInfo(currentWord.trim().toLowerCase()), 5);
                                } else {
                                    spellSession.getSuggestions(new TextInfo(currentWord.trim()), 5);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                spellCheckFailed = true;
            }


            // An unsupported char-mapped layout clears the word, so onPostExecute shows the empty
            // state.
            if (!isSupportedLayout() && KeyboardSettings.charMappingEnabled && KeyboardSettings.suggestionsEnabled) {
                currentWord = "";
            }

            // A one-letter word gets no completions.
            if (currentWord.length() <= 1) {
                return null;
            }
            newTemplateItems = KeyboardSettings.getWordSuggestions(currentWord);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                if (currentWord.equals("")) {
                    ArrayList suggestionsList = new ArrayList();
                    suggestionsList.add("");
                    recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, suggestionsList, selectedTheme, recentWordsList.getWidth()));
                    suggestions.clear();
                    suggestionContainer.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.VISIBLE);
                } else if (newTemplateItems.size() >= 1 && newTemplateItems != null) {
                    try {

                        // Known word: duplicates are removed and the list is sorted shortest
                        // first, with correction partners inserted. With two or more spell
                        // suggestions, fromClear is set, the word itself is removed, and the
                        // suggestions are placed from position 1.
                        if (newTemplateItems.contains(currentWord.toLowerCase())) {
                            Set<String> temp = new HashSet<String>();
                            temp.addAll(newTemplateItems);
                            newTemplateItems.clear();
                            newTemplateItems.addAll(temp);
                            Collections.sort(newTemplateItems, new LengthComparator());
                            if (KeyboardSettings.isBigramEnabled()) {
                                for (int i = 0; i < CorrectionPairs.words.size(); i++) {
                                    String correction = CorrectionPairs.words.get(i);
                                    if (newTemplateItems.contains(correction)) {
                                        int index = newTemplateItems.indexOf(correction);
                                        if (!newTemplateItems.contains(CorrectionPairs.corrections.get(i))) {
                                            newTemplateItems.add(index + 1, CorrectionPairs.corrections.get(i));
                                        }
                                    }
                                }
                            }
                            int indexOfSuggestion = 1;
                            if ((KeyboardSettings.languageIndex == 0 || KeyboardSettings.languageIndex == 1 || KeyboardSettings.languageIndex == 2) && KeyboardSettings.suggestionsEnabled) {
                                if (suggestions.size() >= 2) {
                                    fromClear = true;
                                    newTemplateItems.remove(currentWord);
                                    for (int g = 0; g < suggestions.size(); g++) {
                                        if (((String) suggestions.get(g)).length() > 0) {
                                            newTemplateItems.add(indexOfSuggestion, (String) suggestions.get(g));
                                            indexOfSuggestion++;
                                        }
                                    }

                                }
                            }
                        } else {
                            // Unknown word: the same merge, then the typed word goes first in
                            // double quotes, which wordClickListener treats as the add-word entry.
                            Set<String> temp = new HashSet<>();
                            temp.addAll(newTemplateItems);
                            newTemplateItems.clear();
                            newTemplateItems.addAll(temp);
                            Collections.sort(newTemplateItems, new LengthComparator());
                            int indexOfSuggestion = 1;
                            try {
                                if ((KeyboardSettings.languageIndex == 0 || KeyboardSettings.languageIndex == 1 || KeyboardSettings.languageIndex == 2) && KeyboardSettings.suggestionsEnabled) {
                                    if (suggestions.size() >= 2) {
                                        fromClear = true;
                                        for (int g = 0; g < suggestions.size(); g++) {
                                            if (((String) suggestions.get(g)).length() > 0) {
                                                newTemplateItems.add(indexOfSuggestion, (String) suggestions.get(g));
                                                indexOfSuggestion++;
                                            }
                                        }

                                    }
                                }

                            } catch (Exception ignored) {
                            }

                            newTemplateItems.add(0, "\"" + currentWord.toLowerCase() + "\"");

                            recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, newTemplateItems, selectedTheme, recentWordsList.getWidth()));

                        }


                    } catch (Exception ignored) {
                        newTemplateItems = null;
                    }
                    if (newTemplateItems != null) {
                        recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, newTemplateItems, selectedTheme, recentWordsList.getWidth()));
                    }
                } else {
                    // No completions: the spell suggestions become the list with the quoted word
                    // first, so "teh" with [the, tea] gives ["teh" in quotes, the, tea]. With
                    // fewer than two, the list is the word followed by "Touch to add".
                    if (newTemplateItems.size() <= 0) {
                        newTemplateItems = null;
                        newTemplateItems = new ArrayList();
                        if ((KeyboardSettings.languageIndex == 0 || KeyboardSettings.languageIndex == 1 || KeyboardSettings.languageIndex == 2) && KeyboardSettings.suggestionsEnabled)
                            if (suggestions.size() >= 2) {
                                fromClear = true;
                                for (int g = 0; g < suggestions.size(); g++) {
                                    if (((String) suggestions.get(g)).length() > 0) {
                                        newTemplateItems.add((String) suggestions.get(g));
                                    }
                                }
                                newTemplateItems.remove(currentWord.toLowerCase());
                                newTemplateItems.add(0, "\"" + currentWord.toLowerCase() + "\"");
                            } else {
                                newTemplateItems.add(currentWord.toLowerCase());
                                newTemplateItems.add("Touch to add");
                            }
                        else {
                            newTemplateItems.add(currentWord.toLowerCase());
                            newTemplateItems.add("Touch to add");
                        }
                        recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, newTemplateItems, selectedTheme, recentWordsList.getWidth()));
                    }
                }
                super.onPostExecute(aVoid);

            } catch (Exception e) {
                currentWord = "";
                suggestionContainer.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Drives the voice prompt and level meter from recognizer callbacks and commits the recognised
     * text.
     */
    public class SpeechListener implements RecognitionListener {
        SpeechListener() {
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            silenceCountdown = Constants.silenceLimit;
            keyboardFrame.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            isVoiceInput = true;
            if (KeyboardSettings.speakLangCode.equals("en"))
                speakPromptText.setText("Let's Speak");
            else
                speakPromptText.setText(getResources().getString(R.string.error_text10));

        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d("speechtotext", "onBeginningOfSpeech");
        }

        /**
         * Turns each sound level into a meter level of rmsdB * 1000, so 2.5 dB gives 2500, capped
         * at 10000. Negative readings count down silenceCountdown and are drawn as 3000, and a
         * reading of 0 changes nothing. A rise starts the rising animation and a fall the falling
         * one, each cancelling the other.
         */
        @Override
        public void onRmsChanged(float rmsdB) {
            isVoiceInput = true;
            int sign;
            if (rmsdB > 0)
                sign = 1;
            else if (rmsdB == 0)
                sign = 0;
            else sign = -1;

            if (sign < 0) {
                silenceCountdown--;
                // too many negative readings in a row end the session with an error
                if (silenceCountdown <= 0) {
                    onError(5);
                }
            }
            if (sign < 0) {
                rmsdB = 3.0f;
            }
            if (rmsdB > 0.0f) {
                int rmsInt = cursorPosition;
                int newRmsInt = (int) ((rmsdB * 10000.0f) / 10.0f);
                if (rmsInt != newRmsInt && newRmsInt <= 10000) {
                    cursorPosition = newRmsInt <= 10000 ? newRmsInt : rmsInt;
                    if (cursorPosition > currentLayoutIndex) {
                        handler.removeCallbacks(delayedTask);
                        currentLayoutIndex = cursorPosition;
                        delayHandler.post(cursorTask);
                    } else {
                        delayHandler.removeCallbacks(cursorTask);
                        currentLayoutIndex = cursorPosition;
                        handler.post(delayedTask);
                    }
                }
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            Log.d("speechtotext", "onBufferReceiverd");
        }

        /**
         * The prompt is hidden, and the progress bar shows while results are pending.
         */
        @Override
        public void onEndOfSpeech() {
            keyboardFrame.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            if (isVoiceInput)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(int errorCode) {
            if (isVoiceInput) {
                speakButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (errorCode == SpeechRecognizer.ERROR_AUDIO && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    createMicPermissionDialog().show();
                } else {
                    showToast(getErrorMessage(errorCode), Toast.LENGTH_LONG);
                    isVoiceInput = false;
                }

                speechRecognizer.destroy();
            } else {
                speechRecognizer.startListening(recognizerIntent);
            }
        }

        @Override
        public void onResults(Bundle results) {
            isVoiceInput = false;
            speakButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            ArrayList partialResult = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (partialResult != null)
                if (partialResult.size() == 1) {
                    clipboardStore.handleText((String) partialResult.get(0));
                } else {

                    getCurrentInputConnection().commitText("" + ((String) partialResult.get(0)), 0);
                    Toast toa = Toast.makeText(SimpleGreenIME.this, "" + ((String) partialResult.get(0)), Toast.LENGTH_LONG);
                    toa.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                    toa.show();
                }
            speechRecognizer.destroy();
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }

    /**
     * Orders shorter strings first and equal lengths alphabetically: [apple, be, bat] sorts to
     * [be, bat, apple].
     */
    public class LengthComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareByLengthThenText((String) arg0, (String) arg1);
        }

        public int compareByLengthThenText(String target, String other) {
            if (target.length() > other.length()) {
                return +1;
            } else if (target.length() < other.length()) {
                return -1;
            } else {
                return target.compareTo(other);
            }
        }
    }
}
