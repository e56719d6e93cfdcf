// Stand-in for the native-ad style (no ad SDK is served): the background a native ad would be drawn on.
package app.adstyle;

import android.graphics.drawable.ColorDrawable;

public class AdConfig {
    public final ColorDrawable background;

    AdConfig(ColorDrawable background) {
        this.background = background;
    }

    public static class AdRequestBuilder {
        private ColorDrawable background;

        public AdRequestBuilder withBackground(ColorDrawable background) {
            this.background = background;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(background);
        }
    }
}
