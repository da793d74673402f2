/*
 * Holds one Hydra collection page of work logs: total count, this page's items and paging links.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

data class WorkLogs(
    @SerializedName("hydra:totalItems")
    var totalItems: Int?,

    @SerializedName("hydra:member")
    var member: List<WorkLog>,

    @SerializedName("hydra:view")
    var hydraView: HydraView? = null
)
