/*
 * Lists staff as checkboxes labelled surname, name and patronymic, and records each choice in the
 * Staff.check flag. The role given at construction fixes the selection rule: author and executor
 * allow at most one checked person, observer allows any number, and other roles bind the label and
 * state without a click handler. Every click changes flags in list and then rebinds all rows, so
 * each checkbox is redrawn from the stored flags rather than its own toggled state.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Staff
import com.nornefen.Helpers.Enumerators
import com.nornefen.Helpers.Enumerators.StaffRoles
import com.nornefen.databinding.ItemSelectStaffsBinding
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SelectStaffsAdapter(private val staffRoles: Enumerators.StaffRoles, var list:ArrayList<Staff>) : RecyclerView.Adapter<SelectStaffsAdapter.ViewHolder>() {
    private lateinit var binding:ItemSelectStaffsBinding
    private val appDelegate = AppDelegate.getInstance()
    private val myScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
    }

    var onClick: ((role: Enumerators.StaffRoles) -> Unit)? = null

    /**
     * Swaps in the new list by reference and redraws everything, so later clicks write their flags
     * into that list.
     */
    fun update(list: ArrayList<Staff>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        binding = ItemSelectStaffsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.binding.apply {
            checkbox.text = String.format("%s %s %s", list[position].surname, list[position].name, list[position].patronymic)
            when(staffRoles){
                // Single selection: checking one staff member unchecks the rest
                StaffRoles.author -> {
                    val staff = list[position]
                    checkbox.isChecked = staff.check
                    checkbox.setOnClickListener {
                        // The flag is read before everything is cleared, so a second tap on the
                        // selected person clears the choice: with A checked, tapping B leaves only
                        // B checked, while tapping A again leaves nobody checked.
                        val iss = list[position].check
                        list.forEach {
                            it.check = false
                        }
                        if(!iss) staff.check = true
                        // Other rows may have just lost their check, so all rows are rebound,
                        // which also resets this checkbox to the stored flag.
                        notifyItemRangeChanged(0,list.size)
                    }
                }
                StaffRoles.executor -> {
                    val staff = list[position]
                    checkbox.isChecked = staff.check
                    checkbox.setOnClickListener {
                        // Executor follows the same single-choice rule as author, including
                        // clearing on a second tap.
                        val iss = list[position].check
                        list.forEach {
                            it.check = false
                        }
                        if(!iss) staff.check = true

                        notifyItemRangeChanged(0,list.size)
                    }
                }
                // Multiple selection
                StaffRoles.observer -> {
                    val staff = list[position]
                    checkbox.isChecked = staff.check
                    checkbox.setOnClickListener {
                        // Only this person's flag flips; the others keep theirs, so any number can
                        // be checked.
                        list[position].check = !list[position].check
                        notifyItemRangeChanged(0,list.size)
                    }
                }
                else -> {}
            }

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(val binding:ItemSelectStaffsBinding) : RecyclerView.ViewHolder(binding.root) {
    }
}
