// Stand-in for the ad network's manager (no ad SDK is served): requests are never filled, so no listener is called back.
package app.ads;

public class AdManager {
    private static final AdManager instance = new AdManager();

    /** There is no ad network to start. */
    public static void init(boolean testMode) {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setMode(int mode) {
        return this;
    }

    /** No fill: the listener hears nothing and the screen goes on without an ad. */
    public void request(AdEventListener listener, int timeoutMillis) {
    }
}
