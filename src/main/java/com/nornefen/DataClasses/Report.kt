/*
 * Holds one report that Gson reads from JSON, with its time span, duration, staff, task and
 * description.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

import java.time.LocalDate
import java.util.Date

/**
 * No parameter has a default, so code that builds a report must pass every value.
 */
data class Report (
    @SerializedName("@id")          val iri: String?,
    @SerializedName("@type")        val iri_type: String?,
    @SerializedName("id")           val id: Int?,
    @SerializedName("startAt")      val startAt: Date?,
    @SerializedName("endAt")        var endAt: Date?,
    @SerializedName("duration")     val duration: Long?,
    @SerializedName("staff")        var staff: Staff?,
    @SerializedName("task")         var task: Task?,
    @SerializedName("description")  var description: String?
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var day: LocalDate? = null
}
