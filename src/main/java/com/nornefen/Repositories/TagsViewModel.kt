/*
 * Loads tags from the server into LiveData and creates new tags through POST, using Connection for
 * requests and Gson for parsing. getTags filters whatever list has already been delivered, so it
 * returns an empty list until a fetch succeeds.
 */
package com.nornefen.Repositories

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.nornefen.DataClasses.Tag
import com.nornefen.DataClasses.Tags
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TagsViewModel(application: Application) : AndroidViewModel(application) {
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    val tags = MutableLiveData<List<Tag>>()

    fun fetchDataFromServer() {
        Log.e("TAGS", "fetchDataFromServer")
        viewModelScope.launch {
            val config = Config()
                .setURL(EnumPath.Tags)
                .setRequestMethod(RequestMethod.GET)
                .setAdditionalInfo("?itemsPerPage=100")
            when (val result = Connection.request(config)) {
                is ConnectionStatus.Error -> {}
                is ConnectionStatus.Success -> {
                    // Replaces the whole list. On an error the old value stays.
                    tags.postValue(Gson().fromJson(result.value.decodeToString(), Tags::class.java).member)
                }
            }
        }
    }

    fun getTags(iris: ArrayList<String>): ArrayList<Tag> {
        // Keeps the order of the held list. For example, with tags a, b and c and iris [c, x], the
        // result is [c], and duplicate IRIs do not duplicate results.
        return ArrayList(tags.value?.filter { iris.contains(it.iri) } ?: emptyList())
    }

    suspend fun postTag(tag: Tag): Tag? = postTag_(tag)

    /**
     * Создать тег
     */
    private suspend fun postTag_(tag: Tag): Tag? {
        val config = Config()
            .setURL(EnumPath.Tags)
            .setRequestMethod(RequestMethod.POST)
            .setJsonObject(tag.createStringJson())
        // Suspends until the request finishes, then returns the parsed tag on success or null
        // after logging the error message.
        return when (val result = Connection.request(config)) {
            is ConnectionStatus.Error -> {
                Log.e("postTagError", result.value.message)
                null
            }
            is ConnectionStatus.Success -> {
                val t = Gson().fromJson(result.value.decodeToString(), Tag::class.java)
                Log.e("postTagSuccess", "$t")
                t
            }
        }
    }
}
