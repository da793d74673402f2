/*
 * Runs the app against a backend restarted with short-lived tokens and checks two session
 * behaviours: the refresh timer replacing the access token before it expires, and tasks pushed
 * over the backend's event stream being added to the task list or replacing their entry in it. The
 * call helper sends JSON requests straight to the backend, optionally with a bearer token, so the
 * test can change data the way another user would.
 */
package com.nornefen

import android.os.Looper
import com.nornefen.stubs.backend.Backend
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionTest : AppTestSupport() {

    companion object {
        /** Tokens that expire 125 s after they are issued, so the refresh window opens in 5 s. */
        @BeforeClass
        @JvmStatic
        fun shortTokens() {
            // The server started by the support class is stopped first, so its thread pool and any
            // open event-stream subscribers end before the short-token server takes over.
            backend.stop()
            backend = Backend.start(port = 0, tokenTtlSeconds = 125)
            // The property is set only after start, because the url carries the port the system
            // picked for port 0.
            System.setProperty("nornefen.backend", backend.url)
        }
    }

    /**
     * Always writes the body with doOutput set, so it suits POST and PUT only; the answer is read
     * whole and parsed as one JSON object.
     */
    private fun call(method: String, path: String, body: JSONObject, token: String? = null): JSONObject {
        val connection = URL(backend.url + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        // HttpURLConnection.getInputStream throws an IOException for answers of 400 and above, so
        // an error from the backend fails the calling test here.
        return JSONObject(connection.inputStream.use { it.readBytes() }.decodeToString())
    }

    @Test
    fun refreshTimerRenewsTheTokenBeforeItExpires() {
        login()
        val first = app.access_token
        // The real sleep lets wall-clock time pass the point where the refresh window opens, since
        // the server judges expiry by the current time; idleFor then advances only the paused main
        // looper's clock, running messages posted with delays of up to 61 s.
        Thread.sleep(6000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        waitFor { app.access_token != first }
        assertNotEquals(first, app.access_token)
    }

    @Test
    fun tasksPushedByTheBackendJoinOrReplaceTheList() {
        login()
        val token = call("POST", "/token", JSONObject().put("login", "petrova@example.com").put("password", "petrova123")).getString("token")
        // POST /tasks broadcasts the new task's JSON to every event-stream subscriber; the app
        // learns of it only that way, and its "@id" is what a list entry's iri must equal.
        val created = call("POST", "/tasks", JSONObject().put("name", "Задача из потока"), token)
        waitFor { app.tasksViewModel.tasks.value!!.any { it.iri == created.getString("@id") } }
        val count = app.tasksViewModel.tasks.value!!.size
        // The PUT is broadcast under the same @id, so the list should change that entry's name in
        // place.
        call("PUT", created.getString("@id"), JSONObject().put("name", "Переименована"), token)
        waitFor { app.tasksViewModel.tasks.value!!.any { it.name == "Переименована" } }
        // The size coming back to count shows the changed task replaced its old entry rather than
        // being appended as a second one.
        waitFor { app.tasksViewModel.tasks.value!!.size == count }
    }
}
