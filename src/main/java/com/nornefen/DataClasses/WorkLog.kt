/*
 * Holds one work-time record as Gson reads it from the server's JSON keys, and turns its editable
 * fields back into a JSONObject for sending, with dates in the server format.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.Enumerators
import java.util.Date
import org.json.JSONObject

data class WorkLog (
    @SerializedName("@id")
    val iri: String? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("uuid")
    val uuid: String? = null,

    @SerializedName("startAt")
    val startAt: Date? = null,

    @SerializedName("endAt")
    var endAt: Date? = null,

    @SerializedName("duration")
    val duration: Long? = null,

    @SerializedName("staff")
    val staff: String? = null,

    @SerializedName("task")
    val task: String? = null,

    @SerializedName("createdAt")
    val createdAt: Date? = null,

    @SerializedName("updatedAt")
    val updatedAt: Date? = null,

    @SerializedName("description")
    var description: String? = null
){
    /**
     * Builds a request body from startAt, endAt, staff, task and description only, adding each key
     * just when its value is non-null; ids, duration and timestamps never go out.
     */
    fun createStringJson(): JSONObject{
        val jsonObject = JSONObject()
        if(startAt != null){
            jsonObject.put("startAt", DateHelper.convertToString(startAt, Enumerators.TIMESTANDARTS.server))
        }
        if(endAt != null){
            // endAt is a var, so Kotlin cannot smart-cast it after the null check; the safe call
            // with let reads it once.
            jsonObject.put("endAt", endAt?.let { DateHelper.convertToString(it, Enumerators.TIMESTANDARTS.server) })
        }
        if(staff != null){
            jsonObject.put("staff", staff)
        }
        if(task != null){
            jsonObject.put("task", task)
        }
        if(description != null){
            jsonObject.put("description", description)
        }
        return jsonObject
    }
}
