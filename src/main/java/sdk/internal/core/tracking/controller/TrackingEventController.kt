/*
 * Public tracking entry: every call is tagged with type "custom", with an empty property map by
 * default, and then dispatched.
 */
package sdk.internal.core.tracking.controller

import sdk.internal.core.common.EventDispatcher
import sdk.internal.core.tracking.domain.TrackingEventUseCase

class TrackingEventController internal constructor(
    private val useCase: TrackingEventUseCase,
    eventDispatcher: EventDispatcher
) {
    fun track(name: String, properties: Map<String, Any?> = emptyMap()) = useCase.track(name, "custom", properties)
}
