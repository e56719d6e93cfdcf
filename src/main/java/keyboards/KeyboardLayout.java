package keyboards;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard loaded from an R.xml layout, as wide as the screen, whose rows share the given
 * height in pixels (the layouts give key heights as fractions of it). The mode selects the rows
 * whose keyboardMode matches; rows without one are always loaded.
 */
public class KeyboardLayout extends Keyboard {

    public KeyboardLayout(Context context, int xmlResId, int heightPx, int mode) {
        super(context, xmlResId, mode, context.getResources().getDisplayMetrics().widthPixels, heightPx);
    }
}
