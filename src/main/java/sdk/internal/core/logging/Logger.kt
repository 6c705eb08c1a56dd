/*
 * Writes debug-level Logcat messages under the fixed tag Screeb.
 */
package sdk.internal.core.logging

import android.util.Log
import javax.inject.Inject

internal class Logger @Inject constructor() {
    fun log(message: String) = Log.d("Screeb", message)
}
