/*
 * One Hydra collection response of enterprises: the total count, the members and optional paging
 * view.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

data class Enterprises(
    @SerializedName(value = "hydra:totalItems")
    var totalItems: Int?,
    @SerializedName(value = "hydra:member")
    var member: ArrayList<Enterprise>,
    @SerializedName(value = "hydra:view")
    var hydraView: HydraView? = null
)
