/*
 * Turns a tag into its display text, so a tag named work shows as #work.
 */
package com.nornefen.Main.NavBar.Calendar.Adapters

import com.nornefen.DataClasses.Tag

internal object TagNameFormatter: (Tag) -> CharSequence {
    override fun invoke(tag: Tag): CharSequence {
        return "#${tag.name}"
    }
}
