/*
 * Declares an empty interface that serves as the constructor type for the task presenter.
 */
package com.nornefen.Main.NavBar.Tasks

interface TaskDefault
