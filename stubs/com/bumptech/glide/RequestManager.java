// Stand-in for Glide 4.x (com.bumptech.glide): loads an image into an ImageView.
package com.bumptech.glide;

import android.graphics.drawable.Drawable;

public class RequestManager {

    RequestManager() {
    }

    public RequestBuilder<Drawable> load(String model) {
        return new RequestBuilder<Drawable>(model);
    }
}
