/*
 * Declares the callbacks through which a graph screen receives time totals, task counts, top tasks
 * and per-day values.
 */
package com.nornefen.Main.NavBar.Graph

import com.nornefen.DataClasses.Task
import java.time.LocalDate

interface DefaultGraph {
    fun getTimes(workTime:String, totalTime:String,progress: Double)
    fun getTasks(done:Int, total:Int, progress: Double)
    fun getTopTasks(tasks:List<Task>)
    fun getTasksGraph(arr:Map<LocalDate,Long>)
}
