/*
 * Public entry point for the SDK. Constructing it wires everything through DefaultSdkInitializer
 * using the application context, then registers lifecycleCallback so that activity resumes and
 * pauses reach the SDK.
 */
package app.screeb.sdk

import android.app.Application
import android.content.Context
import sdk.internal.core.common.setup.DefaultSdkInitializer
import sdk.internal.core.identity.domain.IdentityController
import sdk.internal.core.initialization.controller.InitController
import sdk.internal.core.survey.controller.StartController
import sdk.internal.core.survey.view.lifecycle.LifecycleCallback
import sdk.internal.core.tracking.controller.TrackingEventController

class Screeb(context: Context, val apiUrl: String) {
    lateinit var initController: InitController
    lateinit var startController: StartController
    lateinit var identityController: IdentityController
    lateinit var trackingEventController: TrackingEventController
    internal lateinit var lifecycleCallback: LifecycleCallback
    /**
     * This is a no-op by default, so strings sent through EventDispatcher are dropped until a
     * caller sets a handler.
     */
    var onEvent: (String) -> Unit = {}

    init {
        // The lateinit fields are read straight after this call, so the initializer must assign
        // lifecycleCallback first, or the next line throws.
        DefaultSdkInitializer().init(context.applicationContext, this)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(lifecycleCallback)
    }
}
