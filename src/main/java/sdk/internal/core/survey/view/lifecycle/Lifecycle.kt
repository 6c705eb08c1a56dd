/*
 * Ties the targeting scheduler to the foreground activity. A resume records the activity and
 * starts the scheduler once init has run, and a pause clears the activity and stops the scheduler.
 * LifecycleState is the shared singleton, written by init and read by the survey starter.
 */
package sdk.internal.core.survey.view.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import sdk.internal.core.common.EventDispatcher
import sdk.internal.core.targeting.scheduler.TargetingScheduler
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class LifecycleState @Inject constructor() {
    var activity: Activity? = null
    /**
     * InitUseCase sets this to true. While it is false, a resume still records the activity but
     * leaves the scheduler idle.
     */
    var initialized = false
}

internal class LifecycleCallback(
    private val lifecycleState: LifecycleState,
    private val scheduler: TargetingScheduler,
    eventDispatcher: EventDispatcher
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        lifecycleState.activity = activity
        if (lifecycleState.initialized) scheduler.start()
    }

    override fun onActivityPaused(activity: Activity) {
        // The activity is cleared on pause, so a survey started while nothing is in front only
        // gets logged.
        lifecycleState.activity = null
        scheduler.stop()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
