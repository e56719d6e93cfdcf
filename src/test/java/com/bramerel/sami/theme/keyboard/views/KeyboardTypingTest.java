/*
 * Types key sequences through Start.type into Start.field and checks the resulting text, the
 * selection or the activity started. typed starts a new keyboard for the given field kind on each
 * call, so every call types into an empty field with the preferences saved so far. Braced tokens
 * are key codes or views tapped in order; the last test calls onKey directly to walk every style
 * and language.
 */
package com.bramerel.sami.theme.keyboard.views;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.bramerel.sami.theme.Start;
import com.bramerel.sami.theme.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import settings.KeyboardSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Typing on the keyboard: letters, shift and caps, delete, Enter, the pages, languages and styles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTypingTest {
	Context app = RuntimeEnvironment.getApplication();

	/**
	 * The kind picks the editor field the keyboard attaches to; text, message, email, number and
	 * phone are used here.
	 */
	String typed(String kind, String keys) throws Exception {
		Start.type(Start.startKeyboard(kind), keys);
		return Start.field.getText().toString();
	}

	String firstLabel(InputMethodService ime) {
		// The label of the first key on the current layout, through String.valueOf so a null label
		// reads "null".
		return String.valueOf(Start.keyboardView(ime).getKeyboard().getKeys().get(0).label);
	}

	@Test
	public void theKeyboardStartsAndTypesIntoTheField() throws Exception {
		assertEquals("hello", typed("text", "hello"));
	}

	@Test
	public void shiftCapitalisesOneLetterAndReleases() throws Exception {
		// Shift capitalises only b; in "Bob" only the B typed at the start is a capital.
		assertEquals("aBc", typed("text", "a{-1}bc"));
		assertEquals("Bob", typed("text", "Bob"));
		// after a full stop the next letter starts in capitals
		assertEquals("Hi. So", typed("text", "Hi. so"));
	}

	@Test
	public void capsLockHolds() throws Exception {
		// After the first caps-lock press every later letter is a capital, across the second press
		// as well.
		assertEquals("abCDEF", typed("text", "ab{-978903}cd{-978903}ef"));
		app.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit().putBoolean("autoCapitalize", false).commit();
		assertEquals("ABc", typed("text", "{-1}ab{-1}c"));
	}

	@Test
	public void deleteRemovesOneCharacterOrASurrogatePairWhole() throws Exception {
		InputMethodService ime = Start.startKeyboard("text");
		// Delete on "abc" leaves "ab" before the emoji is committed straight through the input
		// connection.
		Start.type(ime, "abc{-5}");
		ime.getCurrentInputConnection().commitText("\uD83D\uDE00", 1);
		Start.type(ime, "{-5}");
		// One delete removes both code units of the emoji.
		assertEquals("ab", Start.field.getText().toString());
		// with the cursor at the start there is nothing to delete
		Start.field.setSelection(0);
		Start.type(ime, "{-5}");
		assertEquals("ab", Start.field.getText().toString());
	}

	@Test
	public void enterSendsTheEditorActionOrANewLine() throws Exception {
		InputMethodService ime = Start.startKeyboard("text");
		int[] action = {-1};
		// The listener records the action id and reports it handled when the id is not negative.
		Start.field.setOnEditorActionListener((v, a, e) -> (action[0] = a) >= 0);
		Start.type(ime, "ab{-4}");
		// A single-line text field reports the Done action on Enter.
		assertEquals(EditorInfo.IME_ACTION_DONE, action[0]);
		// a multi-line field has no Enter action; its empty start and the new line begin in capitals
		assertEquals("Ab\nC", typed("message", "ab{-4}c"));
		app.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit().putBoolean("searchOnGo", true).commit();
		ime = Start.startKeyboard("text");
		// Set after start, so Enter reads the Go action when pressed.
		ime.getCurrentInputEditorInfo().imeOptions = EditorInfo.IME_ACTION_GO;
		Start.type(ime, "cats{-4}");
		Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		// With searchOnGo on, Enter on a Go field opens a view intent whose URL ends with the
		// typed query.
		assertTrue(search.getDataString().endsWith("q=cats"));
	}

	@Test
	public void symbolAndNumberPagesAndFieldKinds() throws Exception {
		// The page keys are tapped between characters; only letters, digits and symbols reach the
		// field.
		assertEquals("a12#b", typed("text", "a{-6003}12{-1762}#{-2831}b"));
		assertEquals("me@x.com", typed("email", "me@x{-5242}"));
		assertEquals("12", typed("number", "12"));
		// The phone field's layout begins with the digit 1.
		assertEquals("1", firstLabel(Start.startKeyboard("phone")));
	}

	@Test
	public void theEditingLayoutMovesTheCursorAndLeaves() throws Exception {
		InputMethodService ime = Start.startKeyboard("text");
		// Puts "hello" in the field with the cursor after it, at 5.
		ime.getCurrentInputConnection().commitText("hello", 1); // the field's text
		// The menu opens the editing layout; its first action here selects all five characters.
		Start.type(ime, "{btnTheme}{btn_submenu_edit}{-2250}");
		assertEquals(5, Start.field.getSelectionEnd() - Start.field.getSelectionStart());
		// Home, then Jump places the cursor five on
		Start.type(ime, "{-2257}{-2263}");
		assertEquals(5, Start.field.getSelectionStart());
		assertEquals(5, Start.field.getSelectionEnd());
		// with one character after the cursor, forward steps over it
		Start.type(ime, "{-2253}{-2259}");
		assertEquals(5, Start.field.getSelectionStart());
		Start.type(ime, "{-2255}{-2253}{-2253}{-2256}x");
		// x lands at index 3, after "hel".
		assertEquals("helxlo", Start.field.getText().toString());
	}

	@Test
	public void theLanguagePanelAndTheStyleButtonsSwitchAndAreReadBack() throws Exception {
		Start.markKeyboardDefault(app);
		// Marking the keyboard default and opening HomeActivity once come before the language
		// panel is used.
		Robolectric.buildActivity(HomeActivity.class).setup();
		InputMethodService ime = Start.startKeyboard("text");
		Start.type(ime, "{btn_language}{keyboardlang[2]}");
		// Row 2 of the language panel swaps in a layout whose first key is "я" at once.
		assertEquals("я", firstLabel(ime).toLowerCase());
		Start.type(ime, "{btn_language}{setKeyboardLay2Btn}");
		// The layout button's choice outlives a restart: the new keyboard starts on it, with
		// languageIndex 4 and keyboardStyle 1 left in the statics.
		assertEquals("абв", firstLabel(Start.startKeyboard("text")).toLowerCase());
		assertEquals(4, KeyboardSettings.languageIndex);
		assertEquals(1, KeyboardSettings.keyboardStyle);
	}

	@Test
	public void everyLanguageAndStyleHasItsLetters() throws Exception {
		SimpleGreenIME ime = (SimpleGreenIME) Start.startKeyboard("text");
		// 5 styles by 52 languages by 3 key codes make 780 layouts, each built by onKey on the
		// same service.
		for (int style = 0; style < 5; style++) {
			for (int language = 0; language < 52; language++) {
				KeyboardSettings.keyboardStyle = style;
				KeyboardSettings.languageIndex = language;
				for (int key : new int[] {-2830, -1, -978903}) {
					// Each code is passed both as the primary code and as the only entry in the
					// codes array.
					ime.onKey(key, new int[] {key});
					boolean letters = false;
					for (Keyboard.Key k : SimpleGreenIME.keyboardView.getKeyboard().getKeys()) {
						letters |= Character.isLetter(k.codes[0]);
					}
					// The message names the style, language and key of a layout that has no letter
					// key.
					assertTrue(style + "/" + language + "/" + key, letters);
				}
			}
		}
	}
}
