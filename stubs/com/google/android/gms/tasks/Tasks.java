// Stand-in for Play services Tasks (com.google.android.gms.tasks): tasks complete at once and call listeners on the main looper.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>(result);
    }
}
