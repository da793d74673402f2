/*
 * Profile screen that shows the signed-in user's group, surname with initials and email. When the
 * view is created it asks the presenter to observe users for the view lifecycle, and the presenter
 * calls user once the matching user's groups arrive. The report link opens a dialog, and the exit
 * card hands logout to the presenter.
 */
package com.nornefen.Main.NavBar.Profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.User
import com.nornefen.Main.NavBar.Profile.Fragment.ReportFragment
import com.nornefen.databinding.FragmentProfileBinding

class MyProfile : Fragment(), DefaultProfile {
    lateinit var binding: FragmentProfileBinding
    private val appDelegate: AppDelegate = AppDelegate.getInstance()
    /**
     * The presenter gets this fragment as its callback target, so user can be called back on it.
     */
    private val presenter = ProfilePresenter(this)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileBinding.inflate(inflater)
        // Binding is assigned first because user writes into it, and viewLifecycleOwner stops
        // updates after the view is destroyed.
        presenter.getUser(viewLifecycleOwner)
        binding.txtReport.setOnClickListener {
            val newFragment = ReportFragment()
            newFragment.show(parentFragmentManager,"AddTaskFragment")
        }
        binding.cvExit.setOnClickListener {
            presenter.exit(requireActivity())
        }
        return binding.root
    }

    override fun user(user: User) {
        // For surname Ivanov, name Petr and patronymic Sergeevich the line reads "Ф.И.О. - Ivanov
        // P.S."
        binding.apply {
            // With no groups, firstOrNull gives null and the text shows "null".
            staff.text = String.format("Группа - %s", user.userGroups.firstOrNull()?.name)
            // Falls back to the cached staff record when the user has no staff data
            fio.text = String.format("Ф.И.О. - %s %s.%s.",
                user.staff?.surname ?: appDelegate.staff?.surname,
                (user.staff?.name ?: appDelegate.staff?.name)?.first(),
                (user.staff?.patronymic ?: appDelegate.staff?.patronymic)?.first()
            )
            // A null user email falls back to the cached staff email.
            email.text = String.format("Эл. почта - %s", user.email ?: appDelegate.staff?.email)
        }
    }
}
