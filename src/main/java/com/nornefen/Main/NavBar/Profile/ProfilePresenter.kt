package com.nornefen.Main.NavBar.Profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.lifecycle.LifecycleOwner
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.User
import com.nornefen.Helpers.Constance
import com.nornefen.Main.Authorization.Authorization

class ProfilePresenter(private val defaultProfile: DefaultProfile) {
    private val appDelegate = AppDelegate.getInstance()
    fun getUser(owner: LifecycleOwner) {
        val users = appDelegate.usersViewModel.users
        // Runs on every emission while the owner is started and is removed when it is destroyed;
        // only the user whose login equals the stored username is used, and no match leaves the
        // screen unfilled.
        users.observe(owner) {
            val user = it.find { user: User ->
                user.login == appDelegate.username
            }
            if (user != null) {
                getUserGroups(user, owner)
            }
        }
    }

    fun exit(activity: Activity) {
        // In-memory session state is cleared before the stored keys, so the next login starts
        // empty.
        appDelegate.tasks = ArrayList()
        appDelegate.staff = null
        appDelegate.username = null
        appDelegate.refresh_token = null
        appDelegate.access_token = null
        val sharedPreferences: SharedPreferences = activity.getSharedPreferences(Constance.TOKEN, Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        // Only these three keys in "KEY_TOKEN" are removed; `apply` writes to disk asynchronously.
        editor.remove("refresh")
        editor.remove("login")
        editor.remove("password")
        editor.apply()
        val intent = Intent(activity, Authorization::class.java)
        // Start authorization on a fresh task, dropping the current back stack
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }

    private fun getUserGroups(user: User, owner: LifecycleOwner) {
        val userGroups = appDelegate.userGroupViewModel.userGroups
        // Each emission assigns the full group list to the user and pushes the user to the view
        // again. The observer of an earlier user list goes first, so one observer stays.
        userGroups.removeObservers(owner)
        userGroups.observe(owner) {
            user.userGroups = it
            defaultProfile.user(user)
        }
    }

}
