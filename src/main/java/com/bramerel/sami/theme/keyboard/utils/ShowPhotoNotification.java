/*
 * Runs as a started service that checks every two seconds until this app's keyboard is both
 * enabled and the default input method. Once it is, it posts a notification that opens
 * DiyCustomActivity, vibrates, sets a daily repeating alarm that starts this service again,
 * records the next time in preferences, calls KeyboardSettings.afterPhotoNotification and stops
 * itself. The Timer created in onCreate drives the checks and is cancelled both in
 * showNotification and in onDestroy.
 */
package com.bramerel.sami.theme.keyboard.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import com.bramerel.sami.theme.R;
import com.bramerel.sami.theme.keyboard.activity.DiyCustomActivity;
import com.bramerel.sami.theme.keyboard.views.SimpleGreenIME;

import java.util.Timer;
import java.util.TimerTask;

import settings.KeyboardSettings;

public class ShowPhotoNotification extends Service {
    private Timer timer;


    /**
     * Runs on the Timer's own background thread, so showNotification and everything it calls run
     * off the main thread.
     */
    TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            showNotification();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only when started.
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        timer = new Timer();
        // First check after 2000 ms, then every 2000 ms until the Timer is cancelled.
        timer.schedule(timerTask, 2000, 2000);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
    /**
     * Looks for the package name as text in the string form of the enabled list, so it is true if
     * any enabled input method belongs to this package.
     */
    private boolean isInputMethodEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        return imm.getEnabledInputMethodList().toString().contains(getApplicationContext().getPackageName());
    }

    /**
     * Compares this app's keyboard component with the one named in the system default input method
     * setting; a setting that does not parse gives null, which never equals it.
     */
    private boolean isDefaultInputMethod() {
        ComponentName currentInputMethodName = new ComponentName(getApplicationContext(), SimpleGreenIME.class);
        String selectedInputMethodName = Settings.Secure.getString(getApplicationContext()
                .getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName selectedInputMethod = ComponentName
                .unflattenFromString(selectedInputMethodName);
        return currentInputMethodName.equals(selectedInputMethod);
    }
    public void showNotification() {
        // Both checks must pass; until then each tick returns without doing anything and the
        // checks go on.
        if (isInputMethodEnabled() && isDefaultInputMethod()) {
            Intent intent = new Intent(this, DiyCustomActivity.class);
            intent.putExtra("NotificationFlg", true);
            // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and replaces its extras
            // with these.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification notification = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.photosetNotificationText))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(getResources().getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .build();
            // The fixed id from KeyboardSettings makes a later notification replace this one
            // instead of adding another.
            notificationManager.notify(KeyboardSettings.notificationId, notification);
            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(400);
            PendingIntent sender = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            SharedPreferences.Editor editor = getSharedPreferences(KeyboardSettings.prefsName, MODE_PRIVATE).edit();
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Cancelling first removes any alarm already set for a matching intent to this service
            // before the new daily one is set.
            alarmManager.cancel(sender);
            // The first alarm fires delayUntilTomorrow milliseconds from now and then once a day,
            // each time starting this service, which begins checking again.
            KeyboardSettings.nextNotificationTime = System.currentTimeMillis() + KeyboardSettings.delayUntilTomorrow;
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, KeyboardSettings.nextNotificationTime, AlarmManager.INTERVAL_DAY, sender);


            // The time is read again here, so the stored value can differ from
            // nextNotificationTime by the few milliseconds between the two reads.
            editor.putLong("tomorrowMili", (System.currentTimeMillis() + KeyboardSettings.delayUntilTomorrow));
            editor.putBoolean("fiveMinNoti", true);
            if (KeyboardSettings.useApply) {
                editor.apply();
            }
            editor.commit();
            KeyboardSettings.afterPhotoNotification(getApplicationContext());
           stopService(new Intent(getApplicationContext(),ShowPhotoNotification.class));
            // onDestroy cancels the Timer as well, but only once the stop reaches the main thread;
            // cancelling it here stops further polls at once.
            timer.cancel();
        }
    }
}
