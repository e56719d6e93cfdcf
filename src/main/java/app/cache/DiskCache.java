package app.cache;

import android.content.Context;

import java.io.File;

/**
 * The folder in the app's cache directory where AppResources keeps downloaded images.
 */
public class DiskCache {

    public DiskCache(Context context) {
        new File(context.getCacheDir(), "images").mkdirs();
    }
}
