/*
 * Public entry that turns a survey id into a dispatched start command.
 */
package sdk.internal.core.survey.controller

import sdk.internal.core.survey.domain.StartSurveyUseCase

class StartController internal constructor(private val useCase: StartSurveyUseCase) {
    fun start(surveyId: String) = useCase.execute(surveyId)
}
