/*
 * Drives the home screen's Themes tab under Robolectric as a user would. Each test opens
 * HomeActivity fresh and taps views by id name through Start.click, which searches a showing
 * dialog before the activity and then idles the main looper. The tests then check the preferences
 * the picks write, the activities started, and what the keyboard shows when Start.startKeyboard
 * brings it up on a text field.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.Start;
import com.bramerel.sami.theme.activity.HomeActivity;
import com.bramerel.sami.theme.activity.KeyboardTestActivity;
import com.bramerel.sami.theme.keyboard.activity.DiyCustomActivity;
import com.bramerel.sami.theme.keyboard.activity.PhotoCropActivity;
import com.bramerel.sami.theme.keyboard.views.SimpleGreenIME;
import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import settings.KeyboardSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Themes tab of the home screen, as the user taps it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesTabTest {
    Context app = RuntimeEnvironment.getApplication();
    Activity home;
    SharedPreferences prefs;

    @Before
    public void openHome() {
        // The keyboard is enabled and chosen as the default input method in the system settings
        // before the activity is built.
        Start.markKeyboardDefault(app);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        prefs = app.getSharedPreferences(KeyboardSettings.prefsName, 0);
    }

    @Test
    public void subTabsAndButtonsOpenTheirScreens() {
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabHostsub)).getChildAt(0);
        String titles = "";
        // Each title is followed by one space, so four tabs give the trailing space in the
        // expected string.
        for (int i = 0; i < strip.getChildCount(); i++) titles += ((TextView) strip.getChildAt(i)).getText() + " ";
        assertEquals("Background Animation Themes Keys ", titles);
        Start.click(home, "btn_diy");
        // DiyCustomActivity is started for a result and read from that queue, while the test
        // screen is read as a plain start.
        assertEquals(DiyCustomActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Start.click(home, "btn_test");
        assertEquals(KeyboardTestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subTabPagesShowAgainWhenTheThemesTabIsDetachedAndAttached() {
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        // FragmentPagerAdapter tags pages "android:switcher:<pager id>:<position>", so this is the
        // page at position 0.
        Fragment themes = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        // commitNow runs each transaction at once, so the detach drops the page's view and the
        // attach rebuilds it before the check.
        fm.beginTransaction().detach(themes).commitNow();
        fm.beginTransaction().attach(themes).commitNow();
        ShadowLooper.idleMainLooper();
        assertNotNull(home.findViewById(R.id.viewPagersub).findViewById(R.id.grid_themes));
    }

    @Test
    public void bundledBackgroundBecomesTheKeyboardBackground() throws Exception {
        // Item 1 of the background grid; txt_yes is then looked up in the showing dialog first,
        // then the activity.
        Start.click(home, "grid_themes[1]");
        Start.click(home, "txt_yes");
        assertEquals("file:///android_asset/backgroundblank/blank2.png", prefs.getString("SelectedBgPath", null));
        // A keyboard started afterwards on a new field must show its img_bg view, so the saved
        // choice reaches the service.
        View shown = Start.startKeyboard("text").getWindow().getWindow().getDecorView().findViewById(R.id.img_bg);
        assertEquals(View.VISIBLE, shown.getVisibility());
    }

    @Test
    public void noToReplacingThePhotoKeepsItAndReturnsThePickedPosition() {
        // A static flag marks a portrait photo as already set; button2 is the dialog's negative
        // button.
        KeyboardSettings.isPortraitPhotoSet = true;
        Start.click(home, "grid_themes[1]");
        Start.click(home, "txt_yes");
        Start.click(home, "button2");
        assertTrue(KeyboardSettings.isPortraitPhotoSet);
        // Declining still records the pick: theme_no is 1 and the result carries position 1 as
        // "selected".
        assertEquals(1, prefs.getInt("theme_no", -1));
        assertEquals(1, shadowOf(home).getResultIntent().getIntExtra("selected", -1));
    }

    @Test
    public void ownPhotoIsCroppedIntoTheKeyboardBackground() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Start.click(home, "btn_customphoto1");
        // Robolectric only records started intents, so the DexterActivity the button started is
        // built and run by hand.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // Four times the screen in each side, e.g. 1920×3200 for a 480×800 screen.
        Bitmap red = Bitmap.createBitmap(KeyboardSettings.screenWidth * 4, KeyboardSettings.screenHeight * 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo is scaled down before cropping: from a 480-wide screen's 1920-wide photo,
        // tempPhotoFile holds at most 960 pixels of width.
        assertTrue(BitmapFactory.decodeFile(DiyCustomActivity.tempPhotoFile.getPath()).getWidth() <= KeyboardSettings.screenWidth * 2);
        Activity crop = Robolectric.buildActivity(PhotoCropActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        Start.click(crop, "crop_done");
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(prefs.getBoolean("isPhotoSet", false));
        Bitmap background = BitmapFactory.decodeFile(app.getFilesDir() + "/keyboard_image.png");
        int pixel = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
        // JPEG compression shifts the red slightly, so the centre pixel is checked by ranges.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }

    @Test
    public void gifReplacesThePhotoAndBecomesTheKeyboardBackground() {
        KeyboardSettings.isPortraitPhotoSet = true;
        // grid_theme is a different grid from grid_themes; its item 1 saves anim2.gif, and button1
        // is the positive button.
        Start.click(home, "grid_theme[1]");
        Start.click(home, "txt_yes");
        Start.click(home, "button1");
        assertEquals(1, prefs.getInt("theme_no", -1));
        assertTrue(prefs.getBoolean("isGifOn", false));
        assertEquals("file:///android_asset/gif/anim2.gif", prefs.getString("SelectedGifPath", null));
    }

    @Test
    public void pickedThemeBecomesTheKeyboardThemeOverAnEarlierBackground() throws Exception {
        Start.click(home, "grid_themes[1]");
        Start.click(home, "txt_yes");
        // Item 8 of themes_grid is picked after a background was set, so the checks show the theme
        // taking over.
        Start.click(home, "themes_grid[8]");
        assertEquals("1glass", prefs.getString("folderName", null));
        assertEquals(1, prefs.getInt("theme_no", -1));
        assertEquals(8, prefs.getInt("tmpPos", -1));
        assertEquals(SimpleGreenIME.colorPalette[8], prefs.getInt("textColorCode", 0));
        Bitmap keyboard = BitmapFactory.decodeFile(app.getFilesDir() + "/keyboard_image.png");
        // The saved image and the shown keyboard's contents background must both start with the
        // same opaque pixel.
        assertEquals(0xFF50A0E0, keyboard.getPixel(0, 0));
        View shown = Start.startKeyboard("text").getWindow().getWindow().getDecorView().findViewById(R.id.contents);
        assertEquals(0xFF50A0E0, ((android.graphics.drawable.BitmapDrawable) shown.getBackground()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void chosenKeyStyleIsSavedAndShownSelected() {
        Start.click(home, "recycler_key_bg[3]");
        // Key styles go to a separate preferences file, MYPREF, as the drawable id of the picked
        // style.
        assertEquals(R.drawable.btn003, app.getSharedPreferences("MYPREF", 0).getInt("item", 0));
        // The cell at adapter position 3 must carry the key_selected colour as a ColorDrawable
        // background.
        View cell = ((androidx.recyclerview.widget.RecyclerView) home.findViewById(R.id.recycler_key_bg)).findViewHolderForAdapterPosition(3).itemView;
        assertEquals(app.getResources().getColor(R.color.key_selected), ((android.graphics.drawable.ColorDrawable) cell.getBackground()).getColor());
    }
}
