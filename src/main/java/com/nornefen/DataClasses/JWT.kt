package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

/**
 * Payload of the access token; exp is in epoch seconds.
 */
data class JWT(
    @SerializedName("exp")
    var exp: Long? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("staff")
    var staff: Staff? = null
)
