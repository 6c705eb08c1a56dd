/*
 * Public entry that forwards a channel id to InitUseCase.
 */
package sdk.internal.core.initialization.controller

import sdk.internal.core.initialization.domain.InitUseCase

class InitController internal constructor(private val useCase: InitUseCase) {
    fun init(channelId: String) = useCase.execute(channelId)
}
