/*
 * Serializes SDK commands through one shared queue and runs each command with the interactor that
 * matches its type. Callers go through dispatch, which enqueues the command and then launches a
 * processing coroutine on the IO dispatcher. The mutex lets only one such coroutine drain the
 * queue at a time, so commands run one after another in insertion order. A command is removed only
 * after its handler returns or throws, and every queue read is wrapped in synchronized on the
 * queue object.
 */
package app.command.queue

import sdk.internal.core.command.Command
import sdk.internal.core.command.CommandQueue
import sdk.internal.core.command.InitCommands.InitCommand
import sdk.internal.core.command.IdentityCommands.IdentityCommand
import sdk.internal.core.command.IdentityCommands.ResetIdentityCommand
import sdk.internal.core.command.SurveyCommands.StartSurveyCommand
import sdk.internal.core.command.TargetingCommands.ChannelRefreshCommand
import sdk.internal.core.command.TargetingCommands.CheckRulesCommand
import sdk.internal.core.command.TargetingCommands.RefreshTargetingCommand
import sdk.internal.core.command.TrackingCommands.SendEventsCommand
import sdk.internal.core.command.TrackingCommands.TrackEventCommand
import sdk.internal.core.common.EventLog
import sdk.internal.core.identity.domain.IdentityInteractor
import sdk.internal.core.initialization.domain.InitInteractor
import sdk.internal.core.logging.Logger
import sdk.internal.core.survey.domain.StartSurveyInteractor
import sdk.internal.core.targeting.domain.TargetingCheckRulesInteractor
import sdk.internal.core.targeting.domain.TargetingRefreshInteractor
import sdk.internal.core.tracking.domain.TrackingEventInteractor
import sdk.internal.core.tracking.domain.TrackingEventSendingInteractor
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
internal class CommandDispatcher @Inject constructor(
    val commandQueue: CommandQueue,
    val initInteractor: InitInteractor,
    val startSurveyInteractor: StartSurveyInteractor,
    val identityInteractor: IdentityInteractor,
    val targetingCheckRulesInteractor: TargetingCheckRulesInteractor,
    val targetingRefreshInteractor: TargetingRefreshInteractor,
    val trackingEventInteractor: TrackingEventInteractor,
    val trackingEventSendingInteractor: TrackingEventSendingInteractor,
    val logger: Logger,
    val eventLog: EventLog
) {
    /**
     * Held for the whole drain loop; a coroutine launched while another is draining waits here
     * and, once inside, usually finds the queue already empty and exits at once.
     */
    val mutex = Mutex()

    fun dispatch(command: Command) {
        commandQueue.add(command)
        // A new coroutine is launched for each dispatch, so three quick dispatches give three
        // launches that take the mutex in turn.
        startProcessing()
    }

    fun startProcessing() {
        CoroutineScope(Dispatchers.IO).launch {
            mutex.withLock {
                logger.log("Command : starting queue processing ...")
                // queue access is guarded by the queue instance itself
                while (synchronized(commandQueue) { commandQueue.queue.isNotEmpty() }) {
                    // The head is only peeked, not removed, so the queue stays non-empty while the
                    // command runs. If an interactor throws, the failure is logged.
                    val command = synchronized(commandQueue) { commandQueue.queue.peek() }
                    // Logs the class name before handling, so the event log also records commands
                    // that later fail or fall to the else branch.
                    eventLog.log("Command", "cmd ${command?.javaClass?.canonicalName}")
                    try {
                    when (command) {
                        is InitCommand -> {
                            // Waits two seconds (2_000 ms) before running initialization; because
                            // the mutex is held during the wait, every command queued behind it
                            // waits too.
                            delay(2_000)
                            initInteractor.execute(command.config)
                        }
                        is StartSurveyCommand -> startSurveyInteractor.execute(command.survey)
                        is IdentityCommand -> identityInteractor.execute(command.identity)
                        is ResetIdentityCommand -> identityInteractor.execute(command.identity)
                        is CheckRulesCommand -> targetingCheckRulesInteractor.execute()
                        is RefreshTargetingCommand -> targetingRefreshInteractor.execute()
                        is ChannelRefreshCommand -> {
                            // Does nothing unless the targeting store has entries, it reports a
                            // current key, and the channel store holds a channel for that key;
                            // only then is the channel's data dispatched.
                            if (!targetingRefreshInteractor.targetingStore.isEmpty()) {
                                val key = targetingRefreshInteractor.targetingStore.currentKey()
                                if (key != null) {
                                    val channel = targetingRefreshInteractor.channelStore.get(key)
                                    channel?.let {
                                        targetingRefreshInteractor.logger.log("Channel refreshed : ${channel.name}")
                                        targetingRefreshInteractor.eventDispatcher.dispatch(it.data)
                                    }
                                }
                            }
                        }
                        is TrackEventCommand -> {
                            // Only stores the event here; sending happens later, when a
                            // SendEventsCommand reaches the head of the queue.
                            trackingEventInteractor.store.save(
                                command.name,
                                command.type,
                                command.date,
                                command.properties
                            )
                        }
                        is SendEventsCommand -> {
                            trackingEventSendingInteractor.execute()
                        }
                        else -> logger.log("Command : command ${command!!::class} not implemented")
                    }
                    } catch (e: Exception) { logger.log("Command : $e") }
                    // Runs after the try block, so the head command is dropped whether its handler
                    // succeeded or threw, and the loop moves on instead of retrying it.
                    synchronized(commandQueue) { commandQueue.queue.poll() }
                }
                logger.log("Command : ending queue processing")
            }
        }
    }
}
