/*
 * Maps a Hydra collection response for user groups: the total item count, the member groups and
 * optional hydra:view data.
 */
package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName

data class UserGroups(
    @SerializedName("hydra:totalItems")
    var totalItems: Int ?,
    @SerializedName("hydra:member")
    var member: ArrayList<UserGroup>,
    @SerializedName("hydra:view")
    var hydraView: HydraView? = null
)
