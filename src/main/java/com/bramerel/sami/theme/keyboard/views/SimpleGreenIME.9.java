package com.bramerel.sami.theme.keyboard.views;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bramerel.sami.theme.R;
import java.util.ArrayList;

import helpers.BackgroundCache;
import helpers.ImeCallback;
import helpers.KeyboardSettings;

@SuppressLint({"WrongConstant"})
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, ImeCallback, SpellCheckerSession.SpellCheckerSessionListener {

    StringBuilder composingText;
    private AudioManager mAudioManager;
    View inputView;

    private RelativeLayout contentLayout;

    boolean backgroundImageShown;
    ImageView backgroundImageView, bgImage;
    // A no-argument Handler is bound to the Looper of the thread that constructs the service.
    public Handler handler = new Handler();
    String pendingCommit;
    // Raw list that holds the lower-cased suggestion strings from the most recent onGetSuggestions
    // call.
    ArrayList suggestions = new ArrayList();

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] arg0) {

    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        // Each callback replaces the previous results instead of adding to them.
        suggestions.clear();

        // Collect every non-empty suggestion, lower-cased
        for (int i = 0; i < results.length; i++) {
            int l = results[i].getSuggestionsCount();
            String msg = "";
            for (int j = 0; j < l; j++) {
                msg = msg + results[i].getSuggestionAt(j) + ",";
                if (results[i].getSuggestionAt(j).length() > 0 && results[i].getSuggestionAt(j) != null)
                    suggestions.add(results[i].getSuggestionAt(j).toLowerCase());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release is called only while the cache reports itself active.
        if (BackgroundCache.isActive()) {
            BackgroundCache.release();
        }
        // This is reset to an empty string, not null, so later reads of the field see "" after
        // destruction.
        pendingCommit = "";

    }


    @Override
    public boolean onEvaluateInputViewShown() {
        try {
            // The bitmap theme is checked first, so it wins even when isImageTheme is also set.
            // The three modes draw into different targets: backgroundImageView, contentLayout
            // itself, or bgImage.
            if (KeyboardSettings.isBitmapTheme) {
                // Nothing is drawn until inputView exists. Before that, the call only returns the
                // default result.
                if (inputView != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                        // Every orientation and theme branch resets this flag to false before
                        // drawing.
                        backgroundImageShown = false;
                        // A solid color set for the current orientation takes precedence over any
                        // image. Otherwise "/storage" paths and "http" URLs go to Glide as plain
                        // strings, and any other source is parsed as a Uri first.
                        if (KeyboardSettings.portraitColorBackground)
                            contentLayout.setBackgroundColor(KeyboardSettings.backgroundColor);
                        else if (KeyboardSettings.bitmapThemeSource.startsWith("/storage"))
                            Glide.with(this).d().load(KeyboardSettings.bitmapThemeSource).R(R.drawable.temploadbg).into(backgroundImageView);
                        else if (KeyboardSettings.bitmapThemeSource.startsWith("http"))
                            Glide.with(this).d().load(KeyboardSettings.bitmapThemeSource).R(R.drawable.temploadbg).into(backgroundImageView);
                        else
                            Glide.with(this).d().load(Uri.parse(KeyboardSettings.bitmapThemeSource)).R(R.drawable.temploadbg).into(backgroundImageView);

                    } else {

                        backgroundImageShown = false;
                        if (KeyboardSettings.landscapeColorBackground)
                            contentLayout.setBackgroundColor(KeyboardSettings.backgroundColor);
                        else if (KeyboardSettings.bitmapThemeSource.startsWith("/storage"))
                            Glide.with(this).d().load(KeyboardSettings.bitmapThemeSource).R(R.drawable.temploadbg).into(backgroundImageView);
                        else if (KeyboardSettings.bitmapThemeSource.startsWith("http"))
                            Glide.with(this).d().load(KeyboardSettings.bitmapThemeSource).R(R.drawable.temploadbg).into(backgroundImageView);
                        else
                            Glide.with(this).d().load(Uri.parse(KeyboardSettings.bitmapThemeSource)).R(R.drawable.temploadbg).into(backgroundImageView);
                    }
                }
            } else if (!KeyboardSettings.isImageTheme) {
                if (inputView != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        backgroundImageShown = false;
                        if (KeyboardSettings.portraitColorBackground)
                            contentLayout.setBackgroundColor(KeyboardSettings.backgroundColor);
                        else {
                            // decodeFile yields null when the file is missing or cannot be
                            // decoded. In that case the current background is left unchanged.
                            Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                            if (bitmap != null) {
                                contentLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                    } else {
                        backgroundImageShown = false;
                        if (KeyboardSettings.landscapeColorBackground)
                            contentLayout.setBackgroundColor(KeyboardSettings.backgroundColor);
                        else {
                            // Landscape reads its own file, separate from the portrait image.
                            Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
                            if (bitmap != null) {
                                contentLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            }
                        }
                    }
                }
            } else {
                if (inputView != null) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        backgroundImageShown = false;
                        if (KeyboardSettings.portraitColorBackground)
                            contentLayout.setBackgroundColor(KeyboardSettings.backgroundColor);

                        else if (KeyboardSettings.imageThemeSource.startsWith("/storage"))
                            Glide.with(this).load(KeyboardSettings.imageThemeSource).R(R.drawable.temploadbg).into(bgImage);
                        else if (KeyboardSettings.imageThemeSource.startsWith("http"))
                            Glide.with(this).load(KeyboardSettings.imageThemeSource).R(R.drawable.temploadbg).into(bgImage);
                        else
                            Glide.with(this).load(Uri.parse(KeyboardSettings.imageThemeSource)).R(R.drawable.temploadbg).into(bgImage);

                    } else {

                        backgroundImageShown = false;
                        if (KeyboardSettings.landscapeColorBackground)
                            contentLayout.setBackgroundColor(KeyboardSettings.backgroundColor);
                        else if (KeyboardSettings.imageThemeSource.startsWith("/storage"))
                            Glide.with(this).load(KeyboardSettings.imageThemeSource).R(R.drawable.temploadbg).into(bgImage);
                        else if (KeyboardSettings.imageThemeSource.startsWith("http"))
                            Glide.with(this).load(KeyboardSettings.imageThemeSource).R(R.drawable.temploadbg).into(bgImage);
                        else
                            Glide.with(this).load(Uri.parse(KeyboardSettings.imageThemeSource)).R(R.drawable.temploadbg).into(bgImage);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while setting the background is swallowed here, so this method still
            // reaches the return below.
            e.printStackTrace();
        }

        // The background work above is only a side effect; whether the input view is shown is
        // still decided by the default implementation.
        return super.onEvaluateInputViewShown();
    }


    @Override
    public void onFinishInput() {
        super.onFinishInput();
    }

}
