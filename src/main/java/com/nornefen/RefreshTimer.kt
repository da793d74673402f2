/*
 * Checks once a minute whether the access token is within two minutes of expiry and, if so, asks
 * AppDelegate to refresh it on the main dispatcher.
 */
package com.nornefen

import android.os.CountDownTimer
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RefreshTimer(private val appDelegate: AppDelegate):
    CountDownTimer(Long.MAX_VALUE, 60_000) {

    override fun onTick(millisUntilFinished: Long) {
        val currentTime = System.currentTimeMillis() / 1000
        Log.i("TIME currentTime", currentTime.toString())
        Log.i("TIME timeRefresh", (appDelegate.timeRefresh - 2*60).toString())
        //120 seconds before exp of token
        if (currentTime > appDelegate.timeRefresh - 2*60) {
            CoroutineScope(Dispatchers.Main).launch {
                appDelegate.refreshToken()
            }
        }
    }

    override fun onFinish() {/*IT WILL NEVER BE FINISHED*/}

}
