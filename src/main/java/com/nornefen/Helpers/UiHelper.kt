/*
 * Static helpers for toasts and dialogs. The plain toast uses the application context from
 * AppDelegate, so it needs no activity. The custom toast needs an activity, because it inflates
 * its own layout through that activity's inflater. fragmentFullHeight returns a bottom sheet that
 * stretches to full height and expands when shown. The two confirmation dialogs are not
 * cancelable, so only their OK and Cancel cards close them.
 */
package com.nornefen.Helpers

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.nornefen.AppDelegate
import com.nornefen.R

class UiHelper {

    companion object {
        fun toast(description: String){
            val context = AppDelegate.getInstance().applicationContext
            val toast = Toast.makeText(context, description, Toast.LENGTH_LONG)
            toast.show()
        }

        /**
         * The activity comes from the scanForActivity extension; when that returns null, no toast
         * is shown.
         */
        fun showCustomToast(context: Context, message: String) {
            context.scanForActivity()?.let {
                showCustomToast(Toast(context), message, it)
            }
        }

        fun showCustomToast(activity: Activity, message: String) {
            showCustomToast(Toast(activity), message, activity)
        }

        /**
         * The sheet is resized in the show listener, not at once, because the design_bottom_sheet
         * view is only looked up when the dialog is shown. If that view is not found, the dialog
         * keeps the default bottom sheet height and state.
         */
        fun fragmentFullHeight(context: Context, theme: Int, isDraggable: Boolean): Dialog{
            return BottomSheetDialog(context, theme).apply {
                setOnShowListener{
                    val bs = it as BottomSheetDialog
                    bs.findViewById<View>(R.id.design_bottom_sheet)?.let {
                        val bottomSheet = it
                        val behaviour = BottomSheetBehavior.from(bottomSheet)
                        setupFullHeight(bottomSheet)
                        behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                        behaviour.isDraggable = isDraggable
                    }
                }
            }
        }

        /**
         * MATCH_PARENT makes the expanded sheet fill the dialog window instead of wrapping its
         * content.
         */
        private fun setupFullHeight(bottomSheet: View){
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            bottomSheet.layoutParams = layoutParams
        }

        fun showDialogUpdateDate(txt: String, context: Context, yesCall: () -> Unit)
        {
            val dialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCancelable(false)
                setContentView(R.layout.warning_update)

                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            // These lookups work only because setContentView has already set warning_update as the
            // dialog's layout.
            val tv = dialog.findViewById<TextView>(R.id.text)

            tv.text = txt

            val yesBtn = dialog.findViewById<CardView>(R.id.btnOk)
            yesBtn.setOnClickListener {
                // yesCall runs before the dialog closes, so the dialog is still on screen while
                // the callback does its work.
                yesCall()
                dialog.dismiss()
            }

            val noBtn = dialog.findViewById<CardView>(R.id.btnCancel)
            noBtn.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        }

        fun showDialogAddElement(txt: String, activity: Activity, yesCall: (string: String) -> Unit) {
            val dialog = Dialog(activity).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCancelable(false)
                setContentView(R.layout.warning_add_element)

                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            val et = dialog.findViewById<EditText>(R.id.etStatus)

            val yesBtn = dialog.findViewById<CardView>(R.id.btnOk)
            yesBtn.setOnClickListener {
                // When the field is empty, txt is shown as a warning toast and the dialog stays
                // open. Whitespace-only text counts as non-empty and is passed through as it is.
                if (et.text.isEmpty())
                    showCustomToast(activity, txt)
                else {
                    yesCall(et.text.toString())
                    dialog.dismiss()
                }
            }

            val noBtn = dialog.findViewById<CardView>(R.id.btnCancel)
            noBtn.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()
        }

        /**
         * The public overloads route to this method, passing the toast they created and an
         * activity to inflate from.
         */
        private fun showCustomToast(toast: Toast, message: String, activity: Activity) {
            // Get access to the LayoutInflater
            val inflater = activity.layoutInflater

            // Inflate the custom_toast.xml file
            val layout = inflater.inflate(R.layout.custom_toast, activity.findViewById(R.id.toast_container))

            // Set the text to your custom Toast TextView
            val textView = layout.findViewById<TextView>(R.id.toast_text)
            textView.text = message

            // Both public overloads show a short toast, whatever length the Toast object had
            // before.
            toast.duration = Toast.LENGTH_SHORT

            toast.view = layout

            // Show the custom Toast
            toast.show()
        }
    }


}
