package data;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * The keyboard's saved background picture, keyboard_image.png (keyboard_image_land.png in
 * landscape) in the files folder, decoded once and kept until that file changes or the cache is
 * cleared.
 */
public class BackgroundCache {
    public static Bitmap bitmap;
    static File source;
    static long stamp;

    static File file(Context context) {
        return new File(context.getFilesDir(), context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "keyboard_image.png" : "keyboard_image_land.png");
    }

    public static boolean needsRefresh(Context context) {
        File file = file(context);
        return bitmap == null || !file.equals(source) || file.lastModified() != stamp;
    }

    public static void refreshBackground(Context context) {
        source = file(context);
        stamp = source.lastModified();
        bitmap = BitmapFactory.decodeFile(source.getPath());
    }

    public static boolean isActive() {
        return bitmap != null;
    }

    public static void clear() {
        bitmap = null;
        source = null;
    }
}
