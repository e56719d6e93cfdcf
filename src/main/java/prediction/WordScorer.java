package prediction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * Ranks next-word candidates by how often they were seen.
 */
public class WordScorer {

    // The most frequent of words that starts with prefix; the most frequent of all when none does.
    // counts holds the frequency of each entry of words at the same index.
    public static String bestMatch(String prefix, ArrayList words, ArrayList counts) {
        String best = null;
        int bestCount = -1;
        boolean bestPrefixed = false;
        for (int i = 0; i < words.size(); i++) {
            String word = (String) words.get(i);
            int count = ((Number) counts.get(i)).intValue();
            boolean prefixed = word.startsWith(prefix.toLowerCase());
            if ((prefixed && !bestPrefixed) || (prefixed == bestPrefixed && count > bestCount)) {
                best = word;
                bestCount = count;
                bestPrefixed = prefixed;
            }
        }
        return best;
    }

    // The keys of counts, most frequent first; equal counts in alphabetical order.
    public static ArrayList<String> sortByFrequency(final Map<String, Integer> counts) {
        ArrayList<String> words = new ArrayList<>(counts.keySet());
        Collections.sort(words, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int byCount = counts.get(b).compareTo(counts.get(a));
                return byCount != 0 ? byCount : a.compareTo(b);
            }
        });
        return words;
    }

    // Edit distance: the fewest inserted, deleted or replaced letters that turn a into b.
    public static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
    }
}
