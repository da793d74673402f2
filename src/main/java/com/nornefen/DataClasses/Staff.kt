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
    // The raw "user"/"enterprise" values are either embedded objects or plain IRI strings
    @SerializedName("_user") var user: User = if (_user != null && _user.isJsonObject) Gson().fromJson(_user, User::class.java) else User().apply { this.iri = _user?.asString }
    /**
     * Runs after user is built but before enterprise, in declaration order.
     */
    init {
        Log.e("ENTERPRISE_STAFF1", "$_enterprise   _ ${_enterprise != null && _enterprise.isJsonObject}")
    }
    /**
     * Computed once at construction; updateEnterprise rebuilds it from _enterprise.
     */
    @SerializedName("_enterprise") var enterprise: Enterprise = if (_enterprise != null && _enterprise.isJsonObject) Gson().fromJson(_enterprise, Enterprise::class.java) else Enterprise().apply { this.iri = _enterprise?.asString }
    var check = false
    fun updateEnterprise() {
        Log.e("ENTERPRISE_STAFF2", "$_enterprise   _ ${_enterprise != null && _enterprise.isJsonObject}")
        enterprise = if (_enterprise != null && _enterprise.isJsonObject) Gson().fromJson(_enterprise, Enterprise::class.java) else Enterprise().apply { this.iri = _enterprise?.asString }
        // Always replaces the IRI read from _enterprise with one built from id.
        enterprise.iri = "/enterprises/" + enterprise.id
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
        jsonObject.put("enterprise", enterprise)
        jsonObject.put("user", user)
        return jsonObject.toString()
    }

    @Throws(JSONException::class)
    fun getJsonObjectForStatus(): String {
        val jsonObject = JSONObject()

        jsonObject.put("enterprise", enterprise)

        return jsonObject.toString()
    }
}
