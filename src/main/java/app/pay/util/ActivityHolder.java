/*
 * Process-wide holder for one current Activity, kept through a WeakReference so holding it does
 * not stop the Activity from being garbage-collected.
 */
package app.pay.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {

	public static ActivityHolder instance = new ActivityHolder();
	public WeakReference<Activity> activityRef ;

	public static ActivityHolder getInstance() {
		return instance;
	}

	public Activity getActivity() {
		// Gives null both before any setActivity call and after the Activity has been collected,
		// so callers must check the result.
		return activityRef != null ? activityRef.get() : null;
	}

	public void setActivity(Activity activity) {
		activityRef = new WeakReference<>(activity);
	}

}
