/*
 * Turns a tag into its name prefixed with a hash sign, for joinToString.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import com.nornefen.DataClasses.Tag

object TagHashFormatter : (Tag) -> CharSequence {
    override fun invoke(tag: Tag): CharSequence {
        return "#%s".format(tag.name)
    }
}
