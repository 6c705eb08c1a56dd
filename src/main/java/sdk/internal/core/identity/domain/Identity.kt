/*
 * Turns a public identity change into a command: a non-null id becomes IdentityCommand and null
 * becomes ResetIdentityCommand. IdentityInteractor is the singleton holding the current id, which
 * the event sender reads. Its execute overwrites that id, and null clears it.
 */
package sdk.internal.core.identity.domain

import app.command.queue.CommandDispatcher
import sdk.internal.core.command.IdentityCommands.IdentityCommand
import sdk.internal.core.command.IdentityCommands.ResetIdentityCommand
import javax.inject.Inject
import javax.inject.Singleton

class IdentityController internal constructor(private val useCase: IdentityUseCase) {
    fun set(identity: String?) = useCase.set(identity)
}

internal class IdentityUseCase(private val dispatcher: CommandDispatcher) {
    fun set(identity: String?) = dispatcher.dispatch(if (identity == null) ResetIdentityCommand() else IdentityCommand(identity))
}

@Singleton
internal class IdentityInteractor @Inject constructor() {
    var identity: String? = null

    fun execute(identity: String?) {
        this.identity = identity
    }
}
