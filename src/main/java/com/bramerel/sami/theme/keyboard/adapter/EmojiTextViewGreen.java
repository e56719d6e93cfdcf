package com.bramerel.sami.theme.keyboard.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the keyboard's suggestion bar and emoji grid; its text may hold emoji.
 */
public class EmojiTextViewGreen extends TextView {

    public EmojiTextViewGreen(Context context) {
        super(context);
    }

    public EmojiTextViewGreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
