/*
 * Caches channel data per targeting key and starts surveys from it. TargetingStore only dispatches
 * commands. The refresh interactor fetches channels/<key> for the current key into ChannelStore.
 * The rule checker then matches the stored events' names against that channel's "rules" object,
 * which maps event names to survey ids.
 */
package sdk.internal.core.targeting.domain

import app.command.queue.CommandDispatcher
import org.json.JSONObject
import sdk.internal.core.command.TargetingCommands.ChannelRefreshCommand
import sdk.internal.core.command.TargetingCommands.CheckRulesCommand
import sdk.internal.core.command.TargetingCommands.RefreshTargetingCommand
import sdk.internal.core.common.Api
import sdk.internal.core.common.EventDispatcher
import sdk.internal.core.logging.Logger
import sdk.internal.core.survey.domain.StartSurveyInteractor
import sdk.internal.core.tracking.domain.TrackingEventStore
import javax.inject.Inject
import javax.inject.Singleton

internal class Channel(val name: String, val data: String)

@Singleton
internal class ChannelStore @Inject constructor() : HashMap<String, Channel>()

@Singleton
internal class TargetingKeyStore @Inject constructor() : ArrayList<String>() {
    /**
     * Returns the last added key, or null before any init.
     */
    fun currentKey() = lastOrNull()
}

internal class TargetingStore(private val dispatcher: CommandDispatcher) {
    fun refresh() {
        dispatcher.dispatch(RefreshTargetingCommand)
        dispatcher.dispatch(ChannelRefreshCommand)
    }

    fun checkRules() = dispatcher.dispatch(CheckRulesCommand)
}

internal class TargetingRefreshInteractor @Inject constructor(
    val targetingStore: TargetingKeyStore,
    val channelStore: ChannelStore,
    val api: Api,
    val logger: Logger,
    val eventDispatcher: EventDispatcher
) {
    fun execute() {
        // Returns quietly when there is no key or the call fails, and in that case the earlier
        // cached channel stays in place.
        val key = targetingStore.currentKey() ?: return
        val data = api.call("channels/$key") ?: return
        // A missing "name" becomes an empty string. The raw response is kept so the rule checker
        // can parse it.
        channelStore[key] = Channel(JSONObject(data).optString("name"), data)
    }
}

internal class TargetingCheckRulesInteractor @Inject constructor(
    private val targetingStore: TargetingKeyStore,
    private val channelStore: ChannelStore,
    private val trackingEventStore: TrackingEventStore,
    private val startSurveyInteractor: StartSurveyInteractor
) {
    /**
     * Holds the ids this instance has already started. add returns false for a repeat, so each
     * survey starts at most once even though its event stays stored across checks.
     */
    private val started = HashSet<String>()

    fun execute() {
        // Returns when no channel is cached for the current key or the channel has no "rules"
        // object.
        val rules = JSONObject(channelStore[targetingStore.currentKey()]?.data ?: return).optJSONObject("rules") ?: return
        for (event in trackingEventStore.events) {
            // optString gives "" for an unmapped name. With rules {"purchase":"nps"}, an "open"
            // event maps to "" and is skipped, while "purchase" starts "nps".
            val survey = rules.optString(event.getString("name"))
            if (survey.isNotEmpty() && started.add(survey)) startSurveyInteractor.execute(survey)
        }
    }
}
