/*
 * Shared helpers: Logcat info logging, forwarding strings to Screeb.onEvent, and plain HTTP calls
 * against the configured base URL.
 */
package sdk.internal.core.common

import android.util.Log
import app.screeb.sdk.Screeb
import java.net.URL
import javax.inject.Inject

internal class EventLog @Inject constructor() {
    fun log(tag: String, message: String) = Log.i(tag, message)
}

internal class EventDispatcher @Inject constructor(private val screeb: Screeb) {
    fun dispatch(data: String) = screeb.onEvent(data)
}

internal class Api @Inject constructor(private val screeb: Screeb) {
    /**
     * This is plain concatenation, so the base must end with a slash: a base ending in "/" plus
     * "events" gives ".../events".
     */
    fun url(path: String) = screeb.apiUrl + path

    /**
     * Setting doOutput and writing a body turns the request into a POST, and no body means a GET.
     * Any exception, including an HTTP error status that makes inputStream throw, returns null,
     * which callers treat as failure.
     */
    fun call(path: String, body: String? = null) = try {
        URL(url(path)).openConnection().run {
            if (body != null) {
                doOutput = true
                outputStream.use { it.write(body.toByteArray()) }
            }
            inputStream.use { it.reader().readText() }
        }
    } catch (e: Exception) {
        null
    }
}
