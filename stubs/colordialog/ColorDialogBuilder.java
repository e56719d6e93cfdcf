// Replacement for the colour-wheel library's dialog builder (not served): an AlertDialog with a ColorWheel
// and, when asked, a hex field; picks go to the select listener, the positive button confirms the colour.
package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import colorpicker.ColorSelectListener;
import colorpicker.ColorWheel;

public class ColorDialogBuilder {
    private final Context context;
    private String title, positiveText, negativeText;
    private int initialColor, density, editTextColor;
    private boolean showColorEdit;
    private ColorSelectListener selectListener;
    private ColorConfirmListener confirmListener;
    private DialogInterface.OnClickListener negativeListener;

    private ColorDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorDialogBuilder setInitialColor(int color) {
        initialColor = color;
        return this;
    }

    /** FLOWER, the one type, is the wheel drawn. */
    public ColorDialogBuilder setWheelType(ColorWheel.WheelType type) {
        return this;
    }

    /** The number of rings of colour dots. */
    public ColorDialogBuilder setDensity(int density) {
        this.density = density;
        return this;
    }

    public ColorDialogBuilder setOnColorSelectListener(ColorSelectListener listener) {
        selectListener = listener;
        return this;
    }

    public ColorDialogBuilder setPositiveButton(String text, ColorConfirmListener listener) {
        positiveText = text;
        confirmListener = listener;
        return this;
    }

    public ColorDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ColorDialogBuilder showColorEdit(boolean show) {
        showColorEdit = show;
        return this;
    }

    public ColorDialogBuilder setEditTextColor(int color) {
        editTextColor = color;
        return this;
    }

    public AlertDialog build() {
        final EditText edit = new EditText(context);
        final ColorWheel wheel = new ColorWheel(context, density, initialColor, color -> {
            edit.setText(String.format("#%08X", color));
            if (selectListener != null) selectListener.onColorSelected(color);
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(wheel, LinearLayout.LayoutParams.MATCH_PARENT, (int) (280 * context.getResources().getDisplayMetrics().density));
        if (showColorEdit) {
            edit.setSingleLine();
            edit.setTextColor(editTextColor);
            edit.setText(String.format("#%08X", initialColor));
            edit.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // A typed colour (#RRGGBB or #AARRGGBB) is a pick too; text that is no colour yet is left alone.
                public void afterTextChanged(Editable s) {
                    try {
                        int color = android.graphics.Color.parseColor(s.toString().trim());
                        if (color != wheel.getColor()) {
                            wheel.setColor(color);
                            if (selectListener != null) selectListener.onColorSelected(color);
                        }
                    } catch (RuntimeException notAColour) {
                    }
                }
            });
            layout.addView(edit);
        }
        return new AlertDialog.Builder(context).setTitle(title).setView(layout)
                .setPositiveButton(positiveText, (dialog, which) -> confirmListener.onConfirm(dialog, wheel.getColor(), new Integer[]{wheel.getColor()}))
                .setNegativeButton(negativeText, negativeListener).create();
    }
}
