/*
 * Runs periodic SDK work on the executor while an activity is in front, and each task only
 * dispatches commands. start cancels the earlier tasks first, so repeated resumes do not stack
 * duplicate schedules.
 */
package sdk.internal.core.targeting.scheduler

import sdk.internal.core.targeting.domain.TargetingStore
import sdk.internal.core.tracking.domain.TrackingEventUseCase
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit.SECONDS

internal class TargetingScheduler(
    private val executor: ScheduledExecutorService,
    private val targetingStore: TargetingStore,
    private val trackingEventUseCase: TrackingEventUseCase
) {
    private var tasks = emptyList<ScheduledFuture<*>>()

    fun start() {
        stop()
        // Refresh runs at once and then every 60 s, rule checks run from 1 s every 5 s, and sends
        // run from 2 s every 10 s. The offsets put the first refresh ahead of the first check.
        tasks = listOf(
            executor.scheduleWithFixedDelay(targetingStore::refresh, 0, 60, SECONDS),
            executor.scheduleWithFixedDelay(targetingStore::checkRules, 1, 5, SECONDS),
            executor.scheduleWithFixedDelay(trackingEventUseCase::send, 2, 10, SECONDS)
        )
    }

    /**
     * cancel(false) lets a run already in progress finish. The list keeps its futures, and
     * cancelling them again later does no harm.
     */
    fun stop() = tasks.forEach { it.cancel(false) }
}
