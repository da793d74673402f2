package com.nornefen.DataClasses

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("@id")
    var iri: String? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("login")
    var login: String? = null,
    @SerializedName("groups")
    private val _groups: JsonElement? = null,
    @SerializedName("staff")
    var staff: Staff? = null,
    @SerializedName("patronymic")
    var patronymic: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("roles")
    var roles: Collection<String> = mutableListOf<String>(),
    @SerializedName("enterprise")
    var enterprise: Enterprise? = null
) {
    /**
     * Written under "_groups", so serializing never overwrites the raw "groups" key it was built
     * from. Gson sets _groups after construction, so the groups are read from it on first use.
     */
    @SerializedName("_groups")
    private var groupsRead: Collection<UserGroup>? = null

    var userGroups: Collection<UserGroup>
        get() {
            groupsRead?.let { return it }
            var userGroups: Collection<UserGroup> = mutableListOf<UserGroup>()

            // Only an array is read; a missing, null or object groups value leaves userGroups empty.
            if (_groups != null && _groups.isJsonArray) {
                val groupsArray = _groups.asJsonArray

                // Each group is either a full object or just its IRI string
                groupsArray.forEach {
                    // Groups keep array order; a JSON null element makes asString throw.
                    if (it.isJsonObject)
                        userGroups = userGroups + Gson().fromJson(it, UserGroup::class.java)
                    else
                        userGroups = userGroups + UserGroup(iri = it.asString)
                }
            }
            groupsRead = userGroups
            return userGroups
        }
        set(value) { groupsRead = value }
}
