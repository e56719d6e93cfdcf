package app.cache;

import android.content.Context;

import java.io.File;

/**
 * The folder in the app's cache directory where AppResources keeps downloaded images.
 */
public class DiskCache {
    private final File cacheDir;

    public DiskCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        cacheDir.mkdirs();
    }
}
