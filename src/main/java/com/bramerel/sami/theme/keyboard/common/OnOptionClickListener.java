package com.bramerel.sami.theme.keyboard.common;

import android.widget.AdapterView;
import android.view.View;

/**
 * Told which option of an {@link OptionDialog} was tapped.
 */
public interface OnOptionClickListener {
    void onOptionClick(AdapterView adapterView, View view, int index, long id);
}
