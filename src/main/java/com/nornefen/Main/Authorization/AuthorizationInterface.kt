/*
 * Callbacks the authorization presenter uses to update the login screen.
 */
package com.nornefen.Main.Authorization

interface AuthorizationInterface {
    fun pswrdShow(drawable: Int, inputType: Int)
    fun toast(txt: String)
    fun success()
    fun error()
}
