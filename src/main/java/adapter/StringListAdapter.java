/*
 * Builds centred white text labels from a list for a grid, and hands each tap to the running
 * SimpleGreenIME service with the label's position.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerel.sami.theme.keyboard.views.SimpleGreenIME;

import java.util.ArrayList;

/**
 * The keyboard's grid of numbered layout choices; tapping the entry at position i switches the
 * keyboard to layout mode i.
 */
public class StringListAdapter extends BaseAdapter {
    Context context;
    /**
     * Raw list whose items must be CharSequences, because getView casts each one for the label
     * text.
     */
    ArrayList items;

    public StringListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled label gets its text, colour, size and listener set again, so a label made for
        // another position shows this item.
        TextView label = view == null ? new TextView(this.context) : (TextView) view;
        label.setText((CharSequence) this.items.get(i));
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        label.setGravity(Gravity.CENTER);
        // The service is read from the static imeService field when the tap happens, not from the
        // stored context, so the tap reaches whichever instance is set at that moment.
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ((SimpleGreenIME) SimpleGreenIME.imeService).switchPanel(i);
            }
        });
        return label;
    }
}
