/*
 * Renders the login screen and then the screen reached by logging in to PNG files, inside a
 * Robolectric test at a fixed 360 by 640 dp xhdpi size with native graphics, so drawing yields
 * real pixels.
 */
package com.nornefen

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: starts the app against the backend stand-in, shows the login
 * screen, logs in with a seeded account and writes both screens as PNG files under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRun : AppTestSupport() {

    /**
     * Sizes the bitmap from the view's current width and height, so the view must already be laid
     * out; a zero size makes createBitmap throw.
     */
    private fun View.save(name: String) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        // The target directory has to exist, since outputStream does not create it; quality 100
        // has no effect on lossless PNG.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote target/$name.png")
    }

    @Test
    fun run() {
        startLogin().window.decorView.save("screen-login")
        // login starts a fresh login activity of its own, so the screen saved above is not the one
        // logged in with.
        val navBar = login()
        navBar.window.decorView.save("screen-main")
    }
}
