/*
 * Holds extension helpers for null-tolerant JSON reads, Date and LocalTime conversion, keyboard
 * hiding and finding the hosting activity.
 */
package com.nornefen.Helpers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.json.JSONObject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date

/**
 * Decodes the bytes as UTF-8, parses them as a JSON object and reads `tag` with the CheckNull
 * getter that matches T. Any other T throws.
 */
inline fun <reified T> ByteArray.getFromJsonByte(tag : String) : T{

    val stringFromBytes = this.decodeToString()
    val data = JSONObject(stringFromBytes)
    val retype = when (T::class) {
        String::class -> data.getStringCheckNull(tag)
        Int::class -> data.getIntCheckNull(tag)
        Boolean::class -> data.getBooleanCheckNull(tag)
        Double::class -> data.getDoubleCheckNull(tag)
        Long::class -> data.getLongCheckNull(tag)
        else -> throw Exception("Unhandled return type: ${T::class}")
    } as T

    return retype
}




/**
 * Unlike the getters below, this one catches every exception, so a value that is not an object
 * also yields null.
 */
fun JSONObject.getJSONObjectCheckNull(name : String) : JSONObject? {
    try {
        if (this.has(name)){
            return this.getJSONObject(name)
        }
        return null
    }catch (e: Exception){
        return null
    }
}
/**
 * A missing key gives null, but a present value of the wrong type still lets JSONObject throw. The
 * same holds for the four getters that follow.
 */
fun JSONObject.getLongCheckNull(name : String) : Long? {
    if (this.has(name)){
        return this.getLong(name)
    }
    else{
        return null
    }
}

fun JSONObject.getStringCheckNull(name : String) : String? {
    if (this.has(name)){
        return this.getString(name)
    }
    else{
        return null
    }
}

fun JSONObject.getIntCheckNull(name : String) : Int? {
    if (this.has(name)){
        return this.getInt(name)
    }
    else{
        return null
    }
}

fun JSONObject.getDoubleCheckNull(name : String) : Double? {
    if (this.has(name)){
        return this.getDouble(name)
    }
    else{
        return null
    }
}

fun JSONObject.getBooleanCheckNull(name : String) : Boolean? {
    if (this.has(name)){
        return this.getBoolean(name)
    }
    else{
        return null
    }
}

/**
 * Uses the device's default zone, so the same Date can give a different day on another device.
 */
fun Date.toLocalDate() : LocalDate {
    return toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
}

fun Date.toLocalDateTime() : LocalDateTime {
    return LocalDateTime.ofInstant(Instant.ofEpochMilli(this.time), ZoneId.systemDefault())
}

/**
 * Only a JSON object passes, so an array string returns false.
 */
fun String.isJSON() : Boolean {
    try {
        JSONObject(this)
    } catch (e: Exception) {
        return false
    }
    return true
}

/**
 * Nanoseconds are dropped. For example, 01:00:30 gives 3630 × 1000 = 3,630,000.
 */
fun LocalTime.toMilliseconds(): Long = this.toSecondOfDay() * 1000L

/**
 * The Long literal keeps the multiplication out of Int range, so large minute counts do not
 * overflow.
 */
fun Date.addMinutes(minutes: Int): Date = Date(this.time + minutes * 60000L)

fun Date.addMillisecunds(millisecunds: Int): Date = Date(this.time + millisecunds)


    /**
     * This does nothing while the fragment has no view or activity.
     */
    fun Fragment.hideKeyboard() {
        view?.let { activity?.hideKeyboard(it) }
    }

    fun Activity.hideKeyboard() {
        // With nothing focused, a new unattached View is passed in its place.
        hideKeyboard(currentFocus ?: View(this))
    }

    fun Context.hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The AppCompatActivity check must come first, because an activity is itself a ContextWrapper.
     * The function walks baseContext links and returns null once a context is not a wrapper.
     */
    tailrec fun Context.scanForActivity(): AppCompatActivity? {
        return when (this) {
            is AppCompatActivity -> this
            is ContextWrapper -> baseContext.scanForActivity()
            else -> null
        }
    }
