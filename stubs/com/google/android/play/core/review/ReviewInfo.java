// Stand-in for Play In-App Review 2.x (com.google.android.play.core.review): request and launch flows complete successfully.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
