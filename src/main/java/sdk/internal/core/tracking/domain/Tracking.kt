/*
 * Events are tracked as commands, stored as JSON objects in a singleton list, and sent as a batch.
 * The sender posts every stored event with the current identity. It clears the list only when the
 * call returns a body, so a failed send leaves the events for the next attempt.
 */
package sdk.internal.core.tracking.domain

import app.command.queue.CommandDispatcher
import org.json.JSONArray
import org.json.JSONObject
import org.threeten.bp.ZonedDateTime
import sdk.internal.core.command.TrackingCommands.SendEventsCommand
import sdk.internal.core.command.TrackingCommands.TrackEventCommand
import sdk.internal.core.common.Api
import sdk.internal.core.identity.domain.IdentityInteractor
import javax.inject.Inject
import javax.inject.Singleton

internal class TrackingEventUseCase(private val dispatcher: CommandDispatcher) {
    fun track(name: String, type: String, properties: Map<String, Any?>) =
        dispatcher.dispatch(TrackEventCommand(name, type, properties))

    fun send() = dispatcher.dispatch(SendEventsCommand)
}

@Singleton
internal class TrackingEventStore @Inject constructor() {
    val events = ArrayList<JSONObject>()

    /**
     * JSONObject(properties) turns the map into a JSON object, and the date is stored as its
     * offset date-time string.
     */
    fun save(name: String, type: String, date: ZonedDateTime, properties: Map<String, Any?>) = events.add(
        JSONObject().put("name", name).put("type", type).put("properties", JSONObject(properties))
            .put("date", date.toOffsetDateTime().toString())
    )
}

internal class TrackingEventInteractor @Inject constructor(val store: TrackingEventStore)

internal class TrackingEventSendingInteractor @Inject constructor(
    private val store: TrackingEventStore,
    private val identityInteractor: IdentityInteractor,
    private val api: Api
) {
    fun execute() {
        if (store.events.isEmpty()) return
        // JSONObject.put with a null value removes the key, so after an identity reset the body
        // holds only "events".
        val body = JSONObject().put("user", identityInteractor.identity).put("events", JSONArray(store.events))
        if (api.call("events", body.toString()) != null) store.events.clear()
    }
}
