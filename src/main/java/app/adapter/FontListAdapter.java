/*
 * Lists font names in ArrayAdapter's own text rows and recolours each row by whether its position
 * equals the keyboard's stored font index.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bramerel.sami.theme.R;

import java.util.ArrayList;

import settings.KeyboardSettings;

/**
 * Font names of the theme maker; the keyboard's current font (KeyboardSettings.fontIndex) is
 * highlighted.
 */
public class FontListAdapter extends ArrayAdapter<String> {

    public FontListAdapter(Context context, ArrayList<String> names) {
        super(context, R.layout.list_swatch_item, names);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, view, parent);
        // Both branches set the text and the background, so a recycled row never keeps an old
        // highlight; the index is read on every bind, so a change shows once the list redraws.
        boolean selected = position == KeyboardSettings.fontIndex;
        label.setTextColor(selected ? Color.WHITE : Color.BLACK);
        label.setBackgroundColor(selected ? getContext().getResources().getColor(R.color.key_selected) : Color.WHITE);
        return label;
    }
}
