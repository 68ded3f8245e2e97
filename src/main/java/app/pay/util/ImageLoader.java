/*
 * Lazily creates one process-wide loader that hands each URL and target view to Glide.
 */
package app.pay.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 网络图片加载，交给 Glide
 */
public class ImageLoader {

    public static ImageLoader instance;
    public Context context;

    public ImageLoader(Context context) {
        // Keeping the application context, not the activity passed in, stops the shared instance
        // from holding a screen alive. Glide requests then follow the app's lifetime.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
