// Stand-in for Glide 4.x (com.bumptech.glide): fetches the model (http(s)/file URL or file path) on a background thread,
// decodes it with BitmapFactory and sets it on the ImageView on the main looper; the placeholder is shown first.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder<TranscodeType> {
    private static final Map<ImageView, RequestBuilder<?>> LATEST = new WeakHashMap<ImageView, RequestBuilder<?>>();

    private final String model;
    private int placeholderId;

    RequestBuilder(String model) {
        this.model = model;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> dontAnimate() {
        return this;
    }

    /**
     * Ignored: nothing is cached, so each into() fetches the model again.
     */
    public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder<TranscodeType> dontTransform() {
        return this;
    }

    /**
     * Ignored: the full image is decoded, where Glide would size it to width and height.
     */
    public RequestBuilder<TranscodeType> override(int width, int height) {
        return this;
    }

    public void into(final ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        } else {
            view.setImageDrawable(null);
        }
        LATEST.put(view, this);
        if (model == null) {
            return;
        }
        // Each call starts its own thread, where Glide runs loads on pooled executors.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (LATEST.get(view) != RequestBuilder.this) {
                            return;
                        }
                        LATEST.remove(view);
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, "glide-load");
        thread.setDaemon(true);
        thread.start();
    }

    private Bitmap decode() {
        InputStream in = null;
        try {
            if (model.contains("://")) {
                URLConnection connection = new URL(model).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                in = connection.getInputStream();
            } else {
                in = new FileInputStream(model);
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                Log.w("Glide", "cannot decode " + model);
            }
            return bitmap;
        } catch (Exception e) {
            Log.w("Glide", "load failed: " + model, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
