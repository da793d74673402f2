/*
 * Shared base for Robolectric tests: one backend runs per test class, the app finds it through a
 * system property, and helpers drive the UI while pumping the main looper until background work
 * has landed. login types the credentials, clicks, captures the intent that the login activity
 * starts, waits for three view models to hold data and only then builds the next activity from
 * that intent.
 */
package com.nornefen

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Main.Authorization.Authorization
import com.nornefen.Main.NavBar.NavBar
import com.nornefen.stubs.backend.Backend
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Base of the app's tests: a fresh backend stand-in for each test class, the app pointed at it
 * through the nornefen.backend setting, and the app started from its launcher as Android would.
 */
abstract class AppTestSupport {

    companion object {
        /**
         * Assigned in startBackend before any test of the class runs and stopped in stopBackend
         * after the last, so all tests in a class share it.
         */
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend.start(port = 0)
            // Set from backend.url after start, so it holds the address the backend actually took;
            // it must be set before the app reads it.
            System.setProperty("nornefen.backend", backend.url)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend.stop()
        }
    }

    /**
     * The cast requires the test application to be AppDelegate; any other class throws
     * ClassCastException on each access.
     */
    val app: AppDelegate get() = RuntimeEnvironment.getApplication() as AppDelegate

    /** Runs the main looper until condition holds, while the app's IO threads work. */
    fun waitFor(seconds: Long = 10, condition: () -> Boolean) {
        // Example: seconds = 10 gives a deadline 10000 ms ahead; each pass idles the main looper,
        // tests the condition and sleeps 20 ms, so there are at most about 500 passes.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            // Runs main-thread work queued since the last pass, such as results posted by
            // background threads, before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in $seconds s")
    }

    /**
     * setup drives create, start, postCreate, resume and visible, so the activity returned is
     * resumed and attached to a window.
     */
    fun startLogin(): Authorization = Robolectric.buildActivity(Authorization::class.java).setup().get()

    /** Logs in through the login screen and opens the activity it starts (the main screen). */
    fun login(login: String = "ivanov@example.com", password: String = "ivanov123"): NavBar {
        val authorization = startLogin()
        authorization.binding.username.setText(login)
        authorization.binding.password.setText(password)
        authorization.binding.cvEntry.performClick()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is saved into next the first
        // time it is non-null; asking again would give null.
        waitFor { shadowOf(authorization).nextStartedActivity?.also { next = it } != null }
        waitFor { app.tasksViewModel.tasks.value != null && app.taskStatusViewModel.statuses.value != null && app.usersViewModel.users.value != null }
        return Robolectric.buildActivity(NavBar::class.java, next).setup().get()
    }

    fun NavBar.shown(): Fragment {
        shadowOf(Looper.getMainLooper()).idle()
        // The !! cannot throw on its own: assertNotNull fails the test first when no fragment sits
        // in the container.
        return supportFragmentManager.findFragmentById(R.id.container).also { assertNotNull(it) }!!
    }

    /** Switches the bottom navigation to item, as a tap would, and gives the fragment shown. */
    fun NavBar.open(item: Int) = apply { findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = item }.shown()

    /** The text of the app's latest custom toast; the next call waits for a new one. */
    fun toast(): String {
        waitFor { ShadowToast.getLatestToast() != null }
        // Reads the text through R.id.toast_text in the toast's own view, so only toasts built
        // with that view work here.
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString().also { ShadowToast.reset() }
    }

    /** What the backend holds now, read with the app's own session. */
    fun server(path: EnumPath, more: String): JsonObject = runBlocking {
        // The cast to Success makes any other ConnectionStatus fail the test with
        // ClassCastException.
        val res = Connection.request(Config().setURL(path).setRequestMethod(RequestMethod.GET).setAdditionalInfo(more))
        // decodeToString reads the bytes as UTF-8, and the body must be a JSON object or
        // asJsonObject throws.
        JsonParser.parseString((res as ConnectionStatus.Success).value.decodeToString()).asJsonObject
    }
}
