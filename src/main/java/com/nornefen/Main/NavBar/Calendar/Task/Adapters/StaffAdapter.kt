/*
 * Shows the staff assigned to a task in one role, chosen at construction, as RecyclerView rows
 * built from ItemRolesBinding. Author and executor adapters always have one row: an add button
 * when the list is empty, otherwise the first person's short name. Observer adapters show one row
 * per person plus a trailing add button. A tap on an add button, or on an author or executor
 * person row, is checked against isClickable: when true the adapter's role goes to onClick,
 * otherwise the notAuthor toast is shown. The owner swaps in new data through update, which sends
 * notifications that match this row layout.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Staff
import com.nornefen.Helpers.Enumerators
import com.nornefen.Helpers.UiHelper
import com.nornefen.databinding.ItemRolesBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * list is read on every bind, so it should be replaced through update so the notifications stay in
 * step. staffRoles is fixed and decides both the row count and which branch of onBindViewHolder
 * runs.
 */
class StaffAdapter(var list : ArrayList<Staff>, private val staffRoles: Enumerators.StaffRoles) :
    RecyclerView.Adapter<StaffAdapter.ViewHolder>() {
    private lateinit var binding: ItemRolesBinding

    /**
     * Receives the adapter's own role when an enabled row is tapped; while it is null, taps do
     * nothing even if isClickable is true.
     */
    var onClick: ((Enumerators.StaffRoles) -> Unit)? = null

    private val appDelegate = AppDelegate.getInstance()
    private val notAuthor = "Вы не являетесь автором."
    private val myScope = object : CoroutineScope {
        override val coroutineContext = Dispatchers.IO + Job()
    }

    /**
     * Read when the tap happens, not at bind time, so changing it takes effect without a rebind;
     * false turns taps into the notAuthor toast.
     */
    var isClickable : Boolean = true

    fun update(list: ArrayList<Staff>) {
        when (staffRoles) {
            Enumerators.StaffRoles.observer -> {
                // The removed range is counted from the old list before it is replaced, and the
                // trailing add row is outside it, so that row stays. Example: 3 old people and 2
                // new ones remove rows 0 to 2, then insert rows 0 and 1 before the add row, which
                // leaves 3 rows.
                notifyItemRangeRemoved(0,this.list.size)
                this.list = list
                list.forEachIndexed { t, _ ->
                    notifyItemInserted(t)
                }
            }
            // These roles always have exactly one row, so rebinding position 0 covers both empty
            // to filled and filled to empty.
            Enumerators.StaffRoles.author, Enumerators.StaffRoles.executor -> {
                this.list = list
                notifyItemChanged(0)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        binding = ItemRolesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    /**
     * Each branch sets the visibility of both cvAddUser and cvUser, because a recycled holder
     * keeps whatever its previous bind left.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = holder.binding


        if (staffRoles == Enumerators.StaffRoles.author) {
            if (list.size == 0) {
                item.cvAddUser.visibility = View.VISIBLE
                item.cvUser.visibility = View.GONE
                item.cvAddUser.setOnClickListener {
                    if (isClickable) {
                        onClick?.invoke(Enumerators.StaffRoles.author)
                    } else {
                        UiHelper.showCustomToast(it.context, notAuthor)
                    }
                }
            } else {
                item.cvAddUser.visibility = View.GONE
                item.cvUser.visibility = View.VISIBLE

                Log.e("",(list[position].patronymic == " ").toString())

                item.cvUser.setOnClickListener {
                    if (isClickable) {
                        onClick?.invoke(Enumerators.StaffRoles.author)
                    } else {
                        UiHelper.showCustomToast(it.context, notAuthor)
                    }
                }
                // Reduces the patronymic to its first character and a dot, or to nothing when it
                // is null or blank.
                val patronymic = run {
                    if (list[position].patronymic.isNullOrBlank()) "" else list[position].patronymic!!.first() + "."
                }
                // For author and executor the position is always 0, so only the first person is
                // shown. Example: surname Smith, name John and patronymic Adam give "Smith J.A.";
                // with no patronymic the result is "Smith J.".
                item.txtName.text = String.format(
                    "%s %s.%s",
                    list[position].surname,
                    list[position].name?.firstOrNull(),
                    patronymic
                )
            }
        }

        if (staffRoles == Enumerators.StaffRoles.executor) {
            if (list.size == 0) {
                item.cvAddUser.visibility = View.VISIBLE
                item.cvUser.visibility = View.GONE
                item.cvAddUser.setOnClickListener {
                    if (isClickable) {
                        onClick?.invoke(Enumerators.StaffRoles.executor)
                    } else {
                        UiHelper.showCustomToast(it.context, notAuthor)
                    }
                }
            } else {
                item.cvAddUser.visibility = View.GONE
                item.cvUser.visibility = View.VISIBLE

                item.cvUser.setOnClickListener {
                    if (isClickable) {
                        onClick?.invoke(Enumerators.StaffRoles.executor)
                    } else {
                        UiHelper.showCustomToast(it.context, notAuthor)
                    }
                }

                // The value is trimmed before the test, so a patronymic made only of whitespace
                // gives no initial.
                val patronymic = run {
                    val trim = list[position].patronymic?.trim()
                    if (trim.isNullOrEmpty()) ""
                    else trim.first() + "."
                }

                item.txtName.text = String.format(
                    "%s %s.%s",
                    list[position].surname,
                    list[position].name?.firstOrNull(),
                    patronymic
                )
            }
        }

        if (staffRoles == Enumerators.StaffRoles.observer) {
            // The last position is the extra add row counted by getItemCount and has no list
            // entry; every earlier position maps to list[position].
            if (position == itemCount - 1) {
                item.cvAddUser.visibility = View.VISIBLE
                item.cvUser.visibility = View.GONE
            } else {
                item.cvAddUser.visibility = View.GONE
                item.cvUser.visibility = View.VISIBLE


                val patronymic = run {
                    val trim = list[position].patronymic?.trim()
                    if (trim.isNullOrEmpty()) ""
                    else trim.first() + "."
                }
                item.txtName.text = String.format(
                    "%s %s.%s",
                    list[position].surname,
                    list[position].name?.firstOrNull(),
                    patronymic
                )
            }
            // This listener is attached on every observer row, but cvAddUser is visible only on
            // the last one; observer person rows get no click handler.
            item.cvAddUser.setOnClickListener {
                if (isClickable) {
                    onClick?.invoke(Enumerators.StaffRoles.observer)
                } else {
                    UiHelper.showCustomToast(it.context, notAuthor)
                }
            }
        }

    }

    // Observers get one extra trailing item for the add button
    override fun getItemCount(): Int {
        // Author and executor always report 1 row, used for either the add button or the first
        // person.
        return if (staffRoles == Enumerators.StaffRoles.observer) list.size + 1 else 1
    }

    inner class ViewHolder(val binding: ItemRolesBinding) : RecyclerView.ViewHolder(binding.root)

}
