/*
 * Two parallel lists map lowercase, apostrophe-less or misspelled words to their corrected forms.
 */
package support;

import java.util.Arrays;
import java.util.List;

/**
 * Common English misspellings, each word in words paired with the correction at the same index in
 * corrections.
 */
public class CorrectionPairs {
    /**
     * Arrays.asList gives fixed-size lists, so adding or removing an entry throws, and any edit
     * must keep both lists at 37 entries in the same order.
     */
    public static final List<String> words = Arrays.asList("i", "im", "ive", "dont", "cant", "wont", "didnt", "doesnt", "isnt", "wasnt", "havent", "couldnt", "wouldnt", "shouldnt", "thats", "whats", "youre", "theyre", "teh", "adn", "recieve", "beleive", "freind", "wierd", "untill", "tommorow", "tomorow", "definately", "seperate", "occured", "accomodate", "alot", "becuase", "thier", "realy", "wich", "goverment");
    /**
     * Corrections are not unique ("tomorrow" twice) and can hold a space ("a lot"), so the mapping
     * does not invert one-to-one.
     */
    public static final List<String> corrections = Arrays.asList("I", "I'm", "I've", "don't", "can't", "won't", "didn't", "doesn't", "isn't", "wasn't", "haven't", "couldn't", "wouldn't", "shouldn't", "that's", "what's", "you're", "they're", "the", "and", "receive", "believe", "friend", "weird", "until", "tomorrow", "tomorrow", "definitely", "separate", "occurred", "accommodate", "a lot", "because", "their", "really", "which", "government");
}
