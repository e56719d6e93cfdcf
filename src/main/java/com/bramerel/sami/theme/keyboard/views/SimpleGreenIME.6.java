package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import com.bramerel.sami.theme.R;

import app.adapter.KeyboardHelper;
import app.adapter.VoiceLanguageAdapter;
import dictionary.BigramDictionary;
import keyboards.KeyboardLayout;
import util.ImeCallback;
import util.KeySymbols;
import util.KeyboardSettings;
import util.RepeatListener;

/**
 * Input method service that also receives key events, ImeCallback calls and spell checker results.
 * The static fields hold one value shared by every instance of the class.
 */
@SuppressLint({"WrongConstant"})
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ImeCallback, SpellCheckerSession.SpellCheckerSessionListener {
    public static boolean shifted;
    static FrameLayout candidateFrame;
    public static boolean capsLockOn;
    public static MyKeyboardView keyboardView;
    private static int pendingTouches = 0;
    // Both arrays are final, so resetTouchState clears them element by element instead of
    // replacing them: three slots and six flags.
    private static final int[] jamoSlots = new int[]{0, 0, 0};
    private static final int[] jamoFlags = new int[]{0, 0, 0, 0, 0, 0};
    GridView candidatesGrid;
    RelativeLayout keyboardMainLayout;
    ImageView bgImage;
    BigramDictionary bigramDictionary;
    ImageView settingsIconView;
    public RelativeLayout customMenuLayout;
    RelativeLayout bgLayout;
    LinearLayout bottomBar;
    ImageView closeIcon;
    ImageButton micButton;
    ImageButton birdButton;
    public RelativeLayout keyboardContainer;
    ImageButton emojiButton;
    ImageView languageButton;
    ImageView enterIcon;
    boolean emojiPanelOpen;
    TextView statusText;
    public KeyboardLayout currentKeyboard;
    LinearLayout extraPanel;
    String currentLanguage;
    ImageButton doneButton;
    ImageButton backspaceButton;
    public Map keyLabelMap;
    private ClipDrawable clipLevelDrawable;
    ListView historyList;
    int headerHeight;
    private Toast toast;
    View inputView;
    String composing2 = "";
    KeyboardHelper emojiAdapter = null;
    int heightMargin = 6;
    public Runnable delayedTask = new CursorUpdater();
    public Runnable cursorTask = new RefreshRunnable();
    public String composingText2 = "";
    public boolean autoCorrected = false;
    ArrayList emojiTabButtons = new ArrayList();
    // Every layout array below holds three entries, so the keyboardIndex used with it must be 0, 1
    // or 2. Entry 0 is specific to the variant; entries 1 and 2 are shared by variants of the same
    // case.
    int[] capsEngGapLayouts = {R.xml.caps_eng_gap_default_querty,
            R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
    int[] capsEngLeftLayouts = {R.xml.caps_eng_left_default_querty,
            R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};
    int[] capsOnEngGapLayouts = {R.xml.capson_eng_gap_default_querty,
            R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    int[] capsOnEngRightLayouts = {R.xml.capson_eng_right_default_querty,
            R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    int[] capsLayouts = {R.xml.capson_eng_left_default_querty,
            R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2};
    boolean isShowingDialog = false;
    Dialog dialog = null;
    GridView emojiGrid = null;
    public int currentLayoutIndex = 0;
    ArrayList gridItems = new ArrayList();
    int currentLanguageIndex = 0;
    int[] gapLayouts = {R.xml.eng_gap_default_querty, R.xml.eng_default_querty1,
            R.xml.eng_default_querty2};
    int[] rightLayouts = {R.xml.eng_right_default_querty, R.xml.eng_default_querty1,
            R.xml.eng_default_querty2};
    int[] leftLayouts = {R.xml.eng_left_default_querty, R.xml.eng_default_querty1,
            R.xml.eng_default_querty2};
    // Created without a Looper argument, so it posts to the thread that constructs the service.
    public Handler handler = new Handler();
    private int jamoState = 0;
    private int currentLevel;
    public Handler delayHandler;
    private int candidateIndex;
    private final int[] numberIconIds;
    private final int[] normalBackgrounds;
    String pendingCommit;
    boolean hasPendingCommit;
    boolean isFullscreen;

    // Expects inputView and closeIcon to be set already. Each tab's tag must be a numeric string,
    // because it is parsed and used as an index in highlightTab.
    private void setupTabListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                candidateFrame.setVisibility(View.GONE);
                emojiPanelOpen = false;
                highlightTab(0, 0);
                // Closing the panel is passed on as key code -5000 with twelve -1 codes.
                onKey(-5000, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
            }
        });

        inputView.findViewById(R.id.emojis_tab_1_delete).setOnTouchListener(new RepeatListener(400, 100, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteCharacter();
            }
        }));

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

        inputView.findViewById(R.id.emojis_tab_1_people).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gridItems = null;
                gridItems = new ArrayList();
                // The old grid is removed before showPeopleEmojis replaces emojiGrid, otherwise
                // the old grid would stay attached.
                keyboardContainer.removeView(emojiGrid);

                highlightTab(Integer.parseInt((String) v.getTag()), 0);

                // showPeopleEmojis does not attach its grid, so it is added on the next line.
                showPeopleEmojis();
                keyboardContainer.addView(emojiGrid);
            }
        });
    }


    // candidateIndex -1 marks that no candidate is selected.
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

    // A null dialog is ignored.
    private void dismissDialog() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // Clears the icon of shift, space (32), delete, done and the keys -978903 and -2264. Keys
    // -6003, -6002, -2831 and -2830 keep their label.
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

    // Deletes one character before the cursor, or two when they form a surrogate pair. An empty
    // field makes charAt(0) throw, and a missing input connection throws too; the catch then
    // leaves the text unchanged.
    public void deleteCharacter() {
        try {
            CharSequence before = getCurrentInputConnection().getTextBeforeCursor(1, 0);
            char char1 = before.charAt(0);

            // The order of these checks matters. A low surrogate is not a letter, digit, high
            // surrogate or control character, but it is defined, so only the isDefined branch
            // checks for a pair.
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
                // charAt(0) of the two-character window is the character before char1. Example:
                // for "a😀", char1 is the low half and char2 the high half, so 2 chars are deleted.
                // With a single character before the cursor, char2 is char1 itself, and only 1
                // char is deleted.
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

    public AlertDialog createInstallVoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through its buttons.
        builder.setMessage("Install Google Voice For Voice Translate")
                .setCancelable(false)
                .setPositiveButton("Install Now!", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Tries the store app first. If no activity handles the market URI, it
                            // falls back to the web store page.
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

    // The positive button closes the dialog, then opens app settings.
    public AlertDialog createMicPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Please Enable Micro Permission");
        builder.setTitle("SettingActivity Permissions");
        builder.setPositiveButton("Go To SettingActivity", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // The settings screen opened is the voice search package's, not this keyboard's.
                openAppSettings();
            }
        });
        return builder.create();
    }

    // Each call lowers the clip level by 100. It posts delayedTask again after 10 ms while the
    // level is still at or above levelTo. Example: from 5000 to 3000, the levels go 4900 … 3000,
    // then 2900, where posting stops. That makes 21 calls, ending 100 below levelTo.
    public void animateLevelDown(int level, int levelTo) {
        int currentLevel2 = currentLevel;
        currentLevel = currentLevel2 - 100;
        clipLevelDrawable.setLevel(currentLevel);
        if (currentLevel >= levelTo) {
            handler.postDelayed(delayedTask, 10);
        } else {
            handler.removeCallbacks(delayedTask);
            currentLayoutIndex = levelTo;
        }
    }

    // Mirror of animateLevelDown on delayHandler and cursorTask. Example: from 3000 to 5000, it
    // ends at 5100 after 21 calls.
    public void animateLevelUp(int level, int levelTo) {
        int currentLevel2 = currentLevel;
        currentLevel = currentLevel2 + 100;
        clipLevelDrawable.setLevel(currentLevel);
        if (currentLevel <= levelTo) {
            delayHandler.postDelayed(cursorTask, 10);
        } else {
            delayHandler.removeCallbacks(cursorTask);
            currentLayoutIndex = levelTo;
        }
    }

    // Each category rebuilds the grid from scratch: it drops the old one, fills ids prefix+1..N
    // and attaches a new 8-column grid. Example: 229 bell items fill 29 rows, the last holding 5.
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
        // Width -1 is MATCH_PARENT. Height is keyboard height minus headerHeight plus
        // heightMargin, e.g. 600 - 120 + 6 = 486 px.
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, (keyboardView.getHeight() - headerHeight) + heightMargin));
        // The last argument numbers the category: people 0, flower 1, bell 2, car 3, symbol 4.
        KeyboardHelper keyboardHelper2 = new KeyboardHelper(this, gridItems, KeySymbols.bellEmojis, 2);
        emojiAdapter = keyboardHelper2;
        emojiGrid.setAdapter(keyboardHelper2);
        keyboardContainer.addView(emojiGrid);
    }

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
        KeyboardHelper keyboardHelper2 = new KeyboardHelper(this, gridItems, KeySymbols.flowerEmojis, 1);
        emojiAdapter = keyboardHelper2;
        emojiGrid.setAdapter(keyboardHelper2);

        keyboardContainer.addView(emojiGrid);
    }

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
        KeyboardHelper keyboardHelper2 = new KeyboardHelper(this, gridItems, KeySymbols.symbolEmojis, 4);
        emojiAdapter = keyboardHelper2;
        emojiGrid.setAdapter(keyboardHelper2);

        keyboardContainer.addView(emojiGrid);
    }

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
        KeyboardHelper keyboardHelper2 = new KeyboardHelper(this, gridItems, KeySymbols.carEmojis, 3);
        emojiAdapter = keyboardHelper2;
        emojiGrid.setAdapter(keyboardHelper2);

        keyboardContainer.addView(emojiGrid);
    }

    public void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.google.android.googlequicksearchbox"));
        intent.addCategory("android.intent.category.DEFAULT");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK. It is needed because a service has no task of its
        // own to start an activity in.
        intent.setFlags(268435456);
        startActivity(intent);
    }

    // Only indices 0 to 4 select a mode.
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
        // Children are removed after the fade-out animation is set and the mode is applied.
        customMenuLayout.removeAllViews();

    }

    // The grid is built here but added to the container by the caller.
    public void showPeopleEmojis() {
        gridItems = null;
        gridItems = new ArrayList();
        for (int i = 1; i <= 189; i++) {
            gridItems.add("p" + i);
        }
        keyboardContainer.removeView(emojiGrid);
        emojiGrid = null;
        emojiGrid = new GridView(this);
        emojiGrid.setNumColumns(8);
        // 17 is Gravity.CENTER. Only the people grid sets it.
        emojiGrid.setGravity(17);
        emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(-1, (keyboardView.getHeight() - headerHeight) + heightMargin));
        KeyboardHelper keyboardHelper2 = new KeyboardHelper(this, gridItems, KeySymbols.peopleEmojis, 0);
        emojiAdapter = keyboardHelper2;
        emojiGrid.setAdapter(keyboardHelper2);
    }

    // Builds the language list but does not attach it. The width is read from keyboardView at call
    // time, so it is 0 before the first layout.
    public void populateListGrid() {
        this.candidatesGrid = new GridView(this);
        this.candidatesGrid.setPadding(0, 5, 0, 5);
        this.candidatesGrid.setVerticalSpacing(3);
        this.candidatesGrid.setNumColumns(1);
        KeyboardSettings.languageListShown = true;
        this.candidatesGrid.setAdapter(new VoiceLanguageAdapter(this, KeyboardSettings.languageNames, keyboardView.getWidth()));
    }

    // Modes 0–2 and 4–9 are supported. Mode 3 and any other value return false.
    public boolean isSupportedLayout() {
        int i = KeyboardSettings.layoutMode;
        return i == 0 || i == 1 || i == 2 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9;
    }

    // A null active network, for example in airplane mode, counts as not connected.
    public boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Replaces the field's text with the pending text, keeping everything up to the last space unless isFullscreen is set.
    @Override
    public void commitPendingText(float v) {
        CharSequence afterCursor;
        // An empty pendingCommit does nothing and leaves hasPendingCommit as it is.
        if (!pendingCommit.equals("")) {
            try {
                CharSequence charSequence = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                if (charSequence.toString().contains(" ")) {
                    // afterCursor actually holds all text before the cursor. It is read only when
                    // the field contains a space.
                    afterCursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                } else {
                    afterCursor = "";
                }
                // Removes up to the field's full length before the cursor; text after the cursor
                // is kept.
                getCurrentInputConnection().deleteSurroundingText(charSequence.toString().length(), 0);
                // Example: "hello wor" with pendingCommit "world" becomes "hello world". "wor"
                // alone becomes "world".
                if (!isFullscreen && afterCursor.toString().contains(" ")) {
                    getCurrentInputConnection().commitText(afterCursor.toString().substring(0, afterCursor.toString().lastIndexOf(" ")) + " " + pendingCommit, 0);
                } else {
                    getCurrentInputConnection().commitText(pendingCommit, 0);
                }
                // The state is cleared only after a successful commit. An exception, such as a
                // null connection or null extracted text, leaves pendingCommit set.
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

    // Always clears shifted. With capsLockOn set it loads KeySymbols.shiftedLayouts by
    // keyboardStyle; otherwise it loads the caps-on array for styles 0–4 by keyboardIndex. Any
    // other style keeps the previous currentKeyboard.
    public void rebuildKeyboard() {
        shifted = false;
        if (capsLockOn) {
            KeyboardLayout keyboardLayout = new KeyboardLayout(this, KeySymbols.shiftedLayouts[KeyboardSettings.keyboardStyle], currentLanguageIndex, 0);
            currentKeyboard = keyboardLayout;
            keyboardView.setKeyboard(keyboardLayout);
        } else {
            int i = KeyboardSettings.keyboardStyle;
            if (i == 0) {
                KeyboardLayout keyboardLayout2 = new KeyboardLayout(this, capsOnLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout2;
                keyboardView.setKeyboard(keyboardLayout2);
            } else if (i == 1) {
                KeyboardLayout keyboardLayout3 = new KeyboardLayout(this, capsOnKey3Layouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout3;
                keyboardView.setKeyboard(keyboardLayout3);
            } else if (i == 2) {
                KeyboardLayout keyboardLayout4 = new KeyboardLayout(this, capsOnEngGapLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout4;
                keyboardView.setKeyboard(keyboardLayout4);
            } else if (i == 3) {
                KeyboardLayout keyboardLayout5 = new KeyboardLayout(this, capsOnEngRightLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout5;
                keyboardView.setKeyboard(keyboardLayout5);
            } else if (i == 4) {
                KeyboardLayout keyboardLayout6 = new KeyboardLayout(this, capsLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout6;
                keyboardView.setKeyboard(keyboardLayout6);
            }
        }
        // Same icon clearing as resetKeyIcons, applied to the new layout.
        for (Keyboard.Key key : currentKeyboard.getKeys()) {
            int keyCode = Integer.parseInt("" + key.codes[0]);
            if (keyCode == -978903 || keyCode == -2264 || keyCode == Keyboard.KEYCODE_SHIFT || keyCode == 32 || keyCode == Keyboard.KEYCODE_DELETE || keyCode == Keyboard.KEYCODE_DONE) {
                key.icon = null;
            } else if (keyCode == -6003 || keyCode == -6002 || keyCode == -2831 || keyCode == -2830) {
                key.label = key.label;
            }
        }
        // Redraws every key so the new layout and cleared icons show.
        keyboardView.invalidateAllKeys();
    }


    public void updateMoreIcon() {
        if (KeyboardSettings.moreButtonEnabled) {
            emojiButton.setVisibility(View.VISIBLE);
        } else {
            emojiButton.setVisibility(View.GONE);
        }
    }

    // For the listed keyboardIndex values the second layout button is hidden; for any other value
    // it is shown.
    public void updateLayoutButton() {
        int layoutId = KeyboardSettings.keyboardIndex;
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

    // Lowercase counterpart of rebuildKeyboard. Styles outside 0–4 keep the previous
    // currentKeyboard.
    public void reloadKeyboard() {
        // With capsLockOn set this loads KeySymbols.normalLayouts, where rebuildKeyboard loads
        // shiftedLayouts.
        if (capsLockOn) {
            KeyboardLayout keyboardLayout = new KeyboardLayout(this, KeySymbols.normalLayouts[KeyboardSettings.keyboardStyle], currentLanguageIndex, 0);
            currentKeyboard = keyboardLayout;
            keyboardView.setKeyboard(keyboardLayout);
        } else {
            int i = KeyboardSettings.keyboardStyle;
            if (i == 0) {
                KeyboardLayout keyboardLayout2 = new KeyboardLayout(this, qwertyLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout2;
                keyboardView.setKeyboard(keyboardLayout2);
            } else if (i == 1) {
                KeyboardLayout keyboardLayout3 = new KeyboardLayout(this, qwerty3KeyLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout3;
                keyboardView.setKeyboard(keyboardLayout3);
            } else if (i == 2) {
                KeyboardLayout keyboardLayout4 = new KeyboardLayout(this, gapLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout4;
                keyboardView.setKeyboard(keyboardLayout4);
            } else if (i == 3) {
                KeyboardLayout keyboardLayout5 = new KeyboardLayout(this, rightLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout5;
                keyboardView.setKeyboard(keyboardLayout5);
            } else if (i == 4) {
                KeyboardLayout keyboardLayout6 = new KeyboardLayout(this, leftLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
                currentKeyboard = keyboardLayout6;
                keyboardView.setKeyboard(keyboardLayout6);
            }
        }
        resetKeyIcons(false);
        keyboardView.invalidateAllKeys();
    }

    // Every button in emojiTabButtons needs a numeric tag that indexes numberIconIds and
    // normalBackgrounds. A tabIndex matching no tag leaves every button normal.
    public void highlightTab(int tabIndex, int mode) {
        Iterator it = emojiTabButtons.iterator();
        while (it.hasNext()) {
            ImageButton btn = (ImageButton) it.next();
            int i = Integer.parseInt((String) btn.getTag());
            if (i == tabIndex) {
                // The selected tab uses its entry in numberIconIds; every other tab gets its
                // normal background.
                btn.setBackgroundResource(numberIconIds[tabIndex]);
            } else {
                btn.setBackgroundResource(normalBackgrounds[i]);
            }
        }
    }

    // In panelMode 0 the extra panel replaces the keyboard, the emoji grid and the bottom bar.
    // Other modes only refresh the layout button and language list and hide the menu.
    public void showKeyboardView() {
        updateLayoutButton();
        setupLanguageList(inputView);
        if (customMenuLayout.getVisibility() == View.VISIBLE) {
            customMenuLayout.setVisibility(View.GONE);
        }
        if (KeyboardSettings.panelMode == 0) {
            extraPanel.setVisibility(View.VISIBLE);
            // The panel height is read from keyboardView before it is hidden below.
            extraPanel.setLayoutParams(new RelativeLayout.LayoutParams(-1, (keyboardView.getHeight()) + heightMargin));
            extraPanel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
            keyboardView.setVisibility(View.GONE);
            keyboardContainer.removeView(emojiGrid);
            bottomBar.setVisibility(View.GONE);
            shifted = false;
        }
    }

    // Builds currentKeyboard without handing it to keyboardView. Styles outside 0–4 keep the
    // previous value.
    public void loadKeyboardLayout() {
        int i = KeyboardSettings.keyboardStyle;
        if (i == 0) {
            currentKeyboard = new KeyboardLayout(this, qwertyLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
        } else if (i == 1) {
            currentKeyboard = new KeyboardLayout(this, qwerty3KeyLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
        } else if (i == 2) {
            currentKeyboard = new KeyboardLayout(this, gapLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
        } else if (i == 3) {
            currentKeyboard = new KeyboardLayout(this, rightLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
        } else if (i == 4) {
            currentKeyboard = new KeyboardLayout(this, leftLayouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
        }
    }

    // The previous toast is cancelled first, so rapid calls replace each other instead of
    // queueing. Null text throws.
    public void showToast(String text, int duration) {
        Toast toast2 = this.toast;
        if (toast2 != null) {
            toast2.cancel();
        }
        // Empty text only cancels the current toast.
        if (text.equalsIgnoreCase("")) {
            if (this.toast != null) {
                this.toast.cancel();
            }
            return;
        }
        this.toast = Toast.makeText(this, text, duration);
        // Shown centered horizontally, 200 px above the bottom edge.
        this.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        this.toast.show();
    }


}
