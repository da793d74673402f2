/*
 * Declares an empty DataBase class with no members or behaviour.
 */
package com.nornefen.Helpers

class DataBase {

}
