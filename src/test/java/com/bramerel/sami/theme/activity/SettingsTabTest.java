/*
 * Checks the rows of the home screen's Setting tab. Link rows are checked by the intent or dialog
 * they open. Rows that open their own screen are checked by the state the keyboard reads on its
 * next start. Each test starts from the @Before state with page 1 of the view pager showing. The
 * open helper follows a row to the activity it starts, and keyboardStarts runs the keyboard, after
 * which the test reads static fields of KeyboardSettings and SimpleGreenIME.
 */
package com.bramerel.sami.theme.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.Start;
import com.bramerel.sami.theme.keyboard.views.SimpleGreenIME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import settings.KeyboardSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Setting tab of the home screen: each row as the user taps it; a change shows in the keyboard's next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    Context app = RuntimeEnvironment.getApplication();
    Activity home;

    @Before
    public void openSettingTab() {
        Start.markKeyboardDefault(app);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The row is clicked and the intent it started is taken. The activity class named in that
     * intent is then built from the intent itself, so the screen sees the same extras the real
     * launch would pass.
     */
    Activity open(String row) throws Exception {
        Start.click(home, row);
        Intent started = shadowOf(home).getNextStartedActivity();
        return Start.open(Class.forName(started.getComponent().getClassName()), started).get();
    }

    /**
     * Every preference test makes its changes first and calls this afterwards, so the asserted
     * values are the ones the keyboard picked up as it started.
     */
    static void keyboardStarts() throws Exception {
        Start.startKeyboard("text");
    }

    @Test
    public void shareRateAndContactStartTheirIntents() {
        Start.click(home, "linShare");
        // Share goes through a chooser, so the SEND intent is nested in the started intent's
        // EXTRA_INTENT. The test requires only that the text begins with the share message.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_app_message)));
        Start.click(home, "linRate");
        // Rate opens the store's details URI for this app's own package name.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
        Start.click(home, "linContactus");
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@developer.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void contactOnADeviceWithoutAnEmailAppSaysSo() {
        // With activity checking on, starting an intent that nothing resolves fails, which stands
        // for a device without an email app. The row has to answer with a toast rather than crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Start.click(home, "linContactus");
        assertEquals("No Email App Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyShowsItsPage() {
        Start.click(home, "linPolicy");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The policy is checked through the URL the dialog's WebView last loaded, which must equal
        // the privacy_policy string.
        WebView page = Start.find(dialog.getWindow().getDecorView(), WebView.class);
        assertEquals(app.getString(R.string.privacy_policy), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void swipeScreenTurnsGestureTypingOff() throws Exception {
        // Gesture typing is on before this first tap, so a single tap leaves it off at the next
        // start.
        Start.click(open("linSwipe"), "switchGestureTyping");
        keyboardStarts();
        assertFalse(SimpleGreenIME.keyboardView.gestureEnabled);
    }

    @Test
    public void fontColourScreenSetsTheKeyTextColour() throws Exception {
        Activity colour = open("linFontColor");
        Start.click(colour, "btnChooseFontColor");
        // The hex is read as ARGB. "#FFFF0000" is alpha FF and red FF with no green or blue, so it
        // must arrive as the int 0xFFFF0000 with colorCodeChanged set.
        Start.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("#FFFF0000");
        Start.click(colour, "button1");
        keyboardStarts();
        assertTrue(KeyboardSettings.colorCodeChanged);
        assertEquals(0xFFFF0000, KeyboardSettings.textColor);
    }

    @Test
    public void fontStyleScreenSetsKeyFontAndFancyLetters() throws Exception {
        Activity font = open("linFontStyle");
        Start.click(font, "fontStyleList[3]");
        Start.click(font, "switchFancyLetters");
        ((Spinner) font.findViewById(R.id.fancyLetterStyle)).setSelection(2);
        // The spinner's selection callback runs only when the main looper is idled, so without
        // this the fancy style would not be saved.
        ShadowLooper.idleMainLooper();
        keyboardStarts();
        assertEquals(3, KeyboardSettings.fontIndex);
        assertTrue(KeyboardSettings.fontMode);
        assertEquals(2, KeyboardSettings.fancyFont);
    }

    @Test
    public void languageScreenSetsKeyboardAndSpeechLanguage() throws Exception {
        Activity language = open("linLanguage");
        Start.click(language, "keyboardLanguages[3]");
        ((Spinner) language.findViewById(R.id.speechLanguage)).setSelection(KeyboardSettings.languageNames.indexOf("Hindi"));
        ShadowLooper.idleMainLooper();
        keyboardStarts();
        assertEquals(3, KeyboardSettings.languageIndex);
        assertEquals("Hindi", KeyboardSettings.speakLanguage);
        assertEquals("hi", KeyboardSettings.speakLangCode);
    }

    @Test
    public void generalScreenSetsTypingAids() throws Exception {
        Activity general = open("linGereral");
        // Each switch is tapped once. The first four are expected to go from on to off and the
        // last two from off to on.
        for (String id : new String[] {"switchAutoCapitalize", "switchAutoCorrect", "switchSuggestions", "switchSpellCheck",
                "switchSearchOnGo", "switchTransliterate"}) {
            Start.click(general, id);
        }
        keyboardStarts();
        assertFalse(KeyboardSettings.autoCapitalize || KeyboardSettings.autoCorrectEnabled || KeyboardSettings.suggestionsEnabled
                || KeyboardSettings.autoSpellEnabled);
        assertTrue(KeyboardSettings.searchOnGo && KeyboardSettings.transliterate);
    }

    @Test
    public void fancyTextShowsEachStyleAndCopiesOrSharesOne() throws Exception {
        Activity fancy = open("linFancyText");
        ((EditText) fancy.findViewById(R.id.fancyInput)).setText("hi");
        // The style list is filled only after the main looper has run for up to a second following
        // the text change.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Start.click(fancy, "fancyList[0]");
        Start.click(fancy, "button1");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first style's rendering of "hi" is what ends up on the clipboard after the copy.
        assertEquals("\uD835\uDC21\uD835\uDC22", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Start.click(fancy, "modeFrames");
        Start.click(fancy, "fancyList[0]");
        Start.click(fancy, "button3");
        Intent share = shadowOf(fancy).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // In frames mode the first entry wraps the text in stars. Sharing it goes through a
        // chooser whose nested intent carries "★ hi ★".
        assertEquals("★ hi ★", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
