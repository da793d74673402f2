/*
 * Exception built from an error code, title and description, usually parsed from a response body.
 */
package com.nornefen.DataClasses

import com.nornefen.Helpers.getFromJsonByte

class Error(var code: Int, var title: String, private var description: String) : Exception() {

    /**
     * Starts from code 400 with empty texts, then overwrites them from the JSON.
     */
    constructor(byteArray: ByteArray) : this(400, "", "") {
        try {
            // A missing code keeps 400; description tries "message", then "hydra:description",
            // then empty.
            code = byteArray.getFromJsonByte<Int>("code") ?: 400
            description = byteArray.getFromJsonByte<String>("message")
                ?: byteArray.getFromJsonByte<String>("hydra:description")
                        ?: ""
        } catch (exception: Exception) {
            // Body is not JSON: show the raw response text
            title = "Error"
            description = byteArray.decodeToString()
        }
    }

    /**
     * Callers reading message get the description, never the title.
     */
    override val message: String
        get() = description
}
