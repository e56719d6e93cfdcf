/*
 * Supplies the emoji panel's grid cells for the SimpleGreenIME service. The grid's size comes from
 * the id list, while each cell's text and getItem come from the emoji array at the same position.
 * A tap passes that position, not the emoji text, to the service method chosen by the adapter's
 * category.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bramerel.sami.theme.keyboard.adapter.EmojiTextViewGreen;
import com.bramerel.sami.theme.keyboard.views.SimpleGreenIME;

import java.util.ArrayList;

/**
 * The emoji panel's grid: one cell per id of the tab, showing that tab's emoji. A tap commits the
 * emoji through the service's commit method of the tab (category people 0, flower 1, bell 2,
 * car 3, symbol 4).
 */
public class EmojiAdapter extends BaseAdapter {
    private final SimpleGreenIME ime;
    private final ArrayList<String> ids;
    private final String[] emojis;
    private final int category;

    public EmojiAdapter(Context context, ArrayList<String> ids, String[] emojis, int category) {
        // The context must be the SimpleGreenIME service itself; any other context throws
        // ClassCastException here, before any cell is built.
        this.ime = (SimpleGreenIME) context;
        this.ids = ids;
        this.emojis = emojis;
        this.category = category;
    }

    @Override
    public int getCount() {
        // Sized by ids, so emojis needs at least ids.size() entries for getView and getItem to
        // index it.
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled cell is reused as it is, so every property below is set again and it shows
        // this position rather than the one it last held.
        EmojiTextViewGreen cell = view == null ? new EmojiTextViewGreen(ime) : (EmojiTextViewGreen) view;
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(26);
        cell.setPadding(0, 12, 0, 12);
        cell.setText(emojis[position]);
        // Replacing the listener on each bind keeps the captured position in step with a recycled
        // cell.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any category outside 0 to 3 falls through to commitSymbol, so both 4 and, say, 9
                // commit a symbol.
                if (category == 0) {
                    ime.commitEmoticon(position);
                } else if (category == 1) {
                    ime.commitFirstSetSymbol(position);
                } else if (category == 2) {
                    ime.commitSecondSetSymbol(position);
                } else if (category == 3) {
                    ime.commitThirdSetSymbol(position);
                } else {
                    ime.commitSymbol(position);
                }
            }
        });
        return cell;
    }
}
