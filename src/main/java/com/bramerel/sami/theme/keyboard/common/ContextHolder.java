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

    // The keyboard's fancy letter styles; entries 0 to 25 of each are a to z.
    public static String[][] letterStyles = CharCodeMap.fancyFonts;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
