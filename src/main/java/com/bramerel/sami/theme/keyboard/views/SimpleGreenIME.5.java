package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.textservice.SpellCheckerSession;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.HorizontalListView;
import com.bramerel.sami.theme.keyboard.common.LayoutHolder;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import a9.ClipboardStore;
import app.dictionary.FileLoadTask;
import app.adapter.TemplateStringAdapter;
import y8.BackgroundCache;
import y8.CapsLockLayouts;
import y8.ImeCallback;
import y8.KeyboardSettings;
import y8.SpellDictionary;
import z8.KeyboardLayout;

@SuppressLint("WrongConstant")
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ImeCallback,
		SpellCheckerSession.SpellCheckerSessionListener {

	/**
	 * These static fields are shared by every instance of the service and are reached from static
	 * methods such as commitSuggestion.
	 */
	public static boolean shifted;
	static FrameLayout templateFrame;
	static LinearLayout suggestionContainer;
	public static InputMethodService imeService;
	public static boolean capsLockOn;
	public static MyKeyboardView keyboardView;
	static RelativeLayout mainMenuLayout;
	public static boolean clearPending;
	/**
	 * There is one entry per state value that mapKeyCode accepts.
	 */
	private static final int[] jamoFlags = new int[]{0, 0, 0, 0, 0, 0};
	static boolean autoCapitalize = true;
	static String currentWord3 = "";
	public static boolean autoCorrect = true;

	GridView candidatesGrid;
	public RelativeLayout customMenuLayout;
	LinearLayout speakLangLayout;
	HorizontalListView horizontallv;
	SharedPreferences prefs;
	public RelativeLayout keyboardContainer;
	ImageButton emojiButton;
	boolean rotationDetect;
	boolean emojiPanelOpen;
	TextView headerText;
	public KeyboardLayout currentKeyboard;
	LinearLayout extraPanel;
	ListView suggestionList;
	LinearLayout extraLayout;
	ListView candidateList;
	private AudioManager audioManager;
	Drawable backgroundDrawable;
	private LayoutHolder layoutHolder;
	ImageButton backspaceButton;
	public Map keyLabelMap;
	TemplateStringAdapter suggestionAdapter;
	ListView historyList;
	RelativeLayout templateLayout;
	Drawable backgroundDrawable2;
	RelativeLayout candidateContainer;
	ClipboardStore clipboardStore;
	int headerHeight;
	int bottomPaddingPx;
	SharedPreferences.Editor prefsEditor;
	private Toast toast;
	private SpellDictionary dictionary;
	View inputView;
	View panelView;

	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			keyboardFrame.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
		}
	};

	ArrayList suggestions = new ArrayList();
	String composing = "";
	int heightMargin = 6;
	ArrayList wordList = new ArrayList();
	ArrayList emojiTabButtons = new ArrayList();

	int[] capsEngGapLayouts = {
			R.xml.caps_eng_gap_default_querty,
			R.xml.caps_eng_default_querty1,
			R.xml.caps_eng_default_querty2
	};

	int[] capsEngRightLayouts = {
			R.xml.caps_eng_right_default_querty,
			R.xml.caps_eng_default_querty1,
			R.xml.caps_eng_default_querty2
	};

	int[] capsEngLeftLayouts = {
			R.xml.caps_eng_left_default_querty,
			R.xml.caps_eng_default_querty1,
			R.xml.caps_eng_default_querty2
	};

	int[] capsOnEngGapLayouts = {
			R.xml.capson_eng_gap_default_querty,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2
	};

	int[] capsOnEngRightLayouts = {
			R.xml.capson_eng_right_default_querty,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2
	};

	int[] capsLayouts = {
			R.xml.capson_eng_left_default_querty,
			R.xml.capson_eng_default_querty1,
			R.xml.capson_eng_default_querty2
	};

	boolean autoShiftPending = false;
	boolean dialogShown2 = false;
	boolean backgroundImageShown = false;
	GridView emojiGrid = null;
	int currentLanguageIndex = 0;
	boolean commandPending;
	ArrayList newTemplateItems;
	int selectedTheme;
	boolean dialogShown;
	String pendingCommit;
	int hitAreaPx;
	StringBuilder composingText;

	/**
	 * This needs inputView, backspaceButton and emojiButton already assigned, because they are
	 * dereferenced without checks. The emoji tabs come from inputView3, while the other views come
	 * from inputView.
	 */
	private void setupMenuViews(View inputView3) {

		templateLayout = (RelativeLayout) inputView.findViewById(R.id.templateLayout);
		inputView.findViewById(R.id.addTemplate).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				if (mainMenuLayout.getVisibility() == View.GONE) {
					suggestionContainer.setVisibility(View.GONE);

					newTemplateItems = null;
					newTemplateItems = new ArrayList();
					horizontallv.setAdapter(KeyboardSettings.createTemplateAdapter(SimpleGreenIME.this, newTemplateItems, selectedTheme, horizontallv.getWidth()));
					mainMenuLayout.setVisibility(View.VISIBLE);
				}

				// Only one leading space is dropped. The remaining length is how many characters
				// are deleted before the cursor.
				if (currentWord3.startsWith(" ")) {
					currentWord3 = currentWord3.substring(1);
				}
				imeService.getCurrentInputConnection().deleteSurroundingText(currentWord3.length(), 0);
				prefsEditor = prefs.edit();
				String getStr = getLastSentence();

				// startsWith at offset length - 1 tests the last character. For an empty word the
				// offset is -1, which returns false, so a period is still appended.
				if (currentWord3.startsWith("?", currentWord3.length() - 1) || currentWord3.startsWith(".", currentWord3.length() - 1)) {

				}
				else
				{
					currentWord3 = currentWord3 + ".";
					getStr = getStr + ".";
				}
				// Both the trimmed last sentence and the current word are stored as templates.
				KeyboardSettings.templates.add(getStr.trim());

				HashSet editTemp = new HashSet();

				KeyboardSettings.templates.add(currentWord3);
				clearPending = true;
				templateFrame.setVisibility(View.GONE);
				candidateList.setVisibility(View.VISIBLE);
				// The preference receives a fresh HashSet copy of the list, so duplicates collapse
				// there but not in KeyboardSettings.templates.
				editTemp.addAll(KeyboardSettings.templates);
				prefsEditor.putStringSet("templates", editTemp);
				prefsEditor.commit();
				suggestionAdapter = new TemplateStringAdapter(SimpleGreenIME.this, KeyboardSettings.templates);
				candidateList.setAdapter(suggestionAdapter);
				candidateList.setTextFilterEnabled(true);
				// A space is committed after the template is saved, and the word buffer is reset
				// for the next entry.
				getCurrentInputConnection().commitText(" ", 1);
				currentWord3 = "";

				Toast.makeText(SimpleGreenIME.this, "Successfully Template Added", Toast.LENGTH_LONG).show();
			}
		});

		initHintBar();

		customMenuLayout = (RelativeLayout) inputView.findViewById(R.id.customMenulay);
		candidateContainer = (RelativeLayout) inputView.findViewById(R.id.customText_option_pad);
		backspaceButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				emojiPanelOpen = false;

				// Hiding the keyboard also clears any cached background and the pending commit
				// text.
				SimpleGreenIME.this.requestHideSelf(0);

				keyboardView.closing();

				if (BackgroundCache.isCached()) {
					BackgroundCache.clear();
				}

				pendingCommit = "";
			}
		});

		inputView.findViewById(R.id.setKeyboardLay1Btn).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				selectLayoutMode0();
			}
		});

		inputView.findViewById(R.id.setKeyboardLay2Btn).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				selectLayoutMode1();
			}
		});

		emojiTabButtons = null;
		emojiTabButtons = new ArrayList();

		emojiTabButtons.add((ImageButton) inputView3.findViewById(R.id.emojis_tab_1_people));
		emojiTabButtons.add((ImageButton) inputView3.findViewById(R.id.emojis_tab_1_flower));
		emojiTabButtons.add((ImageButton) inputView3.findViewById(R.id.emojis_tab_1_bell));
		emojiTabButtons.add((ImageButton) inputView3.findViewById(R.id.emojis_tab_1_car));
		emojiTabButtons.add((ImageButton) inputView3.findViewById(R.id.emojis_tab_1_symbol));

		dictionary = SpellDictionary.get(this);
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		this.mainMenuLayout = (RelativeLayout) inputView.findViewById(R.id.mainMenuLay);
		emojiButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				candidateContainer.removeView(candidatesGrid);
				candidateContainer.removeAllViews();
				templateFrame.setVisibility(View.GONE);

				// This click toggles between the key grid and the candidates grid.
				// backgroundImageShown records which of the two is on screen.
				if (backgroundImageShown)
				{
					backgroundImageShown = false;
					dialogShown = false;
					emojiPanelOpen = false;
					if (SimpleGreenIME.this.extraPanel
							.getVisibility() == View.VISIBLE) {

						SimpleGreenIME.this.extraPanel
								.setVisibility(View.GONE);
					}

					keyboardContainer.removeView(emojiGrid);
					keyboardContainer.removeView(panelView);
					keyboardContainer.removeView(suggestionList);

					speakLangLayout.setVisibility(View.GONE);
					customMenuLayout.setVisibility(View.GONE);
					keyboardView.setVisibility(View.VISIBLE);

					try {
						if (candidateContainer != null) {
							candidateContainer.removeAllViews();
						}
					} catch (Exception e) {
					}
					candidateContainer.setVisibility(View.GONE);
					keyboardView.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, R.anim.fadein));
					// A layout change made while the grid was showing is applied only when
					// switching back to the keys.
					if (KeyboardSettings.layoutChanged) {
						KeyboardSettings.layoutChanged = false;
						reloadKeyboard();
						keyboardView.setKeyboard(currentKeyboard);
					}
				}
				else
				{
					backgroundImageShown = true;
					emojiPanelOpen = false;

					dialogShown = true;
					KeyboardSettings.templateDirty = true;
					keyboardView.setVisibility(View.GONE);
					if (SimpleGreenIME.this.extraPanel
							.getVisibility() == View.VISIBLE) {

						SimpleGreenIME.this.extraPanel
								.setVisibility(View.GONE);
					}

					keyboardContainer.removeView(emojiGrid);
					keyboardContainer.removeView(panelView);
					keyboardContainer.removeView(suggestionList);

					speakLangLayout.setVisibility(View.GONE);
					customMenuLayout.setVisibility(View.GONE);
					candidateContainer.setVisibility(View.VISIBLE);

					try {
						if (candidateContainer != null) {

							candidateContainer.removeView(candidatesGrid);
							candidateContainer.removeAllViews();
						}
					} catch (Exception e) {
					}

					// The grid area takes the keyboard's current height plus heightMargin, so the
					// panel keeps the same footprint.
					candidateContainer
							.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.FILL_PARENT,
									keyboardView
											.getHeight() + heightMargin));
					if (candidatesGrid != null) {

						candidateContainer.setAnimation(AnimationUtils.loadAnimation(SimpleGreenIME.this, android.R.anim.fade_in));
						// A View that already has a parent throws on addView, so the container is
						// emptied first.
						if (candidateContainer != null) {
							candidateContainer.removeView(candidatesGrid);
							candidateContainer.removeAllViews();
						}
						try {
							candidateContainer.addView(candidatesGrid);
						} catch (Exception e) {
						}
					}
				}
			}
		});

		templateFrame = (FrameLayout) inputView.findViewById(R.id.fl_template);
	}

	private void updateKeyboardHeight() {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			rotationDetect = false;
			if (KeyboardSettings.portraitHeight != -1) {
				// Here currentLanguageIndex receives a height in pixels. The same value later goes
				// to KeyboardLayout as its height argument and sizes the three background layers.
				// A saved height of -1 means none is stored, so a share of the screen is used
				// instead.
				currentLanguageIndex = KeyboardSettings.portraitHeight;
				hitAreaPx = KeyboardSettings.portraitHeight + dm.heightPixels
						/ 10;
				setTransHeight(KeyboardSettings.portraitHeight);

			} else {
				// With no saved portrait height, a 1920 px screen gives 640 px for the keyboard.
				// hitAreaPx then becomes 640 + 192 = 832.
				int defHeight = dm.heightPixels / 3;
				currentLanguageIndex = defHeight;
				hitAreaPx = dm.heightPixels / 3 + dm.heightPixels / 10;
				setTransHeight(defHeight);

			}

		} else {
			if (KeyboardSettings.landscapeHeight != -1) {
				currentLanguageIndex = KeyboardSettings.landscapeHeight;
				hitAreaPx = KeyboardSettings.landscapeHeight
						+ dm.heightPixels / 10;
				setTransHeight(KeyboardSettings.landscapeHeight);

			} else {
				// With no saved landscape height, a 1080 px screen gives 540 px and hitAreaPx
				// becomes 540 + 108 = 648. The default is also stored in landscapeDefault for
				// other code to read.
				int defColHeight = dm.heightPixels / 2;
				currentLanguageIndex = defColHeight;
				hitAreaPx = dm.heightPixels / 2 + dm.heightPixels / 10;
				KeyboardSettings.landscapeDefault = defColHeight;
				setTransHeight(defColHeight);
			}

		}

		// These run after the branch so that all three layers use the height chosen above.
		setGifHeight(currentLanguageIndex);
		setBackgroundHeight(currentLanguageIndex);
		headerHeight = KeyboardSettings.dpToPx(SimpleGreenIME.this,
				40);
		autoCorrect = true;
		this.heightMargin = KeyboardSettings.spToPx(this, 3.0F);
	}

	// Maps the previous key index and the current one to a combined index, or 0 when they don't combine.
	private int mapKeyCode(int state, int code) {
		int newCode = 0;
		if (state == 2) {
			switch (jamoFlags[state]) {
			case 38:
				if (code == 30) {
					newCode = 39;
				} else if (code == 31) {
					newCode = 40;
				} else if (code == 50) {
					newCode = 41;
				}
				break;
			case 43:
				if (code == 34) {
					newCode = 44;
				} else if (code == 35) {
					newCode = 45;
				} else if (code == 50) {
					newCode = 46;
				}
				break;
			case 48:
				if (code == 50) {
					newCode = 49;
				}
				break;
			}

		} else {
			switch (jamoFlags[state]) {
				case 0:
					if (code == 20) {
						newCode = 2;
					}
					break;
				case 3:
					if (code == 23) {
						newCode = 4;
					} else if (code == 29) {
						newCode = 5;
					}
					break;
				case 8:
					if (code == 0) {
						newCode = 9;
					} else if (code == 16) {
						newCode = 10;
					} else if (code == 17) {
						newCode = 11;
					} else if (code == 20) {
						newCode = 12;
					} else if (code == 27) {
						newCode = 13;
					} else if (code == 28) {
						newCode = 14;
					} else if (code == 29) {
						newCode = 15;
					}
					break;
				case 17:
					if (code == 20) {
						newCode = 19;
					}
					break;

				default:
					break;
			}
		}
		return newCode;
	}

	private void sendKeyPress(int keyEventCode) {
		// A full key press is a down event followed by an up event. Sending only the down event
		// would leave the key held.
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
		getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
	}

	private void setupLanguageList(View inputView2) {

		dialogShown2 = false;
		this.historyList = (ListView) inputView2
				.findViewById(R.id.keyboardlang);

		if (KeyboardSettings.languageAdapter != null) {
			historyList.setAdapter(KeyboardSettings.languageAdapter);
		}

		try {

			// A pending command leaves shift on and skips the cursor check entirely.
			if (commandPending) {
				shifted = true;
				autoShiftPending = true;
				return;
			}

			// charAt(0) throws when nothing precedes the cursor, for example at the start of a
			// field. The catch below then turns shift on, so the first letter is capitalised.
			char autoCapCheckChar = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);

			if (Character.isLetter(autoCapCheckChar)) {
				if (Character.isUpperCase(autoCapCheckChar)) {

					if (KeyboardSettings.autoCapsEnabled) {
						autoShiftPending = false;
						shifted = false;
						// The -1 key code is Keyboard.KEYCODE_SHIFT. After clearing shifted, this
						// press toggles the layout when the letter before the cursor is upper
						// case.
						onKey(-1, new int[]{-1, -1, -1, -1, -1,
								-1, -1, -1, -1, -1, -1, -1});
					}
				}
			}
		} catch (Exception ex) {

			if (!commandPending) {
				shifted = true;
				autoShiftPending = false;
				updateKeyboardLayout();
			}
		}
	}

	private void loadDictionary() {
		try {
			String fName = KeyboardSettings.speakLanguage;
			int index;
			// Everything from the first "(" or "." onward is cut off. "English (US)" becomes
			// "English ", with the trailing space kept in the file name.
			if (fName.contains("(")) {
				index = fName.indexOf("(");
				fName = fName.substring(0, index);
			} else {

				if (fName.indexOf(".") >= 0) {

					index = fName.indexOf(".");

					fName = fName.substring(0, index);
				}
			}

			File file = new File(KeyboardSettings.dataDir
					+ "/dictionaries/" + fName + ".txt");
			Log.d("main", "file exist? " + file.exists() + "  FilePAth: "
					+ file.getAbsolutePath());
			if (file.exists()) {

				// The dictionary loads off the main thread, and only when the file exists. Any
				// failure in building the path is swallowed, and no dictionary is loaded.
				new FileLoadTask(this).execute(new File[]{file});

			}
		} catch (Exception e) {
		}
	}

	public static void commitSuggestion(String suggestion) {

		if (mainMenuLayout.getVisibility() == View.GONE) {
			suggestionContainer.setVisibility(View.GONE);

			mainMenuLayout.setVisibility(View.VISIBLE);
		}

		clearPending = false;
		autoCapitalize = true;
		// This removes the partly typed word before the chosen suggestion replaces it. pendingWord
		// is cleared right after so the same text is not deleted twice.
		imeService.getCurrentInputConnection().deleteSurroundingText(KeyboardSettings.pendingWord.length(), 0);
		KeyboardSettings.pendingWord = "";

		// Integer.MAX_VALUE asks for all text before the cursor.
		String prev = imeService.getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
		// A suggestion is capitalised whenever any text precedes the cursor. An empty suggestion
		// would make substring(0, 1) throw.
		if (prev.length() > 0) {
			suggestion = suggestion.substring(0, 1).toUpperCase()
					+ suggestion.substring(1);
		}

		imeService.getCurrentInputConnection().commitText(suggestion + " ", 0);

		if (!currentWord3.contains(imeService.getCurrentInputConnection().getExtractedText(
				new ExtractedTextRequest(), 0).text)) {

			currentWord3 = (String) imeService.getCurrentInputConnection().getExtractedText(
					new ExtractedTextRequest(), 0).text;

		}
		templateFrame.setVisibility(View.GONE);
	}

	private void setBackgroundHeight(int defRowHeight) {

		bottomPaddingPx = KeyboardSettings.dpToPx(this, 45);
		View relay_bg_lay = (RelativeLayout) inputView
				.findViewById(R.id.relay_bg_lay);
		ViewGroup.LayoutParams params = relay_bg_lay.getLayoutParams();
		// The layer is 45 dp taller than the keyboard rows. At density 3 with 640 px rows, that
		// makes 135 + 640 = 775 px.
		params.height = bottomPaddingPx + defRowHeight;
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		relay_bg_lay.setLayoutParams(params);
	}

	private void playKeySound(int primaryCode) {

		if (KeyboardSettings.useSound) {

			// Key codes are mapped to AudioManager sound effects: 6 for the spacebar, 7 for
			// delete, 8 for return and 5 for a standard key.
			switch (primaryCode) {

			case 32:
				primaryCode = 6;
				break;

			case -5:
				primaryCode = 7;
				break;

			case -4:
				primaryCode = 8;
				break;
			default:
				primaryCode = 5;
				break;

			}

			// A volume of exactly 0 plays nothing.
			if (KeyboardSettings.soundVolume != 0f) {
				audioManager.playSoundEffect(primaryCode,
						KeyboardSettings.soundVolume);
			}
		}
	}

	public static void refreshKeyboardView() {
		// keyboardView is static and may still be null before the input view is created.
		if (keyboardView != null) {
			keyboardView.invalidate();

			keyboardView.invalidateAllKeys();
		}
	}

	private void setGifHeight(int defRowHeight) {

		bottomPaddingPx = KeyboardSettings.dpToPx(this, 45);
		View relay_gif_lay = (RelativeLayout) inputView
				.findViewById(R.id.relay_gif_lay);
		ViewGroup.LayoutParams params = relay_gif_lay.getLayoutParams();
		params.height = bottomPaddingPx + defRowHeight;
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		relay_gif_lay.setLayoutParams(params);
	}

	private void initHintBar() {
		suggestionContainer = (LinearLayout) inputView
				.findViewById(R.id.hintword);
		horizontallv = (HorizontalListView) inputView
				.findViewById(R.id.horizontalListView1);

		horizontallv.setVisibility(View.VISIBLE);

		Drawable divider = getResources().getDrawable(R.drawable.divider);

		if (KeyboardSettings.showDivider) {
			horizontallv.setDivider(divider);
		}
		// The divider width is set even when no divider drawable was applied.
		horizontallv.setDividerWidth(2);

		horizontallv.setOnItemClickListener(wordClickListener);
	}

	private void updateKeyboardLayout() {
		KeyboardLayout layout;
		if (capsLockOn) {
			// When caps lock is on, the layout comes from CapsLockLayouts and both keyboardIndex
			// arrays are bypassed. Otherwise keyboardIndex selects an array and layoutIndex, which
			// must be 0..2, selects an entry.
			layout = new KeyboardLayout(this, CapsLockLayouts.layouts[KeyboardSettings.keyboardIndex], currentLanguageIndex, 0);
			currentKeyboard = layout;
			keyboardView.setKeyboard(layout);

		} else {

			int keyboardIndex = KeyboardSettings.keyboardIndex;
			if (keyboardIndex == 0) {
				layout = new KeyboardLayout(this, defaultLayouts[KeyboardSettings.layoutIndex], currentLanguageIndex, 0);
				currentKeyboard = layout;
				keyboardView.setKeyboard(layout);

			} else if (keyboardIndex == 1) {

				layout = new KeyboardLayout(this, alternateLayouts[KeyboardSettings.layoutIndex], currentLanguageIndex, 0);
				currentKeyboard = layout;
				keyboardView.setKeyboard(layout);

			} else if (keyboardIndex == 2) {

				layout = new KeyboardLayout(this, capsEngGapLayouts[KeyboardSettings.layoutIndex], currentLanguageIndex, 0);
				currentKeyboard = layout;
				keyboardView.setKeyboard(layout);

			} else if (keyboardIndex == 3) {

				layout = new KeyboardLayout(this, capsEngRightLayouts[KeyboardSettings.layoutIndex], currentLanguageIndex, 0);
				currentKeyboard = layout;
				keyboardView.setKeyboard(layout);

			} else if (keyboardIndex == 4) {

				layout = new KeyboardLayout(this, capsEngLeftLayouts[KeyboardSettings.layoutIndex], currentLanguageIndex, 0);
				currentKeyboard = layout;
				keyboardView.setKeyboard(layout);

			}
		}

		// If keyboardIndex was outside 0..4, currentKeyboard still holds the earlier layout, and
		// its keys are the ones processed here.
		Iterator localIterator = currentKeyboard.getKeys().iterator();
		int i;
		while (localIterator.hasNext()) {

			Keyboard.Key k = (Keyboard.Key) localIterator.next();

			i = Integer.parseInt("" + k.codes[0]);

			// Removing the icon lets these keys draw their label text. The set includes shift
			// (-1), space (32), delete (-5) and done (-4).
			if (i == -978903 || i == -2264 || i == -1 || i == 32) {

				k.icon = null;
			} else if (i == -6003 || i == -6002 || i == -2831 || i == -2830) {

				k.label = k.label;
			} else if (i == -5 || i == -4) {

				k.icon = null;
			}

		}
		keyboardView.invalidateAllKeys();
	}

	private void setTransHeight(int defRowHeight) {

		bottomPaddingPx = KeyboardSettings.dpToPx(this, 45);
		View relay_trans_lay = (RelativeLayout) inputView
				.findViewById(R.id.relay_trans_lay);
		ViewGroup.LayoutParams params = relay_trans_lay.getLayoutParams();
		params.height = bottomPaddingPx + defRowHeight;
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		relay_trans_lay.setLayoutParams(params);
	}
}
