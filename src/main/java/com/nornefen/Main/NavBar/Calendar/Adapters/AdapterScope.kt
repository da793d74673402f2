/*
 * Provides a coroutine scope that runs its work on the IO dispatcher under one shared Job.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

internal class AdapterScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
}
