/*
 * Builds a loading overlay: a clickable, full-size CardView with a centred, tinted ProgressBar.
 * The constructor attaches it to the given container and starts it hidden. showLoaderView and
 * hideLoaderView then only switch its visibility. Each instance adds its own overlay to the
 * container.
 */
package com.nornefen.Helpers

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import com.nornefen.R

class LoaderHelper (context : Context, container : ViewGroup) {

    private val progressBar : ProgressBar = ProgressBar(context)
    private val cardView = CardView(context)

    init {

        //cardView

        val card_lp : ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        cardView.setLayoutParams(card_lp)
        cardView.setCardBackgroundColor(context.getColor(R.color.white50))
        // Being clickable lets the visible card consume taps, so views underneath do not react
        // while loading.
        cardView.isClickable = true

        //progressBar

        val progressBar_lp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // FrameLayout params fit here because CardView is a FrameLayout subclass, which also makes
        // the gravity centre the spinner.
        progressBar_lp.gravity = Gravity.CENTER
        progressBar.layoutParams = progressBar_lp
        val csl = ColorStateList.valueOf(context.resources.getColor(R.color.blue))
        progressBar.indeterminateTintList = csl

        cardView.addView(progressBar)
        container.addView(cardView)

        // The overlay starts hidden and takes no layout space until showLoaderView is called.
        hideLoaderView()
    }

    fun showLoaderView(){
        cardView.visibility = View.VISIBLE
    }

    fun hideLoaderView(){
        // GONE rather than INVISIBLE removes the card from layout and stops it from catching taps.
        cardView.visibility = View.GONE
    }
}
