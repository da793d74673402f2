/*
 * Masks an EditText as an hours:minutes:seconds field and reports each edit as a LocalTime. On
 * every text change, onTextChanged strips the text to digits and pads missing positions with
 * placeholder letters. It clamps a complete entry to valid ranges, inserts the colons, writes the
 * result back and moves the cursor. The `current` field holds the last text written, so the
 * listener can recognise and skip its own setText echo.
 */
package com.nornefen.Helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.time.LocalTime

/**
 * The constructor registers the watcher on `input`, so creating an instance is enough to activate
 * the mask.
 */
class DateInputMaskHMS(private val input: EditText,
                       private val callTime: (LocalTime) -> (Unit)
) : TextWatcher {
    private val placeholder = "ЧЧММСС"
    private var current = ""

    init {
        input.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // setText below fires this method again; the echo matches `current` and returns here,
        // which prevents endless recursion.
        if (s.toString() == current) return
        // Both alternatives remove the dot as well, so only digits remain.
        val clean: String = s.toString().replace("[^\\d.]|\\.".toRegex(), "")
        val cleanC: String = current.replace("[^\\d.]|\\.".toRegex(), "")
        val cl: Int = clean.length
        var sel: Int = cl
        var i = 2
        // The cursor sits after the digits, plus one per colon already passed: 3 digits give 4
        // ("12:3|"), and 6 or more give 8.
        while (i <= cl && i < 6) {
            sel++
            i += 2
        }
        //Deleting a separator leaves the digits unchanged, so step the cursor back
        if (clean == cleanC) sel--
        val stringBuilder: StringBuilder = StringBuilder(clean)
        // Short input is padded, so an empty field shows the full placeholder with colons. For
        // example, "123" becomes "123" followed by the last three placeholder letters.
        if (clean.length < 6) {
            stringBuilder.append(placeholder.substring(clean.length))
        }else{
            // Only the first six digits are read, and any extra ones are dropped. Out-of-range
            // values are capped, so "996070" becomes 23:59:59.
            var hour: Int = clean.substring(0, 2).toInt()
            var minute: Int = clean.substring(2, 4).toInt()
            var second: Int = clean.substring(4, 6).toInt()
            if (hour > 23) hour = 23
            if (minute > 59) minute = 59
            if (second > 59) second = 59
            stringBuilder.clear()
            stringBuilder.append(
                String.format(
                "%02d%02d%02d",
                    hour,
                    minute,
                    second
                )
            )
        }
        stringBuilder.insert(2, ":")
        stringBuilder.insert(5, ":")
        val clean2 = stringBuilder.toString()
        sel = if (sel < 0) 0 else sel
        // This must be set before setText so that the echo call is ignored.
        current = clean2
        input.setText(clean2)
        input.setSelection(if (sel < current.length) sel else current.length)
        // Until every placeholder is replaced, midnight is reported so that LocalTime.parse never
        // sees letters.
        val tmp = if(current.contains("Ч") || current.contains("М") || current.contains("С")
            ) {
                "00:00:00"
            } else {
                current
            }
        callTime(LocalTime.parse(tmp))
    }

    override fun afterTextChanged(s: Editable) = Unit
}
