package com.bramerel.sami.theme.keyboard.common;

import android.content.Context;

/**
 * The application context for code that has none at hand, and the fancy-text tables that
 * TextOptionAdapter previews: mode 1 fills a text template, mode 2 restyles its letters. Both
 * tables have the same number of entries, so one list of style names fits either mode.
 */
public class ContextHolder {
    public static Context appContext;

    // Every "abc" is replaced by the user's text.
    public static String[] textTemplates = {"★ abc ★", "♥ abc ♥", "【abc】", "『abc』", "✿ abc ✿", "꧁ abc ꧂",
            "» abc «", "~ abc ~", "•°abc°•", "☆彡 abc", "(◕‿◕) abc", "♪ abc ♫"};

    // First code point of the letter a in each Unicode letter style; b to z follow it in order.
    private static final int[] letterStyleStarts = {0x1D41A, 0x1D482, 0x1D4EA, 0x1D51E, 0x1D552, 0x1D5EE,
            0x1D622, 0x1D68A, 0x24D0, 0xFF41, 0x1F130, 0x1F170};

    // One 26-entry table per style, a to z.
    public static String[][] letterStyles = new String[letterStyleStarts.length][26];

    static {
        for (int s = 0; s < letterStyleStarts.length; s++) {
            for (int c = 0; c < 26; c++) {
                letterStyles[s][c] = new String(Character.toChars(letterStyleStarts[s] + c));
            }
        }
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
