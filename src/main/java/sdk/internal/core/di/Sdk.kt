/*
 * Dagger wiring. SdkModule supplies the single Screeb instance, and SdkComponent exposes the
 * singletons the SDK needs. SdkComponentHolder keeps the built component, and reading it before it
 * is assigned throws, because it is lateinit.
 */
package sdk.internal.core.di

import app.command.queue.CommandDispatcher
import app.screeb.sdk.Screeb
import dagger.Component
import dagger.Module
import dagger.Provides
import sdk.internal.core.common.EventDispatcher
import sdk.internal.core.survey.view.lifecycle.LifecycleState
import javax.inject.Singleton

@Singleton
@Component(modules = [SdkModule::class])
internal interface SdkComponent {
    fun commandDispatcher(): CommandDispatcher
    fun lifecycleState(): LifecycleState
    fun eventDispatcher(): EventDispatcher
}

@Module
internal class SdkModule(private val screeb: Screeb) {
    @Provides
    fun screeb() = screeb
}

internal object SdkComponentHolder {
    lateinit var component: SdkComponent
}
