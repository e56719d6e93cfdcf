package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SpellCheckerSession;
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
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.CharCodeMap;
import com.bramerel.sami.theme.keyboard.common.Constants;
import com.bramerel.sami.theme.keyboard.common.HorizontalListView;
import com.bramerel.sami.theme.keyboard.common.InputUtils;
import com.bramerel.sami.theme.keyboard.common.KeyboardHelper;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import adapter.EmojiAdapter;
import app.adapter.TemplateStringAdapter;

import clipboard.ClipboardStore;

import core.CorrectionPairs;
import core.ImeCallback;
import core.KeyboardSettings;
import core.SpellDictionary;

import dictionary.BigramDictionary;

import keyboard.KeyboardLayout;

// Keyboard input-method service: view state plus the listeners for the candidate grid,
// the panel switch, speech input and the suggestion list.
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ImeCallback, SpellCheckerSession.SpellCheckerSessionListener {
    public boolean isActive = false;
    int[] capsEngLeftLayouts = {R.xml.caps_eng_left_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
    boolean dialogShown2 = false;
    GridView emojiGrid = null;
    private final int[] keyBackgroundIds = {R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg,
            R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg,
            R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg,
            R.drawable.modern_caps_left_key_bg, R.drawable.modern_caps_left_key_bg};
    public boolean isSpellChecking = false;
    boolean isShifted = false;
    int[] rightLayouts = {R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    public Handler handler = new Handler();
    private final long baseTime;
    ArrayList newTemplateItems;
    boolean dialogShown;
    String pendingCommit;
    int hitAreaPx;
    private final int[] keyCodes;
    String currentWord;
    boolean autoCorrected4;

    static TextView timerText;
    public static boolean isSymbolsMode;
    public static boolean capsLockOn;
    static FrameLayout candidateFrame;
    static LinearLayout suggestionContainer;
    public static InputMethodService imeService;
    public static boolean isCandidateShown;
    public static boolean fieldLocked;
    public static boolean isMuted;
    public static boolean isTyping;
    public static boolean capitalizeNext;
    public static boolean shifted;
    public static MyKeyboardView keyboardView;
    static RelativeLayout emptyStateView;
    static TextView speakPromptText;
    public static boolean clearPending;
    public static int[] colorPalette = {Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), Color.parseColor(""), -1, -1, -1, -1, -1, -1, -1};
    static final int[] emptyIntArray = new int[]{};
    static final char[] emptyCharArray = new char[]{};
    static final char[] punctuationChars = new char[]{};
    public static boolean spellCheckEnabled = false;
    private static int eventCounter = 0;
    private static final int[] jamoSlots = new int[]{0, 0, 0};
    private static final int[] jamoFlags = new int[]{0, 0, 0, 0, 0, 0};
    static boolean autoCapitalize = true;
    static String currentWord3 = "";
    public static boolean autoCorrect = true;
    public static int cursorPosition = 0;

    GridView candidatesGrid;
    BitmapDrawable highlightBitmap;
    BitmapDrawable pressedBitmap;
    RelativeLayout rootLayout;
    BitmapDrawable normalBitmap;
    ImageView backIcon;
    BitmapDrawable selectedBitmap;
    BigramDictionary bigramDictionary;
    BitmapDrawable popupBitmap;
    ImageView languageButton;
    RelativeLayout bottomContainer;
    public RelativeLayout panelLayout;
    RelativeLayout gifLayout;
    ImageView micButton;
    public RelativeLayout mainPanel;
    LinearLayout bottomBar;
    Drawable hintDrawable;
    HorizontalListView horizontalListView;
    SharedPreferences prefs;
    ImageView settingsIcon;
    HttpURLConnection connection;
    ImageButton settingsButton;
    public ProgressBar progressBar;
    ImageButton keyboardSwitchButton;
    ImageView gifView;
    public RelativeLayout keyboardContainer;
    ImageButton emojiButton;
    boolean backgroundImageShown;
    public Intent recognizerIntent;
    ImageView bgImage;
    boolean isFullscreen;
    ImageView galleryIcon;
    boolean emojiPanelOpen;
    ImageView themeIcon;
    private RelativeLayout contentLayout;
    ImageView backgroundImageView;
    TextView statusText;
    boolean wordPending;
    public KeyboardLayout currentKeyboard;
    Drawable keyIcon;
    LinearLayout extraBar;
    Drawable emojiIcon;
    int lastKeyCode;
    Drawable closeIcon;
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
    public Map keyLabelMap;
    KeyboardHelper keyboardHelper;
    String textBeforeCursorCache;
    private ClipDrawable clipLevelDrawable;
    TemplateStringAdapter suggestionAdapter;
    ListView historyList;
    RelativeLayout candidatePanel;
    Drawable searchBoxDrawable;
    private Map cache;
    Drawable dividerDrawable;
    RelativeLayout candidateGridContainer;
    ClipboardStore clipboardStore;
    CountDownTimer countDownTimer;
    public RecognitionListener recognitionListener;
    public int speechState;
    Drawable arrowDrawable;
    public SpellCheckerSession spellCheckerSession;
    int headerHeight;
    public SpeechRecognizer speechRecognizer;
    int bottomPaddingPx;
    SharedPreferences.Editor prefsEditor;
    private Toast toast;
    Drawable highlightDrawable;
    Drawable selectedDrawable;
    private SpellDictionary spellDictionary;
    BitmapDrawable bitmap;
    Drawable backgroundDrawable;
    View inputView;
    BitmapDrawable bitmapKeyOne;
    public Vibrator vibrator;
    BitmapDrawable bitmapKeyTwo;
    Drawable keyPanelBg;
    View panelView;
    BitmapDrawable bitmapKeyThree;
    BitmapDrawable background;
    Drawable hintCircleDrawable;
    CharCodeMap charCodeMap;
    BitmapDrawable handleBitmap;

    // Toggles between the keyboard and the candidate grid.
    View.OnClickListener candidateToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            candidateGridContainer.removeView(candidatesGrid);
            candidateGridContainer.removeAllViews();
            candidateFrame.setVisibility(View.GONE);

            if (!dialogShown2) {
                dialogShown2 = true;
                emojiPanelOpen = false;
                dialogShown = true;
                KeyboardSettings.panelRefreshNeeded = true;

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

                candidateGridContainer.setLayoutParams(new RelativeLayout.LayoutParams(-1, keyboardView.getHeight() + heightMargin));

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

                dialogShown2 = false;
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
                if (KeyboardSettings.layoutChanged) {
                    KeyboardSettings.layoutChanged = false;
                    loadKeyboardLayout();
                    keyboardView.setKeyboard(currentKeyboard);
                }

            }
        }
    };
    View.OnClickListener speechCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            speechPanel.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
        }
    };
    ArrayList templateStringItems = new ArrayList<>();
    String composingText = "";
    // Opens the panel or closes it and brings the keyboard back.
    View.OnClickListener keyboardSwitchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialogShown2 = false;
            clearPending = false;
            KeyboardSettings.panelRefreshNeeded = true;
            candidateFrame.setVisibility(View.GONE);

            if (candidateGridContainer.getVisibility() == View.VISIBLE) {
                candidateGridContainer.setVisibility(View.GONE);
            }
            candidateGridContainer.removeAllViews();

            if (!dialogShown) {
                emojiPanelOpen = true;
                autoCapitalize = true;
                openEmojiPanel();

                dialogShown = true;
            } else {

                if (KeyboardSettings.layoutChanged) {
                    loadKeyboardLayout();
                    keyboardView.setKeyboard(currentKeyboard);
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, R.anim.fadein));
                }
                dialogShown = false;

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
                resetKeyIcons(false);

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

            speechPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, hitAreaPx));

            speakPromptText.setText("Tap to Speak!!");
            speakButton.setVisibility(View.GONE);

            speechPanel.setVisibility(View.VISIBLE);
            mainPanel.setVisibility(View.GONE);
            if (countDownTimer != null)
                countDownTimer.cancel();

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
                    String[] notSupported = keyboardHelper.getUnsupportedSpeechLanguages();
                    String componentFromRes = keyboardHelper.getLanguageCodes()[clipboardStore.getSelectedIndex()];
                    List myList = Arrays.asList(notSupported);
                    if (!myList.contains(componentFromRes)) {

                        try {

                            if (vibrator.hasVibrator())
                                vibrator.vibrate(40L);

                            speechState = Constants.listeningState;

                            Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "web_search");
                            i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                            i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                            i.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 3000);

                            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, KeyboardSettings.speechLanguage);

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

            String word = (String) adapterView.getItemAtPosition(position);

            if (!currentWord.equals("")) {

                pendingCommit = currentWord;
                if (!word.equals("Touch to add") && !(word.startsWith("\"") && word.endsWith("\""))) {
                    if (!newTemplateItems.contains("Touch to add")) {
                        InputConnection ic = getCurrentInputConnection();
                        boolean upperCase = isShifted;

                        CharSequence oldString = ic.getTextBeforeCursor(Integer.MAX_VALUE, 0);

                        if (!upperCase) {

                            textBeforeCursorCache = "" + oldString;

                            String text = ("" + oldString).trim();

                            String inputString2;
                            if (text.contains(" ")) {
                                String reverse = text.substring(text.lastIndexOf(" "));
                                ic.deleteSurroundingText(reverse.length(), 1);
                                inputString2 = " " + word;
                            } else {

                                ic.deleteSurroundingText(text.length(), 1);
                                inputString2 = word.substring(0, 1).toUpperCase() + word.substring(1) + " ";
                            }

                            ic.commitText(inputString2, 1);

                            isShifted = true;

                        } else {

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

                        if (CorrectionPairs.sourceWords.contains(word.trim())) {

                            word = (String) CorrectionPairs.targetWords.get(CorrectionPairs.sourceWords.lastIndexOf(word.trim()));
                        }

                        currentWord = word.trim();

                        if (suggestionAdapter != null && candidateFrame.getVisibility() == View.VISIBLE
                                && currentWord3.length() > 0) {
                            candidateList.setVisibility(View.VISIBLE);
                            candidatePanel.setVisibility(View.GONE);
                            if (!currentWord3.contains(imeService.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text)) {
                                currentWord3 = (String) imeService.getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                            }

                            suggestionAdapter.getFilter().filter(getLastSentence());
                        }

                        if (KeyboardSettings.useThreadPool) {
                            new SuggestionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        } else {
                            new SuggestionTask().execute(new Void[0]);
                        }
                        return;

                    } else {

                        if (!KeyboardSettings.userWords.contains(currentWord.toLowerCase())) {
                            KeyboardSettings.userWords.add(currentWord.toLowerCase());
                        }
                    }

                } else {
                    if (!KeyboardSettings.userWords.contains(currentWord.toLowerCase())) {
                        try {
                            newTemplateItems.add(currentWord.toLowerCase());
                        } catch (Exception e) {

                        }
                    }

                    KeyboardSettings.userWords.add(currentWord.toLowerCase());
                }

                Toast.makeText(SimpleGreenIME.this, "Word Added Successfully", Toast.LENGTH_LONG).show();
                currentWord = "";
                suggestionContainer.setVisibility(View.GONE);

                emptyStateView.setVisibility(View.VISIBLE);

            }

        }
    };
    boolean isBusy = false;
    EmojiAdapter emojiAdapter = null;
    int heightMargin = 6;
    public Runnable delayedTask = new CursorUpdater();

    class CursorUpdater implements Runnable {
        @Override
        public void run() {
            animateLevelDown(currentLayoutIndex, cursorPosition);
        }
    }

}
