/*
 * Handles a tap on the Yes button of the apply dialog. It shows a long toast, marks a theme change
 * in the static KeyboardSettings flags and clears the color-code preference. If a portrait photo
 * is set, it asks whether to replace it through an AlertDialog whose Yes and No listeners hold
 * this object. Otherwise it applies the background and reports the position directly. In both
 * cases it flushes the shared editor and closes the apply dialog.
 */
package app.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.common.CustomTextView;

import settings.KeyboardSettings;

class ApplyClickListener implements View.OnClickListener {
    /**
     * Fields are package-private so YesClickListener and NoClickListener can read the fragment,
     * its editor and the grid position after this dialog has closed.
     */
    final  BackgroundFragment fragment;
    final  int position;
    final  Dialog dialog;

     ApplyClickListener(BackgroundFragment fragment, int position, Dialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        final AlertDialog.Builder builder;
        // Builds a custom toast at the bottom, lifted 150 px, shown long.
        View layout = this.fragment.getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) view.findViewById(R.id.custom_toast_layout));
        ((CustomTextView) layout.findViewById(R.id.txt_toast)).setText("Background Apply Successfully");
        Toast toast = new Toast(this.fragment.getContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setView(layout);
        toast.show();
        // These flags are set before the branch, so both the prompt path and the direct path see a
        // theme change with no color-code change; the preference below is only staged until a
        // flush.
        KeyboardSettings.themeChanged = true;
        KeyboardSettings.colorCodeChanged = false;
        this.fragment.prefsEditor.putBoolean("isColorCodeChange", false);
        if (KeyboardSettings.isPortraitPhotoSet) {
            // A custom photo is set: ask before replacing it with the background
            builder = new AlertDialog.Builder(this.fragment.activity);
            builder.setCancelable(false);
            // show() returns at once, so execution goes on to the flush and dismiss below; the
            // chosen listener runs later.
            builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new YesClickListener(this)).setNegativeButton("No", new NoClickListener(this)).show();
        } else {
            this.fragment.applyBackground(this.position);
            // useApply picks SharedPreferences.apply (asynchronous, no result) over commit
            // (synchronous, returns success).
            if (KeyboardSettings.useApply) {
                this.fragment.prefsEditor.apply();
            } else {
                this.fragment.prefsEditor.commit();
            }
            if (!this.fragment.resultMode) {
                Intent intent = new Intent();
                intent.putExtra("selected", this.position);
                this.fragment.activity.setResult(Activity.RESULT_OK, intent);
            }
        }
        // This flush is what writes the staged isColorCodeChange=false on the prompt path, where
        // nothing else has flushed yet.
        if (KeyboardSettings.useApply) {
            this.fragment.prefsEditor.apply();
        } else {
            this.fragment.prefsEditor.commit();
        }
        this.dialog.dismiss();
    }
}
