/*
 * Robolectric tests that drive the keyboard service through a shared text field (Start.field) and
 * check its word features: the suggestion bar, spell-checker corrections, next-word lists, words
 * the user adds, saved templates, transliteration and swipe typing. The helpers bar, items and tap
 * read and click the horizontal suggestion list in the keyboard's own window. keyboardAfterTheApp
 * resets the static word state in KeyboardSettings and runs HomeActivity first, so the word lists
 * are loaded before typing. Most tests start a fresh keyboard through Start and wait with
 * Start.settle before asserting on the field text or the bar's items.
 */
package com.bramerel.sami.theme.keyboard.views;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.view.textservice.SuggestionsInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.Start;
import com.bramerel.sami.theme.activity.GeneralSettingActivity;
import com.bramerel.sami.theme.activity.HomeActivity;
import com.bramerel.sami.theme.keyboard.common.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import inputtools.TransliterationServer;
import settings.KeyboardSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The keyboard's word jobs, typed on a field as the user types them. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardWordsTest {

	/**
	 * The view is looked up again on each call, so it always comes from the window of the keyboard
	 * instance passed in.
	 */
	static HorizontalListView bar(InputMethodService ime) {
		return ime.getWindow().getWindow().getDecorView().findViewById(R.id.horizontalListView1);
	}

	/**
	 * Items are read by index from 0 to getCount() - 1, so the list keeps the adapter's order; the
	 * next-word test relies on this to check ranking.
	 */
	static List<Object> items(ListAdapter adapter) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
		return items;
	}

	static void tap(InputMethodService ime, String word) throws InterruptedException {
		// The item is matched by equals on the adapter item, so the typed-word entry must be
		// passed with its quotes, e.g. "\"hel\"".
		int i = items(bar(ime).getAdapter()).indexOf(word);
		// Clicks by adapter position with no child view; the position is also passed as the item
		// id.
		bar(ime).performItemClick(null, i, i);
		Start.settle(1500);
	}

	// The app copies and loads its word lists when it first starts in a new process.
	static InputMethodService keyboardAfterTheApp() throws Exception {
		// The word list and its loaded flag are static and outlive earlier tests in the same JVM,
		// so both are reset here before HomeActivity loads the lists again.
		KeyboardSettings.dictionaryWords.clear();
		KeyboardSettings.wordsLoaded = false;
		// Runs before HomeActivity is built, so the keyboard is already marked as default when the
		// activity starts.
		Start.markKeyboardDefault(RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(HomeActivity.class).setup();
		Start.settle(1500);
		return Start.startKeyboard("text");
	}

	@Test
	public void suggestionsComeFromTheLoadedWordListsAndATapReplacesTheWord() throws Exception {
		InputMethodService ime = keyboardAfterTheApp();
		// No spell checker on this device: the keyboard says so and stops asking for one.
		assertEquals("Please! Enable Android Spell Checker From Android Setting", ShadowToast.getTextOfLatestToast());
		// the word is typed in front of text already in the field, which stays
		Start.field.setText("!");
		Start.field.setSelection(0);
		Start.type(ime, "hel");
		Start.settle(1500);
		// The bar holds the typed text in quotes next to the dictionary words that start with it.
		assertTrue(items(bar(ime).getAdapter()).containsAll(Arrays.asList("\"hel\"", "help", "hello")));
		tap(ime, "hello");
		// "hel" is replaced by "Hello" with a capital because it begins the field, a space is
		// added, and the "!" after the cursor is kept: "hel!" becomes "Hello !".
		assertEquals("Hello !", Start.field.getText().toString());
	}

	// The text typed and a space; the device's spell checker answers for the word before its last letter.
	static InputMethodService typedWithChecker(String text, String... checker) throws Exception {
		InputMethodService ime = Start.startKeyboard("text");
		// For "helo" this types "hel". The text must have at least one character, or substring
		// throws.
		Start.type(ime, text.substring(0, text.length() - 1));
		((SimpleGreenIME) ime).onGetSuggestions(new SuggestionsInfo[] {new SuggestionsInfo(
				SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO, checker)});
		// The last letter ("o") is typed after the checker's answer has been given. The space that
		// follows is what triggers the correction.
		Start.type(ime, text.substring(text.length() - 1));
		Start.settle(1500);
		Start.type(ime, " ");
		return ime;
	}

	@Test
	public void aMisspeltWordIsCorrectedOnSpaceAndDeleteUndoesIt() throws Exception {
		InputMethodService ime = typedWithChecker("helo", "hello", "help");
		// The correction also capitalises the word at the start of the field.
		assertEquals("Hello ", Start.field.getText().toString());
		Start.press(ime, Keyboard.KEYCODE_DELETE);
		// One delete right after the correction restores the typed word. Its capital and the space
		// stay: "Hello " becomes "Helo ".
		assertEquals("Helo ", Start.field.getText().toString());
	}

	@Test
	public void correctionCapitalisesAfterAStopKeepsAKnownWordAndFollowsTheSetting() throws Exception {
		typedWithChecker("Hi. helo", "hello", "help");
		assertEquals("Hi. Hello ", Start.field.getText().toString());
		// "help" is among the checker's own suggestions, so it is kept as typed, without even the
		// capital it would get as a correction.
		typedWithChecker("help", "hello", "help");
		assertEquals("help ", Start.field.getText().toString());
		// The switch is clicked once. Since the earlier calls did correct, this turns
		// auto-correction off, and the last call keeps "helo".
		Robolectric.buildActivity(GeneralSettingActivity.class).setup().get().findViewById(R.id.switchAutoCorrect).performClick();
		typedWithChecker("helo", "hello", "help");
		assertEquals("helo ", Start.field.getText().toString());
	}

	@Test
	public void aTappedWordBringsItsNextWordsByCountWithTheirCorrections() throws Exception {
		InputMethodService ime = keyboardAfterTheApp();
		Start.type(ime, "sor");
		Start.settle(1500);
		tap(ime, "sorry");
		// The tapped word gets a capital at the field start and a trailing space.
		assertEquals("Sorry ", Start.field.getText().toString());
		// "sorry for" and "sorry i" are seen twice, "sorry about" once; "I" corrects "i".
		assertEquals(Arrays.asList("for", "i", "I", "about"), items(bar(ime).getAdapter()));
	}

	@Test
	public void touchToAddMakesTheWordASuggestion() throws Exception {
		InputMethodService ime = Start.startKeyboard("text");
		Start.type(ime, "zorb");
		Start.settle(1500);
		// For a word that has no match, the bar offers a "Touch to add" entry.
		tap(ime, "Touch to add");
		assertEquals("Word Added Successfully", ShadowToast.getTextOfLatestToast());
		// The leading space ends "zorb", and "zo" starts a new word that should now match it.
		Start.type(ime, " zo");
		Start.settle(1500);
		assertTrue(items(bar(ime).getAdapter()).contains("zorb"));
	}

	@Test
	public void aSavedTemplateIsOfferedForItsStartAndATapCommitsIt() throws Exception {
		InputMethodService ime = Start.startKeyboard("text");
		Start.type(ime, "See you soon.");
		// The button saves the whole field text as a template.
		ime.getWindow().getWindow().getDecorView().findViewById(R.id.addTemplate).performClick();
		assertEquals("Successfully Template Added", ShadowToast.getTextOfLatestToast());
		// Templates are kept as a string set under the key "templates" in the keyboard's
		// preference file.
		assertTrue(ime.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE)
				.getStringSet("templates", null).contains("See you soon."));

		ime = Start.startKeyboard("text");
		// A new keyboard with "Se", a prefix of the saved template, brings up the template list.
		Start.type(ime, "Se");
		Start.settle(1500);
		ListView templates = ime.getWindow().getWindow().getDecorView().findViewById(R.id.templateList);
		assertTrue(templates.isShown());
		assertEquals(Arrays.asList("See you soon."), items(templates.getAdapter()));
		// The click goes to the llItem child of a row built by the adapter, not to the ListView's
		// item click.
		templates.getAdapter().getView(0, null, templates).findViewById(R.id.llItem).performClick();
		Start.type(ime, "ok");
		// The committed template is followed by a space, so the next typed word joins as "See you
		// soon. ok".
		assertEquals("See you soon. ok", Start.field.getText().toString());

		// a template saved in small letters starts the field with a capital
		ime.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE).edit()
				.putStringSet("templates", Collections.singleton("call me later.")).commit();
		ime = Start.startKeyboard("text");
		Start.type(ime, "ca");
		Start.settle(1500);
		templates = ime.getWindow().getWindow().getDecorView().findViewById(R.id.templateList);
		templates.getAdapter().getView(0, null, templates).findViewById(R.id.llItem).performClick();
		// "ca" is replaced by the template with its first letter raised and a space added: "Call
		// me later. ".
		assertEquals("Call me later. ", Start.field.getText().toString());
	}

	@Test
	public void transliterationReplacesEachWordOnSpace() throws Exception {
		GeneralSettingActivity settings = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
		// A single click turns transliteration on.
		settings.findViewById(R.id.switchTransliterate).performClick();
		// the run points the keyboard at the replacement server on this machine
		Start.useLocalTransliteration(settings);
		// The server is static, so the finally block stops it even when an assertion fails.
		try {
			InputMethodService ime = Start.startKeyboard("text");
			Start.type(ime, "namaste ");
			Start.settle(1500);
			// trim drops the space that ended the word.
			assertEquals("नमस्तॆ", Start.field.getText().toString().trim());
			// a second word ended before the first reply comes back gets its own reply
			List<Runnable> held = new ArrayList<>();
			// AsyncTask work is queued in held instead of run, so both words are sent before any
			// reply arrives. The loop below then runs the queued tasks in order.
			ShadowPausedAsyncTask.overrideExecutor(held::add);
			ime = Start.startKeyboard("text");
			Start.type(ime, "namaste ji ");
			for (Runnable task : held) task.run();
			Start.settle(1500);
			// Each word is replaced by its own reply: "namaste ji " becomes two transliterated
			// words.
			assertEquals("नमस्तॆ जि", Start.field.getText().toString().trim());
		} finally {
			TransliterationServer.stop();
		}
	}

	@Test
	public void aSwipeAcrossTheKeysCommitsTheWordWithItsAlternatives() throws Exception {
		InputMethodService ime = keyboardAfterTheApp();
		// a finger drawn from h over the keys to o, as in "hello"
		Start.swipe(ime, "hgtrewsdfghjklo");
		Start.settle(1500);
		// Compared without case, because the committed word may be capitalised at the field start.
		assertTrue("hello".equalsIgnoreCase(Start.field.getText().toString()));
		assertTrue(items(bar(ime).getAdapter()).contains("hello"));
	}
}
