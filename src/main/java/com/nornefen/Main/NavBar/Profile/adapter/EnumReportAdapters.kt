/*
 * Chooses which list a FilterReportAdapter shows and toggles: tags or enterprises.
 */
package com.nornefen.Main.NavBar.Profile.adapter

enum class EnumReportAdapters {
    TAGS,
    ENTERPRISES,
}
