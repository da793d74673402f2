/*
 * Runs coroutines launched from it on the IO dispatcher, under one Job created per instance.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class AddTaskScope: CoroutineScope {
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
}
