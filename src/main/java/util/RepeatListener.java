/*
 * Repeats a click on a held view through one Handler on the creating thread's looper. ACTION_DOWN
 * clicks at once and posts the repeat runnable. The runnable reposts itself before each click on
 * touchedView. ACTION_UP or ACTION_CANCEL removes the runnable and clears touchedView.
 */
package util;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks a view once when it is touched and again while the finger stays on it: first after
 * initialInterval ms, then every normalInterval ms, until the finger lifts.
 */
public class RepeatListener implements View.OnTouchListener {
    private final Handler handler = new Handler();
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Reposting before the click measures each interval from the start of this run, not
            // from when the click handler returns.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing any pending repeat first keeps two chains from running after a down
                // that had no matching up.
                handler.removeCallbacks(repeat);
                handler.postDelayed(repeat, initialInterval);
                touchedView = view;
                view.setPressed(true);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                view.setPressed(false);
                touchedView = null;
                return true;
            default:
                return false;
        }
    }
}
