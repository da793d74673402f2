/*
 * Holds one task as read from JSON by Gson (the "@id" key maps to iri) and turns it back into an
 * org.json body for sending. The enterprise getter resolves the raw enterprise element once and
 * caches the result. getJsonObject reads that getter, writes only the fields that are set, and
 * sends linked staff and status as their IRIs. The init block sets timerHelper from a coroutine on
 * the Main dispatcher, so it stays null until that coroutine runs.
 */
package com.nornefen.DataClasses

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.Enumerators
import com.nornefen.Helpers.TimerHelper
import com.nornefen.Helpers.getStringCheckNull
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

data class Task(
    @SerializedName("@id")
    var iri: String? = null,
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("createdAt")
    var createdAt: Date? = null,
    @SerializedName("updatedAt")
    var updatedAt: Date? = null,
    @SerializedName("guid")
    var guid: String? = null,
    @SerializedName("version")
    var version: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("planedAt")
    var planedAt: Date? = null,
    @SerializedName("startedAt")
    var startedAt: Date? = null,
    @SerializedName("endedAt")
    var endedAt: Date? = null,
    @SerializedName("author")
    var author: Staff? = null,
    @SerializedName("executor")
    var executor: Staff? = null,
    @SerializedName("observer")
    var observer: ArrayList<Staff>? = null,
    @SerializedName("enterprise")
    private val _enterprise: JsonElement? = null,
    @SerializedName("status")
    var status: TaskStatus? = null,
    @SerializedName("tags")
    var tags: ArrayList<String> = ArrayList(),
    @SerializedName("workLogs")
    var workLogs: ArrayList<String> = ArrayList(),
    @SerializedName("worklog")
    var worklog: Int? = null,
    @SerializedName("isComplete")
    var isComplete: Boolean? = null,
    @SerializedName("number")
    var number: String? = null,
    @SerializedName("executedAt")
    var executedAt: Date? = null,
    @SerializedName("importance")
    var importance: String? = null,
    @SerializedName("acceptanceAt")
    var acceptanceAt: Date? = null,
    @SerializedName("subjectGuid")
    var subjectGuid: String? = null,
    @SerializedName("subjectName")
    var subjectName: String? = null,
    @SerializedName("result")
    var result: String? = null){
    // Body properties like this one are outside the primary constructor, so equals, hashCode and
    // copy ignore them.
    // Gson sets _enterprise after construction, so enterprise is read from it on first use unless
    // set before.
    @SerializedName("_enterprise")
    var enterprise: Enterprise? = null
        get() {
            if (field == null) {
                // The enterprise arrives either as a full object or as a bare IRI string
                var parsedEnterprise = Enterprise()
                // With no enterprise in the input, enterprise is an empty Enterprise rather than
                // null, so getJsonObject still runs with a null iri.
                if (_enterprise != null && !_enterprise.isJsonNull) {
                    // An object is fully deserialized by a new Gson instance, while a bare string
                    // fills only iri and leaves every other Enterprise field at its default.
                    if (_enterprise.isJsonObject) {
                        parsedEnterprise = Gson().fromJson(_enterprise, Enterprise::class.java)
                    } else {
                        parsedEnterprise.iri = _enterprise.asString
                    }
                }
                // Caching means the parse runs once; assigning null to enterprise later makes the
                // next read parse _enterprise again.
                field = parsedEnterprise
            }
            return field
        }

    var arrayWorkLogs = ArrayList<WorkLog>()
    var arrayTags: ArrayList<Tag> = ArrayList()

    var timerHelper: TimerHelper? = null
    var play = false

    init {
        // The launch only queues the work, so code that reads timerHelper right after construction
        // still sees null.
        CoroutineScope(Dispatchers.Main).launch {
            timerHelper = TimerHelper( )
        }
    }

    // Fields that are null are left out rather than written as JSON null, and dates go out as text
    // in the server format.
    fun getJsonObject(): JSONObject {
        val json = JSONObject()

        name?.let { json.put("name", it) }
        // The getter never returns null, so this put always runs; org.json removes the key when
        // the value is null, so a missing enterprise iri drops "enterprise" from the body.
        enterprise?.let { json.put("enterprise", it.iri) }
        // Linked objects are sent only by iri, so an author whose iri is null is left out
        // entirely.
        author?.let { author -> author.iri?.let { json.put("author", it) } }
        executor?.let { executor -> executor.iri?.let { json.put("executor", it) } }
        status?.let { status -> status.iri?.let { json.put("status", it) } }
        guid?.let { json.put("guid", it) }
        version?.let { json.put("version", it) }
        number?.let { json.put("number", it) }
        description?.let { json.put("description", it) }
        executedAt?.let { json.put("executedAt", DateHelper.convertToString(it, Enumerators.TIMESTANDARTS.server)) }
        importance?.let { json.put("importance", it) }
        planedAt?.let { json.put("planedAt", DateHelper.convertToString(it, Enumerators.TIMESTANDARTS.server)) }
        startedAt?.let { json.put("startedAt", DateHelper.convertToString(it, Enumerators.TIMESTANDARTS.server)) }
        endedAt?.let { json.put("endedAt", DateHelper.convertToString(it, Enumerators.TIMESTANDARTS.server)) }
        acceptanceAt?.let { json.put("acceptanceAt", DateHelper.convertToString(it, Enumerators.TIMESTANDARTS.server)) }

        subjectGuid?.let { json.put("subjectGuid", it) }
        subjectName?.let { json.put("subjectName", it) }
        result?.let{ json.put("result", it) }
        // Observers without an iri are dropped, so [A with iri "x", B with null iri] becomes
        // ["x"]; a null list omits the key, but an empty list sends an empty array.
        val observerArray = observer?.mapNotNull { it.iri }?.let { JSONArray(it) }
        if (observerArray != null) {
            json.put("observer", observerArray)
        }
        // Tags are written every time, so an empty tags list still sends "tags": [].
        val tagsArray = JSONArray()
        tags.forEach {
            tagsArray.put(it)
        }
        json.put("tags", tagsArray)
        return json
    }
    // Each overload funnels into the String version, so the null handling and date parsing live in
    // one place.
    private fun checkDateNull(json: JSONObject?, key: String): Date? {
        return checkDateNull(json?.getStringCheckNull(key))
    }
    // Decodes the body as UTF-8 and parses the whole JSON on each call, so malformed bytes throw
    // instead of returning null.
    private fun checkDateNull(body: ByteArray, key: String): Date? {
        return checkDateNull(JSONObject(body.decodeToString()).getStringCheckNull(key))
    }
    private fun checkDateNull(string: String?): Date? {
        // The text "null" is treated the same as a missing value, so it never reaches the date
        // parser.
        if (string == null || string == "null") {
            return null
        }
        return DateHelper.convertDateFormat(string, Enumerators.TIMESTANDARTS.server)
    }
}
