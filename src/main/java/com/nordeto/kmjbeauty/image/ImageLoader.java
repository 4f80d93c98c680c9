/*
 * Shows a placeholder in an ImageView at once and then the image of a URL, loaded on a shared pool
 * of three threads and kept in a memory cache shared by all loaders. Each ImageLoader remembers,
 * per image view, the last URL it was asked to show. A finished download is always cached, but it
 * reaches the view only if that URL is still the view's latest, which keeps recycled list rows
 * from showing an older image.
 */
package com.nordeto.kmjbeauty.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.nordeto.kmjbeauty.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a placeholder at once, then the image of the URL, loaded off the main thread and kept in
 * a memory cache. A recycled row gets only the image of the URL it waits for last.
 */
public class ImageLoader {

    /**
     * Sized in bytes because sizeOf returns each bitmap's byte count, with room for an eighth of
     * the heap limit; a 64 MB limit gives 8 MB. Being static, it is shared by every ImageLoader.
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String url, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
    /**
     * All loaders share these three threads, so at most three downloads run at a time and the rest
     * wait in the queue.
     */
    private static final ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * Weak keys let image views that are no longer used drop out of the map; the synchronized
     * wrapper is needed because the map is read on the main thread inside posted callbacks.
     */
    private final Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Stored before anything else so that the latest request wins; String.valueOf turns a null
        // url into the text "null", which a later callback for a real URL never equals.
        imageViews.put(imageView, String.valueOf(url));
        Bitmap cached = url == null ? null : memoryCache.get(url);
        if (cached != null) {
            // A cache hit is shown at once with no download.
            imageView.setImageBitmap(cached);
            return;
        }
        // The placeholder covers any image a recycled view still holds until the download
        // finishes.
        imageView.setImageResource(R.drawable.image_placeholder);
        if (url == null) {
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                if (bitmap == null) {
                    return;
                }
                // Cached even when the view has moved on, so a later request for the same URL is a
                // cache hit.
                memoryCache.put(url, bitmap);
                // Views may only be changed on the main thread, so the bitmap is posted through a
                // handler on the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the view's most recent URL is shown; an older download for a
                        // recycled view is dropped here.
                        if (url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap loadBitmap(String url) {
        HttpURLConnection http = null;
        try {
            http = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each wait at most 30000 ms, 30 seconds.
            http.setConnectTimeout(30000);
            http.setReadTimeout(30000);
            InputStream in = http.getInputStream();
            try {
                // decodeStream gives null for data that is not an image, which the caller treats
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, so nothing is cached and the view keeps its placeholder.
            return null;
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }
    }
}
