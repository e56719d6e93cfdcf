/*
 * Starts StartBootKeypadActivityGreen on any broadcast this receiver gets, with a "boot" extra set
 * to true.
 */
package com.bramerel.sami.theme.keyboard.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bramerel.sami.theme.keyboard.common.StartBootKeypadActivityGreen;

public class MyKeypadReceiver extends BroadcastReceiver {

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        Intent bootIntent = new Intent(context, StartBootKeypadActivityGreen.class);
        // A receiver's context has no activity task, so startActivity needs the new-task flag to
        // succeed here.
        bootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bootIntent.putExtra("boot", true);
        context.startActivity(bootIntent);
    }

}
