/*
 * Handles the Yes answer to the photo-replacement prompt. It records the position as theme_no,
 * clears the portrait-photo flag in prefs and in the static, applies the background at that
 * position and reports it to the host activity when resultMode is false.
 */
package app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import settings.KeyboardSettings;

class YesClickListener implements DialogInterface.OnClickListener {
    final  ApplyClickListener applyClickListener;

     YesClickListener(ApplyClickListener listener) {
        this.applyClickListener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.applyClickListener.fragment.prefsEditor.putInt("theme_no", this.applyClickListener.position);
        if (KeyboardSettings.useApply) {
            this.applyClickListener.fragment.prefsEditor.apply();
        } else {
            this.applyClickListener.fragment.prefsEditor.commit();
        }
        this.applyClickListener.fragment.prefsEditor.putBoolean("isPhotoSet", false);
        // The static is cleared along with the preference, so a later apply tap skips the prompt
        // and applies directly.
        KeyboardSettings.isPortraitPhotoSet = false;
        if (KeyboardSettings.useApply) {
            this.applyClickListener.fragment.prefsEditor.apply();
        } else {
            this.applyClickListener.fragment.prefsEditor.commit();
        }
        // applyBackground stages SelectedBgPath last, and the flush right after it is what writes
        // that value.
        this.applyClickListener.fragment.applyBackground(this.applyClickListener.position);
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
