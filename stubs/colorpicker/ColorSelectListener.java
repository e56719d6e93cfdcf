// Replacement for the colour-wheel library (not served): hears each colour the user picks.
package colorpicker;

public interface ColorSelectListener {
    void onColorSelected(int selectedColor);
}
