/*
 * Login screen activity that hands all decisions to AuthorizationPresenter and shows the results.
 * It fills the username and password fields from the presenter's saved values, asks the presenter
 * to check the token, and sends button taps to the presenter. The presenter reports back through
 * the AuthorizationInterface callbacks: password visibility, toasts, success and error. The
 * presenter is built when the field is set up, but it is attached only after the binding is
 * inflated.
 */
package com.nornefen.Main.Authorization

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.nornefen.Helpers.UiHelper
import com.nornefen.Helpers.hideKeyboard
import com.nornefen.Main.NavBar.NavBar
import com.nornefen.databinding.ActivityLoginBinding

class Authorization : AppCompatActivity(), AuthorizationInterface {
    lateinit var binding: ActivityLoginBinding
    private val TAG: String = "[Authorization]"
    private val presenter = AuthorizationPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // The callbacks write to binding, so attachView, initLoader and checkToken must run after
        // setContentView has inflated it.
        presenter.attachView(this)
        presenter.initLoader(binding.root)

        binding.username.setText(presenter.getLoginPref())
        binding.password.setText(presenter.getPasswordPref())
        binding.txtVersion.text = String.format("v: %s", "0.0.3")
        presenter.checkToken()
        binding.btnVisible.setOnClickListener {
            hideKeyboard()
            presenter.isVisiblePassword()
        }
        binding.cvEntry.setOnClickListener {
            hideKeyboard()
            presenter.authorization(binding.username.text.toString(), binding.password.text.toString())
        }
    }

    override fun pswrdShow(drawable: Int, inputType: Int) {
        binding.btnVisible.setImageDrawable(ContextCompat.getDrawable(this@Authorization, drawable))
        binding.password.inputType =  inputType
        // Changing inputType can move the caret, so the caret is put back at the end of the text.
        binding.password.setSelection(binding.password.length())
    }
    override fun toast(txt: String) {
        UiHelper.showCustomToast(this@Authorization, txt)
    }

    override fun success() {
        val intent = Intent(this@Authorization, NavBar::class.java)
        // Finishing this screen before it opens NavBar takes the login screen off the back stack,
        // so Back from NavBar does not return here.
        finish()
        startActivity(intent)
    }
    override fun error() {
        // Only shows the cvAutorization view; nothing in this class hides it again.
        binding.cvAutorization.visibility = View.VISIBLE
    }
}
