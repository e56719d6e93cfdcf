/*
 * Runs on an AsyncTask background thread and feeds each pair to the dictionary's synchronized add,
 * so the keyboard can read pairs while loading goes on. A pair listed twice has its counts summed.
 */
package dictionary;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Fills a BigramDictionary off the main thread from the asset bigrams.txt, one pair a line:
 * "word next count".
 */
public class DictionaryLoader extends AsyncTask<Void, Void, Void> {
    final Context context;
    final BigramDictionary dictionary;

    public DictionaryLoader(Context context, BigramDictionary dictionary) {
        this.context = context;
        this.dictionary = dictionary;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("bigrams.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line needs at least three space-separated fields with an integer third, and
                // any further fields are ignored; "the end 12" adds 12 to the pair the → end.
                String[] parts = line.split(" ");
                dictionary.add(parts[0], parts[1], Integer.parseInt(parts[2]));
            }
        } catch (IOException e) {
            // A read error stops loading at that line, and pairs already added stay in the
            // dictionary.
            e.printStackTrace();
        }
        return null;
    }
}
