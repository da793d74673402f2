/*
 * Assembles backend HTTP requests through chained setters that each return the same Config, then
 * opens an HttpURLConnection from the state built up so far. setURL replaces url with the base
 * address plus the path, so it must run before setAdditionalInfo, which appends to whatever url
 * holds. getHttpUrlConnection always sets a JSON content type and, when asked, adds a bearer token
 * from AppDelegate.
 */
package com.nornefen.Helpers

import com.nornefen.AppDelegate
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class Config {

    val connectionURL: String =  System.getProperty("nornefen.backend") ?: "https://api.backend.example"; // Connection url, the nornefen.backend setting overrides it

    var url: String = ""

    var jsonBody: String? = null

    private var requestMethod = RequestMethod.GET

    fun setURL(enumpath: EnumPath): Config {
        // Overwrites any earlier url, including text appended by setAdditionalInfo.
        url = connectionURL + enumpath.path
        return this
    }

    fun setRequestMethod(requestMethod: RequestMethod): Config {
        this.requestMethod = requestMethod
        return this
    }

    fun setAdditionalInfo(additionalInfo: String): Config {
        // Appends raw text with no separator, so "?id=5" after a path gives base + path + "?id=5".
        url += additionalInfo
        return this
    }

    fun setJsonObject(jsonObject: JSONObject): Config {
        this.jsonBody = jsonObject.toString()
        return  this
    }

    fun getHttpUrlConnection(isBearer: Boolean): HttpURLConnection {

        val requestProperties = arrayListOf(
            "Content-Type" to "application/json",
        )

        if(isBearer) {
            // The token is read at call time, so the header carries whatever token AppDelegate
            // holds at that moment.
            requestProperties.add("Authorization" to "Bearer ${AppDelegate.getInstance().access_token}")
        }

        return createURLconnection(
            url = URL(url.replace(" ", "%20")), // Android's HttpURLConnection sends a space in the query as %20; the JVM's sends it raw
            requestMethod = requestMethod,
            *requestProperties.toTypedArray()
        )
    }


    private fun createURLconnection(
        url: URL,
        requestMethod: RequestMethod,
        vararg requestProperties: Pair<String, String>
    ): HttpURLConnection {
        val urlConnection: HttpURLConnection = url.openConnection() as HttpURLConnection

        // Stays GET unless setRequestMethod was called first.
        urlConnection.requestMethod = requestMethod.value

        requestProperties.forEach {
            urlConnection.setRequestProperty(it.first, it.second)
        }
        urlConnection.doInput = true
        return urlConnection
    }



}
