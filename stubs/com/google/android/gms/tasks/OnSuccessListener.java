// Stand-in for Play services Tasks (com.google.android.gms.tasks): tasks complete at once and call listeners on the main looper.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
