/*
 * Holds the paging links of a Hydra collection view, read by Gson from JSON-LD keys.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing link stays null.
 */
data class HydraView(
    @SerializedName("@id")           var iri: String? = null,
    @SerializedName("@type")         var iriType: String? = null,
    @SerializedName("hydra:first")   var first: String? = null,
    @SerializedName("hydra:last")    var last: String? = null,
    @SerializedName("hydra:next")    var next: String? = null
)
