/*
 * Holds one user group mapped from JSON by Gson, each field bound to its key by @SerializedName.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName
import com.nornefen.Helpers.Enumerators
import java.util.Date

data class UserGroup(
    @SerializedName("@id")
    var iri: String? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("roles")
    var roles: ArrayList<Enumerators.Roles>? = null,
    @SerializedName("users")
    var iri_users: ArrayList<String>? = null,
    @SerializedName("createdAt")
    var createdAt: Date? = null,
    @SerializedName("updatedAt")
    var updatedAt: Date? = null
)
