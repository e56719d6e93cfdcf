/*
 * Handles the No answer to the photo-replacement prompt: the portrait photo stays in place and the
 * background is not applied. It reads the fragment and position through the ApplyClickListener
 * that created it.
 */
package app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import settings.KeyboardSettings;

class NoClickListener implements DialogInterface.OnClickListener {
    final  ApplyClickListener applyClickListener;

     NoClickListener(ApplyClickListener listener) {
        this.applyClickListener = listener;
    }

    /**
     * Only theme_no and the activity result are written, both from the grid position.
     */
    public void onClick(DialogInterface dialog, int which) {
        // By the time this runs, ApplyClickListener has already flushed and closed the apply
        // dialog, so this put needs the flush below to be written.
        this.applyClickListener.fragment.prefsEditor.putInt("theme_no", this.applyClickListener.position);
        if (KeyboardSettings.useApply) {
            this.applyClickListener.fragment.prefsEditor.apply();
        } else {
            this.applyClickListener.fragment.prefsEditor.commit();
        }
        if (!this.applyClickListener.fragment.resultMode) {
            Intent intent = new Intent();
            intent.putExtra("selected", this.applyClickListener.position);
            this.applyClickListener.fragment.activity.setResult(Activity.RESULT_OK, intent);
        }
    }
}
