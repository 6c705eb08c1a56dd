/*
 * Init runs in two stages. InitUseCase marks the SDK initialized and dispatches an InitCommand.
 * InitInteractor handles the config by adding it as a targeting key and refreshing that channel.
 */
package sdk.internal.core.initialization.domain

import app.command.queue.CommandDispatcher
import sdk.internal.core.command.InitCommands.InitCommand
import sdk.internal.core.survey.view.lifecycle.LifecycleState
import sdk.internal.core.targeting.domain.TargetingKeyStore
import sdk.internal.core.targeting.domain.TargetingRefreshInteractor
import javax.inject.Inject

internal class InitUseCase(private val dispatcher: CommandDispatcher, private val lifecycleState: LifecycleState) {
    fun execute(config: String) {
        // This flag is set before dispatching. Only a later activity resume starts the scheduler,
        // so an activity already in front waits until it resumes again.
        lifecycleState.initialized = true
        dispatcher.dispatch(InitCommand(config))
    }
}

internal class InitInteractor @Inject constructor(
    private val targetingKeyStore: TargetingKeyStore,
    private val targetingRefreshInteractor: TargetingRefreshInteractor
) {
    fun execute(config: String) {
        // Keys are appended and the current key is the last one, so init("") followed by
        // init("shop") leaves "shop" current.
        targetingKeyStore.add(config)
        targetingRefreshInteractor.execute()
    }
}
