/*
 * Holds one page of a Hydra report collection: count, reports and paging view.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * With all parameters defaulted, member starts empty when its key is absent.
 */
data class Reports(
    @SerializedName("hydra:totalItems")
    var totalItems: Int? = null,
    @SerializedName("hydra:member")
    var member: ArrayList<Report> = ArrayList(),
    @SerializedName("hydra:view")
    var hydraView: HydraView? = null
)
