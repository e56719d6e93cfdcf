/*
 * Gathers shared helpers for loading app resources: context with its asset and package managers,
 * disk and memory caches, a five-thread pool, and a synchronized weak-keyed map; the constructor
 * only creates them.
 */
package app.keys.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cache.DiskCache;
import app.cache.MemoryCache;

public class AppResources {
    /**
     * Handler() binds to the constructing thread's Looper, so this class must be built on a thread
     * that has one.
     */
    Handler handler = new Handler();
    Context context;
    AssetManager assets;
    PackageManager packageManager;
    /**
     * Keys no longer strongly referenced elsewhere drop out; the wrapper synchronizes single calls
     * only.
     */
    private Map cache = Collections.synchronizedMap(new WeakHashMap());
    DiskCache diskCache;
    MemoryCache memoryCache = new MemoryCache();
    final int limit;
    ExecutorService executor;

    public AppResources(Context context) {
        limit = 0;
        diskCache = new DiskCache(context);
        executor = Executors.newFixedThreadPool(5);
        this.context = context;
        assets = context.getAssets();
        packageManager = this.context.getPackageManager();
    }
}
