package com.nornefen.DataClasses

import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

import org.json.JSONException
import org.json.JSONObject

/**
 * _user and _enterprise keep the raw JSON so either form can be read.
 */
data class Staff(
    @SerializedName("@id")           var iri: String? = null,
    @SerializedName("id")            var id: Int?     = null,
    @SerializedName("guid")          var guid: String?       = null,
    @SerializedName("name")          var name: String?       = null,
    @SerializedName("surname")       var surname: String?    = null,
    @SerializedName("patronymic")    var patronymic: String? = null,
    @SerializedName("email")         var email: String?      = null,
    @SerializedName("department")    var department: String?    = null,
    @SerializedName("user")          private val _user: JsonElement? = null,
    @SerializedName("enterprise")    private val _enterprise: JsonElement? = null
) {
    // The raw "user"/"enterprise" values are either embedded objects or plain IRI strings. Gson
    // sets them after construction, so user and enterprise are read from them on first use.
    @SerializedName("_user") private var userRead: User? = null
    var user: User
        get() = userRead ?: (if (_user != null && _user.isJsonObject) Gson().fromJson(_user, User::class.java) else User().apply { this.iri = _user?.takeUnless { it.isJsonNull }?.asString }).also { userRead = it }
        set(value) { userRead = value }
    /**
     * Runs at construction, before Gson sets the fields; user and enterprise are built later.
     */
    init {
        Log.e("ENTERPRISE_STAFF1", "$_enterprise   _ ${_enterprise != null && _enterprise.isJsonObject}")
    }
    /**
     * Read once, on first use; updateEnterprise rebuilds it from _enterprise.
     */
    @SerializedName("_enterprise") private var enterpriseRead: Enterprise? = null
    var enterprise: Enterprise
        get() = enterpriseRead ?: (if (_enterprise != null && _enterprise.isJsonObject) Gson().fromJson(_enterprise, Enterprise::class.java) else Enterprise().apply { this.iri = _enterprise?.takeUnless { it.isJsonNull }?.asString }).also { enterpriseRead = it }
        set(value) { enterpriseRead = value }
    var check = false
    fun updateEnterprise() {
        Log.e("ENTERPRISE_STAFF2", "$_enterprise   _ ${_enterprise != null && _enterprise.isJsonObject}")
        // The getter reads it again from _enterprise.
        enterpriseRead = null
        // Replaces the IRI read from _enterprise with one built from id, when there is an id.
        if (enterprise.id != null) enterprise.iri = "/enterprises/" + enterprise.id
    }
    @Throws(JSONException::class)
    fun getJsonObjectForUpdate(): String {
        val jsonObject = JSONObject()
        // Null fields are left out of the payload instead of sent as JSON null.
        guid?.let { jsonObject.put("guid", it) }
        surname?.let { jsonObject.put("surname", it) }
        patronymic?.let { jsonObject.put("patronymic", it) }
        email?.let { jsonObject.put("email", it) }
        department?.let { jsonObject.put("department", it) }
        jsonObject.put("enterprise", enterprise.iri)
        jsonObject.put("user", user.iri)
        return jsonObject.toString()
    }

    @Throws(JSONException::class)
    fun getJsonObjectForStatus(): String {
        val jsonObject = JSONObject()

        jsonObject.put("enterprise", enterprise.iri)

        return jsonObject.toString()
    }
}
