// Stand-in for the native-ad style (no ad SDK is served): no native ad is ever drawn, so the style keeps nothing.
package app.adstyle;

import android.graphics.drawable.ColorDrawable;

public class AdConfig {

    public static class AdRequestBuilder {

        public AdRequestBuilder withBackground(ColorDrawable background) {
            return this;
        }

        public AdConfig build() {
            return new AdConfig();
        }
    }
}
