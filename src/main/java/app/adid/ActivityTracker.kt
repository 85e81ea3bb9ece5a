/*
 * Holds one shared list of activities, which callers add when an activity starts and remove when
 * it ends; getInstance creates the tracker lazily on its first call and never returns null.
 */
package app.adid

import android.app.Activity

/**
 * Keeps the activities that registered themselves while they live.
 */
class ActivityTracker {
    val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    companion object {
        private var instance: ActivityTracker? = null

        /**
         * Synchronized so that two threads making the first call at the same moment still get one
         * tracker.
         */
        @Synchronized
        fun getInstance(): ActivityTracker? {
            if (instance == null) {
                instance = ActivityTracker()
            }
            return instance
        }
    }
}
