/*
 * Wraps a call's outcome as either a non-null Success value or an Error.
 */
package com.nornefen.Helpers

sealed class ConnectionStatus<out T> {
    data class Success<out T : Any>(val value: T) : ConnectionStatus<T>()
    data class Error(val value: com.nornefen.DataClasses.Error) : ConnectionStatus<Nothing>()
}
