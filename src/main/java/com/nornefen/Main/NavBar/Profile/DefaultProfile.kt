/*
 * Callback through which the presenter hands a user, with its groups set, to the screen.
 */
package com.nornefen.Main.NavBar.Profile

import com.nornefen.DataClasses.User

interface DefaultProfile {
    fun user(user: User)
}
