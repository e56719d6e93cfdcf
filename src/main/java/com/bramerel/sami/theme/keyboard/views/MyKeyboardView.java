package com.bramerel.sami.theme.keyboard.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;

import settings.ImeCallback;
import settings.KeyboardSettings;

/**
 * The keyboard's key view. It draws the keys with the theme drawables that SimpleGreenIME hands to
 * setKeyDrawables, in the key font and colour of the theme maker, and shows its own key preview.
 * A finger that traces across letter keys (with swipe typing on) types a word: the view keeps the
 * letters in KeyboardSettings.composingWord and the last key in currentKeyCode, sets
 * suggestionPending and gestureState 1, and releases the last key to the service instead of
 * typing it. A finger that slides a key's width off the delete key asks the service to take the
 * deletions back (ImeCallback.commitPendingText).
 */
public class MyKeyboardView extends KeyboardView {
    // A key preview is on screen; the service clears it once the letter is committed.
    public boolean keyPopupShown;
    // 2 while a finger traces a word, 1 while the traced word is handed to the service, else 0.
    public int gestureState;
    public boolean gestureEnabled;

    private Drawable keyBackground, functionKeyBackground, highlightBackground, pressedBackground, enterBackground,
            traceDot, shiftBackground, previewBackground, emojiKeyBackground, deleteBackground, pageKeyBackground,
            spaceBackground;
    private int keyTextColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Keyboard.Key previewKey, downKey, lastKey;
    private float downX;
    private final StringBuilder trace = new StringBuilder();
    private final ArrayList<Float> tracePoints = new ArrayList<>();

    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        invalidateKeys();
    }

    /**
     * The theme's key art: letter keys, other function keys, the label colour, the shift key while
     * shifted, a pressed key, the enter key, the dot of a traced word, the shift key, the key
     * preview, the emoji key, the delete key, the page-switch keys and the space bar.
     */
    public void setKeyDrawables(BitmapDrawable key, BitmapDrawable functionKey, int textColor, BitmapDrawable highlight,
            BitmapDrawable pressed, BitmapDrawable enter, BitmapDrawable dot, BitmapDrawable shift, Drawable preview,
            BitmapDrawable emojiKey, BitmapDrawable delete, BitmapDrawable pageKey, BitmapDrawable space) {
        keyBackground = key;
        functionKeyBackground = functionKey;
        keyTextColor = textColor;
        highlightBackground = highlight;
        pressedBackground = pressed;
        enterBackground = enter;
        traceDot = dot;
        shiftBackground = shift;
        previewBackground = preview;
        emojiKeyBackground = emojiKey;
        deleteBackground = delete;
        pageKeyBackground = pageKey;
        spaceBackground = space;
        invalidateAllKeys();
    }

    // Reads the key font, the font colour and the swipe setting again, and redraws the keys.
    public void invalidateKeys() {
        try {
            paint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), KeyboardSettings.fontFiles[KeyboardSettings.fontIndex]));
        } catch (RuntimeException e) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        gestureEnabled = KeyboardSettings.gestureTyping;
        invalidateAllKeys();
    }

    public void refreshLayout() {
        requestLayout();
    }

    // Back to the unshifted keys with nothing pressed, previewed or traced.
    public void resetKeys() {
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            key.pressed = false;
            key.on = false;
        }
        setShifted(false);
        keyPopupShown = false;
        gestureState = 0;
        invalidateAllKeys();
    }

    public boolean isAutoCorrectOn() {
        return KeyboardSettings.autoCorrectEnabled;
    }

    // Shows the key with this code enlarged above itself until the finger lifts.
    public void showKeyPreview(int keyCode, InputConnection inputConnection) {
        previewKey = null;
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            if (key.codes[0] == keyCode) {
                previewKey = key;
            }
        }
        keyPopupShown = previewKey != null;
        invalidate();
    }

    private Drawable backgroundOf(Keyboard.Key key) {
        int code = key.codes[0];
        if (key.pressed) {
            return pressedBackground;
        } else if (code == Keyboard.KEYCODE_SHIFT || code == -978903) {
            return getKeyboard().isShifted() ? highlightBackground : shiftBackground;
        } else if (code == Keyboard.KEYCODE_DELETE) {
            return deleteBackground;
        } else if (code == Keyboard.KEYCODE_DONE) {
            return enterBackground;
        } else if (code == 32) {
            return spaceBackground;
        } else if (code == -5000) {
            return emojiKeyBackground;
        } else if (code == -6003 || code == -6002 || code == -2831 || code == -2830) {
            return pageKeyBackground;
        }
        return code < 0 ? functionKeyBackground : keyBackground;
    }

    private void drawLabel(Canvas canvas, Keyboard.Key key, Rect bounds, float size) {
        if (key.icon != null) {
            int w = key.icon.getIntrinsicWidth(), h = key.icon.getIntrinsicHeight();
            key.icon.setBounds(bounds.centerX() - w / 2, bounds.centerY() - h / 2, bounds.centerX() + w / 2, bounds.centerY() + h / 2);
            key.icon.draw(canvas);
        } else if (key.label != null) {
            String label = key.label.toString();
            // As KeyboardView does: short labels show in capitals on a shifted keyboard.
            if (getKeyboard().isShifted() && label.length() < 3) {
                label = label.toUpperCase();
            }
            paint.setTextSize(label.length() > 1 ? size * 0.6f : size);
            canvas.drawText(label, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null || keyBackground == null) {
            super.onDraw(canvas);
            return;
        }
        paint.setColor(KeyboardSettings.colorCodeChanged ? KeyboardSettings.textColor : keyTextColor);
        int left = getPaddingLeft(), top = getPaddingTop();
        for (Keyboard.Key key : keyboard.getKeys()) {
            Drawable background = backgroundOf(key);
            background.setBounds(left + key.x + 2, top + key.y + 2, left + key.x + key.width - 2, top + key.y + key.height - 2);
            background.draw(canvas);
            drawLabel(canvas, key, background.getBounds(), Math.min(key.width, key.height) * 0.5f);
        }
        for (int i = 0; i + 1 < tracePoints.size(); i += 2) {
            int x = tracePoints.get(i).intValue(), y = tracePoints.get(i + 1).intValue();
            traceDot.setBounds(x - 6, y - 6, x + 6, y + 6);
            traceDot.draw(canvas);
        }
        if (keyPopupShown && previewKey != null) {
            Keyboard.Key k = previewKey;
            int y = Math.max(0, top + k.y - k.height);
            previewBackground.setBounds(left + k.x - k.width / 4, y, left + k.x + k.width + k.width / 4, y + k.height);
            previewBackground.draw(canvas);
            drawLabel(canvas, k, previewBackground.getBounds(), Math.min(k.width, k.height) * 0.8f);
        }
    }

    private Keyboard.Key keyAt(float x, float y) {
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            if (key.isInside((int) x - getPaddingLeft(), (int) y - getPaddingTop())) {
                return key;
            }
        }
        return null;
    }

    private static boolean isLetter(Keyboard.Key key) {
        return key != null && key.codes[0] > 0 && Character.isLetter(key.codes[0]);
    }

    // Ends the keyboard's own handling of this touch without typing a key.
    private void cancelTouch(MotionEvent event) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        tracePoints.clear();
        previewKey = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getKeyboard() == null) {
            return super.onTouchEvent(event);
        }
        Keyboard.Key key = keyAt(event.getX(), event.getY());
        ImeCallback callback = (ImeCallback) getOnKeyboardActionListener();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downKey = lastKey = key;
            downX = event.getX();
            gestureState = 0;
            trace.setLength(0);
            if (isLetter(key)) {
                trace.appendCodePoint(key.codes[0]);
            }
        } else if (action == MotionEvent.ACTION_MOVE && gestureEnabled && isLetter(downKey)) {
            if (isLetter(key) && key != lastKey) {
                lastKey = key;
                trace.appendCodePoint(key.codes[0]);
                gestureState = 2;
            }
            if (gestureState == 2) {
                tracePoints.add(event.getX());
                tracePoints.add(event.getY());
                callback.onGestureDrag(event.getX(), event.getY(), event.getPressure());
                invalidate();
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP && gestureState == 2) {
            cancelTouch(event);
            KeyboardSettings.composingWord = trace.toString();
            KeyboardSettings.currentKeyCode = lastKey.codes[0];
            KeyboardSettings.suggestionPending = true;
            gestureState = 1;
            getOnKeyboardActionListener().onRelease(lastKey.codes[0]);
            gestureState = 0;
            return true;
        } else if (action == MotionEvent.ACTION_UP && downKey != null && downKey.codes[0] == Keyboard.KEYCODE_DELETE
                && Math.abs(event.getX() - downX) > downKey.width) {
            cancelTouch(event);
            callback.commitPendingText(event.getX() - downX);
            return true;
        }
        boolean handled = super.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            previewKey = null;
            invalidate();
        }
        return handled;
    }
}
