/*
 * Shows a dialog for choosing staff for one task role, with a search box, and hands the choice to
 * a callback. The role picks which of three adapters is attached. All three adapters are built
 * over the same staffs list and its Staff objects. On confirm, the handler reads the check flags
 * straight from staffs, not from the adapter. Search only passes a filtered copy of that list to
 * the active adapter, so the Staff objects stay shared. The caller sets the callback for the role;
 * if it is unset, the choice is dropped and the dialog still closes.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Staff
import com.nornefen.DataClasses.Task
import com.nornefen.Helpers.Enumerators
import com.nornefen.Main.NavBar.Calendar.Task.Adapters.SelectStaffsAdapter
import com.nornefen.databinding.FragmentSelectBinding

/**
 * roles decides which adapter is shown and which callback receives the result. The defaults give
 * the no-argument constructor the system needs to recreate the dialog.
 */
class SelectUsersFragment(private val roles:Enumerators.StaffRoles = Enumerators.StaffRoles.author, private val staffs: ArrayList<Staff> = arrayListOf(), val task: Task? = null): DialogFragment() {
    private val appDelegate = AppDelegate.getInstance()

    /**
     * Only the adapter that matches roles is attached to the list and receives search results.
     */
    private  val adapterAuthor = SelectStaffsAdapter(roles,staffs)
    private  val adapterExecutors = SelectStaffsAdapter(roles,staffs)
    /**
     * checkObservers runs during construction and, for the observer picker only, sets check on the
     * shared Staff objects, so all three adapters see these marks.
     */
    private  val adapterObserver = SelectStaffsAdapter(roles,checkObservers())

    /**
     * The observer callback gets every checked staff. The author and executor callbacks get the
     * first checked one, or null when none is checked.
     */
    var callObservers: ((ArrayList<Staff>)->Unit)? = null
    var callAuthor: ((Staff?)->Unit)? = null
    var callExecutor: ((Staff?)->Unit)? = null

    lateinit var binding: FragmentSelectBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentSelectBinding.inflate(LayoutInflater.from(context))
        if (Enumerators.StaffRoles.author == roles){
            binding.rvSelectStaffs.layoutManager = LinearLayoutManager(requireContext())
            binding.rvSelectStaffs.adapter = adapterAuthor
        }
        if (Enumerators.StaffRoles.executor == roles){
            binding.rvSelectStaffs.layoutManager = LinearLayoutManager(requireContext())
            binding.rvSelectStaffs.adapter = adapterExecutors
        }
        if (Enumerators.StaffRoles.observer == roles){
            binding.rvSelectStaffs.layoutManager = LinearLayoutManager(requireContext())
            binding.rvSelectStaffs.adapter = adapterObserver
        }
        binding.cvYes.setOnClickListener {
            if (Enumerators.StaffRoles.author == roles){
                // This scans all of staffs, not just the current search results, so a checked
                // staff hidden by the filter still counts. With several checked, the earliest in
                // list order wins.
                callAuthor?.invoke(staffs.firstOrNull{it.check})
                dismiss()
            }
            if (Enumerators.StaffRoles.executor == roles){
                callExecutor?.invoke(staffs.firstOrNull{it.check})
                dismiss()
            }
            if (Enumerators.StaffRoles.observer == roles){
                // Wrapped in ArrayList to match the callback's parameter type.
                callObservers?.invoke(ArrayList(staffs.filter { it.check }))
                dismiss()
            }
        }
        binding.cvCancel.setOnClickListener {
            dismiss()
        }
        binding.etSearch.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit, deletions included, so the list is refiltered on each
            // keystroke.
            override fun afterTextChanged(s: Editable?) {
                val searchText = s.toString()
                performSearch(searchText)
            }

        })
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .create()
    }
    fun performSearch(searchText: String) {
        val searchResults = staffs.filter { containsSearchText(it, searchText) }
        updateAdapter(ArrayList(searchResults))
    }

    /**
     * Case-insensitive substring match on any name part. For example, "iva" matches the name
     * "Ivan". A null part becomes blank, so it matches nothing but a blank query.
     */
    private fun containsSearchText(staff: Staff, searchText: String): Boolean {
        val nonNullSurname = staff.surname ?: ""
        val nonNullName = staff.name ?: ""
        val nonNullPatronymic = staff.patronymic ?: ""

        return nonNullSurname.contains(searchText, ignoreCase = true) ||
                nonNullName.contains(searchText, ignoreCase = true) ||
                nonNullPatronymic.contains(searchText, ignoreCase = true)
    }


    private fun updateAdapter(searchResults: ArrayList<Staff>) {
        // The when covers every StaffRoles value with no else branch, so adding a role stops
        // compilation until it is handled here.
        val adapter = when (roles) {
            Enumerators.StaffRoles.author -> adapterAuthor
            Enumerators.StaffRoles.executor -> adapterExecutors
            Enumerators.StaffRoles.observer -> adapterObserver
        }
        adapter.update(searchResults)
    }

    // Marks staffs that already observe the task as checked
    private fun checkObservers(): ArrayList<Staff> {
        // Only the observer picker pre-marks staff. Other roles get the list back as is, with any
        // flags it already carries.
        if (roles != Enumerators.StaffRoles.observer) return staffs
        staffs.forEach {staff ->
            task?.observer?.forEach {observer ->
                if (observer.iri == staff.iri){
                    staff.check = true
                }
            }
        }
        return staffs
    }
}
