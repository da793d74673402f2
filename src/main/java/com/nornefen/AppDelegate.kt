/*
 * Holds app-wide session state and keeps the access token fresh. onCreate publishes the singleton,
 * builds the view models and subscribes to server-sent events, whose JSON task payloads are passed
 * to the task view model. Assigning access_token reads the token's exp into timeRefresh, restarts
 * a RefreshTimer that ticks once a minute, and makes five view models refetch from the server. The
 * timer calls refreshToken once expiry is within two minutes; refreshToken requests new tokens
 * with the stored refresh token and assigns them, which starts the cycle again.
 */
package com.nornefen

import android.app.Application
import android.os.CountDownTimer
import android.util.Log
import com.google.gson.Gson
import com.nornefen.DataClasses.Enterprise
import com.nornefen.DataClasses.Staff
import com.nornefen.DataClasses.Task
import com.nornefen.DataClasses.Token
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.DataHelper
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Repositories.EnterpriseViewModel
import com.nornefen.Repositories.TagsViewModel
import com.nornefen.Repositories.TaskStatusViewModel
import com.nornefen.Repositories.TasksViewModel
import com.nornefen.Repositories.UserGroupViewModel
import com.nornefen.Repositories.UsersViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppDelegate : Application() {

    var access_token: String? = null
        set(value) {
            if (value != null) {
                val jwt = DataHelper.parseToken(value)
                val exp = jwt.exp
                if (exp != null) {
                    timeRefresh = exp
                }
            }
                field = value

                // The lazily built timer is created and started on the main dispatcher. Cancelling
                // first keeps a single countdown running.
                CoroutineScope(Dispatchers.Main).launch {
                    refreshTimer.cancel()
                    refreshTimer.start()
                }

                // These view models must be built, as onCreate does, before the first assignment,
                // or the lateinit access throws.
                usersViewModel.fetchDataFromServer()
                tasksViewModel.fetchDataFromServer()
                tagsViewModel.fetchDataFromServer()
                enterpriseViewModel.fetchDataFromServer()
                userGroupViewModel.fetchDataFromServer()
        }

    var refresh_token: String? = null
    var username: String? = null
    var staff: Staff? = null
    var enterprise: Enterprise? = null
    var tasks: ArrayList<Task> = arrayListOf()
    lateinit var tasksViewModel: TasksViewModel
    lateinit var tagsViewModel: TagsViewModel
    lateinit var taskStatusViewModel: TaskStatusViewModel
    lateinit var enterpriseViewModel: EnterpriseViewModel
    lateinit var usersViewModel: UsersViewModel
    lateinit var userGroupViewModel: UserGroupViewModel

    companion object {
        /**
         * Set in onCreate; reading it earlier throws because it is lateinit.
         */
        lateinit var instance: AppDelegate
            private set

        @JvmName("appDelegate")
        fun getInstance(): AppDelegate = instance
    }

    /**
     * Expiry in epoch seconds from the JWT exp claim. It stays zero until a token carrying exp is
     * set, and then the timer's check is true on every tick.
     */
    var timeRefresh: Long = 0

    private val refreshTimer: CountDownTimer by lazy {
        RefreshTimer(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The view models are built before the SSE subscription so incoming tasks have a
        // tasksViewModel to land in.
        tasksViewModel = TasksViewModel(this)
        tagsViewModel = TagsViewModel(this)
        enterpriseViewModel = EnterpriseViewModel(this)
        taskStatusViewModel = TaskStatusViewModel(this)
        usersViewModel = UsersViewModel(this)
        userGroupViewModel = UserGroupViewModel(this)

        Connection.subscribeMessages {
            Log.e("SSE TAG", it)
            //parsing it -> set inside of tasksViewModel
            // A message that is not a task (empty, a JSON null or not JSON) is skipped.
            val data = runCatching { Gson().fromJson(it, Task::class.java) }.getOrNull()
            Log.d("SSE", "On Event Received! Data -: $data")
            data?.let { task -> tasksViewModel.setTask(task) }
        }
    }

    internal suspend fun refreshToken() {
        // Without a refresh token no request is made and the current tokens stay as they are.
        val refreshToken = refresh_token ?: return

        val config = Config()
            .setURL(EnumPath.Refresh)
            .setRequestMethod(RequestMethod.GET)
            .setAdditionalInfo(refreshToken)

        // On error nothing changes, so the next timer tick, still past the threshold, tries again.
        when (val result = Connection.request(config)) {
            is ConnectionStatus.Error -> {
                Log.e("TIME refresh", "Error: ${result.value.message}")

            }
            is ConnectionStatus.Success -> {
                val token = Gson().fromJson(result.value.decodeToString(), Token::class.java)
                // This runs the setter, which sets a new expiry, restarts the timer and refetches
                // everything, all before the refresh token is replaced.
                access_token = token.accessToken
                Log.e("access_token", "3")
                refresh_token = token.refreshToken
            }
        }

    }
}
