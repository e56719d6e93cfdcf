/*
 * Builds a titleless dialog from option_dialog that lists the given strings one per row, with a
 * title and two labels set through chained setters. A tap on a row is passed straight to the
 * OnOptionClickListener with its position, which is the index into the options array.
 */
package com.bramerel.sami.theme.keyboard.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.sami.theme.R;

/**
 * A titled dialog listing options; a tap on one is handed to the OnOptionClickListener.
 */
public class OptionDialog extends Dialog {
    TextView titleView, primaryLabel, secondaryLabel;
    ListView optionList;

    public OptionDialog(Context context, String[] options) {
        super(context);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.option_dialog);
        titleView = findViewById(R.id.option_title);
        primaryLabel = findViewById(R.id.option_primary);
        secondaryLabel = findViewById(R.id.option_secondary);
        optionList = findViewById(R.id.option_list);
        // Each option is shown as one plain text row, in array order.
        optionList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, options));
    }

    /**
     * The setters return the dialog itself so they can be chained after the constructor.
     */
    public OptionDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public OptionDialog setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public OptionDialog setPrimaryLabel(String label) {
        primaryLabel.setText(label);
        return this;
    }

    public OptionDialog setSecondaryLabel(String label) {
        secondaryLabel.setText(label);
        return this;
    }

    public void setOnOptionClickListener(final OnOptionClickListener listener) {
        // A later call replaces the earlier listener; the adapter view, row view, position and id
        // are passed on unchanged.
        optionList.setOnItemClickListener((parent, view, position, id) -> listener.onOptionClick(parent, view, position, id));
    }
}
