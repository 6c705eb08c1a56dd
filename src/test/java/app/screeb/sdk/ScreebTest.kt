/*
 * End-to-end test against a server at the base URL. It inits, identifies, tracks and resumes an
 * activity, then waits for the channel event, the sent batches and one survey launch. It assumes
 * the server echoes posted event bodies on GET events and serves a "shop" channel named with
 * "Shop" whose rules map purchase to nps.
 */
package app.screeb.sdk

import android.app.Activity
import android.util.Log
import com.bumptech.glide.Glide
import java.net.URL
import java.time.Instant
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ScreebTest {
    private val app = RuntimeEnvironment.getApplication()
    private val url = "http://127.0.0.1:8321/"

    /**
     * Keeps only the text after the last "]}, {" from the echoed events, which the assertions
     * treat as the latest body.
     */
    private fun lastSent() = URL(url + "events").readText().substringAfterLast("]}, {")

    /**
     * Polls up to 300 times at 100 ms intervals, about 30 s, and then fails.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(300) { if (check()) return; Thread.sleep(100) }
        fail()
    }

    @Test
    fun flow() {
        // Adds the library archive to the app's asset paths so that its packed assets can be read
        // under Robolectric.
        app.assets.addAssetPath(System.getProperty("localRepository") + "/com/jakewharton/threetenabp/threetenabp/1.4.9/threetenabp-1.4.9.aar")
        val screeb = Screeb(app, url)
        var channel = ""
        screeb.onEvent = { channel = it }
        // The empty key is superseded, because the current key is the last one added.
        screeb.initController.init("")
        screeb.initController.init("shop")
        screeb.identityController.set("ada")
        val tracked = System.currentTimeMillis()
        screeb.trackingEventController.track("open", mapOf("screen" to "home"))
        // setup() resumes the activity after init, so the scheduler starts.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        waitFor { "Shop" in channel }
        waitFor { """"user": "ada", "events": [{"name": "open", "type": "custom", "properties": {"screen": "home"}""" in lastSent() }
        // The sent date must fall within 1 s of the track call, because the command stamps it when
        // it is built.
        assertTrue(Instant.parse(lastSent().substringAfter(""""date": """").substringBefore('"')).toEpochMilli() - tracked < 1000)
        screeb.identityController.set(null)
        screeb.trackingEventController.track("purchase")
        waitFor { shadowOf(activity).nextStartedActivity?.dataString == url + "surveys/nps" }
        // The body starts with "events" because the reset identity omits "user".
        waitFor { lastSent().startsWith(""""events": [{"name": "purchase"""") }
        // The started set prevents a second launch for the same event.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun glideFindsModule() {
        ShadowLog.setLoggable("Glide", Log.DEBUG)
        Glide.with(app)
        // Glide's debug log is expected to name the annotated module.
        assertTrue(ShadowLog.getLogsForTag("Glide").any { "ScreebGlideModule" in it.msg })
    }
}
