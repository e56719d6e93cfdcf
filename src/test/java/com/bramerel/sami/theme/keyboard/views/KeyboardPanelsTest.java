/*
 * Exercises the keyboard's panels and modes through Start.type, whose braced tokens are key codes
 * or views to tap, and Start.tap, then checks Start.field's text and the views in the keyboard's
 * window. Each test starts its own keyboard after writing any preferences it needs. Voice input
 * first gives the device a recogniser, marks the keyboard default and opens HomeActivity once.
 * Timed behaviour, such as the held delete key and the voice meter, is driven by advancing the
 * main looper clock rather than by sleeping.
 */
package com.bramerel.sami.theme.keyboard.views;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.Start;
import com.bramerel.sami.theme.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import settings.KeyboardSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keyboard's panels and modes: emoji, voice, the menu, hiding, Korean and fancy letters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardPanelsTest {
	Context app = RuntimeEnvironment.getApplication();

	@Test
	public void theEmojiPanelTypesEmojiAndDeletesWhileHeld() throws Exception {
		InputMethodService ime = Start.startKeyboard("text");
		View root = ime.getWindow().getWindow().getDecorView();
		// After ab, key -5000 opens the emoji panel, whose header is then shown.
		Start.type(ime, "ab{-5000}");
		assertTrue(root.findViewById(R.id.rl_headertext).isShown());
		// contents1[0] taps the first cell of the grid showing; the car tab holds 98 emoji.
		Start.type(ime, "{contents1[0]}{emojis_tab_1_car}");
		assertEquals(98, Start.find(root.findViewById(R.id.contents1), GridView.class).getCount());
		Start.type(ime, "{contents1[0]}");
		// The first cell of the opening tab and of the car tab are committed as surrogate pairs
		// after "ab".
		assertEquals("ab\uD83D\uDE00\uD83D\uDE80", Start.field.getText().toString());
		// held for 550 ms: one delete at once, then at 400 and 500 ms
		View delete = root.findViewById(R.id.emojis_tab_1_delete);
		// Down and up share one down time; the up event is stamped 550 ms later.
		long t = SystemClock.uptimeMillis();
		delete.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ShadowLooper.idleMainLooper(550, TimeUnit.MILLISECONDS);
		delete.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 1, 1, 0));
		// Three deletes on "ab" plus two emoji remove each emoji whole and then b, leaving "a".
		assertEquals("a", Start.field.getText().toString());
		// The emoji button returns to the letters, which type as before.
		Start.type(ime, "{btn_emoji}");
		assertFalse(root.findViewById(R.id.rl_headertext).isShown());
		Start.type(ime, "c");
		assertEquals("ac", Start.field.getText().toString());
	}

	@Test
	public void voiceInputTypesWhatIsSaidInTheChosenLanguageAndReportsErrors() throws Exception {
		// the device has a speech recogniser, and the user has opened the app once
		Start.giveRecogniser(app);
		Start.markKeyboardDefault(app);
		Robolectric.buildActivity(HomeActivity.class).setup();
		InputMethodService ime = Start.startKeyboard("text");
		View root = ime.getWindow().getWindow().getDecorView();
		// The mic starts a recogniser whose intent asks for the default language "en".
		Start.tap(ime, "btnmic");
		ShadowSpeechRecognizer speech = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		assertEquals("en", speech.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		speech.triggerOnReadyForSpeech(new Bundle());
		speech.triggerOnRmsChanged(5f);
		// One second of looper time lets the meter and timer update; an RMS of 5 raises the meter
		// drawable's level to at least 5000.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(root.findViewById(R.id.speaklay).isShown());
		assertTrue(((ImageView) root.findViewById(R.id.imgvoid)).getDrawable().getLevel() >= 5000);
		assertTrue(((TextView) root.findViewById(R.id.txttimer)).getText().toString().startsWith("00:1"));
		Bundle said = new Bundle();
		said.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("good morning")));
		speech.triggerOnEndOfSpeech();
		// The first recognition result is committed into the field.
		speech.triggerOnResults(said);
		assertEquals("good morning", Start.field.getText().toString());
		// the speech-language list: Catalan
		Start.type(ime, "{changespeaklang}{customText_option_pad[3]}");
		// Row 3 of the language list shows "CA", is saved as SelectspeakLangPosition, and the next
		// recogniser asks for "ca".
		assertEquals("CA", ((TextView) root.findViewById(R.id.txt_speaklang)).getText().toString());
		assertEquals(3, app.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).getInt("SelectspeakLangPosition", 0));
		Start.tap(ime, "btnmic");
		speech = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		assertEquals("ca", speech.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		speech.triggerOnReadyForSpeech(new Bundle());
		// A no-match error is reported as a toast with the error_text7 string.
		speech.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertEquals(app.getString(R.string.error_text7), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMenuOpensTheScreensAndPanels() throws Exception {
		// Each pair is a submenu id suffix and the short class name, relative to the app package,
		// of the activity it starts.
		String[][] screens = {{"diy", ".keyboard.activity.DiyCustomActivity"}, {"themes", ".activity.HomeActivity"},
				{"fontstyle", ".activity.FontStyleActivity"}, {"setting", ".activity.GeneralSettingActivity"}};
		for (String[] item : screens) {
			// A new keyboard for each item; the menu button opens the submenu and the item starts
			// its screen.
			Start.type(Start.startKeyboard("text"), "{btnTheme}{btn_submenu_" + item[0] + "}");
			assertEquals(item[1], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName());
		}
		InputMethodService ime = Start.startKeyboard("text");
		View root = ime.getWindow().getWindow().getDecorView();
		Start.type(ime, "{btnTheme}{btn_submenu_language}");
		// The language item shows the keyboard language list in place rather than starting a
		// screen.
		assertTrue(root.findViewById(R.id.keyboardlang).isShown());
		Start.type(ime, "{btnTheme}{btn_submenu_layout}");
		// The layout item fills a grid of 5 choices.
		assertEquals(5, Start.find(root.findViewById(R.id.customMenulay), GridView.class).getCount());
		// the second tap on the menu button closes the menu, the third opens it again
		Start.type(ime, "{btnTheme}{btnTheme}{btn_submenu_edit}");
		// The edit item swaps in the editing layout, whose first key reads Home.
		assertEquals("Home", String.valueOf(SimpleGreenIME.keyboardView.getKeyboard().getKeys().get(0).label));
	}

	@Test
	public void theCloseButtonHidesTheKeyboard() throws Exception {
		InputMethodService ime = Start.startKeyboard("text");
		Start.tap(ime, "closeImeButton");
		// The input window is no longer showing.
		assertFalse(ime.getWindow().isShowing());
	}

	@Test
	public void koreanJamoComposeSyllablesAndDeleteStepsBack() throws Exception {
		// Index 22 is saved before any keyboard starts, so every keyboard in this test starts in
		// it.
		app.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit().putInt("languageIndex", 22).commit();
		// ㅎ ㅏ ㄴ ㄱ ㅡ ㄹ, then ㅇ ㅣ ㄹ ㄱ ㅇ ㅓ, then ㅎ ㅏ ㄴ and one step back
		assertEquals("한글 읽어 하", typed("text", "gksrmf dlfrdj gks{-5}"));
		// Enter ends the syllable before its new line
		assertEquals("하\nㄴ", typed("message", "gk{-4}s"));
	}

	String typed(String kind, String keys) throws Exception {
		// Unlike the typing tests' helper, composition is finished before the text is read.
		InputMethodService ime = Start.startKeyboard(kind);
		Start.type(ime, keys);
		// Commits the composing region, the syllable still being built, so it appears in the
		// field's text.
		ime.getCurrentInputConnection().finishComposingText();
		return Start.field.getText().toString();
	}

	@Test
	public void fancyFontModeTypesTheChosenStyle() throws Exception {
		app.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit()
				.putBoolean("fontMode", true).putInt("fancyFont", 8).commit();
		// The message field kind; the mode and style 8 were saved before the keyboard started.
		InputMethodService ime = Start.startKeyboard("message");
		Start.type(ime, "Hi");
		// Each typed letter becomes one styled character: two keys give two characters.
		assertEquals("\u24BD\u24D8", Start.field.getText().toString());
	}
}
