package com.nornefen.DataClasses

import com.google.gson.annotations.SerializedName
import com.nornefen.AppDelegate
import org.json.JSONObject

data class TaskStatus(
    @SerializedName("@id")
    var iri: String? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("enterprise")
    var enterpriseIri: String? = null,
    ) {
    var showList = false
    /**
     * Snapshot of the shared task list taken on first use, since Gson sets iri after
     * construction. A null iri matches tasks whose status iri is null.
     */
    @SerializedName("tasks")
    private var tasksRead: ArrayList<Task>? = null
    var tasks : ArrayList<Task>
        get() = tasksRead ?: ArrayList(AppDelegate.instance.tasks.filter{it.status?.iri == iri}).also { tasksRead = it }
        set(value) { tasksRead = value }

    /**
     * Null fields are left out rather than sent as null; iri and id are never included.
     */
    fun createStringJson(): JSONObject {
        val json = JSONObject()
        if(name != null) json.put("name", name)
        if(code != null) json.put("code", code)
        if(enterpriseIri != null) json.put("enterprise", enterpriseIri)
        return json
    }
}
