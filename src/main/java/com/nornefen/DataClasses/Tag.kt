/*
 * A tag read from JSON through Gson names, plus a local check flag and a JSON builder for its name
 * and holding.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class Tag(
    @SerializedName("@id")
    var iri: String? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("holding")
    var holding: String? = null
) {
    var check = false

    fun createStringJson(): JSONObject {
        val json = JSONObject()
        // Null fields are left out; with both null the object is empty.
        if (name != null) json.put("name", name)
        if (holding != null) json.put("holding", holding)
        return json
    }
}
