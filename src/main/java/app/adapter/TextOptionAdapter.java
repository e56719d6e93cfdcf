/*
 * Renders preview rows that show a prefix string in several text styles, one row for each entry of
 * items. The mode picks the row content: mode 1 puts the prefix into a shared template in place of
 * "abc", mode 2 rewrites its letters through a style table for that row, and mode 3 shows the
 * prefix above the matching altItems entry. updateMode swaps the prefix and mode and then redraws
 * every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.ContextHolder;

public class TextOptionAdapter extends BaseAdapter {
    Context context;
    int mode;
    private final String[] items;
    private final String[] altItems;
    private final LayoutInflater inflater;
    String prefix;

    public TextOptionAdapter(Context context, String[] strArr, String[] strArr2, String str, int i) {
        this.context = context;
        this.items = strArr;
        this.altItems = strArr2;
        this.mode = i;
        this.prefix = str;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    // Replaces each letter a-z with its entry in the given table; other characters stay.
    private String transliterate(char[] cArr, String[] strArr) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < cArr.length; i++) {
            char c = cArr[i];
            // c - 'a' cast to char wraps any character below 'a' to a value near 65535, so only
            // the <= 25 test decides. For example, 'c' gives index 2, while 'C' and '1' are copied
            // unchanged. The table therefore needs 26 entries.
            if (((char) (c - 'a')) >= 0 && ((char) (c - 'a')) <= 25) {
                stringBuffer.append(strArr[(char) (c - 'a')]);
            } else {
                stringBuffer.append(c);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * notifyDataSetChanged makes the list call getView again for each visible row, so the new
     * prefix and style show at once.
     */
    public void updateMode(String str, int i) {
        this.prefix = str;
        this.mode = i;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(int i) {
        return this.items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Modes 1 and 2 inflate a new row on each call and do not use the recycled view. Their
        // text comes from ContextHolder arrays indexed by position, which must hold at least
        // getCount() entries.
        if (this.mode == 1) {
            OptionHolder optionHolder = new OptionHolder();
            view = this.inflater.inflate(R.layout.text_view_raw, (ViewGroup) null);
            optionHolder.text = (TextView) view.findViewById(R.id.textView);
            optionHolder.text.setText(ContextHolder.textTemplates[i].replace("abc", this.prefix));
        } else if (this.mode == 2) {
            OptionHolder optionHolder2 = new OptionHolder();
            view = this.inflater.inflate(R.layout.text_view_raw, (ViewGroup) null);
            optionHolder2.text = (TextView) view.findViewById(R.id.textView);
            // The prefix is lowercased first because transliterate maps only 'a' to 'z'.
            optionHolder2.text.setText(transliterate(this.prefix.toLowerCase().toCharArray(), ContextHolder.letterStyles[i]));
        } else {
            PreviewHolder previewHolder = null;
            if (this.mode == 3) {
                previewHolder = new PreviewHolder();
                view = this.inflater.inflate(R.layout.text_view_raw, (ViewGroup) null);
                previewHolder.text = (TextView) view.findViewById(R.id.textView);
                view.setTag(previewHolder);
            }
            if (this.mode == 3) {
                // altItems is indexed by the same position as items, so it must be at least as
                // long.
                previewHolder.text.setText(this.prefix + "\n" + this.altItems[i]);
            }
        }
        return view;
    }

    private static class PreviewHolder {
        public TextView text;

        private PreviewHolder() {
        }
    }

    private static class OptionHolder {
        public TextView text;

        private OptionHolder() {
        }
    }
}
