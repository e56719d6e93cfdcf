/*
 * Pairs a drawable resource id, fixed at construction, with a selected flag that alone can change
 * afterwards.
 */
package app.keys.model;

public class  KeyItem {
    int resId;
    boolean selected;

    public KeyItem(int id, boolean selected) {
        this.resId = id;
        this.selected = selected;
    }

    public int getResId() {
        return resId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
