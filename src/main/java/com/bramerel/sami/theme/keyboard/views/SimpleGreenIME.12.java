package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.TextInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import clipboard.ClipboardStore;
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.CharCodeMap;
import com.bramerel.sami.theme.keyboard.common.Constants;
import com.bramerel.sami.theme.keyboard.common.HorizontalListView;
import com.bramerel.sami.theme.keyboard.common.LayoutHolder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import prediction.BigramDictionary;
import prediction.WordScorer;

import support.CorrectionPairs;
import support.ImeCallback;
import support.KeyboardSettings;
import support.KeySymbols;

/**
 * This service is also the key listener, the ImeCallback and the spell-check session listener, so
 * all three kinds of callbacks share the fields below.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener, ImeCallback,
        SpellCheckerSession.SpellCheckerSessionListener {

    public static MyKeyboardView keyboardView;

    ImageView blackOverlay, closeIcon;
    public boolean spellCheckFailed = false;
    HorizontalListView recentWordsList;
    RelativeLayout candidatePanel, bottomContainer;
    static RelativeLayout emptyStateView;
    private final int[] keyCodes;
    public static boolean spellCheckEnabled = false;
    static TextView speakPromptText;
    LinearLayout keyboardFrame;
    ImageButton speakButton, doneButton, backspaceButton;
    String currentWord;
    TextView headerText;

    StringBuilder composingText;

    CountDownTimer countDownTimer;
    boolean fromClear = false;
    int selectedTheme;
    public boolean isVoiceInput = false;
    public SpeechRecognizer speechRecognizer;
    public Intent recognizerIntent;
    BitmapDrawable background, bitmapKeyOne, bitmapKeyThree;
    Drawable keyBackground;

    BigramDictionary bigramDictionary;
    public Handler handler = new Handler();
    public Runnable delayedTask = new CursorUpdater();
    public Runnable cursorTask = new RefreshRunnable();
    static LinearLayout suggestionContainer;
    public ProgressBar progressBar;
    public SpellCheckerSession spellSession;
    ArrayList newTemplateItems;
    public int currentLayoutIndex = 0;
    /**
     * This is static and holds the last mic level on the 0 to 10000 scale set in onRmsChanged.
     */
    public static int cursorPosition = 0;
    public int silenceCountdown;

    public Map keyLabelMap;

    private final int[] keyboardStyleIds;

    public void commitFirstSetSymbol(int id) {
        // The id indexes KeySymbols.firstSet directly, so an out-of-range id throws. The cursor
        // ends up after the committed symbol.
        getCurrentInputConnection().commitText(KeySymbols.firstSet[id], 1);
    }

    public void commitSecondSetSymbol(int id) {
        getCurrentInputConnection().commitText(KeySymbols.secondSet[id], 1);
    }

    public void commitThirdSetSymbol(int id) {
        getCurrentInputConnection().commitText(KeySymbols.thirdSet[id], 1);
    }

    private final long baseTime;
    public Handler delayHandler;

    ArrayList suggestions = new ArrayList();
    ArrayList recentWords = new ArrayList();
    public RelativeLayout bottomLayout;
    ClipboardStore clipboardStore;
    private LayoutHolder layoutHolder;
    private AudioManager audioManager;
    private Toast toast;

    View.OnClickListener closeVoiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hides the voice panel and brings the bottom layout back, the same switch
            // onEndOfSpeech makes.
            keyboardFrame.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    };

    public class SuggestionTask extends AsyncTask<Void, Void, Void> {
        SuggestionTask() {
        }

        @Override
        public void onPreExecute() {
            // Puts a one-entry blank adapter in the strip so old suggestions disappear while the
            // task runs.
            ArrayList suggestionsList = new ArrayList();
            suggestionsList.add("");
            recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, suggestionsList, selectedTheme, recentWordsList.getWidth()));
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {

                // Both ordering and any text rewrite happen on the shared currentWord field, so
                // the trimmed and suffixed value stays there. Since a non-empty word now ends in "
                // | ", onPostExecute takes its empty branch only when the word was empty to begin
                // with.
                if (currentWord.equals("")) {
                    return null;
                }
                currentWord = currentWord.trim();
                // The appended space and " | " make the split below always yield at least three
                // entries. For "hello world" it yields hello, world, an empty entry and "|", so
                // the lookup word at length - 3 is "world". For "hi" it yields hi, an empty entry
                // and "|", so the lookup word is "hi".
                currentWord = currentWord + " ";
                currentWord = currentWord + " | ";
                // Rewrites the "<s>" marker to "-s-" before the split, which keeps it a single
                // token.
                currentWord = currentWord.replaceAll("<s>", "-s-");
                String[] preWord = currentWord.split(" ");

                String previousWord = preWord[preWord.length - 2];
                if (preWord.length >= 3) {

                    String word = preWord[preWord.length - 3];
                    HashSet nextWords = bigramDictionary.getNextWords(word);
                    if (nextWords != null) {
                        ArrayList nextWordsList = new ArrayList();
                        ArrayList frequencyList = new ArrayList();
                        nextWordsList.addAll(nextWords);
                        keyLabelMap = new HashMap();
                        for (String next : (ArrayList<String>) nextWordsList) {
                            frequencyList.add(bigramDictionary.getCount(word, next));
                            // "-s-" still counts toward frequencyList for bestMatch, but it is
                            // kept out of keyLabelMap, so it never becomes a shown suggestion.
                            if (!next.equals("-s-")) {
                                keyLabelMap.put(next, bigramDictionary.getCount(word, next));
                            }
                        }
                        String suggestion = WordScorer.bestMatch(previousWord, nextWordsList, frequencyList);

                        // Only words that follow the last typed word in the bigram data become
                        // newTemplateItems. If that word has no entry, newTemplateItems keeps
                        // whatever it held before.
                        newTemplateItems = WordScorer.sortByFrequency(keyLabelMap);

                        double maxDistance = 1.0;
                        if (!(WordScorer.distance(previousWord, suggestion) > maxDistance)) {
                            WordScorer.distance(previousWord, suggestion);
                        }
                    }

                }
            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Any exception, including one from a null newTemplateItems, falls through to the
            // catch and hides the suggestion strip.
            try {
                if (currentWord.equals("")) {
                    currentWord = "";
                    suggestionContainer.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.VISIBLE);

                } else if (newTemplateItems.size() < 1 || newTemplateItems == null) {

                    currentWord = "";
                    suggestionContainer.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.VISIBLE);
                } else {
                    try {
                        if (keyboardView.isAutoCorrectOn()) {
                            for (int i = 0; i < CorrectionPairs.words.size(); i++) {
                                String correction = (String) CorrectionPairs.words.get(i);
                                if (newTemplateItems.contains(correction) || newTemplateItems.contains(correction.toLowerCase())) {
                                    // Each correction goes right after its word. When only the
                                    // lowercase form matched, indexOf returns -1 and the
                                    // correction goes to the front.
                                    int index = newTemplateItems.indexOf(correction);
                                    if (!newTemplateItems.contains(CorrectionPairs.corrections.get(i))) {
                                        newTemplateItems.add(index + 1, CorrectionPairs.corrections.get(i));
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {

                    }


                    recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, newTemplateItems, selectedTheme, recentWordsList.getWidth()));
                }
                super.onPostExecute(aVoid);
            } catch (Exception ignored) {
                currentWord = "";
                suggestionContainer.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.VISIBLE);
            }
        }

    }

    int[] capsEngGapLayouts = new int[]{R.xml.caps_eng_gap_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2};

    int[] rightLayouts = new int[]{R.xml.eng_right_default_querty, R.xml.eng_default_querty1, R.xml.eng_default_querty2};


    class CursorUpdater implements Runnable {

        public void run() {
            animateLevelDown(SimpleGreenIME.this.currentLayoutIndex, SimpleGreenIME.cursorPosition);
        }
    }


    class RefreshRunnable implements Runnable {
        RefreshRunnable() {
        }

        public void run() {
            animateLevelUp(SimpleGreenIME.this.currentLayoutIndex, SimpleGreenIME.cursorPosition);
        }
    }

    public class SpellCheckTask extends AsyncTask<Void, Void, Void> {
        SpellCheckTask() {
        }

        @Override
        public void onPreExecute() {
            ArrayList suggestionsList = new ArrayList();
            suggestionsList.add("");
            recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, suggestionsList, selectedTheme, recentWordsList.getWidth()));
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... voids) {

            if (currentWord.equals("")) {
                return null;
            }
            boolean converted = false;
            if (KeyboardSettings.isConversionEnabled() && spellCheckEnabled && KeyboardSettings.otherLanguageActive) {
                // map each typed character back to the key code it stands for
                char[] chars = currentWord.toCharArray();
                currentWord = "";

                for (int j = 0; j < chars.length; j++) {
                    String letter = "" + chars[j];

                    for (Map.Entry entry : (Set<Map.Entry>) CharCodeMap.codeMap.entrySet()) {
                        if (letter.equals(entry.getValue())) {
                            int code = (Integer) entry.getKey();
                            currentWord = currentWord + ((char) code);
                            break;
                        }
                    }

                }
                converted = true;
            }
            try {
                if (KeyboardSettings.suggestionsEnabled) {
                    if (KeyboardSettings.languageIndex == 0 || KeyboardSettings.languageIndex == 1 || KeyboardSettings.languageIndex == 2) {
                        if (!KeyboardSettings.otherLanguageActive || isSupportedLayout()) {
                            if (KeyboardSettings.suggestionsEnabled) {
                                if (converted) {
                                    // A converted word is sent in lowercase. The session is asked
                                    // for at most 5 suggestions per word, and its results arrive
                                    // through this class as the SpellCheckerSessionListener.
                                    spellSession.getSuggestions(new TextInfo(currentWord.trim().toLowerCase()), 5);
                                } else {
                                    spellSession.getSuggestions(new TextInfo(currentWord.trim()), 5);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // A spell-check failure only sets this flag. The local word suggestions below
                // still run.
                spellCheckFailed = true;
            }


            // When the active layout is not supported and another language is on, the word is
            // cleared so onPostExecute shows the empty state.
            if (!isSupportedLayout() && KeyboardSettings.otherLanguageActive && KeyboardSettings.suggestionsEnabled) {
                currentWord = "";
            }

            // Words of one character get no local suggestions, and newTemplateItems keeps its
            // previous value.
            if (currentWord.length() <= 1) {
                return null;
            }
            newTemplateItems = KeyboardSettings.getWordSuggestions(currentWord);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                if (currentWord.equals("")) {
                    ArrayList suggestionsList = new ArrayList();
                    suggestionsList.add("");
                    recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, suggestionsList, selectedTheme, recentWordsList.getWidth()));
                    suggestions.clear();
                    suggestionContainer.setVisibility(View.GONE);
                    emptyStateView.setVisibility(View.VISIBLE);
                } else if (newTemplateItems.size() >= 1 && newTemplateItems != null) {
                    try {

                        // Duplicates are removed through a HashSet, then the list is sorted by
                        // length and text. For example, cart, car and cat become car, cat, cart.
                        if (newTemplateItems.contains(currentWord.toLowerCase())) {
                            Set<String> temp = new HashSet<String>();
                            temp.addAll(newTemplateItems);
                            newTemplateItems.clear();
                            newTemplateItems.addAll(temp);
                            Collections.sort(newTemplateItems, new LengthComparator());
                            if (KeyboardSettings.isCorrectionEnabled()) {
                                for (int i = 0; i < CorrectionPairs.words.size(); i++) {
                                    String correction = (String) CorrectionPairs.words.get(i);
                                    if (newTemplateItems.contains(correction)) {
                                        int index = newTemplateItems.indexOf(correction);
                                        if (!newTemplateItems.contains(CorrectionPairs.corrections.get(i))) {
                                            newTemplateItems.add(index + 1, CorrectionPairs.corrections.get(i));
                                        }
                                    }
                                }
                            }
                            // Entries from suggestions are inserted from position 1 in their own
                            // order, so the shortest local match keeps the first slot. Empty
                            // entries are skipped, and nothing is inserted unless there are at
                            // least two suggestions.
                            int indexOfSuggestion = 1;
                            if ((KeyboardSettings.languageIndex == 0 || KeyboardSettings.languageIndex == 1 || KeyboardSettings.languageIndex == 2) && KeyboardSettings.suggestionsEnabled) {
                                if (suggestions.size() >= 2) {
                                    fromClear = true;
                                    // This removes only an exact-case match of the typed word.
                                    newTemplateItems.remove(currentWord);
                                    for (int g = 0; g < suggestions.size(); g++) {
                                        if (((String) suggestions.get(g)).length() > 0) {
                                            newTemplateItems.add(indexOfSuggestion, (String) suggestions.get(g));
                                            indexOfSuggestion++;
                                        }
                                    }

                                }
                            }
                        } else {
                            Set<String> temp = new HashSet<>();
                            temp.addAll(newTemplateItems);
                            newTemplateItems.clear();
                            newTemplateItems.addAll(temp);
                            Collections.sort(newTemplateItems, new LengthComparator());
                            int indexOfSuggestion = 1;
                            try {
                                if ((KeyboardSettings.languageIndex == 0 || KeyboardSettings.languageIndex == 1 || KeyboardSettings.languageIndex == 2) && KeyboardSettings.suggestionsEnabled) {
                                    if (suggestions.size() >= 2) {
                                        fromClear = true;
                                        for (int g = 0; g < suggestions.size(); g++) {
                                            if (((String) suggestions.get(g)).length() > 0) {
                                                newTemplateItems.add(indexOfSuggestion, (String) suggestions.get(g));
                                                indexOfSuggestion++;
                                            }
                                        }

                                    }
                                }

                            } catch (Exception ignored) {
                            }

                            // The typed word is put first in quotes so it stands apart from the
                            // suggestions.
                            newTemplateItems.add(0, "\"" + currentWord.toLowerCase() + "\"");

                            recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, newTemplateItems, selectedTheme, recentWordsList.getWidth()));

                        }


                    } catch (Exception ignored) {
                        // After a failure the list is set to null, so the adapter below is left as
                        // it was.
                        newTemplateItems = null;
                    }
                    if (newTemplateItems != null) {
                        recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, newTemplateItems, selectedTheme, recentWordsList.getWidth()));
                    }
                } else {
                    if (newTemplateItems.size() <= 0) {
                        newTemplateItems = null;
                        newTemplateItems = new ArrayList();
                        if (KeyboardSettings.languageIndex == 0 || KeyboardSettings.languageIndex == 1 || KeyboardSettings.languageIndex == 2 && KeyboardSettings.suggestionsEnabled)
                            if (suggestions.size() >= 2) {
                                fromClear = true;
                                for (int g = 0; g < suggestions.size(); g++) {
                                    if (((String) suggestions.get(g)).length() > 0) {
                                        newTemplateItems.add((String) suggestions.get(g));
                                    }
                                }
                                newTemplateItems.remove(currentWord.toLowerCase());
                                newTemplateItems.add(0, "\"" + currentWord.toLowerCase() + "\"");
                            } else {
                                // With fewer than two suggestions, the strip offers the typed word
                                // and a "Touch to add" entry.
                                newTemplateItems.add(currentWord.toLowerCase());
                                newTemplateItems.add("Touch to add");
                            }
                        else {
                            newTemplateItems.add(currentWord.toLowerCase());
                            newTemplateItems.add("Touch to add");
                        }
                        recentWordsList.setAdapter(KeyboardSettings.createSuggestionAdapter(SimpleGreenIME.this, newTemplateItems, selectedTheme, recentWordsList.getWidth()));
                    }
                }
                super.onPostExecute(aVoid);

            } catch (Exception e) {
                currentWord = "";
                suggestionContainer.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.VISIBLE);
            }
        }
    }

    public class SpeechListener implements RecognitionListener {
        SpeechListener() {
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            // Resets the number of non-positive level readings allowed before the session is
            // ended.
            silenceCountdown = Constants.silenceLimit;
            keyboardFrame.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            isVoiceInput = true;
            if (KeyboardSettings.languageCode.equals("en"))
                speakPromptText.setText("Let's Speak");
            else
                speakPromptText.setText(getResources().getString(R.string.error_text10));

        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d("speechtotext", "onBeginningOfSpeech");
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            isVoiceInput = true;
            int sign;
            if (rmsdB > 0)
                sign = 1;
            else if (rmsdB == 0)
                sign = 0;
            else sign = -1;

            if (sign < 0) {
                // Each negative reading uses up one step of silenceCountdown. A reading of exactly
                // 0 neither counts down nor moves the indicator.
                silenceCountdown--;
                // too many negative readings in a row end the session with an error
                if (silenceCountdown <= 0) {
                    onError(5);
                }
            }
            if (sign < 0) {
                // A negative reading is still shown at a fixed level of 3.0 instead of dropping
                // the indicator to zero.
                rmsdB = 3.0f;
            }
            if (rmsdB > 0.0f) {
                int rmsInt = cursorPosition;
                // The level is scaled by 1000. For example, 3.0 becomes 3000 and 10.0 becomes
                // 10000. Readings above 10.0 exceed 10000 and are ignored.
                int newRmsInt = (int) ((rmsdB * 10000.0f) / 10.0f);
                if (rmsInt != newRmsInt && newRmsInt <= 10000) {
                    cursorPosition = newRmsInt <= 10000 ? newRmsInt : rmsInt;
                    // A rising level cancels any pending fall and animates up; a falling level
                    // cancels any pending rise and animates down. currentLayoutIndex keeps the
                    // last level that was drawn.
                    if (cursorPosition > currentLayoutIndex) {
                        handler.removeCallbacks(delayedTask);
                        currentLayoutIndex = cursorPosition;
                        delayHandler.post(cursorTask);
                    } else {
                        delayHandler.removeCallbacks(cursorTask);
                        currentLayoutIndex = cursorPosition;
                        handler.post(delayedTask);
                    }
                }
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            Log.d("speechtotext", "onBufferReceiverd");
        }

        @Override
        public void onEndOfSpeech() {
            keyboardFrame.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            if (isVoiceInput)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(int errorCode) {
            // While voice input is active, an error ends the session and destroys the recognizer.
            // ERROR_AUDIO on Android M and later shows the mic permission dialog and leaves
            // isVoiceInput set.
            if (isVoiceInput) {
                speakButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (errorCode == SpeechRecognizer.ERROR_AUDIO && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    createMicPermissionDialog().show();
                } else {
                    showToast(getErrorMessage(errorCode), Toast.LENGTH_LONG);
                    isVoiceInput = false;
                }

                speechRecognizer.destroy();
            } else {
                // Outside an active voice session, an error restarts listening with the same
                // intent.
                speechRecognizer.startListening(recognizerIntent);
            }
        }

        @Override
        public void onResults(Bundle results) {
            isVoiceInput = false;
            speakButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            ArrayList partialResult = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // A single result goes to clipboardStore. With several results, the first is committed
            // with newCursorPosition 0, which places the cursor before the inserted text.
            if (partialResult != null)
                if (partialResult.size() == 1) {
                    clipboardStore.handleText((String) partialResult.get(0));
                } else {

                    getCurrentInputConnection().commitText("" + ((String) partialResult.get(0)), 0);
                    Toast toa = Toast.makeText(SimpleGreenIME.this, "" + ((String) partialResult.get(0)), Toast.LENGTH_LONG);
                    toa.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
                }
            // The recognizer is destroyed after every result, so each voice session needs a fresh
            // instance.
            speechRecognizer.destroy();
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }

    /**
     * Orders shorter strings first and breaks ties with String.compareTo, which is case-sensitive,
     * so uppercase letters sort before lowercase ones.
     */
    public class LengthComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareByLengthThenText((String) arg0, (String) arg1);
        }

        public int compareByLengthThenText(String target, String other) {
            if (target.length() > other.length()) {
                return +1;
            } else if (target.length() < other.length()) {
                return -1;
            } else {
                return target.compareTo(other);
            }
        }
    }

}
