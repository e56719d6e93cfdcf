// Stand-in for the ad network's loader (no ad SDK is served): no ad is ever filled, so nothing shows and each flow goes on.
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.adstyle.AdConfig;
import com.google.android.ads.nativetemplates.TemplateView;

public class AdLoader {

    public AdLoader(Activity activity) {
    }

    /** No banner fills the slot, so it is hidden. */
    public static void loadBanner(RelativeLayout banner, Activity activity) {
        banner.setVisibility(View.GONE);
    }

    /** No native ad fills the template, so it stays hidden. */
    public static void loadNativeAd(Context context, AdConfig config, TemplateView template) {
        template.setVisibility(View.GONE);
    }

    /** No interstitial is ever ready, so none is shown. */
    public void loadInterstitial(Activity activity) {
    }
}
