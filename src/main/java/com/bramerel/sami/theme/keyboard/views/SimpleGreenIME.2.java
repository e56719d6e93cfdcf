package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.textservice.SpellCheckerSession;
import com.bramerel.sami.theme.R;
import java.util.ArrayList;
import callbacks.ImeCallback;

/**
 * Suppresses the lint check on int constant arguments for the whole class, not just for one call.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ImeCallback, SpellCheckerSession.SpellCheckerSessionListener {

    /**
     * Created once per service instance. If it is posted to a Handler, removing it must pass this
     * same object, because removal matches callbacks by identity.
     */
    public Runnable cursorTask =  new RefreshRunnable();

    /**
     * Reads currentLayoutIndex and the static cursorPosition each time run() executes, not when
     * the task was created. One instance can therefore be reposted and will always use the latest
     * values.
     */
    class RefreshRunnable implements Runnable{
        @Override
        public void run() {
            SimpleGreenIME ime = SimpleGreenIME.this;
            ime.animateLevelUp(ime.currentLayoutIndex, SimpleGreenIME.cursorPosition);
        }
    }
    public String composingText2 = "";
    public boolean autoCorrected = false;
    /**
     * Raw ArrayList: element types are not checked at compile time, so code that reads from these
     * lists must cast what it gets.
     */
    ArrayList suggestions = new ArrayList();
    ArrayList wordList = new ArrayList();

    /**
     * Positions matter, not the numbers in resource names: entry 3 is the arabic layout named
     * querty3key7. This array, capsOnKey3Layouts, capsOnLayouts and allCapsLayouts each hold 52
     * entries in the same language order, so one index picks the same language in all four. The
     * German layout appears twice so that it fills index 13, the slot that holds the Georgian
     * layout in capsOnLayouts and allCapsLayouts. Dropping the duplicate would shift every later
     * language down by one. A new language must go in at the same position in all four arrays.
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
     * Mirrors capsKey3Layouts entry for entry, using capson resources in place of caps ones. The
     * German duplicate at indexes 13 and 14 is needed here for the same alignment.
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
     * Same 52-entry order as allCapsLayouts, with capson resources. Index 13 is the Georgian
     * layout here, which the key3 arrays lack.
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
     * index above 0 gives the same keyboard whichever variant is chosen. Valid indexes are 0 to 2.
     */
    int [] capsEngGapLayouts = new int[]{
            R.xml.caps_eng_gap_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2
    };
    int [] capsEngRightLayouts = new int[]{
            R.xml.caps_eng_right_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2
    };
    int [] capsEngLeftLayouts = new int[]{
            R.xml.caps_eng_left_default_querty,
            R.xml.caps_eng_default_querty1,
            R.xml.caps_eng_default_querty2
    };
    int [] capsOnEngGapLayouts = new int[]{
            R.xml.capson_eng_gap_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2
    };
    int [] capsOnEngRightLayouts = new int[]{
            R.xml.capson_eng_right_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2
    };
    /**
     * Index 0 is the capson left layout. This pairs it with capsEngLeftLayouts, just as the capson
     * gap and right arrays pair with their caps versions.
     */
    int [] capsLayouts = new int[]{
            R.xml.capson_eng_left_default_querty,
            R.xml.capson_eng_default_querty1,
            R.xml.capson_eng_default_querty2
    };
    boolean autoShiftPending = false;

    /**
     * Caps counterpart of capsOnLayouts, so the two arrays must keep the same length and order.
     * The first entry and the last six all end in querty0, so the trailing number in a name does
     * not identify a language or a position.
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
     * Twenty previews, indexed by position. Several drawables repeat, so different positions can
     * show the same image. An index of 20 or more throws ArrayIndexOutOfBoundsException.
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

}
