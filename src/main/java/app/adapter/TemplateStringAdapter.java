/*
 * Lists text templates and narrows them as the user types, using a Filter that keeps the entries
 * that start with the typed text. The adapter keeps the full list in allItems and shows items,
 * which starts as that same list object and is replaced by each filter result. Tapping a row
 * commits its template through the input method service. An empty result makes that service show
 * its candidate panel instead.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import settings.KeyboardSettings;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.views.SimpleGreenIME;

import java.util.ArrayList;
import java.util.Locale;

public class TemplateStringAdapter extends BaseAdapter implements Filterable {
    Context context;
    ArrayList allItems;
    /**
     * Holds the rows currently shown; the constructor points it at the full list, and
     * publishResults swaps in a new filtered list each time.
     */
    public ArrayList items = new ArrayList();
    private final LayoutInflater inflater;
    public SuggestionFilter filter;

    class TemplateHolder {
        LinearLayout container;
        TextView text;

        TemplateHolder() {
        }
    }

    public TemplateStringAdapter(Context context, ArrayList arrayList) {
        new ArrayList();
        this.context = context;
        this.allItems = arrayList;
        this.items = this.allItems;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.filter = new SuggestionFilter();
    }

    public String getItem(int i) {
        return (String) this.items.get(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        TemplateHolder templateHolder;
        View itemView;
        // Rows are inflated once and then reused through the TemplateHolder tag; only the text and
        // the click target change for each position.
        if (view == null) {
            templateHolder = new TemplateHolder();
            itemView = this.inflater.inflate(R.layout.templatestring_item_green, null);
            templateHolder.text = (TextView) itemView.findViewById(R.id.textView1);
            templateHolder.container = (LinearLayout) itemView.findViewById(R.id.llItem);
            itemView.setTag(templateHolder);
        } else {
            templateHolder = (TemplateHolder) view.getTag();
            itemView = view;
        }
        templateHolder.text.setText((CharSequence) this.items.get(i));
        // The listener is replaced on every bind, so a recycled row commits the template at its
        // current position and not the one it was first built for.
        templateHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                SimpleGreenIME.commitSuggestion(TemplateStringAdapter.this.getItem(i));
            }
        });
        return itemView;
    }

    public class SuggestionFilter extends Filter {
        private SuggestionFilter() {
        }

        // Keeps the entries that start with the typed text, ignoring one leading space.
        @Override
        public Filter.FilterResults performFiltering(CharSequence charSequence) {
            // Matching ignores case because both sides are lowercased in Locale.US; for example "
            // He" becomes "he" and keeps "Hello" but not "Shell". An empty query keeps every
            // entry.
            String lowerCase = charSequence.toString().toLowerCase(Locale.US);
            if (lowerCase.startsWith(" ")) {
                lowerCase = lowerCase.substring(1);
            }
            // The normalized query is also kept in KeyboardSettings.pendingWord, the typed text
            // that a chosen template replaces.
            KeyboardSettings.pendingWord = lowerCase;
            Filter.FilterResults filterResults = new Filter.FilterResults();
            // Filtering always starts from allItems, so a shorter query typed after a longer one
            // widens the result again.
            ArrayList arrayList = TemplateStringAdapter.this.allItems;
            int size = arrayList.size();
            ArrayList arrayList2 = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                String str = (String) arrayList.get(i);
                if (str.toLowerCase(Locale.US).startsWith(lowerCase)) {
                    arrayList2.add(str);
                }
            }
            filterResults.values = arrayList2;
            filterResults.count = arrayList2.size();
            return filterResults;
        }

        /**
         * Filter runs performFiltering on a worker thread and this method on the UI thread, so
         * items is replaced only here. A count of zero hands over to the candidate panel, and
         * notifyDataSetChanged redraws the list with the new rows.
         */
        @Override
        public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
            TemplateStringAdapter.this.items = (ArrayList) filterResults.values;
            if (TemplateStringAdapter.this.items.size() == 0) {
                ((SimpleGreenIME) SimpleGreenIME.imeService).showCandidatePanel();
            }
            TemplateStringAdapter.this.notifyDataSetChanged();
        }
    }
}
