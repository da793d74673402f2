/*
 * Gson model of a Hydra collection response of TaskStatus entries, with total count and pagination
 * view.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

data class TaskStatuses(
    @SerializedName("hydra:totalItems")
    var totalItems: Int? ,
    @SerializedName("hydra:member")

    var member: Collection<TaskStatus>,
    @SerializedName("hydra:view")
    var hydraView: HydraView? = null

)
