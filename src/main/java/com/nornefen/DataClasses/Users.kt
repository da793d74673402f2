/*
 * Maps a Hydra collection response for users; here the member list is declared nullable, unlike in
 * UserGroups.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

data class Users(
    @SerializedName("hydra:totalItems")
    var totalItems: Int ?,
    @SerializedName("hydra:member")
    var member: Collection<User> ?,
    @SerializedName("hydra:view")
    var hydraView: HydraView? = null
)
