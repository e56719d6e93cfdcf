package com.bramerel.sami.theme.keyboard.views;

import app.adapter.TemplateStringAdapter;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SpellCheckerSession;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.CharCodeMap;
import com.bramerel.sami.theme.keyboard.common.KeyboardHelper;
import com.bramerel.sami.theme.keyboard.common.LayoutHolder;
import ime.ImeCallback;
import ime.KeyboardSettings;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * Input method service that also receives key events from the keyboard view, ImeCallback calls and
 * spell-checker results.
 */
@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ImeCallback, SpellCheckerSession.SpellCheckerSessionListener {
	public RelativeLayout keyboardContainer;

	KeyboardHelper helper;
	private LayoutHolder layoutHolder;
	public static MyKeyboardView keyboardView;
	public boolean autoCorrected = false;
	ArrayList  suggestions = new ArrayList<>();
	ArrayList newTemplateItems;
	TemplateStringAdapter suggestionAdapter;
	boolean isShifted = false;
	public static boolean spellCheckEnabled = false;
	boolean autoShiftPending = false;
	public static boolean resetPending;
	public static boolean dialogShowing;
	ListView suggestionList;
	static RelativeLayout emptyStateView;
	static LinearLayout suggestionContainer;
	static FrameLayout candidateFrame;
	boolean isSpeechPending;
	ListView history_listview;
	ListView candidateList;
	static String currentWord3 = "";
	boolean dialogShown;
	LinearLayout extraPanel;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	public static boolean isMuted;
	String currentWord;
	android.widget.TextView lang_txt;
	
	boolean commandPending;
	StringBuilder composingText;
	private int composeMode = 0;
	private final int[] candidateIcons = {
			2131231162, 2131231162, 2131231162, 2131231162,
			2131231162, 2131231162, 2131231162, 2131231162,
			2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162, 2131231162,
			2131231162, 2131231162, 2131231162, 2131231162, 2131231162
	};


	boolean dialogShown2 = false;
	private final int[] keyCodes;
	public String composingText2 = "";
	public static boolean capsLockOn;
	LinearLayout bottomBar;
	boolean fromClear = false;
	RelativeLayout candidateContainer;
	RelativeLayout candidatePanel;
	public  Map keyLabelMap;


	GridView emoji_grid = null;

	int[] capsEngGapLayouts = {R.xml.caps_eng_gap_default_querty,R.xml.caps_eng_default_querty1,R.xml.caps_eng_default_querty2
	};


	/**
	 * Shows the main keyboard with layout 0 and persists the choice. The selectLayoutMode1 to
	 * selectLayoutMode4 methods do the same for their index, and they first send key -2830.
	 */
	public void selectLayoutMode0() {
		dialogShown = false;
		commandPending = false;

		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emoji_grid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.selectedLayoutIndex = 0;

		if (!commandPending) {
			if (KeyboardSettings.autoCapitalize) {
				autoShiftPending = false;
				resetPending = false;
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		// commit() writes synchronously, so the stored layout index is on disk before the method
		// returns.
		prefsEditor.putInt("flg_lang_change", 0);
		prefsEditor.commit();
		keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, R.anim.fadein));

	}


	public void handleTypedKey(int keycode, InputConnection inputConnection) {
		currentWord = "";
		// Requests all text before the cursor. A null result leaves everything unchanged except
		// currentWord, which was reset above.
		CharSequence text = inputConnection.getTextBeforeCursor(2147483647, 0);
		if (text != null) {
			String full = text.toString();
			// Newline, '.' and ','. With suggestions on, control falls through to hide the
			// suggestion row below.
			if (keycode == 10 || keycode == 46 || keycode == 44) {
				KeyboardSettings.textChanged = true;
				if (!KeyboardSettings.suggestionsEnabled) {
					return;
				}
			}else {
				if (keycode == 32) {
					isSpeechPending = false;
					isShifted = true;
					if (KeyboardSettings.suggestionsEnabled) {
						suggestionContainer.setVisibility(View.VISIBLE);
						emptyStateView.setVisibility(View.GONE);
					}
					if (!KeyboardSettings.suggestionsEnabled) {
						return;
					}
					// The text is trimmed before the last word is taken, because the space just
					// typed is already in the field. For example, "Hello wrld " gives "wrld".
					String lower = full.trim().toLowerCase();
					if (lower.contains(" ")) {
						currentWord = lower.substring(lower.lastIndexOf(" ") + 1);
					} else {
						currentWord = lower;
					}
					// Each typed character is turned back into the key code whose codeMap value
					// equals it. Characters with no entry are dropped, so the result can be
					// shorter than the text on screen.
					if (KeyboardSettings.usesCharMapping() && spellCheckEnabled && KeyboardSettings.charMappingEnabled) {
						// map the typed characters back to their key codes
						char[] charArray = currentWord.toCharArray();
						currentWord = "";
						for (char c : charArray) {
							String key = c + "";
							for (Map.Entry entry : (Set<Map.Entry>) CharCodeMap.codeMap.entrySet()) {
								if (key.equals(entry.getValue())) {
									currentWord = currentWord + (char) ((Integer) entry.getKey()).intValue();
									break;
								}
							}
						}
					}
					currentWord = currentWord.trim();
					composingText2 = currentWord.trim();
					try {
						int i = KeyboardSettings.languageIndex;
						// Autocorrect runs only when all of these hold: language index 0, 1 or 2,
						// the previous space did not already correct, the word is not among the
						// suggestions, autocorrect is on, there are at least two suggestions, and
						// fromClear is set. Otherwise the state is cleared and nothing is
						// replaced.
						if ((i != 0 && i != 1 && i !=2) || autoCorrected || suggestions.contains(currentWord.toLowerCase()) || !KeyboardSettings.autoCorrectEnabled ||suggestions.size()<=1|| !fromClear) {
							composingText2 = "";
							autoCorrected = false;
							currentWord = "";
							return;
						}
						// The extra 1 removes the space whose key press triggered this call, along
						// with the word. commitText below puts a space back after the correction.
						getCurrentInputConnection().deleteSurroundingText(currentWord.length() + 1, 0);
						currentWord = (String) suggestions.get(0);
						String compose = "";
						// Reverse of the mapping above. Codes without a codeMap entry are dropped
						// from both the correction and the typed form.
						if (KeyboardSettings.usesCharMapping() && spellCheckEnabled && KeyboardSettings.charMappingEnabled) {
							for (char c2 : currentWord.toCharArray()) {
								if (CharCodeMap.codeMap.containsKey(Integer.valueOf(c2))) {
									compose = compose + (String) CharCodeMap.codeMap.get((int) c2);
								}
							}
							String typed = "";
							for (char c3 : composingText2.toCharArray()) {
								if (CharCodeMap.codeMap.containsKey(Integer.valueOf(c3))) {
									typed = typed + (String) CharCodeMap.codeMap.get((int) c3);
								}
							}
							composingText2 = typed;
						} else {
							compose = currentWord;
							try {
								String fullText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0).text.toString();
								// If the whole field has no space, the corrected word is the first
								// word. An empty compose throws here, and the catch below keeps
								// the word uncapitalized.
								if (!fullText.contains(" ") && KeyboardSettings.autoCapitalize) {
									compose = compose.substring(0, 1).toUpperCase() + compose.substring(1);
								}

								CharSequence textBeforeCursor = inputConnection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
								if (textBeforeCursor.length() >= 1) {
									String currentLine = textBeforeCursor.toString().trim();
									String lastPeriod = "";
									// The current text ends with a period only if the slice from
									// the last '.' is exactly ".". For example, "Hi. wrld "
									// becomes "Hi. " after the delete, trims to "Hi.", and gives
									// "." at index 2, so the correction is capitalized.
									if (currentLine.contains(".")) {
										int lastPeriodIndex = currentLine.lastIndexOf(".");
										lastPeriod = textBeforeCursor.toString().substring(lastPeriodIndex, currentLine.length());
									}
									if (lastPeriod.equals(".")) {
										compose = compose.substring(0, 1).toUpperCase() + compose.substring(1);
										composingText2 = composingText2.substring(0, 1).toUpperCase() + composingText2.substring(1);
									}
								}
							} catch (Exception e) {
							}
						}
						if (composingText2.contains(".")) {
							compose = compose + ".";
						}
						getCurrentInputConnection().commitText(compose + " ", 1);
						// This flag makes the check above skip the next space, so one word is
						// corrected at most once. Any other key clears it again.
						autoCorrected = true;
						if (!isSupportedLayout() && KeyboardSettings.charMappingEnabled && KeyboardSettings.autoCorrectEnabled) {
							currentWord = "";
						}
						// The suggestion task starts only when currentWord was cleared above or is
						// a single character.
						if (currentWord.length() > 1) {
							currentWord = "";
							suggestionContainer.setVisibility(8);
							emptyStateView.setVisibility(View.VISIBLE);
							return;
						} else if (KeyboardSettings.useThreadPool) {
							new SuggestionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
							return;
						} else {
							new SuggestionTask().execute(new Void[0]);
							return;
						}
					} catch (Exception e2) {
						return;
					}
				} else {
					// Typing any other key resets the correction state, so the next space may
					// autocorrect again.
					fromClear = false;
					KeyboardSettings.textChanged = true;
					composingText2 = "";
					autoCorrected = false;
					if (full.contains(" ")) {
						// Here the text is not trimmed first. For example, "hello wo" gives "wo".
						currentWord = full.substring(full.lastIndexOf(" ") + 1);
					} else {
						currentWord = full;
					}
					currentWord = currentWord.trim();
					if (KeyboardSettings.suggestionsEnabled) {
						if (isSupportedLayout() && KeyboardSettings.charMappingEnabled) {
							suggestionContainer.setVisibility(View.VISIBLE);
							emptyStateView.setVisibility(View.GONE);
						} else if (isSupportedLayout() || !KeyboardSettings.charMappingEnabled) {
							suggestionContainer.setVisibility(View.VISIBLE);
							emptyStateView.setVisibility(View.GONE);
						} else {
							suggestionContainer.setVisibility(8);
							emptyStateView.setVisibility(View.VISIBLE);
						}
					}
					if (isSpeechPending || currentWord.length() < 1) {
						return;
					}
					// Spell checking runs only on words of 20 characters or fewer. Longer words
					// fall through and hide the suggestion row.
					if (currentWord.length() <= 20) {
						SpellCheckTask spellCheckTask = new SpellCheckTask();
						if (KeyboardSettings.useThreadPool) {
							spellCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
							return;
						} else {
							spellCheckTask.execute(new Void[0]);
							return;
						}
					}
				}
			}
			// Reached after newline, '.' or ',' with suggestions on, and for words longer than 20
			// characters.
			suggestionContainer.setVisibility(8);
			emptyStateView.setVisibility(View.VISIBLE);
		}
	}

	public void selectLayoutMode1() {
		dialogShown = false;
		commandPending = false;
		onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emoji_grid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.selectedLayoutIndex = 1;

		if (!commandPending) {
			if (KeyboardSettings.autoCapitalize) {
				autoShiftPending = false;
				resetPending = false;
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		prefsEditor.putInt("flg_lang_change", 1);
		prefsEditor.commit();

		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	}


	public void setSpeakLanguage(int position) {
		KeyboardSettings.speakLangPosition = position;
		SharedPreferences.Editor edit = prefs.edit();
		prefsEditor = edit;
		edit.putInt("SelectspeakLangPosition", KeyboardSettings.speakLangPosition);
		prefsEditor.putString("selectSpeakLangName", KeyboardSettings.selectedSpeakLangName);
		try {
			// A name missing from speakLangCodes makes the lookup null and the call throw, so the
			// catch is what falls back to "en".
			if (((String) KeyboardSettings.speakLangCodes.get(KeyboardSettings.selectedSpeakLangName)).equals(null)) {
				Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", 0).show();
				KeyboardSettings.speakLangCode = "en";
			} else {
				KeyboardSettings.speakLangCode = (String) KeyboardSettings.speakLangCodes.get(KeyboardSettings.selectedSpeakLangName);
			}
		} catch (Exception e) {
			Toast.makeText(SimpleGreenIME.this, "Sorry, This Language Is Not Suported", 0).show();
			KeyboardSettings.speakLangCode = "en";
		}
		lang_txt.setText(KeyboardSettings.speakLangCode.toUpperCase());
		SharedPreferences.Editor edit2 = prefs.edit();
		prefsEditor = edit2;
		edit2.putString("speakLangName", KeyboardSettings.speakLangCode);
		// From here on, suggestion and spell-check tasks run on AsyncTask's shared thread pool.
		KeyboardSettings.useThreadPool= true;
		prefsEditor.apply();
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emoji_grid);
		bottomBar.setVisibility(View.GONE);
		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));


		candidateContainer.removeAllViews();
		candidateContainer.setVisibility(View.GONE);
		dialogShown2 = false;
		try {
			keyboardView.invalidate();
		} catch (Exception e2) {
		}

	}

	public void selectLayoutMode2() {
		dialogShown = false;
		commandPending = false;
		onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emoji_grid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.selectedLayoutIndex = 2;

		if (!commandPending) {
			if (KeyboardSettings.autoCapitalize) {
				autoShiftPending = false;
				resetPending = false;
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		prefsEditor.putInt("flg_lang_change", 2);
		prefsEditor.commit();
		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	}

	public void showCandidatePanel() {
		// The candidate panel is shown only once an adapter exists and the candidate frame is
		// visible (0 is View.VISIBLE).
		if (suggestionAdapter != null && candidateFrame.getVisibility() == 0) {
			candidatePanel.setVisibility(View.VISIBLE);
			candidateList.setVisibility(8);
		}
	}

	public void selectLayoutMode3() {
		dialogShown = false;
		commandPending = false;
		onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emoji_grid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.selectedLayoutIndex = 3;

		if (!commandPending) {
			if (KeyboardSettings.autoCapitalize) {
				autoShiftPending = false;
				resetPending = false;
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		prefsEditor.putInt("flg_lang_change", 3);
		prefsEditor.commit();

		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	}

	/**
	 * Returns the text after the later of the last '.' or '?'. For example, "Hi. How are you?
	 * Fine" gives "Fine", and text ending in '.' gives "".
	 */
	public String getLastSentence() {
		String sentence = currentWord3.trim();
		if (currentWord3.contains(".") || currentWord3.contains("?")) {
			int lastIndexOf = currentWord3.lastIndexOf(".") > currentWord3.lastIndexOf("?") ? currentWord3.lastIndexOf(".") + 1 : currentWord3.lastIndexOf("?") + 1;
			sentence = currentWord3.substring(lastIndexOf, currentWord3.length()).trim();
		}
		return sentence.trim();
	}

	public void selectLayoutMode4() {
		dialogShown = false;
		commandPending = false;
		onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emoji_grid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.selectedLayoutIndex = 4;

		if (!commandPending) {
			if (KeyboardSettings.autoCapitalize) {
				autoShiftPending = false;
				resetPending = false;
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		prefsEditor.putInt("flg_lang_change", 4);
		prefsEditor.commit();

		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	}

	public void resetKeyboardState() {
		dialogShown = false;
		keyboardView.resetKeys();
		commandPending = false;
		int i = KeyboardSettings.languageIndex;
		// Caps lock is cleared for every language other than index 0. For index 0 it is set only
		// while dialogShowing is true, and otherwise left as it was.
		if (i != 0) {
			capsLockOn = false;
		} else if (i == 0 && dialogShowing) {
			capsLockOn = true;
		}
		
		
		extraPanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		keyboardContainer.removeView(emoji_grid);
		bottomBar.setVisibility(View.GONE);
		KeyboardSettings.selectedLayoutIndex = 0;
		
		
		
			// This is sent before the -1 key below, the same order the selectLayoutMode1 to
			// selectLayoutMode4 methods use.
			onKey(-2830, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});	
			
		if (!commandPending) {
			autoShiftPending = false;
			resetPending = false;
			if (KeyboardSettings.autoCapitalize) {
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			} else {
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		}
		prefsEditor.putInt("flg_lang_change", 0);
		prefsEditor.commit();
		try {

			// If newTemplateItems is null this throws, and the catch then skips hiding the
			// suggestion row.
			newTemplateItems.clear();

			suggestionContainer.setVisibility(8);
			emptyStateView.setVisibility(View.VISIBLE);

		} catch (Exception e) {

		}

		keyboardView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	}

	public void resetKeyboardReady() {
		isMuted = false;
	}

	private Toast toast;


	@Override
	public void onCreate() {
		super.onCreate();
		
	}

}
