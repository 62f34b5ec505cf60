/*
 * A singleton registry of activities. addActivity and removeActivity keep a list in creation
 * order, while onActivityResumed and onActivityPaused track the one in the foreground.
 * getCurrentActivity prefers the resumed activity and falls back to the newest unfinished one, and
 * finishAll finishes every listed activity. None of the methods is synchronized.
 */
package com.yd.android.ydz.framework.base;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The app's live activities in the order they were created; BaseActivity adds and removes itself.
 */
public final class ActivityStack {

    private static final ActivityStack sInstance = new ActivityStack();

    private final ArrayList<Activity> mActivities = new ArrayList<>();

    /**
     * Cleared on pause and on removal of the same activity, so it is null between one activity's
     * pause and the next one's resume.
     */
    private Activity mResumedActivity;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        // Adding an activity twice lists it twice; removeActivity then drops only the first copy.
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
        if (mResumedActivity == activity) {
            mResumedActivity = null;
        }
    }

    public void onActivityResumed(Activity activity) {
        mResumedActivity = activity;
    }

    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the tracked one, so a late pause from an older
        // activity can't wipe a newer resumed one.
        if (mResumedActivity == activity) {
            mResumedActivity = null;
        }
    }

    /**
     * The newest activity that is not finishing, or null when there is none.
     */
    public Activity getTopActivity() {
        // Scans from the end, where the newest activity is, and skips those already finishing.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The activity in the foreground now, else the top one.
     */
    public Activity getCurrentActivity() {
        return mResumedActivity != null ? mResumedActivity : getTopActivity();
    }

    public void finishAll() {
        // Iterates a copy, so removeActivity calls made during the loop can't break the iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
