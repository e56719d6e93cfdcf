package adapters;

/**
 * The type of SimpleGreenIME's keyboardAdapter field, which the service declares but never creates or uses.
 */
public class KeyboardAdapter {
}
