/*
 * Shows a task's tags as RecyclerView rows, each prefixed with "#", or a single placeholder row
 * when there are none. Tapping any row, whether a tag or the placeholder, passes the whole current
 * list to onClickAdd when isClickable is true; otherwise the notAuthor toast is shown. update
 * replaces the list and rebinds every row.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Tag
import com.nornefen.Helpers.UiHelper
import com.nornefen.databinding.ItemTagBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class TagsAdapter : RecyclerView.Adapter<TagsAdapter.ViewHolder>() {
    /**
     * Receives the complete list rather than the tapped tag, so the receiver always works with the
     * full set.
     */
    var onClickAdd: ((ArrayList<Tag>) -> Unit)? = null

    private lateinit var binding: ItemTagBinding

    private val appDelegate = AppDelegate.getInstance()
    private val notAuthor = "Вы не являетесь автором!"
    private val myScope = object : CoroutineScope {
        override val coroutineContext = Dispatchers.IO + Job()
    }

    var isClickable : Boolean = true

    var list = ArrayList<Tag>()

    /**
     * A full data-set change is sent because the row count can jump between the single placeholder
     * and any number of tags.
     */
    fun update(list: ArrayList<Tag>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        binding = ItemTagBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = holder.binding

        // The checker view is hidden on every row of this adapter.
        item.cvChecker.visibility = View.GONE

        if (list.size == 0) {
            item.cvEmpty.visibility = View.VISIBLE
            item.cvTag.visibility = View.GONE
            // Clears any text that a recycled tag row may still hold.
            item.txtTag.text = ""

            item.root.setOnClickListener {
                if (isClickable) {
                    onClickAdd?.invoke(list)
                } else {
                    UiHelper.showCustomToast(it.context, notAuthor)
                }
            }
        } else {
            item.cvEmpty.visibility = View.GONE
            item.cvTag.visibility = View.VISIBLE
            // Example: a tag named work is shown as "#work".
            item.txtTag.text = String.format("#%s", list[position].name)

            item.root.setOnClickListener {
                if (isClickable) {
                    onClickAdd?.invoke(list)
                } else {
                    UiHelper.showCustomToast(it.context, notAuthor)
                }
            }
        }




    }

    // An empty list still shows one placeholder item
    override fun getItemCount(): Int = if(list.size == 0) 1 else list.size

    inner class ViewHolder(val binding: ItemTagBinding) : RecyclerView.ViewHolder(binding.root)

}
