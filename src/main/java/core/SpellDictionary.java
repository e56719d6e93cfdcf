package core;

import android.content.Context;

/**
 * The keyboard's spell dictionary: one shared instance, made on first use.
 */
public class SpellDictionary {
    private static SpellDictionary instance;

    public static synchronized SpellDictionary get(Context context) {
        if (instance == null) {
            instance = new SpellDictionary();
        }
        return instance;
    }
}
