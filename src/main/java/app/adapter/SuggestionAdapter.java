/*
 * Supplies the suggestion strip with one text cell for each string in the list it is given, and
 * reuses recycled cells through a holder stored as the view tag. Each cell takes the hint color
 * and size from KeyboardSettings when it is first inflated. Its text, sizing and background are
 * then reset every time it is bound.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import settings.KeyboardSettings;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.adapter.EmojiTextViewGreen;

import java.util.ArrayList;

public class SuggestionAdapter extends BaseAdapter {
    Context context;
    ArrayList items;
    int totalWidth;
    int columns;
    private final LayoutInflater inflater;

    public SuggestionAdapter(Context context, ArrayList arrayList, int i, int i2) {
        this.context = context;
        this.items = arrayList;
        this.totalWidth = i;
        this.columns = i2 / 3;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public String getItem(int i) {
        return (String) this.items.get(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Color and size are applied only at inflation, so a recycled cell keeps the values it
        // read when it was created, even if KeyboardSettings changes later.
        if (view == null) {
            view = this.inflater.inflate(R.layout.hint_sugg_item, null);
            SuggestionHolder suggestionHolder = new SuggestionHolder();
            suggestionHolder.label = (EmojiTextViewGreen) view.findViewById(R.id.hint_item);
            suggestionHolder.label.setTextColor(KeyboardSettings.hintColorCode);
            suggestionHolder.label.setTextSize(KeyboardSettings.hintTextSize);
            view.setTag(suggestionHolder);
        }
        final SuggestionHolder suggestionHolder2 = (SuggestionHolder) view.getTag();
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height, so each cell is as wide as its
        // word plus 18 px of padding on each side and fills the strip's height.
        suggestionHolder2.label.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        suggestionHolder2.label.setPadding(18, 0, 18, 0);
        suggestionHolder2.label.setText((CharSequence) this.items.get(i));
        // 0 is a fully transparent color, which clears any background a recycled view carried.
        view.setBackgroundColor(0);
        return view;
    }

    static class SuggestionHolder {
        protected EmojiTextViewGreen label;

        SuggestionHolder() {
        }
    }
}
