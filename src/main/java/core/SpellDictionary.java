package core;

import android.content.Context;

/**
 * The keyboard's spell dictionary: one shared instance, made for the application context on first
 * use.
 */
public class SpellDictionary {
    private static SpellDictionary instance;
    final Context context;

    private SpellDictionary(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SpellDictionary get(Context context) {
        if (instance == null) {
            instance = new SpellDictionary(context);
        }
        return instance;
    }
}
