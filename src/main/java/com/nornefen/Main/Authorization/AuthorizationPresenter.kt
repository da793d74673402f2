/*
 * Drives the sign-in screen. It checks the credentials, posts them to the token endpoint on an IO
 * coroutine, and on success stores the tokens in AppDelegate and in shared preferences before
 * reporting back through AuthorizationInterface. attachView must run first, and initLoader must
 * run before checkToken or authorization, because both of those show the loader straight away.
 * checkToken can skip the form by reusing a saved refresh token. Both the sign-in path and the
 * refresh path switch to Dispatchers.Main and end in go.
 */
package com.nornefen.Main.Authorization

import android.content.Context
import android.content.SharedPreferences
import android.text.InputType
import android.util.Log
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.TaskStatuses
import com.nornefen.DataClasses.Token
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Constance
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.DataHelper
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.LoaderHelper
import com.nornefen.Helpers.RequestMethod
import com.nornefen.R

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.json.JSONObject

class AuthorizationPresenter(val inter: AuthorizationInterface) {
    private val appDelegate = AppDelegate.instance

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if they are read before
     * attachView or initLoader has set them.
     */
    private lateinit var view: AppCompatActivity
    private lateinit var sharedPref: SharedPreferences
    private lateinit var loader: LoaderHelper

    /**
     * The keys "refresh", "login" and "password" must stay the same as the ones go writes.
     */
    private fun getRefreshPref(): String? {
        return sharedPref.getString("refresh", null)
    }

    fun getLoginPref(): String? {
        return sharedPref.getString("login", null)
    }

    fun getPasswordPref(): String? {
        return sharedPref.getString("password", null)
    }

    fun attachView(view: AppCompatActivity) {
        this.view = view
        sharedPref = view.getSharedPreferences(Constance.TOKEN, Context.MODE_PRIVATE)
    }

    fun initLoader(viewGroup: ViewGroup) {
        loader = LoaderHelper(view, viewGroup)
    }

    /**
     * Holds the state to switch away from on the next call. Starting from false, the first call
     * passes ic_visible_svg with the visible-password variation and sets the flag to true; the
     * second call passes ic_invisible_svg with the masked password type.
     */
    private var passVisible: Boolean = false
    fun isVisiblePassword() {
        if (passVisible) {
            inter.pswrdShow(R.drawable.ic_invisible_svg, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        } else {
            inter.pswrdShow(R.drawable.ic_visible_svg, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        }
        passVisible = !passVisible
    }

    fun checkToken() {
        loader.showLoaderView()
        // With no stored refresh token, the loader is hidden at once and the form stays. Otherwise
        // the loader stays up until refresh finishes.
        getRefreshPref()?.let { refresh(it) } ?: loader.hideLoaderView()
    }

    /**
     * Uses its own Job on the IO dispatcher, and the Main launches inside it are child coroutines.
     * Nothing here cancels the Job.
     */
    val myScope = object :CoroutineScope{
        override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
    }

    fun authorization(login: String, password: String) {
        // Only emptiness is checked, so input made only of spaces still reaches the server.
        if (login.isEmpty()) {
            inter.toast("Введите e-mail!")
            return
        }
        if (password.isEmpty()) {
            inter.toast("Введите пароль!")
            return
        }
        loader.showLoaderView()

        myScope.launch {

            val json = JSONObject()
            json.put("login", login)
            json.put("password", password)

            val config = Config()
                .setURL(EnumPath.Token)
                .setRequestMethod(RequestMethod.POST)
                .setJsonObject(json)


            when (val value = Connection.request(config, false)) {
                is ConnectionStatus.Error -> {
                    // Loader and interface calls must run on the main thread, so the error message
                    // and inter.error are posted there.
                    myScope.launch(Dispatchers.Main) {
                        loader.hideLoaderView()
                        inter.toast(value.value.message)
                        inter.error()
                    }
                }
                is ConnectionStatus.Success -> {
                    myScope.launch(Dispatchers.Main) {
                        // The response bytes are decoded to a string and mapped to Token. The
                        // login and password are passed on so that go can save them.
                        go(Gson().fromJson(value.value.decodeToString(), Token::class.java), login, password)
                    }
                }
            }
        }
    }

    /**
     * login and password default to null so that the refresh path can reuse go without overwriting
     * the saved credentials.
     */
    fun go(token: Token?, login: String? = null, password: String? = null) {
        token?.let { tk ->
            appDelegate.access_token = tk.accessToken
            appDelegate.refresh_token = tk.refreshToken

            // Сохраняем логин, пароль и refresh token
            sharedPref.edit()?.apply {
                // A refresh brings no login or password; the saved ones stay.
                login?.let { putString("login", it) }
                password?.let { putString("password", it) }
                putString("refresh", tk.refreshToken)
                apply()
            }

            // Success is reported only when an access token is present. The token is parsed to
            // fill the username and staff on AppDelegate.
            tk.accessToken?.let {

                // Сохраняем все данные по токену
                val jwt = DataHelper.parseToken(it)
                appDelegate.username = jwt.username

                Log.e("STAFF_123", "${jwt.staff}")

                appDelegate.staff = jwt.staff

                // This runs after staff is assigned, so updateEnterprise acts on the staff just
                // parsed.
                appDelegate.staff?.updateEnterprise()
                appDelegate.taskStatusViewModel.fetchDataFromServer()
                loader.hideLoaderView()
                inter.success()
            }
        }
    }

    private fun refresh(refresh: String) {

        // The stored refresh token is sent through setAdditionalInfo. If the request fails, only
        // the loader is hidden: the form stays, and the saved token stays in preferences.
        myScope.launch {

            val config = Config()
                .setURL(EnumPath.Refresh)
                .setRequestMethod(RequestMethod.GET)
                .setAdditionalInfo(refresh)

            when (val value = Connection.request(config)) {
                is ConnectionStatus.Error -> {
                    myScope.launch(Dispatchers.Main) {
                        loader.hideLoaderView()
                    }
                }
                is ConnectionStatus.Success -> {
                    myScope.launch(Dispatchers.Main) {
                        go(Gson().fromJson(value.value.decodeToString(), Token::class.java))
                    }
                }
            }
        }
    }

    /**
     * Filters task statuses by enterprise through a query string. Any connection error gives null.
     * On success the parsed statuses are returned and their member count is logged.
     */
    private suspend fun getTaskStatusesByEnterprise(id: String) : TaskStatuses? {

        Log.e("TS", id)

        val config = Config()
            .setURL(EnumPath.TaskStatuses)
            .setRequestMethod(RequestMethod.GET)
            .setAdditionalInfo("?enterprise=$id")

        when (val value = Connection.request(config)) {
            is ConnectionStatus.Error -> {
                Log.e("TS", ": ${value.value.message}")
                return null
            }
            is ConnectionStatus.Success -> {
                val ts = Gson().fromJson(value.value.decodeToString(), TaskStatuses::class.java)
                Log.e("TS", ": ${ts.member.size}")
                return ts
            }
        }
    }

}
