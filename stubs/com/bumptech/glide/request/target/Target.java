// Stand-in for Glide 4.x (com.bumptech.glide.request.target): the original-size constant.
package com.bumptech.glide.request.target;

public interface Target<R> {
    int SIZE_ORIGINAL = Integer.MIN_VALUE;
}
