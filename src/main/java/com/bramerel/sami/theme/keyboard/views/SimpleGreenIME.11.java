package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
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
import com.bramerel.sami.theme.activity.FontStyleActivity;
import com.bramerel.sami.theme.activity.GeneralSettingActivity;
import com.bramerel.sami.theme.activity.HomeActivity;
import com.bramerel.sami.theme.keyboard.activity.DiyCustomActivity;
import com.bramerel.sami.theme.keyboard.common.CharCodeMap;
import com.bramerel.sami.theme.keyboard.common.HorizontalListView;
import clipboard.ClipboardStore;
import dictionary.BigramDictionary;
import dictionary.DictionaryLoader;
import layout.KeyboardLayout;
import data.BackgroundCache;
import data.CorrectionPairs;
import data.ImeCallback;
import data.KeySymbols;
import data.KeyboardSettings;
import data.SuggestionBuilder;
import adapter.StringListAdapter;
import app.adapter.TemplateStringAdapter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Input method service that is also its own key listener, ImeCallback and spell-checker session
 * listener. Many fields are static, so every instance and any other class share one copy of each.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ImeCallback, SpellCheckerSession.SpellCheckerSessionListener {

    /**
     * onStartInputView resets capsLockOn, dialogShowing, fieldLocked and spellCheckEnabled on each
     * new field, then sets them again from the field's type and action.
     */
    public static boolean capsLockOn;
    public static MyKeyboardView keyboardView;
    public static boolean isSymbolsMode;
    public static boolean dialogShowing;
    public static boolean spellCheckEnabled = false;
    public static boolean autoCorrect = true;
    public static boolean fieldLocked;
    public static boolean isCandidateShown;
    public static boolean isMuted;
    public static boolean shifted;
    static LinearLayout suggestionContainer;
    static RelativeLayout emptyStateView;
    static FrameLayout candidateFrame;
    static boolean autoCapitalize = true;
    static String currentWord3 = "";
    Drawable backgroundDrawable2;
    String pendingCommit;
    BigramDictionary bigramDictionary;
    boolean isDeleting;
    private boolean isLocked;
    TemplateStringAdapter suggestionAdapter;
    RelativeLayout gifLayout;
    RelativeLayout candidateContainer;
    BitmapDrawable backgroundBitmap;
    BitmapDrawable background;
    ArrayList newTemplateItems;
    ClipboardStore clipboardStore;
    CountDownTimer countDownTimer;
    SharedPreferences prefs;
    boolean isSpeechPending;
    LinearLayout extraPanel;
    ListView suggestionList;
    private Toast toast;
    int selectedTheme;
    private final int[] keyCodes;
    public KeyboardLayout currentKeyboard;
    boolean ctrlPressed = false;
    SharedPreferences.Editor prefsEditor;
    Drawable keyIcon;
    TextView titleText;
    ImageButton toolbarButton;
    View panelView;
    String currentWord;

    /**
     * Added to the keyboard height when sizing the number popup, e.g. a 600 px keyboard gives a
     * 606 px popup.
     */
    int heightMargin = 6;

    public Runnable delayedTask = new CursorUpdater();
    public Runnable cursorTask = new RefreshRunnable();
    public String composingText2 = "";
    public boolean autoCorrected = false;
    ArrayList emojiTabButtons = new ArrayList<>();
    /**
     * Three caps-on layouts, indexed from 0 to 2.
     */
    int[] capsLayouts = {R.xml.capson_eng_left_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    ImageButton emojiButton;
    boolean autoShiftPending = false;
    boolean emojiPanelOpen;

    boolean isShowingDialog = false;
    private final int[] candidateIcons = {2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162,
            2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162,
            2131231162, 2131231162, 2131231162, 2131231162};

    Dialog dialog = null;
    boolean dialogShown2 = false;

    GridView emojiGrid = null;

    private final int[] keyBackgroundIds = {2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167,
            2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167,
            2131231167, 2131231167, 2131231167, 2131231167};
    HorizontalListView recentWordsList;
    ImageView closeIcon;
    public RelativeLayout keyboardContainer;
    public RelativeLayout customMenuLayout;
    LinearLayout bottomBar;
    String textBeforeCursorCache;
    int currentLanguageIndex = 0;


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up clears the background cache if it is active, and drops any pending commit
        // text.
        if (BackgroundCache.isActive()) {
            BackgroundCache.clear();
        }
        pendingCommit = "";
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPress(int keyCode) {
        KeyboardSettings.lastPressedKey = keyCode;
        // The platform preview is always off here. The view draws its own preview only when the
        // preview setting and autoCapitalize are both on.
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
        // The suggestion lookup runs only when caps lock is off, gestures are enabled and the view
        // reports gesture state 1.
        if (!capsLockOn && keyboardView.gestureState == 1 && keyboardView.gestureEnabled) {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                SuggestionBuilder builder;

                @Override
                public String doInBackground(Void... voidsx) {

                    String previousChar = String.valueOf((char) KeyboardSettings.previousKey);
                    String currentChar = String.valueOf((char) KeyboardSettings.lastPressedKey);
                    if (KeyboardSettings.suggestionPending) {
                        autoCorrect = true;

                        ArrayList<String> results = KeyboardSettings.suggestWords(currentChar, previousChar);
                        // Only a non-empty result list creates a builder. Otherwise doInBackground
                        // returns "" and builder stays null.
                        String[] wordArray = (String[]) results.toArray(new String[results.size()]);
                        if (wordArray.length > 0) {
                            builder = new SuggestionBuilder(wordArray);
                            // The best match is scored against the composing word's length and its
                            // lower-cased characters.
                            currentWord = builder.findBestMatch(results, KeyboardSettings.composingWord.length(), KeyboardSettings.composingWord.toLowerCase().toCharArray());
                            newTemplateItems = builder.getAlternatives();
                            return currentWord;
                        }
                    }
                    return "";
                }

                @Override
                public void onPostExecute(String result) {
                    // Any exception in this block goes to the catch below, which clears both
                    // pending flags.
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
                                    // currentWord3 grows by a space and the trimmed result each
                                    // time. For example "" becomes " hi", then " hi there". It is
                                    // never empty after this line, so the filter below always
                                    // runs.
                                    currentWord3 = currentWord3 + " " + result.trim();
                                    if (currentWord3.length() > 0) {
                                        suggestionAdapter.getFilter().filter(getLastSentence().trim());
                                    }
                                }
                                // This runs only for the jamo layout with both spell check and
                                // jamo on. If no character maps, the result becomes empty.
                                if (KeyboardSettings.isJamoLayout() && spellCheckEnabled && KeyboardSettings.jamoEnabled) {
                                    // Map every character through the jamo table, dropping unmapped ones
                                    StringBuilder sb2 = new StringBuilder();
                                    for (char result1 : result.trim().toCharArray()) {
                                        if (CharCodeMap.jamoMap.containsKey((int) result1)) {
                                            sb2.append((String) CharCodeMap.jamoMap.get((int) result1));
                                        }
                                    }
                                    result = sb2.toString();
                                }
                                // In a field that already has text, the word is committed with a
                                // leading space. In an empty field it is committed bare.
                                if (getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).length() != 0) {
                                    getCurrentInputConnection().commitText(" " + result, 1);
                                } else {
                                    // The mask keeps the action bits (0xff) plus the
                                    // no-enter-action flag (0x40000000). A field with that flag
                                    // set therefore matches none of the named actions and takes
                                    // the capitalizing path.
                                    int inputEventType = getCurrentInputEditorInfo().imeOptions & 0x400000ff;
                                    if (inputEventType != EditorInfo.IME_ACTION_DONE
                                            && inputEventType != EditorInfo.IME_ACTION_GO
                                            && inputEventType != EditorInfo.IME_ACTION_NEXT
                                            && inputEventType != EditorInfo.IME_ACTION_SEARCH
                                            && inputEventType != EditorInfo.IME_ACTION_SEND) {
                                        try {
                                            if (!KeyboardSettings.jamoEnabled) {
                                                // Upper-cases only the first letter, e.g. "hello"
                                                // becomes "Hello". An empty result makes substring
                                                // throw, and the catch below then skips both
                                                // capitalization and the shift.
                                                result = result.substring(0, 1).toUpperCase() + result.substring(1);
                                            }
                                            if (KeyboardSettings.isBigramEnabled()) {
                                                autoShiftPending = false;
                                                shifted = true;
                                                // Simulates a shift press. The code array is the
                                                // shift code followed by eleven -1 entries, the same
                                                // form used for the empty-field check in
                                                // onStartInputView.
                                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{Keyboard.KEYCODE_SHIFT, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    getCurrentInputConnection().commitText(result, 1);
                                }
                            }

                            isSpeechPending = true;
                            textBeforeCursorCache = result;

                            ArrayList<String> iconViews = builder.getAlternatives();
                            for (Object object : iconViews) {
                                if (builder != null) {
                                    try {
                                        if (KeyboardSettings.isBigramEnabled()) {
                                            // For each correction pair whose from-word is listed,
                                            // the to-word is inserted right after it unless it is
                                            // already present. For example [a, b] with the pair
                                            // b→c becomes [a, b, c].
                                            for (int i = 0; i < CorrectionPairs.fromWords.size(); i++) {
                                                String fromWord = (String) CorrectionPairs.fromWords.get(i);
                                                if (iconViews.contains(fromWord)) {
                                                    int aa = iconViews.indexOf(fromWord);
                                                    if (!iconViews.contains(CorrectionPairs.toWords.get(i))) {
                                                        iconViews.add(aa + 1, (String) CorrectionPairs.toWords.get(i));
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, iconViews, selectedTheme, recentWordsList.getWidth()));
                                }
                            }
                            // Cleared only after the bar has been filled, so the next release
                            // starts a fresh lookup.
                            KeyboardSettings.suggestionPending = false;
                        } else {
                            isSpeechPending = false;
                        }
                    } catch (Exception e) {
                        KeyboardSettings.suggestionPending = false;
                        isSpeechPending = false;
                    }
                    // Runs after every lookup, whether it succeeded, found nothing or threw.
                    composingText2 = "";
                }

                @Override
                public void onPreExecute() {
                    if (KeyboardSettings.suggestionPending) {
                        // Shows the bar with a single empty entry while the background lookup
                        // runs.
                        suggestionContainer.setVisibility(View.VISIBLE);
                        recentWordsList.setVisibility(View.VISIBLE);
                        ArrayList<String> iconViews = new ArrayList<String>();
                        iconViews.add("");
                        recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, iconViews, selectedTheme, recentWordsList.getWidth()));
                    }
                    super.onPreExecute();
                }
            };
            // The thread pool lets lookups run in parallel. execute() queues them one at a time on
            // the serial executor.
            if (KeyboardSettings.useThreadPool) {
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
        // The input view is rebuilt on each start unless isDeleting is set.
        if (!isDeleting) {
            setInputView(onCreateInputView());
            isDeleting = false;
        }

        // The class and variation are separate bit ranges of inputType, so each is masked out
        // before comparing.
        int inputType = attribute.inputType & EditorInfo.TYPE_MASK_CLASS;
        int variation = attribute.inputType & EditorInfo.TYPE_MASK_VARIATION;
        if (inputType == EditorInfo.TYPE_CLASS_TEXT) {
            isMuted = false;
            // Password fields turn off auto-correct.
            if (variation == EditorInfo.TYPE_TEXT_VARIATION_PASSWORD || variation == EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                autoCorrect = false;
                isMuted = false;
            }
            if (variation == EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {

                // Only keyboard type 0 swaps in the language layout for email fields.
                if (KeyboardSettings.keyboardType == 0) {
                    capsLockOn = true;
                    dialogShowing = true;
                    currentKeyboard = new KeyboardLayout(SimpleGreenIME.this, KeySymbols.layoutXmls[KeyboardSettings.langIndex], currentLanguageIndex, 1);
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
            // A field that asks for no suggestions, or one that does its own completion, turns off
            // auto-correct and caps lock whatever its variation.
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
            // Number, phone and date/time fields all get the numeric layout and set fieldLocked.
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
            // Picks the package with the latest last-used time. Entries with equal times overwrite
            // each other in the map, so the last one read wins.
            UsageStatsManager usm = (UsageStatsManager) this.getSystemService("usagestats");
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, time);
            if (appList != null) {
                TreeMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                // An empty list makes lastKey throw NoSuchElementException, which sends control to
                // the running-process branch below.
                procName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
            }
        } catch (Exception e) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(0);
            procName = runningAppProcessInfo.processName;
        }
        // Search and go never enable spell check. Send enables it only when the foreground package
        // starts with "com.whatsapp". Next and done leave it unchanged. Any other action enables
        // it and checks for an empty field. This block can turn the flag on but never off.
        int inputEventType = getCurrentInputEditorInfo().imeOptions & 0x400000ff;
        if ((inputEventType != EditorInfo.IME_ACTION_SEARCH && inputEventType != EditorInfo.IME_ACTION_GO)) {
            if (inputEventType == EditorInfo.IME_ACTION_SEND) {
                if (procName.startsWith("com.whatsapp")) {
                    spellCheckEnabled = true;
                }
            } else if (inputEventType != EditorInfo.IME_ACTION_NEXT) {
                if (inputEventType != EditorInfo.IME_ACTION_DONE) {
                    spellCheckEnabled = true;
                    try {
                        // This only probes for one character before the cursor. An empty field or
                        // a null result throws, and the catch below then handles the field as
                        // empty.
                        getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                    } catch (Exception e) {
                        // Empty field: start with shift on
                        if (KeyboardSettings.autoDeleteEnabled && autoCorrect) {
                            autoShiftPending = false;
                            shifted = false;
                            onKey(Keyboard.KEYCODE_SHIFT, new int[]{Keyboard.KEYCODE_SHIFT, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                        }
                    }
                }
            }
        }


        // A fresh dictionary is built on every input start and filled by DictionaryLoader off the
        // main thread.
        bigramDictionary = new BigramDictionary(this);
        if (KeyboardSettings.useThreadPool) {
            new DictionaryLoader(this, bigramDictionary).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new DictionaryLoader(this, bigramDictionary).execute(new Void[0]);
        }


        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // This replaces all imeOptions bits with the single no-extract flag. It must stay
            // after the action checks above, which read the original bits.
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
     * Replaces the keyboard with a three-column grid of numbered entries. Keyboard type 0 gets
     * five entries, the listed types one, and every other type two.
     */
    public void showNumberPopup() {

        // Clears any earlier popup so only one box is shown.
        customMenuLayout.removeAllViews();
        keyboardView.setVisibility(View.GONE);
        LinearLayout boxContainer = new LinearLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.setMargins(0, 6, 0, 0);
        // 0x11 is Gravity.CENTER, horizontal and vertical together.
        boxContainer.setGravity(0x11);
        boxContainer.setBackgroundResource(R.drawable.popup_box_bg);
        boxContainer.setLayoutParams(layoutParams);

        final GridView numbers = new GridView(this);
        numbers.setNumColumns(3);
        numbers.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        numbers.setVerticalSpacing(15);

        ArrayList menuArray = new ArrayList();

        switch (KeyboardSettings.keyboardType) {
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
     * Builds the settings menu over the keyboard area. Every button clears emojiPanelOpen, and
     * each one that starts an activity also empties the menu.
     */
    public void showMenuPopup() {
        View menuLayout = getLayoutInflater().inflate(R.layout.menu_poup_kb_green, null);
        menuLayout.findViewById(R.id.btn_submenu_diy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPanelOpen = false;
                Intent intent = new Intent(SimpleGreenIME.this, DiyCustomActivity.class);
                // Starting an activity from a service requires FLAG_ACTIVITY_NEW_TASK, and
                // CLEAR_TASK works only together with it.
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
                candidateContainer.setVisibility(View.GONE);
                keyboardView.setVisibility(View.VISIBLE);
                // Hides every other panel and puts the editor layout in place of the keyboard,
                // with editorMode set.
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

        // Hides and empties the candidate area and the emoji grid before the menu is sized to the
        // keyboard height and shown.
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
        // Set for this menu as well, not only for the emoji panel.
        emojiPanelOpen = true;

    }


    /**
     * Stores the position, name and resolved code for the chosen language, falling back to "en"
     * when the name has no code.
     */
    public void changeLanguage(int i) {
        KeyboardSettings.langPosition = i;
        prefsEditor = prefs.edit();
        prefsEditor.putInt("SelectChangeLangPosition", KeyboardSettings.langPosition);
        prefsEditor.putString("selectChangeLangName", KeyboardSettings.langName);

        try {
            // A name missing from the map throws here, and the catch gives the same toast and "en"
            // fallback.
            if (((String) KeyboardSettings.langCodeMap.get(KeyboardSettings.langName)).equals(null)) {
                Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
                KeyboardSettings.langCode = "en";
            } else {
                KeyboardSettings.langCode = (String) KeyboardSettings.langCodeMap.get(KeyboardSettings.langName);
            }
        } catch (Exception e) {
            Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", Toast.LENGTH_SHORT).show();
            KeyboardSettings.langCode = "en";
        }

        prefsEditor.putString("ChangeLangName", KeyboardSettings.langCode);
        // From here on, suggestion lookups and dictionary loads use the thread pool.
        KeyboardSettings.useThreadPool = true;

        // apply() writes the preferences asynchronously, and the code goes on without waiting.
        prefsEditor.apply();
        extraPanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardContainer.removeView(emojiGrid);
        bottomBar.setVisibility(View.GONE);
        keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
        candidateContainer.removeAllViews();
        candidateContainer.setVisibility(View.GONE);
        dialogShown2 = false;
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
     * index must be within KeySymbols.emoticons, or an exception is thrown.
     */
    public void commitEmoticon(int index) {
        (getCurrentInputConnection()).commitText(KeySymbols.emoticons[index], 1);
    }

    /**
     * index must be within KeySymbols.symbols, or an exception is thrown.
     */
    public void commitSymbol(int index) {
        (getCurrentInputConnection()).commitText(KeySymbols.symbols[index], 1);
    }
}
