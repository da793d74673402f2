/*
 * Holds a shared string constant, TOKEN, in a companion object.
 */
package com.nornefen.Helpers

class Constance {

    companion object {
        const val TOKEN = "KEY_TOKEN"
    }

}
