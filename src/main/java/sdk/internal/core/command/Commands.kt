/*
 * Defines the messages that use cases hand to CommandDispatcher, and a queue that can collect
 * them. Commands without data are singleton objects, while commands with data are classes.
 */
package sdk.internal.core.command

import java.util.LinkedList
import java.util.Queue
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.ZonedDateTime

internal interface Command

@Singleton
internal class CommandQueue @Inject constructor() {
    val queue: Queue<Command> = LinkedList()

    fun add(command: Command) = synchronized(this) { queue.add(command) }
}

internal object InitCommands {
    class InitCommand(val config: String) : Command
}

internal object IdentityCommands {
    class IdentityCommand(val identity: String) : Command
    class ResetIdentityCommand(val identity: String? = null) : Command
}

internal object SurveyCommands {
    class StartSurveyCommand(val survey: String) : Command
}

internal object TargetingCommands {
    object ChannelRefreshCommand : Command
    object CheckRulesCommand : Command
    object RefreshTargetingCommand : Command
}

internal object TrackingCommands {
    object SendEventsCommand : Command
    class TrackEventCommand(val name: String, val type: String, val properties: Map<String, Any?>) : Command {
        /**
         * The time is stamped when the command is built, so an event keeps the moment track was
         * called, not the moment it is handled.
         */
        val date = ZonedDateTime.now()
    }
}
