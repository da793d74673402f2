/*
 * Gson-mapped enterprise record; every field is nullable, so keys absent from the JSON leave
 * nulls.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

data class Enterprise(
    @SerializedName("@id")
    var iri: String? = null,
    @SerializedName(value = "id")
    val id: Int? = null,
    @SerializedName(value = "name")
    val name: String? = null,
    @SerializedName(value = "hash")
    val hash: String? = null,
    @SerializedName(value = "holding")
    val holding: String? = null
)
