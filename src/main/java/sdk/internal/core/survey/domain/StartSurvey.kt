/*
 * StartSurveyUseCase only queues the command. StartSurveyInteractor opens the survey's web URL
 * through the activity currently in front.
 */
package sdk.internal.core.survey.domain

import android.content.Intent
import android.net.Uri
import app.command.queue.CommandDispatcher
import sdk.internal.core.command.SurveyCommands.StartSurveyCommand
import sdk.internal.core.common.Api
import sdk.internal.core.logging.Logger
import sdk.internal.core.survey.view.lifecycle.LifecycleState
import javax.inject.Inject

internal class StartSurveyUseCase(private val dispatcher: CommandDispatcher) {
    fun execute(survey: String) = dispatcher.dispatch(StartSurveyCommand(survey))
}

internal class StartSurveyInteractor @Inject constructor(
    private val lifecycleState: LifecycleState,
    private val api: Api,
    private val logger: Logger
) {
    fun execute(survey: String) {
        // startActivity returns Unit, so the log branch runs only when no activity is recorded.
        // For example, a base ".../" with id "nps" gives the data ".../surveys/nps".
        lifecycleState.activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(api.url("surveys/$survey"))))
            ?: logger.log("Survey $survey : no activity in front")
    }
}
