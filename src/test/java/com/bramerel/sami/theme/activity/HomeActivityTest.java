/*
 * Drives the home screen through Robolectric much as a user would start and use it, and checks
 * what it leaves in shared preferences, the files directory and the static fields of
 * KeyboardSettings. Most tests call Start.markKeyboardDefault first so home opens directly, while
 * the two setup tests leave it out so home asks for keyboard setup through a started-for-result
 * intent. The first test starts home twice, with newProcess in between, so the second start has to
 * rebuild its state from disk alone.
 */
package com.bramerel.sami.theme.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.Start;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import settings.KeyboardSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.Picker.class)
public class HomeActivityTest {
    /**
     * Every test instance reads the same application, the preferences file named by
     * KeyboardSettings.prefsName and the dictionaries folder under the files directory, so
     * assertions see what the activity saved.
     */
    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences(KeyboardSettings.prefsName, 0);
    File dictionaries = new File(app.getFilesDir(), "dictionaries");

    // A new process: the static word list and paths are empty again.
    static void newProcess() {
        // KeyboardSettings keeps its state in static fields, which outlive an activity. Without
        // this reset, words from the first start would still be in the list and the second start's
        // ["zebra"] check could not show a reload from disk.
        KeyboardSettings.filesPath = null;
        KeyboardSettings.dictionaryWords.clear();
        KeyboardSettings.wordsLoaded = false;
    }

    @Test
    public void firstRunSavesDefaultsAndDictionariesWhichTheSecondStartKeeps() throws Exception {
        Start.markKeyboardDefault(app);
        newProcess();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Called before any check on the dictionary files, the word list or the preferences that
        // the start-up wrote.
        Start.settle(3000);
        assertTrue(KeyboardSettings.wordsLoaded && new File(dictionaries, "Arabic.txt").length() > 0);
        assertFalse(prefs.getBoolean("isFirst", true));
        assertEquals("0beauty_girl/beauty_girl 1.png", prefs.getString("selectedTheme", null));
        for (String name : Arrays.asList("English", "Hindi", "Spanish", "Arabic")) {
            assertTrue(new File(dictionaries, name + ".txt").length() > 0);
        }
        assertTrue(KeyboardSettings.dictionaryWords.contains("keyboard"));
        assertTrue(new File(app.getFilesDir(), "keyboard_image.png").exists());

        // The saved folder is changed and English.txt is overwritten with a single word. A second
        // start that copied the defaults again would restore the theme folder and the full English
        // list. Keeping "1glass" and loading exactly ["zebra"] shows it reuses what the first run
        // left behind.
        prefs.edit().putString("folderName", "1glass").commit();
        try (FileWriter english = new FileWriter(new File(dictionaries, "English.txt"))) {
            english.write("zebra\n");
        }
        newProcess();
        Robolectric.buildActivity(HomeActivity.class).setup();
        Start.settle(3000);
        assertTrue(KeyboardSettings.wordsLoaded);
        assertEquals("1glass", prefs.getString("folderName", null));
        assertEquals(Arrays.asList("zebra"), KeyboardSettings.dictionaryWords);
    }

    @Test
    public void aDictionaryCopyThatFailsOnTheWorkerThreadIsToldInAToast() throws Exception {
        Start.markKeyboardDefault(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A one-slot array lets the lambda pass any throwable back to the test thread, because a
        // lambda may only capture effectively final locals.
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                home.copyAssetToFile("hindi.txt", dictionaries);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        worker.join();
        // The copy runs on a plain thread, so the toast it reports through reaches the main looper
        // as posted work and is only shown once that looper is idled. The test expects no throw
        // from the worker, only the toast.
        ShadowLooper.idleMainLooper();
        assertNull(thrown[0]);
        assertEquals("Failed To Copy English Dictionary", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectedTabTitlesTheToolbarAndTakesTheFilledIcon() {
        Start.markKeyboardDefault(app);
        AppCompatActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Themes", home.getSupportActionBar().getTitle());
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Tab 1 is selected. The checks then expect the toolbar title to follow the tab and the
        // two custom tab views to swap between the selected and unselected colours.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        assertEquals("Setting", home.getSupportActionBar().getTitle());
        TextView setting = tabs.getTabAt(1).getCustomView().findViewById(R.id.tab);
        TextView themes = tabs.getTabAt(0).getCustomView().findViewById(R.id.tab);
        assertEquals(ContextCompat.getColor(app, R.color.tab_selected_new), setting.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.tab_unselected_new), themes.getCurrentTextColor());
    }

    @Test
    public void freshDeviceIsLedThroughKeyboardSetupFirst() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The test expects request code 123, and the same intent is used to build the setup
        // screen.
        ShadowActivity.IntentForResult setupIntent = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(123, setupIntent.requestCode);
        ActivityController<KeyboardSetupActivity> setup = Robolectric.buildActivity(KeyboardSetupActivity.class, setupIntent.intent).setup();
        Start.click(setup.get(), "btnEnableKeyboard");
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(setup.get()).getNextStartedActivity().getAction());
        Start.enableKeyboard(app);
        // Pausing and then resuming stands for coming back from the system input-method settings.
        // The screen must stay open with its enable button disabled, because choosing the keyboard
        // is still left.
        setup.pause().resume();
        assertFalse(setup.get().isFinishing());
        assertFalse(setup.get().findViewById(R.id.btnEnableKeyboard).isEnabled());
        Start.click(setup.get(), "btnSelectKeyboard");
        Start.chooseKeyboard(app);
        // The screen finishes only once focus comes back after the keyboard is chosen, and it
        // returns RESULT_OK.
        setup.get().onWindowFocusChanged(true);
        assertTrue(setup.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
        // Robolectric does not pass results between separate controllers, so the result is handed
        // to home by hand before it resumes.
        shadowOf(home.get()).receiveResult(setupIntent.intent, Activity.RESULT_OK, null);
        home.resume();
        assertFalse(home.get().isFinishing());
        assertTrue(home.get().isKeyboardEnabled && home.get().isDefaultKeyboard);
    }

    @Test
    public void leavingSetupUnfinishedClosesHome() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowActivity.IntentForResult setupIntent = shadowOf(home.get()).getNextStartedActivityForResult();
        // A cancelled setup result is enough to finish home.
        shadowOf(home.get()).receiveResult(setupIntent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void menuOpensFancyTextAndKeyboardTest() {
        Start.markKeyboardDefault(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.testFancyText);
        assertEquals(FancyTextActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.testOption);
        assertEquals(KeyboardTestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
