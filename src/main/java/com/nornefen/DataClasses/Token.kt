/*
 * Access and refresh token strings, mapped from the token and refresh_token JSON keys.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

data class Token(
    @SerializedName("token")
    var accessToken: String? = null,
    @SerializedName("refresh_token")
    var refreshToken: String? = null
)
