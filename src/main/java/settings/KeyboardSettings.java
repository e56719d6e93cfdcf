/*
 * Holds the settings and the keyboard's shared state in static fields, filled from one preferences
 * file by loadSettings and applyPreferences, and offers helpers for units, image sampling,
 * picked-image paths, editor flags, layout choice and word lookup. Theme images pass from a source
 * bitmap (an asset folder or an online theme folder) through fit, which crops it to the keyboard's
 * size, to writeImage, which saves it as a PNG in the files folder. The portrait and landscape
 * apply methods keep the built image in a private field until the matching save method writes and
 * releases it. Colour choices go both into the static fields and, through saveColors, into the
 * preferences.
 */
package settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;

import app.adapter.SuggestionAdapter;
import app.adapter.VoiceLanguageAdapter;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.CharCodeMap;
import com.bramerel.sami.theme.keyboard.utils.MyThemeSelectReceiver;
import com.bramerel.sami.theme.keyboard.views.SimpleGreenIME;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * The app's shared static state: the settings that the screens save and the keyboard reads
 * (loaded from the preferences named prefsName), the word lists, and the helpers that the
 * screens, receivers and the keyboard share.
 */
public class KeyboardSettings {
    /**
     * Every getSharedPreferences call in this class uses this name in private mode, so all readers
     * and writers here share one file.
     */
    public static final String prefsName = "keyboard_prefs";

    // Keyboard behaviour, loaded by loadSettings.
    public static boolean autoCapitalize, autoCorrectEnabled, autoSpellEnabled, suggestionsEnabled, showSuggestionBar,
            showDivider, trackTyping, charMappingEnabled, jamoEnabled, fontMode, transliterate, searchOnGo, soundEnabled,
            hapticEnabled, previewEnabled, moreButtonEnabled, tintIcons, secondSetOnly, thirdSetOnly, gestureTyping;
    public static float soundVolume, hintTextSize;
    /**
     * The heights stay -1 until loaded; fit takes any value of zero or less as unset and falls
     * back to a fraction of the screen.
     */
    public static int keyboardStyle, languageIndex, panelMode, fontIndex, fancyFont, portraitHeight = -1, landscapeHeight = -1;
    public static String transliterationCode, transliterationUrl;
    public static String speakLanguage = "English", speakLangCode = "en", langName, langCode;
    public static int speakLangPosition, langPosition;
    public static boolean speakMode;
    public static ListAdapter languageAdapter;
    /**
     * loadSettings passes this list to the language adapter that it builds.
     */
    public static ArrayList<String> languageNames = new ArrayList<>();
    public static HashMap<String, String> languageCodes = new HashMap<>();

    // Look: colours, transparencies (0..255), background choice; applyPreferences loads the background.
    public static int textColor = Color.WHITE, hintColorCode = Color.WHITE, keyTransparency = 255, topTransparency = 255,
            blackTransparency, defaultBgColor = Color.WHITE, portraitBgColorSetId, landscapeBgColorSetId;
    public static boolean colorCodeChanged, themeChanged, isGifOn, isBgOn, isPortraitBgColorChanged,
            isLandscapeBgColorChanged, isPortraitPhotoSet, isLandscapePhotoSet;
    public static String selectedGifPath = "", selectedBgPath = "", gifFileName, selectedBgFileName;
    public static File gifFile, themeFile;
    public static ArrayList downloadedGifPaths, gifThumbNames, themeFilePaths, thumbNames;

    // Themes: built-in position (tmpPos) and the online theme folder onlineThemePackageName/theme<onlineThemeNo>.
    public static int themePosition, folderPosition, localThemeNo, onlineThemeNo, onlineThemeCount;
    public static boolean onlineThemeSelected;
    public static String onlineThemePackageName = "";
    public static ArrayList<String> onlineThemes = new ArrayList<>();

    // Font list order of DiyCustomActivity: entry 0 ("Default") is rob.ttf, the others share four serif files.
    public static final String[] fontFiles = new String[33];

    static {
        // Entry i of 1..32 takes (i - 1) % 4, computed before the string join: i = 1 gives
        // serif0.ttf, 4 gives serif3.ttf, 5 wraps back to serif0.ttf and 32 gives serif3.ttf.
        fontFiles[0] = "rob.ttf";
        for (int i = 1; i < fontFiles.length; i++) {
            fontFiles[i] = "fonts/serif" + (i - 1) % 4 + ".ttf";
        }
    }

    // Word lists and templates.
    public static ArrayList<String> dictionaryWords = new ArrayList<>(), userWords = new ArrayList<>(),
            templates = new ArrayList<>();
    public static boolean wordsLoaded;
    public static String pendingWord = "", composingWord = "";

    // Keyboard state shared by the service's parts.
    public static boolean shiftOn, layoutChanged, skipNextKey, inputBlocked, suggestionPending, keyboardUsed,
            editorMode, isNewInputView, popupVisible, needsReset, textChanged, templateDirty, panelRefreshNeeded;
    public static int currentKeyCode, lastPressedKey, emojiCategory, landscapeDefault;

    // Speech error texts (codes 1..9 of SimpleGreenIME.getErrorMessage), from R.string.error_text1..9.
    public static String networkTimeoutMessage, networkErrorMessage, audioErrorMessage, serverErrorMessage,
            cannotHearMessage, speechTimeoutMessage, notUnderstoodMessage, recognizerBusyMessage, permissionErrorMessage;

    // App state.
    public static boolean useApply, emojiSupport;
    public static String filesPath, folderPath;
    public static int screenWidth, screenHeight;

    // Daily photo reminder: the next one is tomorrow at reminderHour:reminderExtraMinute.
    public static final int notificationId = 1, reminderHour = 10, reminderMinute = 0, reminderExtraMinute = 0;
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86400000.
     */
    public static final long delayUntilTomorrow = 86400000L, reminderInterval = 86400000L;
    public static long nextNotificationTime;

    /**
     * Set by the apply methods and cleared by the matching save method once written, so a save
     * with no image pending rebuilds it from the position it is given.
     */
    private static Bitmap portraitImage, landscapeImage;

    /**
     * Each setting falls back to its default when its key is missing, and several stored keys
     * differ from the field names (keyboardStyle is read from flg_lang_change). It rebuilds
     * onlineThemes and templates and replaces languageAdapter, so a repeated call refreshes these
     * instead of adding to them.
     */
    public static void loadSettings(Context context) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        filesPath = context.getFilesDir().getAbsolutePath();
        autoCapitalize = p.getBoolean("autoCapitalize", true);
        autoCorrectEnabled = p.getBoolean("autoCorrect", true);
        autoSpellEnabled = p.getBoolean("isAutoSpellEnable", true);
        suggestionsEnabled = p.getBoolean("suggestions", true);
        showSuggestionBar = p.getBoolean("suggestionBar", true);
        showDivider = p.getBoolean("suggestionDivider", true);
        trackTyping = p.getBoolean("trackTyping", true);
        charMappingEnabled = p.getBoolean("charMapping", true);
        fontMode = p.getBoolean("fontMode", false);
        fancyFont = p.getInt("fancyFont", 0);
        gestureTyping = p.getBoolean("gestureTyping", true);
        transliterate = p.getBoolean("transliterate", false);
        transliterationCode = p.getString("transliterationCode", "hi");
        transliterationUrl = p.getString("transliterationUrl", "https://www.google.com/inputtools/request");
        searchOnGo = p.getBoolean("searchOnGo", false);
        soundEnabled = p.getBoolean("keySound", true);
        soundVolume = p.getFloat("soundVolume", 1.0f);
        hapticEnabled = p.getBoolean("vibrate", true);
        previewEnabled = p.getBoolean("keyPreview", true);
        moreButtonEnabled = p.getBoolean("fancyFontButton", true);
        tintIcons = p.getBoolean("tintIcons", true);
        secondSetOnly = p.getBoolean("secondSetOnly", false);
        thirdSetOnly = p.getBoolean("thirdSetOnly", false);
        panelMode = p.getInt("panelMode", 0);
        hintTextSize = p.getFloat("suggestionTextSize", 18f);
        portraitHeight = p.getInt("portraitHeight", -1);
        landscapeHeight = p.getInt("landscapeHeight", -1);
        keyboardStyle = p.getInt("flg_lang_change", 0);
        languageIndex = p.getInt("languageIndex", 0);
        // isJamoLayout reads languageIndex, so this line must stay after languageIndex is loaded.
        jamoEnabled = isJamoLayout(); // jamo on: the Korean layouts, which have no capitals
        fontIndex = p.getInt("CurrFontStyle", 0);
        speakLanguage = p.getString("selectSpeakLangName", "English");
        speakLangCode = p.getString("speakLangName", "en");
        langName = p.getString("selectChangeLangName", "English");
        textColor = p.getInt("textColorCode", Color.WHITE);
        // A missing hintColorCode takes the textColor just read, so textColor has to be loaded
        // first.
        hintColorCode = p.getInt("hintColorCode", textColor);
        colorCodeChanged = p.getBoolean("isColorCodeChange", false);
        keyTransparency = p.getInt("KeyTrans", 255);
        topTransparency = p.getInt("transparentTopbg", 255);
        blackTransparency = p.getInt("transparentBlackbg", 0);
        onlineThemeSelected = p.getBoolean("onlineThemeSelected", false);
        onlineThemePackageName = p.getString("onlineSelectedThemePackageName", "");
        onlineThemeNo = p.getInt("onlineSelectedThemeNo", 0);
        // The online package holds one folder per theme: theme0, theme1, ...
        onlineThemes.clear();
        // File.list gives null when the path is not a readable folder, hence the check; its
        // entries come in no fixed order, so positions in onlineThemes need not follow the theme
        // numbers.
        String[] folders = new File(onlineThemePackageName).list();
        if (folders != null) {
            for (String folder : folders) {
                // Any entry starting with theme counts, such as theme0 or theme12, and is kept as
                // a full path.
                if (folder.startsWith("theme")) {
                    onlineThemes.add(onlineThemePackageName + "/" + folder);
                }
            }
        }
        onlineThemeCount = onlineThemes.size();
        templates.clear();
        // The templates are stored as a string set, so they come back without duplicates and in no
        // fixed order.
        templates.addAll(p.getStringSet("templates", new HashSet<String>()));
        networkTimeoutMessage = context.getString(R.string.error_text1);
        networkErrorMessage = context.getString(R.string.error_text2);
        audioErrorMessage = context.getString(R.string.error_text3);
        serverErrorMessage = context.getString(R.string.error_text4);
        cannotHearMessage = context.getString(R.string.error_text5);
        speechTimeoutMessage = context.getString(R.string.error_text6);
        notUnderstoodMessage = context.getString(R.string.error_text7);
        recognizerBusyMessage = context.getString(R.string.error_text8);
        permissionErrorMessage = context.getString(R.string.error_text9);
        // The adapter is given the current screen width in pixels, which changes with orientation.
        languageAdapter = new VoiceLanguageAdapter(context, languageNames, context.getResources().getDisplayMetrics().widthPixels);
    }

    // The background choice that the Themes tab and DiyCustomActivity save.
    public static void applyPreferences(Context context) {
        SharedPreferences p = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        isGifOn = p.getBoolean("isGifOn", false);
        selectedGifPath = p.getString("SelectedGifPath", "");
        isBgOn = p.getBoolean("isBgOn", false);
        selectedBgPath = p.getString("SelectedBgPath", "");
        isPortraitBgColorChanged = p.getBoolean("ispotraitbgcolorchange", false);
        isLandscapeBgColorChanged = p.getBoolean("islandscapebgcolorchange", false);
        defaultBgColor = p.getInt("defaultBgColor", Color.WHITE);
        isPortraitPhotoSet = p.getBoolean("isPhotoSet", false);
        isLandscapePhotoSet = p.getBoolean("isLandScapePhotoSet", false);
    }

    // The app screens read the whole saved state.
    public static void init(Activity activity) {
        // Both read the same file, and neither uses a field that the other sets.
        loadSettings(activity);
        applyPreferences(activity);
    }

    public static boolean isOnline(Activity activity) {
        // With no active network the info is null and the result false; a network that is still
        // connecting also gives false.
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dpToPx(Context context, int dp) {
        // The dp value is multiplied by the display density and rounded: at density 2.0, 48 dp is
        // 96 px, and at 1.5, 3 dp is 4.5 and rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(Context context, float sp) {
        // Unlike dp, sp also applies the user's font scale: at density 2 and font scale 1.15, 18
        // sp is 41.4 and rounds to 41.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    // Largest power of two that keeps the decoded image at least reqWidth x reqHeight.
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // options must already hold the image's size in outWidth and outHeight. A zero or negative
        // requested size, or an image no larger than requested, keeps 1.
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (options.outHeight > reqHeight || options.outWidth > reqWidth)) {
            int halfHeight = options.outHeight / 2, halfWidth = options.outWidth / 2;
            // For 4000x3000 with 1000x750 requested, the halves are 2000x1500; both pass at 1 and
            // at 2 (1000x750), so the size becomes 4, then 375 < 750 stops the loop, decoding
            // 1000x750.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // A picked image that MediaStore gives no file path for is copied to the cache, where getRealPath finds it.
    public static Uri prepareImageUri(Context context, Uri uri) {
        // The old copy is deleted on every call, so a file from an earlier pick is not reused for
        // this one.
        File copy = new File(context.getCacheDir(), "picked_image");
        copy.delete();
        // A URI that is not content (such as a file URI), and a content URI that MediaStore
        // resolves to a path, come back unchanged with no copy made.
        if (!"content".equals(uri.getScheme()) || mediaPath(context, uri) != null) {
            return uri;
        }
        // The data is streamed in 8 KB chunks into the one cache file; any failure, including a
        // null stream, deletes the partial copy and falls back to the original URI.
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return Uri.fromFile(copy);
        } catch (Exception e) {
            copy.delete();
            return uri;
        }
    }

    public static String getRealPath(Context context, Uri uri) {
        // Tries the MediaStore path first, then the cache copy for content URIs, then the URI's
        // own path. A file URI from prepareImageUri gets no MediaStore result and so ends at
        // uri.getPath, which is the copy's path.
        String path = mediaPath(context, uri);
        File copy = new File(context.getCacheDir(), "picked_image");
        if (path == null && "content".equals(uri.getScheme()) && copy.exists()) {
            path = copy.getAbsolutePath();
        }
        return path != null ? path : uri.getPath();
    }

    private static String mediaPath(Context context, Uri uri) {
        // Asks for the DATA column of the first row; a null cursor, no rows or any exception from
        // the query all give null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    // True when the field's privateImeOptions list the flag, prefixed with the package name when one is given.
    public static boolean hasFlag(String packageName, String flag, EditorInfo info) {
        if (info == null || info.privateImeOptions == null) {
            return false;
        }
        // With packageName pkg and flag noMic the wanted text is pkg.noMic. The options are split
        // on commas and trimmed, so "pkg.noMic, other" matches; matching is exact and
        // case-sensitive.
        String wanted = packageName == null ? flag : packageName + "." + flag;
        for (String option : info.privateImeOptions.split(",")) {
            if (option.trim().equals(wanted)) {
                return true;
            }
        }
        return false;
    }

    // The view shows shift state when its layout has a shift key.
    public static boolean showsShiftState() {
        // The null checks short-circuit in order, and getShiftKeyIndex gives -1 for a layout with
        // no shift key.
        return SimpleGreenIME.keyboardView != null && SimpleGreenIME.keyboardView.getKeyboard() != null
                && SimpleGreenIME.keyboardView.getKeyboard().getShiftKeyIndex() >= 0;
    }

    // The input language's character map (CharCodeMap.setLanguage) is in use.
    public static boolean usesCharMapping() {
        return !CharCodeMap.codeMap.isEmpty();
    }

    public static boolean hasFontMap() {
        return !CharCodeMap.fontChars.isEmpty();
    }

    // The layout style the keyboard loads: the gap, right and left styles (2..4) exist for the English
    // layouts (0..2) only, so other languages take style 0 for them.
    public static int layoutStyle() {
        // Style 3 with language 5 gives 0, style 3 with language 1 stays 3, and styles 0 and 1
        // pass through for every language.
        return keyboardStyle > 1 && languageIndex > 2 ? 0 : keyboardStyle;
    }

    // Languages 22 and 23 are the Korean layouts.
    public static boolean isJamoLayout() {
        return languageIndex == 22 || languageIndex == 23;
    }

    // Word pairs and next-word data are English: layouts 0..2, with suggestions on.
    public static boolean isBigramEnabled() {
        return suggestionsEnabled && languageIndex <= 2;
    }

    // Words that start with the typed prefix.
    public static ArrayList<String> getWordSuggestions(String word) {
        return findWords(word, "");
    }

    // Gesture typing: words from the first key of the swipe (firstKey) to its last key (lastKey).
    public static ArrayList<String> suggestWords(String firstKey, String lastKey) {
        // Only the two ends are tested: first "h" and last "o" match hello and hero but not help.
        return findWords(firstKey, lastKey);
    }

    // User words first, then dictionary words, each once, matched without case.
    private static ArrayList<String> findWords(String first, String last) {
        // Keeps first-seen order and drops repeats, so a user word that is also in the dictionary
        // appears once, in the user words' position. Words that differ only in case stay separate
        // entries.
        LinkedHashSet<String> found = new LinkedHashSet<>();
        String start = first.toLowerCase(), end = last.toLowerCase();
        for (ArrayList<String> list : Arrays.asList(userWords, dictionaryWords)) {
            // Each list is copied first, so the loop does not walk the shared static list itself;
            // the test is skipped for empty entries.
            for (String word : new ArrayList<>(list)) {
                String lower = word.toLowerCase();
                if (lower.length() > 0 && lower.startsWith(start) && lower.endsWith(end)) {
                    found.add(word);
                }
            }
        }
        return new ArrayList<>(found);
    }

    public static ListAdapter createSuggestionAdapter(Context context, ArrayList words, int selectedTheme, int width) {
        return new SuggestionAdapter(context, words, selectedTheme, width);
    }

    // Theme images: keyboard_image.png (portrait) and keyboard_image_land.png (landscape) in filesDir,
    // the keyboard's default background. The apply* methods build an image, the save* methods write it.
    public static void applyPortraitTheme(Context context, int position) {
        // The image is only built in memory; nothing is written until savePortraitTheme.
        portraitImage = fit(context, themeSource(context, position), false);
    }

    public static void savePortraitTheme(Context context, int position) {
        // With no image pending, because none was built or it was already saved, one is built for
        // position first, so a save also works on its own.
        if (portraitImage == null) {
            applyPortraitTheme(context, position);
        }
        writeImage(context, portraitImage, "keyboard_image.png");
        // Releasing the image after writing stops a later save from writing it again for another
        // position.
        portraitImage = null;
    }

    public static void applyLandscapeTheme(Context context, int position) {
        landscapeImage = fit(context, themeSource(context, position), true);
    }

    public static void saveLandscapeTheme(Context context, int position) {
        if (landscapeImage == null) {
            applyLandscapeTheme(context, position);
        }
        writeImage(context, landscapeImage, "keyboard_image_land.png");
        landscapeImage = null;
    }

    public static void createKeyboardImage(Context context, int position) {
        // The apply leaves an image pending, so the save writes it without building it again.
        applyPortraitTheme(context, position);
        savePortraitTheme(context, position);
    }

    public static void createKeyboardBackground(Context context, int position) {
        applyLandscapeTheme(context, position);
        saveLandscapeTheme(context, position);
    }

    public static void applyTheme(Context context, int position) {
        // Each orientation decodes the asset again and crops it to its own size.
        createKeyboardImage(context, position);
        createKeyboardBackground(context, position);
    }

    public static void applyPortraitCustomTheme(Context context) {
        // Unlike the built-in themes, the custom image is built and written at once, with no
        // pending image kept.
        writeImage(context, fit(context, onlineSource(), false), "keyboard_image.png");
    }

    public static void applyLandscapeCustomTheme(Context context) {
        writeImage(context, fit(context, onlineSource(), true), "keyboard_image_land.png");
    }

    // Key text colours of built-in theme position; saveLocalThirdSet stores them.
    public static void applyKeyStyle(Context context, int position) {
        // Both colours take the palette entry for position, and a position outside the palette
        // throws; the colours are not saved here.
        textColor = hintColorCode = SimpleGreenIME.colorPalette[position];
        colorCodeChanged = false;
    }

    public static void saveLocalThirdSet(Context context, int position) {
        // Writes the palette colour to the preferences without changing the static fields.
        saveColors(context, SimpleGreenIME.colorPalette[position]);
    }

    // The online theme's text colour is the centre pixel of its colorcode.jpeg.
    public static void prepareOnlineThirdSet(Context context) {
        // onlineThemeNo 2 reads .../theme2/colorcode.jpeg; for a 100x60 image the sampled pixel is
        // (50, 30).
        Bitmap code = BitmapFactory.decodeFile(onlineThemePackageName + "/theme" + onlineThemeNo + "/colorcode.jpeg");
        // A missing or unreadable file leaves both the fields and the preferences as they were.
        if (code != null) {
            textColor = hintColorCode = code.getPixel(code.getWidth() / 2, code.getHeight() / 2);
            colorCodeChanged = false;
            saveColors(context, textColor);
        }
    }

    private static void saveColors(Context context, int color) {
        // Only the stored values change here; apply() writes them in the background.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt("textColorCode", color)
                .putInt("hintColorCode", color).putBoolean("isColorCodeChange", false).apply();
    }

    // Each daily reminder is also the alarm tick that moves the keyboard to its next theme.
    public static void afterPhotoNotification(Context context) {
        // The flag is read from the preferences, not from the static field, so this does not rely
        // on loadSettings having run in this process.
        boolean online = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean("onlineThemeSelected", false);
        context.sendBroadcast(new Intent(context, MyThemeSelectReceiver.class).putExtra("fromAlarm", true).putExtra("isOnline", online));
    }

    // Built-in theme n is file n % 7 of the asset folder named "<n / 7><name>" (seven themes a folder).
    private static Bitmap themeSource(Context context, int position) {
        try {
            AssetManager assets = context.getAssets();
            for (String entry : assets.list("")) {
                String folder = entry.split("/")[0];
                // Position 9 looks for a folder named 1 plus a non-digit and takes entry 2 of its
                // listing; \D stops prefix 1 from matching folders 10 and up, and the first match
                // wins.
                if (folder.matches(position / 7 + "\\D.*")) {
                    try (InputStream in = assets.open(folder + "/" + assets.list(folder)[position % 7])) {
                        return BitmapFactory.decodeStream(in);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a folder with fewer than position % 7 + 1 files, is printed and
            // gives null, which fit turns into a plain colour.
            e.printStackTrace();
        }
        return null;
    }

    // First image of the online theme's folder other than its colour code.
    private static Bitmap onlineSource() {
        File[] files = new File(onlineThemePackageName + "/theme" + onlineThemeNo).listFiles();
        if (files != null) {
            // Sorting by path makes the choice repeatable: with colorcode.jpeg, bg.png and
            // key.jpg, bg.png is taken. Names are compared in lower case, so .JPG counts too.
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (!name.startsWith("colorcode") && name.matches(".*\\.(png|jpe?g)")) {
                    return BitmapFactory.decodeFile(file.getPath());
                }
            }
        }
        return null;
    }

    // Crops the source to the keyboard's size (saved height, else a third of the portrait screen or half
    // of the landscape one); no source gives the default background colour.
    public static Bitmap fit(Context context, Bitmap source, boolean landscape) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width comes from the long or short side, not the current orientation, so both images
        // can be built in either one.
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels), longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int width = landscape ? longSide : shortSide;
        int saved = landscape ? landscapeHeight : portraitHeight;
        // On a 1080x2340 screen with no saved height, portrait is 1080x780 (2340 / 3) and
        // landscape is 2340x540 (1080 / 2).
        int height = saved > 0 ? saved : landscape ? shortSide / 2 : longSide / 3;
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (source == null) {
            image.eraseColor(defaultBgColor);
            return image;
        }
        // The larger ratio fills the whole target with no bars. For 1080x780 from 2000x1000 the
        // scale is max(0.54, 0.78) = 0.78 and the crop 1385x1000, with left at (2000 - 1385) / 2 =
        // 307 and top at 0, taking the centre.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int cropWidth = Math.round(width / scale), cropHeight = Math.round(height / scale);
        int left = (source.getWidth() - cropWidth) / 2, top = (source.getHeight() - cropHeight) / 2;
        // The filter flag smooths the scaled pixels.
        new Canvas(image).drawBitmap(source, new Rect(left, top, left + cropWidth, top + cropHeight), new Rect(0, 0, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return image;
    }

    private static void writeImage(Context context, Bitmap image, String name) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            // Replaces the named file in the files folder; PNG is lossless, so the quality of 100
            // has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
