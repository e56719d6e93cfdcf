package settings;

/**
 * What the keyboard view reports to the input method service (SimpleGreenIME implements it): a
 * finger tracing a word across the letter keys, and a slide off the delete key, which takes back
 * the deletions (or the last change) that the service keeps as its pending text.
 */
public interface ImeCallback {
    void commitPendingText(float distance);

    void onGestureDrag(float x, float y, float pressure);
}
