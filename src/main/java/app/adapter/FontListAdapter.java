package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerel.sami.theme.R;

import java.util.ArrayList;

import settings.KeyboardSettings;

/**
 * Font names of the theme maker; the keyboard's current font (KeyboardSettings.fontIndex) is
 * highlighted.
 */
public class FontListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> names;

    public FontListAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView label = (TextView) (view != null ? view : LayoutInflater.from(context).inflate(R.layout.list_swatch_item, parent, false));
        boolean selected = position == KeyboardSettings.fontIndex;
        label.setText(names.get(position));
        label.setTextColor(selected ? Color.WHITE : Color.BLACK);
        label.setBackgroundColor(selected ? context.getResources().getColor(R.color.key_selected) : Color.WHITE);
        return label;
    }
}
