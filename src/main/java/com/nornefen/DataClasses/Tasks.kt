/*
 * Gson model of a Hydra page of Task entries; every field has a default, so Tasks() builds an
 * empty page.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

data class Tasks(
    @SerializedName("hydra:totalItems")
    var totalItems: Int? = null,
    @SerializedName("hydra:member")

    var member: Collection<Task> = ArrayList<Task>(),
    @SerializedName("hydra:view")
    var hydraView: HydraView? = null

)
