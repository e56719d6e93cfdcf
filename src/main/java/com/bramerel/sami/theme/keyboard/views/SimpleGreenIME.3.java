package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.view.textservice.SpellCheckerSession;
import android.widget.GridView;
import callbacks.ImeCallback;
import com.bramerel.sami.theme.R;
import java.util.ArrayList;

/**
 * Turns off Android Lint's check, for the whole class, that an int argument comes from the
 * constant set its parameter is annotated with.
 */
@SuppressLint({"WrongConstant"})
public class SimpleGreenIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener, ImeCallback,
        SpellCheckerSession.SpellCheckerSessionListener {

    /** Three-key variants of the per-language keyboard layouts. */
    int[] qwerty3KeyLayouts = new int[]{R.xml.eng_default_querty3key0, R.xml.eng_default_querty3key1, R.xml.eng_default_querty3key2, R.xml.arabic_default_querty3key7, R.xml.bulgarian_default_querty3key4, R.xml.catalan_default_querty3key12, R.xml.croatian_default_querty3key17, R.xml.czech_default_querty3key41, R.xml.danish_default_querty3key13, R.xml.dutch_default_querty3key23, R.xml.dutch1_default_querty3key43, R.xml.french_default_querty3key16, R.xml.finnish_default_querty3key29, R.xml.german_default_querty3key14, R.xml.german_default_querty3key14, R.xml.greek_default_querty3key3, R.xml.hebrew_default_querty3key9, R.xml.hindi_default_querty3key8, R.xml.hun_default_querty3key21, R.xml.indonesian_default_querty3key18, R.xml.italian_default_querty3key19, R.xml.japanese_default_querty3key39, R.xml.korean_default_querty3key11, R.xml.korean1_default_querty3key45, R.xml.lithu_default_querty3key20, R.xml.malay_default_querty3key22, R.xml.norwe_default_querty3key24, R.xml.persian_default_querty3key34, R.xml.polish_default_querty3key25, R.xml.portug_default_querty3key26, R.xml.roman_default_querty3key27, R.xml.russian_default_querty3key5, R.xml.serbian_default_querty3key33, R.xml.spanish_default_querty3key15, R.xml.slovak_default_querty3key28, R.xml.swedish_default_querty3key30, R.xml.tagalog_default_querty3key31, R.xml.thai_default_querty3key35, R.xml.turkish_default_querty3key37, R.xml.turkishfkey_default_querty3key42, R.xml.ukrai_default_querty3key32, R.xml.urdu_default_querty3key6, R.xml.viet_default_querty3key40, R.xml.chai1_default_querty3key36, R.xml.chai2_default_querty3key38, R.xml.chai3_default_querty3key44, R.xml.belarusian_default_querty3key0, R.xml.estonian_default_querty3key0, R.xml.icelandic_default_querty3key0, R.xml.kirghiz_default_querty3key0, R.xml.latvian_default_querty3key0, R.xml.macedonain_default_querty3key0};

    /** Per-language keyboard layouts. */
    int[] qwertyLayouts = new int[]{R.xml.eng_default_querty0, R.xml.eng_default_querty1, R.xml.eng_default_querty2, R.xml.arabic_default_querty7, R.xml.bulgarian_default_querty4, R.xml.catalan_default_querty12, R.xml.croatian_default_querty17, R.xml.czech_default_querty41, R.xml.danish_default_querty13, R.xml.dutch_default_querty23, R.xml.dutch1_default_querty43, R.xml.french_default_querty16, R.xml.finnish_default_querty29, R.xml.georgian_default_querty10, R.xml.german_default_querty14, R.xml.greek_default_querty3, R.xml.hebrew_default_querty9, R.xml.hindi_default_querty8, R.xml.hun_default_querty21, R.xml.indonesian_default_querty18, R.xml.italian_default_querty19, R.xml.japanese_default_querty39, R.xml.korean_default_querty11, R.xml.korean1_default_querty45, R.xml.lithu_default_querty20, R.xml.malay_default_querty22, R.xml.norwe_default_querty24, R.xml.persian_default_querty34, R.xml.polish_default_querty25, R.xml.portug_default_querty26, R.xml.roman_default_querty27, R.xml.russian_default_querty5, R.xml.serbian_default_querty33, R.xml.spanish_default_querty15, R.xml.slovak_default_querty28, R.xml.swedish_default_querty30, R.xml.tagalog_default_querty31, R.xml.thai_default_querty35, R.xml.turkish_default_querty37, R.xml.turkishfkey_default_querty42, R.xml.ukrai_default_querty32, R.xml.urdu_default_querty6, R.xml.viet_default_querty40, R.xml.chai1_default_querty36, R.xml.chai2_default_querty38, R.xml.chai3_default_querty44, R.xml.belarusian_default_querty0, R.xml.estonian_default_querty0, R.xml.icelandic_default_querty0, R.xml.kirghiz_default_querty0, R.xml.latvian_default_querty0, R.xml.macedonain_default_querty0};

    // All twenty entries hold the same value, so any index from 0 to 19 gives the same resource.
    // An index of 20 or more throws ArrayIndexOutOfBoundsException.
    private final int[] candidateIcons = new int[]{2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162};

    Dialog dialog = null;

    /** Per-theme dropdown images. */
    private final int[] dropdownImages = new int[]{R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_theme6_dropdown, R.drawable.img_black_dropdown, R.drawable.img_black_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_theme6_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_theme6_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown, R.drawable.img_sample_dropdown};

    /** Per-theme emoji images. */
    private final int[] emojiImages = new int[]{R.drawable.img_sample_emoji, R.drawable.img_theme3_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme2_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme1_emoji, R.drawable.img_sample_emoji, R.drawable.img_theme3_emoji, R.drawable.img_sample_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme2_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme3_emoji, R.drawable.img_theme6_emoji, R.drawable.img_theme3_emoji, R.drawable.img_theme6_emoji, R.drawable.img_sample_emoji, R.drawable.img_black_emoji, R.drawable.img_theme2_emoji, R.drawable.img_theme2_emoji};

    boolean hasPendingCommit = false;

    GridView gridView = null;

    // Twenty identical entries, the same length as candidateIcons, keyDrawables and the image
    // arrays, so an index valid for one of them is valid for all.
    private final int[] keyBackgroundIds = new int[]{2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167, 2131231167};

    // Public and starting at 0, so other classes can read or change it directly.
    public int currentLayoutIndex = 0;

    boolean candidateOn = false;

    /** Per-theme drawable for unpressed keys. */
    private final int[] keyDrawables = new int[]{R.drawable.key_unpress_10, R.drawable.btn004, R.drawable.btn025, R.drawable.btn063, R.drawable.btn020, R.drawable.btn064, R.drawable.default_key_05, R.drawable.btn064, R.drawable.btn066, R.drawable.btn073, R.drawable.btn055, R.drawable.key_unpress_06, R.drawable.btn006, R.drawable.key_unpress_08, R.drawable.btn020, R.drawable.btn073, R.drawable.btn077, R.drawable.default_key_05, R.drawable.btn077, R.drawable.custom_key_05};

    // Twenty identical entries. As with candidateIcons, only the range of the index matters.
    private final int[] popupBackgrounds = new int[]{2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620, 2131232620};

    // Raw type: elements come back as Object and need a cast when read.
    ArrayList candidateList = new ArrayList<>();

    public boolean isShiftOn = false;

    public boolean isCapsOn = false;

    boolean isFullscreen = false;

    int currentLevel = 0;

    /** Per-theme language images. */
    private final int[] languageImages = new int[]{R.drawable.img_sample_language, R.drawable.img_theme3_language, R.drawable.img_theme6_language, R.drawable.img_theme2_language, R.drawable.img_theme6_language, R.drawable.img_theme1_language, R.drawable.img_sample_language, R.drawable.img_theme3_language, R.drawable.img_sample_language, R.drawable.img_theme6_language, R.drawable.img_theme2_language, R.drawable.img_theme6_language, R.drawable.img_theme3_language, R.drawable.img_theme6_language, R.drawable.img_theme3_language, R.drawable.img_theme6_language, R.drawable.img_sample_language, R.drawable.img_black_language, R.drawable.img_theme2_language, R.drawable.img_theme2_language};

    // Starts empty, while currentWord2 starts null. String methods work on currentWord at once,
    // but on currentWord2 they throw NullPointerException until it is assigned.
    String currentWord = "";

    // Only entry 0 differs among the gap, right and left arrays. Entries 1 and 2 are the same
    // layouts as entries 1 and 2 of qwertyLayouts, so switching between these three arrays changes
    // only the first layout.
    int[] gapLayouts = new int[]{R.xml.eng_gap_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

    int[] rightLayouts = new int[]{R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};

    int[] leftLayouts = new int[]{R.xml.eng_left_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};
    // Final, so it is emptied in place rather than replaced, and every holder of this instance
    // sees each change.
    private final StringBuilder composing = new StringBuilder();

    private int jamoState = 0;

    // The no-argument Handler binds to the Looper of the thread that constructs the service.
    // Constructing it on a thread without a Looper throws.
    public Handler handler = new Handler();

    // Blank final: Java requires exactly one assignment during construction, and the value cannot
    // change afterwards.
    private final long baseTime;

    private int lastKeyCode;

    // Unlike handler, null until assigned, so posting to it earlier throws NullPointerException.
    public Handler delayHandler;

    // Blank final like baseTime. The array reference is fixed once constructed, though its
    // elements stay writable.
    private final int[] keyboardStyleIds;

    boolean isSymbolMode;

    private final int[] themeIcons;

    private int selectedThemeIndex;

    private final int[] normalBackgrounds;

    // Raw type like candidateList, but null until assigned, so it must be created before the first
    // add or read.
    ArrayList wordList;

    int cursorPosition;

    private final int[] accentIds;

    boolean isEmojiShown;

    private final int[] punctuationIds;

    String currentWord2;

    boolean isLongPress;

    private final int[] emojiIds;

    private final int[] numberIconIds;

    boolean isSpellCheckEnabled;

    private final int[] menuIcons;

    int hitAreaPx;

    // Null until assigned, unlike composing, which exists from construction.
    StringBuilder wordBuffer;

    int deleteCount;

    private final int[] modeIds;

    private final int[] keyCodes;

    String lastCommittedText;

    private final int[] accentIcons;

    String languageCode;

    boolean isComposing;

}
