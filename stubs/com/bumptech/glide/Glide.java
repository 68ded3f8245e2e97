// Stand-in for Glide 4.x (com.bumptech.glide): loads an image into an ImageView.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
