/*
 * Gson model of a Hydra collection response: Staff members, total count and an optional pagination
 * view.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

data class Staffs(
    @SerializedName("hydra:totalItems")
    var totalItems: Int?,
    @SerializedName("hydra:member")

    var member: Collection<Staff>,
    @SerializedName("hydra:view")
    var hydraView: HydraView? = null

)
