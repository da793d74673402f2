/*
 * HTTP verbs, each holding its method name as a string.
 */
package com.nornefen.Helpers

enum class RequestMethod(val value: String) {
    GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE")
}
