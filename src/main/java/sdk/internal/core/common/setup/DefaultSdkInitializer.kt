/*
 * Builds the SDK's Dagger component once and wires the Screeb instance to it. The component is
 * published in SdkComponentHolder, then each controller is given a use case that sends its work
 * through the component's command dispatcher. The lifecycle callback combines lifecycle state, a
 * targeting scheduler and the event dispatcher, so app lifecycle events can drive targeting and
 * tracking.
 */
package sdk.internal.core.common.setup

import sdk.internal.core.di.DaggerSdkComponent
import sdk.internal.core.di.SdkComponentHolder
import sdk.internal.core.di.SdkModule
import sdk.internal.core.identity.domain.IdentityController
import sdk.internal.core.identity.domain.IdentityUseCase
import sdk.internal.core.initialization.controller.InitController
import sdk.internal.core.initialization.domain.InitUseCase
import sdk.internal.core.survey.controller.StartController
import sdk.internal.core.survey.domain.StartSurveyUseCase
import sdk.internal.core.survey.view.lifecycle.LifecycleCallback
import sdk.internal.core.targeting.domain.TargetingStore
import sdk.internal.core.targeting.scheduler.TargetingScheduler
import sdk.internal.core.tracking.controller.TrackingEventController
import sdk.internal.core.tracking.domain.TrackingEventUseCase
import android.content.Context
import app.screeb.sdk.Screeb
import com.jakewharton.threetenabp.AndroidThreeTen
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.twitter.TwitterEmojiProvider
import java.util.concurrent.Executors

internal class DefaultSdkInitializer : SdkInitializer {

    override fun init(
        appContext: Context,
        screeb: Screeb
    ) {
        // initialize dependencies
        AndroidThreeTen.init(appContext)
        // The date-time and emoji libraries are set up before any SDK component is built, so
        // objects created below can use them.
        EmojiManager.install(TwitterEmojiProvider())

        val sdkComponent = DaggerSdkComponent.builder()
            .sdkModule(SdkModule(screeb))
            .build()

        // Stored globally so code that this initializer does not construct can reach the same
        // component.
        SdkComponentHolder.component = sdkComponent

        // get controllers from the single instance dependency
        screeb.initController = InitController(InitUseCase(sdkComponent.commandDispatcher(), sdkComponent.lifecycleState()))
        screeb.startController = StartController(StartSurveyUseCase(sdkComponent.commandDispatcher()))
        screeb.identityController = IdentityController(IdentityUseCase(sdkComponent.commandDispatcher()))

        screeb.trackingEventController =
            TrackingEventController(TrackingEventUseCase(sdkComponent.commandDispatcher()), sdkComponent.eventDispatcher())

        screeb.lifecycleCallback = LifecycleCallback(
            sdkComponent.lifecycleState(),
            TargetingScheduler(
                Executors.newScheduledThreadPool(3),
                TargetingStore(sdkComponent.commandDispatcher()),
                TrackingEventUseCase(sdkComponent.commandDispatcher())
            ),
            sdkComponent.eventDispatcher()
        )
    }
}

/**
 * Lets the setup step be swapped out; init receives the application context and the Screeb
 * instance whose controller fields it fills.
 */
internal interface SdkInitializer {
    fun init(appContext: Context, screeb: Screeb)
}
