/*
 * Builds the settings screen. onCreateView inflates the layout, loads a native ad into its
 * template view, requests further ads with this fragment as listener, opens the app's shared
 * preferences and wires each row to a handler. Most rows launch a settings activity; the rest
 * share the app, open its store page, start an email or show the policy page in a dialog. The
 * preferences and their editor live in static fields, so every instance and any other reader sees
 * the last values assigned here.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ads.AdEventListener;
import app.ads.AdManager;

import com.google.android.ads.nativetemplates.TemplateView;
import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.activity.DisplaySettingActivity;
import com.bramerel.sami.theme.activity.FancyTextActivity;
import com.bramerel.sami.theme.activity.FontColorSettingActivity;
import com.bramerel.sami.theme.activity.FontStyleActivity;
import com.bramerel.sami.theme.activity.GeneralSettingActivity;
import com.bramerel.sami.theme.activity.LanguageActivity;
import com.bramerel.sami.theme.activity.SoundSettingActivity;
import com.bramerel.sami.theme.activity.SwipeSettingActivity;

import app.ads.AdLoader;
import app.adstyle.AdConfig;
import settings.KeyboardSettings;

public class SettingsFragment extends Fragment implements AdEventListener {

    /**
     * Null until the first onCreateView runs; reassigned on every view creation.
     */
    public static SharedPreferences.Editor prefsEditor;
    public static SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // The native ad template is given a white background.
        AdConfig adConfig = new AdConfig.AdRequestBuilder().withBackground(new ColorDrawable(
                Color.WHITE)).build();

        TemplateView myTemplate = view.findViewById(R.id.my_template);

        AdLoader.loadNativeAd(getContext(), adConfig, myTemplate);
        loadAds();
        // Private mode limits the file to this app. The editor is created once here and reused
        // until the next view creation.
        prefs = requireActivity().getSharedPreferences(KeyboardSettings.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        view.findViewById(R.id.linDisplay).setOnClickListener(v ->openDisplaySettings(v));
        view.findViewById(R.id.linSound).setOnClickListener(v ->openSoundSettings(v));

        view.findViewById(R.id.linSwipe).setOnClickListener(v ->openSwipeSettings(v));
        view.findViewById(R.id.linFontColor).setOnClickListener(v ->openFontColorSettings(v));
        view.findViewById(R.id.linFancyText).setOnClickListener(v ->openFancyText(v));
        view.findViewById(R.id.linFontStyle).setOnClickListener(v ->openFontStyle(v));
        view.findViewById(R.id.linLanguage).setOnClickListener(v ->openLanguage(v));
        view.findViewById(R.id.linGereral).setOnClickListener(v ->openGeneralSettings(v));
        view.findViewById(R.id.linShare).setOnClickListener(v ->shareApp(v));
        view.findViewById(R.id.linRate).setOnClickListener(v ->rateApp(v));
        view.findViewById(R.id.linContactus).setOnClickListener(v ->sendContactEmail(v));
        // Shows the policy page inside a dialog titled "Licenses" instead of leaving the app.
        view.findViewById(R.id.linPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
                adb.setTitle("Licenses");
                WebView wv = new WebView(getContext());
                wv.loadUrl(getString(R.string.privacy_policy));
                // Returning true after loading the link in the same WebView keeps every followed
                // link inside the dialog instead of handing it to another app.
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

                adb.setView(wv);
                adb.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                adb.show();
            }
        });


        return view;
    }


    /**
     * Each open method starts its activity with an explicit Intent on the host activity and no
     * extras, so the target receives no state from this screen.
     */
    private void openDisplaySettings(View view) {
        Intent intent = new Intent(getActivity(), DisplaySettingActivity.class);
        startActivity(intent);
    }
    private void openSoundSettings(View view) {
        Intent intent = new Intent(getActivity(), SoundSettingActivity.class);
        startActivity(intent);
    }
    /**
     * ACTION_SENDTO with a bare mailto: URI limits handlers to email apps. Recipient, subject (the
     * app_name string from a library's R class) and a body starting with the package name are
     * passed as extras.
     */
    private void sendContactEmail(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"support@developer.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, requireActivity().getString(com.karumi.dexter.R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT   , requireActivity().getPackageName()+"\n"+"Your message here..."+"\n\n");
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getContext(), "No Email App Found", Toast.LENGTH_LONG).show();
        }
    }
    private void openSwipeSettings(View view) {
        Intent intent = new Intent(getActivity(), SwipeSettingActivity.class);
        startActivity(intent);
    }
    private void openFontColorSettings(View view) {
        Intent intent = new Intent(getActivity(), FontColorSettingActivity.class);
        startActivity(intent);
    }
    private void openFancyText(View view) {
        Intent intent = new Intent(getActivity(), FancyTextActivity.class);
        startActivity(intent);
    }
    private void openFontStyle(View view) {
        Intent intent = new Intent(getActivity(), FontStyleActivity.class);
        startActivity(intent);
    }
    private void openLanguage(View view) {
        Intent intent = new Intent(getActivity(), LanguageActivity.class);
        startActivity(intent);
    }
    private void openGeneralSettings(View view) {
        Intent intent = new Intent(getActivity(), GeneralSettingActivity.class);
        startActivity(intent);
    }
    /**
     * The store link starts with a newline so it sits on its own line after the share message.
     * createChooser lets the user pick the target app each time.
     */
    private void shareApp(View view) {
        String url = "\nhttps://play.google.com/store/apps/details?id=" +requireActivity().getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, requireActivity().getString(com.karumi.dexter.R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT,requireActivity().getString(R.string.share_app_message)+url);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }
    /**
     * Tries the market: scheme first, which a store app handles. If nothing handles it, the same
     * listing opens as a web URL, and that second launch is not caught.
     */
    private void rateApp(View view) {
        final String appPackageName = requireActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
    /**
     * This fragment is passed as the AdEventListener that receives the request's callbacks.
     */
    private void loadAds() {
        AdManager.getInstance().setMode(4).request(this, 1000);
    }


}
