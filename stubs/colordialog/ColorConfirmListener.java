// Replacement for the colour-wheel library (not served): hears the colour confirmed with the positive button.
package colordialog;

import android.content.DialogInterface;

public interface ColorConfirmListener {
    void onConfirm(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
