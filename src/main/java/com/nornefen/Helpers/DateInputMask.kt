/*
 * Masks an EditText as an HH:MM time and reports each result through callTime. The mask registers
 * itself as the field's TextWatcher on construction. onTextChanged rewrites the text, moves the
 * cursor and calls accept, which yields midnight until four digits are present.
 */
package com.nornefen.Helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.time.LocalTime

class DateInputMask(
    private val input: EditText,
    private val callTime: (LocalTime) -> Unit
) : TextWatcher {

    /**
     * Holds the last text the mask wrote; the equality check stops setText from reprocessing it.
     */
    private var current = ""
    private val placeholder = "ЧЧММ"

    init {
        input.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s.toString() == current) {
            return
        }

        // Keeps only digits, dropping the colon and the placeholder letters.
        val clean = s.toString().replace("[^\\d.]|\\.".toRegex(), "")
        val cleanC: String = current.replace("[^\\d.]|\\.".toRegex(), "")

        val cl = clean.length
        // The cursor goes after the last digit and one step further once past the colon, so three
        // digits give position 4.
        var sel = cl
        var i = 2
        while (i <= cl && i < 4) {
            sel++
            i += 2
        }
        //Fix for pressing delete next to the separator
        if (clean == cleanC) sel--
        var cleanText = ""
        // Pads short input with the remaining placeholder letters, so "2" becomes "2ЧММ".
        if (clean.length < 4) {
            cleanText = clean + placeholder.substring(clean.length)
        } else {
            // This part makes sure that when we finish entering numbers
            // the time is correct, fixing it otherwise
            var hour = clean.substring(0, 2).toInt()

            // Reads only the first four digits and caps minute at 59 and hour at 23, so typing
            // 9999 gives 23:59.
            val minute = clean.substring(2, 4).toInt().let {
                return@let if (it <=59) it else 59
            }

            hour = if (hour <= 23) hour else 23

            cleanText = String.format("%02d%02d", hour, minute)
        }

        cleanText = String.format(
            "%s:%s",
            cleanText.substring(0, 2),
            cleanText.substring(2, 4)
        )
        sel = if (sel < 0) 0 else sel
        current = cleanText
        input.setText(current)
        input.setSelection(if (sel < current.length) sel else current.length)
        callTime(accept())
    }

    override fun afterTextChanged(s: Editable) {
    }

    private fun accept(): LocalTime {
        return LocalTime.parse(if ("М" in current) "00:00" else if ("Ч" in current) "00:00" else current)
    }
}
