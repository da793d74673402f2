/*
 * Hosts the four tabs: a tap replaces the container's fragment with a new instance, and the
 * calendar is shown on first start.
 */
package com.nornefen.Main.NavBar

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.nornefen.Main.NavBar.Calendar.MyCalendar
import com.nornefen.Main.NavBar.Graph.MyGraph
import com.nornefen.Main.NavBar.Profile.MyProfile
import com.nornefen.Main.NavBar.Tasks.MyTasks
import com.nornefen.R

class NavBar : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nav_bar)
        // Any id other than tasks, graph or profile falls back to the calendar.
        findViewById<BottomNavigationView>(R.id.bottomNav).setOnItemSelectedListener { item ->
            supportFragmentManager.beginTransaction().replace(R.id.container, when (item.itemId) {
                R.id.tasks -> MyTasks()
                R.id.graph -> MyGraph()
                R.id.profile -> MyProfile()
                else -> MyCalendar()
            }).commit()
            // true lets the bar show the tapped item as selected.
            true
        }
        // Skipped after recreation, when the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, MyCalendar()).commit()
        }
    }
}
