/*
 * Exercises the login screen. It covers the visible fields and version text, a successful login
 * into the main screen, and the message shown for each kind of bad input. It also checks the
 * automatic login from saved credentials and the password eye toggle. Successful logins go through
 * the shared login() helper, while startLogin() gives a fresh login screen to drive by hand.
 */
package com.nornefen

import android.view.View
import com.nornefen.Main.NavBar.Calendar.MyCalendar
import com.nornefen.Main.NavBar.NavBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTestSupport() {

    @Test
    fun loginScreenShowsItsFields() {
        val screen = startLogin()
        assertEquals(View.VISIBLE, screen.binding.username.visibility)
        assertEquals(View.VISIBLE, screen.binding.password.visibility)
        assertTrue(screen.binding.btnVisible.isShown && screen.binding.cvEntry.isShown)
        assertEquals("v: 0.0.3", screen.binding.txtVersion.text.toString())
    }

    @Test
    fun logsInAndOpensTheMainScreen() {
        val navBar = login()
        assertEquals("ivanov@example.com", app.username)
        // After login the app holds the user's staff record and its enterprise, each referenced by
        // an IRI string.
        assertEquals("/staff/1", app.staff?.iri)
        assertEquals("/enterprises/1", app.staff?.enterprise?.iri)
        // staff read by Gson keep their user and enterprise, from the token and from the tasks
        assertEquals("/users/1", app.staff?.user?.iri)
        assertEquals("/enterprises/1", app.tasksViewModel.tasks.value!!.first().author?.enterprise?.iri)
        // timeRefresh is compared with the clock in seconds, so it must hold a future time in
        // epoch seconds.
        assertTrue(app.timeRefresh > System.currentTimeMillis() / 1000)
        assertTrue(navBar.shown() is MyCalendar)
    }

    @Test
    fun emptyFieldsAndWrongPasswordShowTheirMessageAndStay() {
        val screen = startLogin()
        // Fills both fields, presses the entry card and returns the toast text that follows.
        fun tryLogin(login: String, password: String): String {
            screen.binding.username.setText(login)
            screen.binding.password.setText(password)
            screen.binding.cvEntry.performClick()
            return toast()
        }
        assertEquals("Введите e-mail!", tryLogin("", "x"))
        assertEquals("Введите пароль!", tryLogin("ivanov@example.com", ""))
        assertEquals("Неверный логин или пароль.", tryLogin("ivanov@example.com", "wrong"))
        // None of the failures leaves the login screen: the authorization card stays visible, no
        // activity starts and no access token is stored.
        assertEquals(View.VISIBLE, screen.binding.cvAutorization.visibility)
        assertNull(shadowOf(screen).nextStartedActivity)
        assertNull(app.access_token)
    }

    @Test
    fun savedLoginFillsTheFieldsAndRefreshTokenLogsIn() {
        login()
        // A previous login leaves the e-mail and password saved. A new login screen is filled in
        // with them and moves on to NavBar by itself.
        val next = startLogin()
        assertEquals("ivanov@example.com", next.binding.username.text.toString())
        assertEquals("ivanov123", next.binding.password.text.toString())
        waitFor { shadowOf(next).nextStartedActivity?.component?.className == NavBar::class.java.name }
    }

    @Test
    fun eyeButtonTogglesPasswordVisibility() {
        val screen = startLogin()
        val hidden = screen.binding.password.inputType
        screen.binding.btnVisible.performClick()
        // The eye button switches the password field's input type, and a second press restores the
        // original type.
        assertNotEquals(hidden, screen.binding.password.inputType)
        screen.binding.btnVisible.performClick()
        assertEquals(hidden, screen.binding.password.inputType)
    }
}
