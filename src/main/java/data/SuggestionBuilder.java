package data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Picks the word that a gesture traced across the keys: of the given words, those whose letters
 * come in order along the traced keys, starting on the first key and ending on the last, the
 * word whose length is nearest the number of traced keys first.
 */
public class SuggestionBuilder {
    final String[] words;
    final ArrayList<String> alternatives = new ArrayList<>();

    public SuggestionBuilder(String[] words) {
        this.words = words;
    }

    // keys are the traced letters and length their count; equally good words keep their order in
    // ranked. Returns "" when no word fits the trace.
    public String findBestMatch(final ArrayList<String> ranked, final int length, char[] keys) {
        alternatives.clear();
        for (String word : words) {
            if (traced(word.toLowerCase(), keys) && !alternatives.contains(word)) {
                alternatives.add(word);
            }
        }
        Collections.sort(alternatives, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int nearer = Math.abs(length - a.length()) - Math.abs(length - b.length());
                return nearer != 0 ? nearer : ranked.indexOf(a) - ranked.indexOf(b);
            }
        });
        return alternatives.isEmpty() ? "" : alternatives.get(0);
    }

    // A letter may come from the same key as the one before it, as in "ll".
    static boolean traced(String word, char[] keys) {
        if (word.isEmpty() || keys.length == 0 || word.charAt(0) != keys[0] || word.charAt(word.length() - 1) != keys[keys.length - 1]) {
            return false;
        }
        int k = 0;
        for (char c : word.toCharArray()) {
            while (k < keys.length && keys[k] != c) {
                k++;
            }
            if (k == keys.length) {
                return false;
            }
        }
        return true;
    }

    // The words that fit the last trace, best first.
    public ArrayList<String> getAlternatives() {
        return alternatives;
    }
}
