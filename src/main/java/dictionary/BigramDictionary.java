package dictionary;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Next-word pairs: for each word, the words seen after it and how often. "-s-" stands for the end
 * of a sentence. Words are kept and looked up in lower case.
 */
public class BigramDictionary {
    private final HashMap<String, HashMap<String, Integer>> pairs = new HashMap<>();

    public BigramDictionary(Context context) {
    }

    public synchronized void add(String word, String next, int count) {
        HashMap<String, Integer> counts = pairs.get(word.toLowerCase());
        if (counts == null) {
            counts = new HashMap<>();
            pairs.put(word.toLowerCase(), counts);
        }
        Integer old = counts.get(next.toLowerCase());
        counts.put(next.toLowerCase(), old == null ? count : old + count);
    }

    // The words seen after word, or null when it has none.
    public synchronized HashSet<String> getNextWords(String word) {
        HashMap<String, Integer> counts = pairs.get(word.toLowerCase());
        return counts == null ? null : new HashSet<>(counts.keySet());
    }

    public synchronized Integer getCount(String word, String next) {
        HashMap<String, Integer> counts = pairs.get(word.toLowerCase());
        Integer count = counts == null ? null : counts.get(next.toLowerCase());
        return count == null ? 0 : count;
    }
}
