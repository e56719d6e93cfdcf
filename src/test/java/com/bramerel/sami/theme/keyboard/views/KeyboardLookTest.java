/*
 * Checks that settings saved by the app's screens, or written straight into the preferences, shape
 * the keyboard the next time Start.startKeyboard starts it: which background layer shows, its
 * height, key sounds and haptics, key previews and the fallback for a missing online theme. Each
 * test writes its settings first and then starts a new keyboard, because the keyboard reads them
 * on start. Native graphics mode makes views measure and draw for real.
 */
package com.bramerel.sami.theme.keyboard.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.Start;
import com.bramerel.sami.theme.activity.DisplaySettingActivity;
import com.bramerel.sami.theme.activity.SoundSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import settings.KeyboardSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The keyboard's look and feel, each setting saved by the screen that saves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardLookTest {
	Context app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE);

	/**
	 * Finds a view in the input method's own window, which is separate from any activity's.
	 */
	static View view(InputMethodService ime, int id) {
		return ime.getWindow().getWindow().getDecorView().findViewById(id);
	}

	// A finger on the key, not yet lifted.
	static void touch(InputMethodService ime, int code) {
		// Every key whose first code matches gets a down event at its centre; no up event follows,
		// so the key stays pressed.
		for (Keyboard.Key k : Start.keyboardView(ime).getKeyboard().getKeys()) {
			if (k.codes[0] == code) {
				long t = SystemClock.uptimeMillis();
				Start.keyboardView(ime).onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, k.x + k.width / 2f, k.y + k.height / 2f, 0));
			}
		}
	}

	@Test
	public void anAnimationComesBeforeAPhotoWhichComesBeforeTheColour() throws Exception {
		// as the Animation and Background tabs save them
		prefs.edit().putBoolean("ispotraitbgcolorchange", true).putBoolean("isBgOn", true)
				.putString("SelectedBgPath", "file:///android_asset/backgroundblank/" + app.getAssets().list("backgroundblank")[0])
				.putBoolean("isGifOn", true).putString("SelectedGifPath", "file:///android_asset/gif/" + app.getAssets().list("gif")[0]).commit();
		// The animation and the photo are both on; only the animation layer is shown.
		InputMethodService ime = Start.startKeyboard("text");
		assertTrue(view(ime, R.id.img_gif).isShown());
		assertFalse(view(ime, R.id.img_bg).isShown());
		// With the animation off, a restarted keyboard shows the photo instead.
		prefs.edit().putBoolean("isGifOn", false).commit();
		ime = Start.startKeyboard("text");
		assertFalse(view(ime, R.id.img_gif).isShown());
		assertTrue(view(ime, R.id.img_bg).isShown());
	}

	@Test
	public void theHeightSavedInTheDisplayScreenSizesTheKeyboard() throws Exception {
		DisplaySettingActivity display = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
		((SeekBar) display.findViewById(R.id.portraitHeight)).setProgress(30);
		// Progress 30 is saved as half the display height in pixels.
		int saved = prefs.getInt("portraitHeight", -1);
		assertEquals(app.getResources().getDisplayMetrics().heightPixels / 2, saved);
		InputMethodService ime = Start.startKeyboard("text");
		// A 2 pixel tolerance on the keys' height; the background layout is 45 dp taller than the
		// saved height.
		assertEquals(saved, Start.keyboardView(ime).getKeyboard().getHeight(), 2);
		assertEquals(saved + KeyboardSettings.dpToPx(app, 45), view(ime, R.id.relay_bg_lay).getLayoutParams().height);
	}

	@Test
	public void keysSoundAndTapAsTheSoundScreenSays() throws Exception {
		SoundSettingActivity sound = Robolectric.buildActivity(SoundSettingActivity.class).setup().get();
		((SeekBar) sound.findViewById(R.id.soundVolume)).setProgress(50);
		// Progress 50 becomes volume 0.5 in each key sound.
		InputMethodService ime = Start.startKeyboard("text");
		Start.type(ime, "a ");
		String tap = "performHapticFeedback " + HapticFeedbackConstants.KEYBOARD_TAP;
		// Start.device records device calls in order: for each key the press sound, then a
		// keyboard-tap haptic; the space key uses the spacebar sound.
		assertEquals(Arrays.asList("playSoundEffectVolume " + AudioManager.FX_KEYPRESS_STANDARD + " 0.5", tap,
				"playSoundEffectVolume " + AudioManager.FX_KEYPRESS_SPACEBAR + " 0.5", tap), Start.device);

		// Turning both switches off leaves a new keyboard making no sound and no haptic call.
		sound.findViewById(R.id.switchKeySound).performClick();
		sound.findViewById(R.id.switchVibrate).performClick();
		ime = Start.startKeyboard("text");
		Start.type(ime, "a");
		assertEquals(Arrays.asList(), Start.device);
	}

	@Test
	public void aPressedKeyIsPreviewedUnlessTheDisplayScreenTurnsItOff() throws Exception {
		InputMethodService ime = Start.startKeyboard("text");
		touch(ime, 'q');
		// With previews at their default, the held key shows its popup.
		assertTrue(((MyKeyboardView) Start.keyboardView(ime)).keyPopupShown);
		DisplaySettingActivity display = Robolectric.buildActivity(DisplaySettingActivity.class).setup().get();
		display.findViewById(R.id.switchKeyPreview).performClick();
		// The suggestion-bar switch is flipped as well, and its static flag is read back as off.
		display.findViewById(R.id.switchSuggestionBar).performClick();
		ime = Start.startKeyboard("text");
		touch(ime, 'q');
		assertFalse(((MyKeyboardView) Start.keyboardView(ime)).keyPopupShown);
		assertFalse(KeyboardSettings.showSuggestionBar);
	}

	@Test
	public void anOnlineThemeThatIsNotThereFallsBackToTheFirstTheme() throws Exception {
		// as MyThemeSelectReceiver saves a theme pack's choice
		prefs.edit().putBoolean("onlineThemeSelected", true).putString("onlineSelectedThemePackageName", "/nowhere").commit();
		// The package path points at nothing.
		InputMethodService ime = Start.startKeyboard("text");
		// On start the keyboard clears the online flag and resets tmpPos to 0, and it is still
		// shown.
		assertFalse(prefs.getBoolean("onlineThemeSelected", true));
		assertEquals(0, prefs.getInt("tmpPos", -1));
		assertTrue(Start.keyboardView(ime).isShown());
	}
}
