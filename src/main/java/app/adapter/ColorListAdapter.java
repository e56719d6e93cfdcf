/*
 * Inflates one swatch per entry of a colour array for a palette grid and paints each with its
 * colour, except position 0, which is drawn white with the custom-colour label.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerel.sami.theme.R;

/**
 * Colour swatches of the theme maker's palettes. Entry 0 is the custom slot that opens the colour
 * wheel, so it shows "+" instead of a colour.
 */
public class ColorListAdapter extends BaseAdapter {
    Context context;
    int[] colors;

    public ColorListAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled view or inflates list_swatch_item, whose root must be a TextView for
        // this cast.
        TextView swatch = (TextView) (view != null ? view : LayoutInflater.from(context).inflate(R.layout.list_swatch_item, parent, false));
        // Other positions get an empty string so that a recycled swatch drops the label of
        // position 0; colors[0] itself is never drawn.
        swatch.setText(position == 0 ? context.getString(R.string.custom_colour) : "");
        swatch.setBackgroundColor(position == 0 ? Color.WHITE : colors[position]);
        return swatch;
    }
}
