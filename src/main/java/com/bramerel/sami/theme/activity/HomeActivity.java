/*
 * Hosts the app's main screen. On creation it prepares storage folders, shared preferences,
 * language tables and dictionary word lists in the static KeyboardSettings. It then builds a
 * two-page tab pager of theme and settings fragments under a toolbar, loads a banner ad and runs
 * an ad-consent check. Dictionary text files are copied from the app assets into the files
 * directory on background AsyncTasks. When no copied file for the spoken language is found, the
 * English asset word list is read into KeyboardSettings.dictionaryWords. Each onResume checks
 * whether this app's input method is enabled and is the system default; if not, it opens
 * KeyboardSetupActivity for a result, and a result other than OK finishes this activity.
 */
package com.bramerel.sami.theme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.tabs.TabLayout;
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.CharCodeMap;
import com.bramerel.sami.theme.keyboard.common.ContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import app.ads.AdLoader;
import app.ads.AdManager;

import app.dictionary.FileLoadTask;

import app.settings.SettingsFragment;
import app.settings.ThemeFragment;

import settings.KeyboardSettings;
import utils.ListSerializer;

public class HomeActivity extends AppCompatActivity {
    /**
     * Holds the two pages added in setupViewPager; it is created there and attached to viewPager.
     */
    public TabPagerAdapter tabAdapter;
    /**
     * Titles by page index: 0 is the themes page and 1 the settings page. The same index picks the
     * toolbar title, the adapter page title and the tab label text.
     */
    public String[] tabTitles = {"Themes", "Setting"};
    public ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Preferences opened in onCreate under KeyboardSettings.prefsName. e is their single editor
     * and saveEmojiSupport also writes to it, so values staged there are stored only when onCreate
     * calls apply() or commit().
     */
    SharedPreferences p;
    SharedPreferences.Editor e;
    Toolbar toolbar;
    /**
     * Index of the last selected page, updated in onPageSelected; starts at 0, the themes page.
     */
    public int currentTab = 0;
    /**
     * Set in onCreate before WordLoadTask starts, because the task's background step checks
     * whether this file exists.
     */
    File keyboardImageFile;
    /**
     * Read from the boolean extra "fromKbd" of the starting intent; false when the extra is
     * absent.
     */
    public static boolean fromKeyboard;
    /**
     * Set in onCreate to temp_photo.jpeg in external storage when it is mounted, otherwise in the
     * internal files directory.
     */
    public static File tempPhotoFile;
    /**
     * Both are recomputed by checkInputMethods on every onResume.
     */
    public boolean isKeyboardEnabled, isDefaultKeyboard;
    /**
     * Request code for KeyboardSetupActivity; onActivityResult matches on it to decide whether to
     * finish.
     */
    private final int requestCode = 123;
    private final String logTag = "MainPage";
    private ConsentForm consentForm;

    /**
     * Replaces the static KeyboardSettings.languageNames with a new list of 42 language names in a
     * fixed order. Each name is also a key in the map that loadLanguageCodes builds, so any name
     * from this list can be looked up there.
     */
    private void loadLanguageNames() {
        KeyboardSettings.languageNames = new ArrayList<>();
        KeyboardSettings.languageNames.add("English");
        KeyboardSettings.languageNames.add("Arabic");
        KeyboardSettings.languageNames.add("Bulgarian");
        KeyboardSettings.languageNames.add("Catalan");
        KeyboardSettings.languageNames.add("Croatian");
        KeyboardSettings.languageNames.add("Czech");
        KeyboardSettings.languageNames.add("Danish");
        KeyboardSettings.languageNames.add("Dutch");
        KeyboardSettings.languageNames.add("French");
        KeyboardSettings.languageNames.add("Finnish");
        KeyboardSettings.languageNames.add("Georgian");
        KeyboardSettings.languageNames.add("German");
        KeyboardSettings.languageNames.add("Greek");
        KeyboardSettings.languageNames.add("Hebrew");
        KeyboardSettings.languageNames.add("Hindi");
        KeyboardSettings.languageNames.add("Hungarian");
        KeyboardSettings.languageNames.add("Indonesian");
        KeyboardSettings.languageNames.add("Italian");
        KeyboardSettings.languageNames.add("Japanese");
        KeyboardSettings.languageNames.add("Korean");
        KeyboardSettings.languageNames.add("Lithuanian");
        KeyboardSettings.languageNames.add("Malay");
        KeyboardSettings.languageNames.add("Norwegian");
        KeyboardSettings.languageNames.add("Persian");
        KeyboardSettings.languageNames.add("Polish");
        KeyboardSettings.languageNames.add("Portuguese");
        KeyboardSettings.languageNames.add("Romanian");
        KeyboardSettings.languageNames.add("Russian");
        KeyboardSettings.languageNames.add("Serbian");
        KeyboardSettings.languageNames.add("Spanish");
        KeyboardSettings.languageNames.add("Slovak");
        KeyboardSettings.languageNames.add("Swedish");
        KeyboardSettings.languageNames.add("Tagalog");
        KeyboardSettings.languageNames.add("Thai");
        KeyboardSettings.languageNames.add("Turkish");
        KeyboardSettings.languageNames.add("Ukrainian");
        KeyboardSettings.languageNames.add("Urdu");
        KeyboardSettings.languageNames.add("Vietnamese");
        KeyboardSettings.languageNames.add("Belarusian");
        KeyboardSettings.languageNames.add("Estonian");
        KeyboardSettings.languageNames.add("Icelandic");
        KeyboardSettings.languageNames.add("Latvian");
    }

    /**
     * Replaces KeyboardSettings.languageCodes with a new map from each display name to its
     * two-letter ISO 639-1 code, for example "Persian" to "fa". Its 42 keys are the same names
     * that loadLanguageNames lists.
     */
    private void loadLanguageCodes() {
        KeyboardSettings.languageCodes = new HashMap<>();
        KeyboardSettings.languageCodes.put("English", "en");
        KeyboardSettings.languageCodes.put("Arabic", "ar");
        KeyboardSettings.languageCodes.put("Bulgarian", "bg");
        KeyboardSettings.languageCodes.put("Catalan", "ca");
        KeyboardSettings.languageCodes.put("Croatian", "hr");
        KeyboardSettings.languageCodes.put("Czech", "cs");
        KeyboardSettings.languageCodes.put("Danish", "da");
        KeyboardSettings.languageCodes.put("Dutch", "nl");
        KeyboardSettings.languageCodes.put("French", "fr");
        KeyboardSettings.languageCodes.put("Finnish", "fi");
        KeyboardSettings.languageCodes.put("Georgian", "ka");
        KeyboardSettings.languageCodes.put("German", "de");
        KeyboardSettings.languageCodes.put("Greek", "el");
        KeyboardSettings.languageCodes.put("Hebrew", "he");
        KeyboardSettings.languageCodes.put("Hindi", "hi");
        KeyboardSettings.languageCodes.put("Hungarian", "hu");
        KeyboardSettings.languageCodes.put("Indonesian", "id");
        KeyboardSettings.languageCodes.put("Italian", "it");
        KeyboardSettings.languageCodes.put("Japanese", "ja");
        KeyboardSettings.languageCodes.put("Korean", "ko");
        KeyboardSettings.languageCodes.put("Lithuanian", "lt");
        KeyboardSettings.languageCodes.put("Malay", "ms");
        KeyboardSettings.languageCodes.put("Norwegian", "no");
        KeyboardSettings.languageCodes.put("Persian", "fa");
        KeyboardSettings.languageCodes.put("Polish", "pl");
        KeyboardSettings.languageCodes.put("Portuguese", "pt");
        KeyboardSettings.languageCodes.put("Romanian", "ro");
        KeyboardSettings.languageCodes.put("Russian", "ru");
        KeyboardSettings.languageCodes.put("Serbian", "sr");
        KeyboardSettings.languageCodes.put("Spanish", "es");
        KeyboardSettings.languageCodes.put("Slovak", "sk");
        KeyboardSettings.languageCodes.put("Swedish", "sv");
        KeyboardSettings.languageCodes.put("Tagalog", "tl");
        KeyboardSettings.languageCodes.put("Thai", "th");
        KeyboardSettings.languageCodes.put("Turkish", "tr");
        KeyboardSettings.languageCodes.put("Ukrainian", "uk");
        KeyboardSettings.languageCodes.put("Urdu", "ur");
        KeyboardSettings.languageCodes.put("Vietnamese", "vi");
        KeyboardSettings.languageCodes.put("Belarusian", "be");
        KeyboardSettings.languageCodes.put("Estonian", "et");
        KeyboardSettings.languageCodes.put("Icelandic", "is");
        KeyboardSettings.languageCodes.put("Latvian", "lv");
    }

    /**
     * Makes sure files/dictionaries/English.txt exists, then fills
     * KeyboardSettings.dictionaryWords with one entry per line of the english.txt asset.
     * WordLoadTask calls it on a background thread. Any IOException ends the method silently, and
     * words read before the exception stay in the list.
     */
    public void copyEnglishDictionary() {
        try {
            InputStream is = this.getAssets().open("english.txt");
            File outf = new File(KeyboardSettings.filesPath + "/dictionaries/English.txt");
            // Creates the dictionaries folder first, because FileOutputStream cannot create
            // missing parent folders.
            if (!outf.getParentFile().exists()) {
                outf.getParentFile().mkdirs();
            }
            // An existing copy is left as it is, so the asset is copied only once.
            if (!outf.exists()) {
                FileOutputStream fos = new FileOutputStream(outf);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();
                fos.close();
            }

            // The first stream is read to its end by the copy, or left unread when the copy is
            // skipped, so the asset is opened again to read its words from the start.
            is.close();
            is = this.getAssets().open("english.txt");
            // The flag is set before reading. The list is cleared so that a second call does not
            // add every word twice.
            KeyboardSettings.wordsLoaded = true;
            KeyboardSettings.dictionaryWords.clear();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            // Reads until readLine returns null at the end of the stream; each line, including an
            // empty one, becomes one list entry.
            while (line != null) {
                line = reader.readLine();
                if (null != line) {
                    KeyboardSettings.dictionaryWords.add(line);
                }
            }
            reader.close();
            is.close();
        } catch (IOException e) {}
    }

    /**
     * Walks the enabled input methods only. isKeyboardEnabled turns true when any of them belongs
     * to this package. isDefaultKeyboard turns true when the one whose id equals the secure
     * setting DEFAULT_INPUT_METHOD belongs to this package. If the default method is not in the
     * enabled list, isDefaultKeyboard stays false.
     */
    public void checkInputMethods() {
        InputMethodManager _imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = _imeManager.getEnabledInputMethodList();
        int N = mInputMethodProperties.size();
        // Both flags are reset first, so a keyboard disabled since the last resume is detected.
        isKeyboardEnabled = false;
        isDefaultKeyboard = false;
        for (int j = 0; j < N; j++) {
            InputMethodInfo imi = mInputMethodProperties.get(j);
            if (imi.getPackageName().equals(this.getPackageName())) {
                isKeyboardEnabled = true;
            }
            if (imi.getId().equals(Settings.Secure.getString(HomeActivity.this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
                isDefaultKeyboard = imi.getPackageName().equals(this.getPackageName());
            }
        }
    }

    /**
     * Gives each of the two tabs a custom view from apk_tabs_home with its title and outline icon.
     * It must run after tabLayout.setupWithViewPager has created the tabs; otherwise getTabAt
     * returns null and requireNonNull throws.
     */
    private void setupTabIcons() {
        View themeTabView = LayoutInflater.from(this).inflate(R.layout.apk_tabs_home, null);
        TextView tv = (TextView) themeTabView.findViewById(R.id.tab);
        tv.setText(tabTitles[0]);
        ImageView img = (ImageView) themeTabView.findViewById(R.id.ivTabThumb);
        img.setImageResource(R.drawable.ic_theme);
        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(themeTabView);

        View settingTabView = LayoutInflater.from(this).inflate(R.layout.apk_tabs_home, null);
        TextView tv2 = (TextView) settingTabView.findViewById(R.id.tab);
        tv2.setText(tabTitles[1]);
        ImageView img2 = (ImageView) settingTabView.findViewById(R.id.ivTabThumb);
        img2.setImageResource(R.drawable.ic_settings);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(settingTabView);
    }

    /**
     * Adds the theme and settings fragments in tabTitles order and attaches the adapter. The page
     * listener keeps currentTab and the toolbar title in step with the page on screen.
     */
    private void setupViewPager(ViewPager viewPager) {
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(new ThemeFragment(), tabTitles[0]);
        tabAdapter.addFragment(new SettingsFragment(), tabTitles[1]);
        viewPager.setAdapter(tabAdapter);
        // The limit equals the page count, 2, so both fragments stay alive while the other page is
        // shown.
        viewPager.setOffscreenPageLimit(tabAdapter.getCount());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                setToolbarTitle(tabTitles[position]);
            }
        });
    }

    /**
     * Stages emojiSupport, now true, under "emojisupport" in the shared editor. Nothing is stored
     * until e is applied or committed, which onCreate does right after calling this method.
     */
    private void saveEmojiSupport() {
        try {
            KeyboardSettings.emojiSupport = true;
        } catch (Exception ex) {
            KeyboardSettings.emojiSupport = false;
        }
        e.putBoolean("emojisupport", KeyboardSettings.emojiSupport);
    }

    /**
     * Installs the toolbar as the action bar. This must come before setToolbarTitle, which goes
     * through getSupportActionBar.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.BoldTextAppearance);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back only when more than one entry is on the fragment back stack; with one
                // entry or none, the click does nothing.
                if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Derives a dictionary file name from KeyboardSettings.speakLanguage and, when
     * files/dictionaries/<name>.txt exists, loads it in the background with FileLoadTask.
     * KeyboardSettings.filesPath must already be set.
     */
    private void loadDictionary() {
        try {
            String fileName = KeyboardSettings.speakLanguage;
            // Cuts the name at the first "(", or failing that at the first "."; for example
            // "Spanish(Mexico)" gives "Spanish" and "Hindi.txt" gives "Hindi".
            if (fileName.contains("(")) {
                fileName = fileName.substring(0, fileName.indexOf("("));
            } else if (fileName.lastIndexOf(".") >= 0) {
                fileName = fileName.substring(0, fileName.indexOf("."));
            }
            File wordFile = new File(KeyboardSettings.filesPath + "/dictionaries/" + fileName + ".txt");
            if (wordFile.exists()) {
                // The copied file fills the word list, so WordLoadTask does not read the asset into it too.
                KeyboardSettings.wordsLoaded = true;
                // The thread-pool executor lets this load run alongside other AsyncTasks instead
                // of queuing behind them on the default serial executor.
                if (KeyboardSettings.useApply) {
                    new FileLoadTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wordFile);
                } else {
                    new FileLoadTask(getApplicationContext()).execute(wordFile);
                }
            }
        } catch (NumberFormatException ex) {}
    }

    /**
     * Styles the tab at position as selected (filled icon, padding 4, selected color) and the
     * other tab as unselected (outline icon, padding 7, unselected color). It reads the custom
     * views set by setupTabIcons, so it must run after that method. A position other than 0 or 1
     * marks both tabs unselected.
     */
    private void updateTabIcons(int position) {
        View themeTabView = Objects.requireNonNull(tabLayout.getTabAt(0)).getCustomView();
        ImageView tabThumbImage = themeTabView.findViewById(R.id.ivTabThumb);
        TextView tv = themeTabView.findViewById(R.id.tab);
        int color;
        if (position == 0) {
            tabThumbImage.setImageResource(R.drawable.ic_home_fill);
            tabThumbImage.setPadding(4, 4, 4, 4);
            color = ContextCompat.getColor(this, R.color.tab_selected_new);
        } else {
            tabThumbImage.setPadding(7, 7, 7, 7);
            tabThumbImage.setImageResource(R.drawable.ic_home);
            color = ContextCompat.getColor(this, R.color.tab_unselected_new);
        }
        tv.setTextColor(color);

        View settingsTabView = Objects.requireNonNull(tabLayout.getTabAt(1)).getCustomView();
        ImageView tabThumbImage1 = settingsTabView.findViewById(R.id.ivTabThumb);
        TextView tv1 = settingsTabView.findViewById(R.id.tab);
        if (position == 1) {
            tabThumbImage1.setImageResource(R.drawable.ic_settings_fill);
            tabThumbImage1.setPadding(4, 4, 4, 4);
            color = ContextCompat.getColor(this, R.color.tab_selected_new);
        } else {
            tabThumbImage1.setImageResource(R.drawable.ic_settings);
            tabThumbImage1.setPadding(7, 7, 7, 7);
            color = ContextCompat.getColor(this, R.color.tab_unselected_new);
        }
        tv1.setTextColor(color);

    }

    /**
     * Pager adapter over two parallel lists: the fragment and title at the same index form one
     * page, and addFragment keeps them aligned by adding to both. Pages must be added before the
     * adapter is set on the pager, as setupViewPager does.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List fragments = new ArrayList<>();
        private final List titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The casts are needed because both lists are raw; addFragment puts only Fragments and
            // Strings into them.
            return (CharSequence) titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Background job that first creates the keyboard image and background for index 0 when
     * keyboard_image.png is missing, then loads the English dictionary through
     * copyEnglishDictionary.
     */
    private class WordLoadTask extends AsyncTask<String, String, String> {
        private final String taskName = "load";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Once keyboard_image.png exists, later runs skip building the images.
            if (!keyboardImageFile.exists()) {
                KeyboardSettings.createKeyboardImage(getApplicationContext(), 0);
                KeyboardSettings.createKeyboardBackground(getApplicationContext(), 0);
            }
            copyEnglishDictionary();

            return taskName;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        /**
         * Runs on the UI thread after the background step; copyEnglishDictionary has already set
         * the same flag.
         */
        @Override
        protected void onPostExecute(String taskName) {
            KeyboardSettings.wordsLoaded = true;
        }
    }

    /**
     * Relies on the action bar installed by setupToolbar; onPageSelected calls this on every page
     * change.
     */
    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Closes the home screen when KeyboardSetupActivity, started from onResume with request code
     * 123, returns anything but RESULT_OK, for example RESULT_CANCELED after the user backs out.
     * Other requests only reach the super call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        if (requestCode == this.requestCode && resultCode != RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Opens FancyTextActivity or KeyboardTestActivity for the two menu items and reports the event
     * as handled; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.testFancyText:
                intent = new Intent(this, FancyTextActivity.class);
                break;
            case R.id.testOption:
                intent = new Intent(this, KeyboardTestActivity.class);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    /**
     * Static reference to the most recently created HomeActivity, set in onCreate; onResume and
     * the filesPath step read it.
     */
    public static HomeActivity instance;

    /**
     * The setup order matters here. Storage paths and preferences come before
     * KeyboardSettings.init. filesPath is set before loadDictionary and keyboardImageFile.
     * CharCodeMap.init runs before its lists are serialized. The toolbar, pager and tabs are wired
     * in the order their methods need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AdManager.init(false);
        new AdLoader(this);
        AdLoader.loadBanner((RelativeLayout)findViewById(R.id.banner), this);
        instance = this;
        // True only when the starting intent carries "fromKbd" set to true.
        fromKeyboard = getIntent().getBooleanExtra("fromKbd", false);
        loadLanguageCodes();
        loadLanguageNames();

        ContextHolder.init(this);
        // From here on in this method useApply is true, so the checks below pick apply() and
        // the thread-pool executor.
        KeyboardSettings.useApply = true;
        // When external storage is mounted, the folder goes in the app's external files directory.
        // getExternalFilesDir can return null, and the exception that follows falls back to the
        // internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
            try {
                KeyboardSettings.folderPath = getExternalFilesDir(null).getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            } catch (Exception e) {
                KeyboardSettings.folderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            }
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
            KeyboardSettings.folderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
        }
        // MODE_MULTI_PROCESS makes the framework reload the file on later getSharedPreferences
        // calls when another process has changed it.
        p = getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_MULTI_PROCESS);
        e = p.edit();
        // Creates the image folder; if that throws, the path is switched to internal storage and
        // the folder is created there.
        try {
            File homeDirect = new File(KeyboardSettings.folderPath);
            if (!homeDirect.exists()) {
                homeDirect.mkdirs();
            }
        } catch (Exception ex) {
            KeyboardSettings.folderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            File homeDirect = new File(KeyboardSettings.folderPath);
            if (!homeDirect.exists()) {
                homeDirect.mkdirs();
            }
        }

        // The same check runs again; when the folder already exists it does nothing.
        try {
            File homeDirect = new File(KeyboardSettings.folderPath);
            if (!homeDirect.exists()) {
                homeDirect.mkdirs();
            }
        } catch (Exception ex) {
            KeyboardSettings.folderPath = getFilesDir().getAbsolutePath() + "/.MyPhotoKeyboardFolder/";
            File homeDirect = new File(KeyboardSettings.folderPath);
            if (!homeDirect.exists()) {
                homeDirect.mkdirs();
            }
        }

        // isFirst is still true here on a first run, because the defaults block further down is
        // what sets it to false.
        if (p.getBoolean("isFirst", true)) {
            e.putString("sdpath", KeyboardSettings.folderPath);
        }
        instance = this;
        if (KeyboardSettings.useApply) {
            e.apply();
        } else {
            e.commit();
        }

        KeyboardSettings.init(this);
        // Records the current display size in pixels in KeyboardSettings; the values follow the
        // orientation at creation time.
        WindowManager wm = (WindowManager) getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        display.getMetrics(displayMetrics);
        KeyboardSettings.screenWidth = displayMetrics.widthPixels;
        KeyboardSettings.screenHeight = displayMetrics.heightPixels;

        // Must be set before loadDictionary and the file paths below, all of which build on it.
        KeyboardSettings.filesPath = instance.getFilesDir().getAbsolutePath();
        // KeyboardSettings.dictionaryWords is static and outlives the activity, so the dictionary is
        // reloaded only when the list is empty, as in a new process.
        if (KeyboardSettings.dictionaryWords.size() < 1) {
            loadDictionary();
        }
        // WordLoadTask checks this file to decide whether the keyboard images still need to be
        // created.
        keyboardImageFile = new File(KeyboardSettings.filesPath + "/keyboard_image.png");
        File wordsDirectory = new File(KeyboardSettings.filesPath + "/dictionaries");
        if (!wordsDirectory.exists()) {
            wordsDirectory.mkdirs();
        }
        // Only English.txt is tested. When it is missing, all four bundled dictionaries are
        // copied, overwriting any of the other three already present; when it exists, none are
        // copied.
        final File englishFile = new File(wordsDirectory.getAbsolutePath() + "/" + "English.txt");
        final File hindiFile = new File(wordsDirectory.getAbsolutePath() + "/" + "Hindi.txt");
        final File spanishFile = new File(wordsDirectory.getAbsolutePath() + "/" + "Spanish.txt");
        final File arabicFile = new File(wordsDirectory.getAbsolutePath() + "/" + "Arabic.txt");
        if (!englishFile.exists()) {
            if (KeyboardSettings.useApply) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        copyAssetToFile("english.txt", englishFile);
                        copyAssetToFile("hindi.txt", hindiFile);
                        copyAssetToFile("spanish.txt", spanishFile);
                        copyAssetToFile("arabic.txt", arabicFile);
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        copyAssetToFile("english.txt", englishFile);
                        copyAssetToFile("hindi.txt", hindiFile);
                        copyAssetToFile("spanish.txt", spanishFile);
                        copyAssetToFile("arabic.txt", arabicFile);
                        return null;
                    }
                }.execute();
            }
        }
        // wordsLoaded is still false when, for example, loadDictionary found no copied file for
        // speakLanguage on a fresh install; the English asset is then loaded instead.
        if (!KeyboardSettings.wordsLoaded) {
            WordLoadTask wordLoadTask = new WordLoadTask();
            if (KeyboardSettings.useApply) {
                wordLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
            } else {
                wordLoadTask.execute("load");
            }
        }
        // Fills CharCodeMap's lists, which the first-run block below serializes into preferences.
        CharCodeMap.init();

        // First-run defaults: serialized fancy text lists, the default theme folder and image, the
        // package name, white text color and the emoji flag. isFirst is then set to false so this
        // block does not run again.
        if (p.getBoolean("isFirst", true)) {
            try {
                // A serialization failure is only printed; the remaining defaults are still
                // stored.
                e.putString("FancyList", ListSerializer.serialize(CharCodeMap.fancyList));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                e.putString("FancyFontList", new JSONArray(CharCodeMap.fancyFonts).toString());
            } catch (Exception e2) {
                e2.printStackTrace();
            }


            e.putInt("theme_no", 0);
            e.putBoolean("isSelectedAll", false);
            e.putBoolean("staticTheme", false);

            // Concatenates to "0beauty_girl/beauty_girl 1.png", the default folder name followed
            // by the image inside it.
            e.putString("selectedTheme", "0beauty_girl" + "/beauty_girl" + " 1.png");
            e.putString("folderName", "0beauty_girl");
            e.putInt("folderPosition", 0);

            e.putString("packName", getPackageName());

            e.putBoolean("isFirst", false);
            e.putInt("textColorCode", Color.WHITE);
            e.putInt("tmpPos", 0);

            saveEmojiSupport();
            // commit() writes synchronously, so the defaults and isFirst false are on disk before
            // the UI is built.
            KeyboardSettings.useApply = true;
            e.commit();
        }
        // Toolbar before its title, pager before tabLayout.setupWithViewPager, and that before
        // setupTabIcons and updateTabIcons, since each step reads what the previous one created.
        toolbar = findViewById(R.id.toolbar);
        setupToolbar();
        setToolbarTitle(tabTitles[0]);
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // With the tabs tied to the pager, both tab taps and page swipes reach onTabSelected,
        // which restyles the icons.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabIcons(tab.getPosition());
            }
        });
        setupTabIcons();
        // The first tab is already selected when the listener is added, so it is styled here
        // directly.
        updateTabIcons(0);

        //EU Consent Start
        String publisherId = "pub-0000000000000000";
        // Asks the consent SDK for the user's status. PERSONALIZED and NON_PERSONALIZED are stored
        // back unchanged. UNKNOWN shows a consent form only when the request is located in the EEA
        // or its location is unknown; otherwise personalized ads are set.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d	(logTag,"onConsentInfoUpdated");
                switch (consentStatus){
                    case PERSONALIZED:
                        Log.d	(logTag,"PERSONALIZED");
                        ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        break;
                    case NON_PERSONALIZED:
                        Log.d	(logTag,"NON_PERSONALIZED");
                        ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        break;
                    case UNKNOWN:
                        Log.d	(logTag,"UNKNOWN");
                        if (ConsentInformation.getInstance(HomeActivity.this).isRequestLocationInEeaOrUnknown()){
                            URL privacyUrl = null;
                            try {
                                // If the privacy policy string is not a valid URL, privacyUrl
                                // stays null and is passed to the builder as it is.
                                privacyUrl = new URL(getString(R.string.privacy_policy));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            consentForm = new ConsentForm.Builder(HomeActivity.this, privacyUrl )
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            Log.d	(logTag,"onConsentFormLoaded");
                                            showConsentForm();
                                        }

                                        @Override
                                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            Log.d	(logTag,"onConsentFormClosed");
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            Log.d(logTag,"onConsentFormError");
                                            Log.d(logTag,errorDescription);
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            Log.d(logTag,"onConsentFormOpened");
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();
                            consentForm.load();
                        }else {
                            Log.d	(logTag,"PERSONALIZED else");
                            ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                Log.d	(logTag,"onFailedToUpdateConsentInfo");
                Log.d	(logTag,s);
            }
        });
        //EU Consent end


    }

    /**
     * Does nothing when no form was built, which happens whenever the status was not UNKNOWN.
     */
    private void showConsentForm() {
        if (consentForm != null) {
            Log.d(logTag, "show ok");
            consentForm.show();
        }
    }


    /**
     * Copies the named asset over outFile in 1 KB chunks, creating or truncating the file. The
     * background tasks in onCreate call it after onCreate has created the dictionaries folder,
     * since FileOutputStream needs the parent folder to exist.
     */
    public void copyAssetToFile(String filePath, File outFile) {
        try {
            InputStream is = HomeActivity.this.getAssets().open(filePath);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.close();
            is.close();
        } catch (IOException ex) {
            // Called from a worker thread, so the toast is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Failed To Copy English Dictionary", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Requests a garbage collection before the activity is torn down; the runtime is free to
        // ignore the request.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every return to this screen. If this keyboard is not both enabled and the default,
     * KeyboardSetupActivity is opened for a result, and onActivityResult finishes this activity
     * when that result is not OK.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkInputMethods();
        if (!isDefaultKeyboard || !isKeyboardEnabled)
            startActivityForResult(new Intent(getApplicationContext(), KeyboardSetupActivity.class), requestCode);
        // Re-initializes KeyboardSettings on each resume with the instance stored by the most
        // recent onCreate.
        KeyboardSettings.init(instance);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
    }
}
