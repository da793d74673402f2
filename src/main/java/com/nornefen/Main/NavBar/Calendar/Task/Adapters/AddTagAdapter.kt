/*
 * Shows a checkable list of tags followed by one extra row for creating a new tag. getItemCount
 * reports one row more than the tag list, and onBindViewHolder treats the final index as the
 * creation row and every other index as a tag. Both paths write straight into the tags list:
 * toggles set Tag.check and the add dialog appends a Tag, so callers read the selections back from
 * tags.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Tag
import com.nornefen.Helpers.UiHelper
import com.nornefen.databinding.ItemTagBinding

class AddTagAdapter(private val activity: Activity) : RecyclerView.Adapter<AddTagAdapter.ViewHolder>() {
    private lateinit var binding:ItemTagBinding

    var onClick: ((tag: Tag) -> Unit)? = null
    private val appDelegate: AppDelegate = AppDelegate.getInstance()

    /**
     * update replaces this list by reference, so added tags and check changes land in the caller's
     * own list.
     */
    var tags = arrayListOf<Tag>()

    fun update(list: ArrayList<Tag>) {
        tags = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        binding = ItemTagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.binding.root.layoutParams = holder.binding.root.layoutParams.apply {
            width = RecyclerView.LayoutParams.MATCH_PARENT
        }
        // The last row is the "add new tag" button
        if(position == itemCount-1) {
            holder.binding.apply {
                cvEmpty.visibility = View.VISIBLE
                cvTag.visibility = View.GONE
                cvChecker.visibility = View.GONE
                cvEmpty.setOnClickListener {
                    UiHelper.showDialogAddElement("Добавить новый тег.", activity){
                        // The dialog's result becomes the tag name; holding is null when the app
                        // delegate has no enterprise.
                        val tag = Tag(name = it, holding = appDelegate.enterprise?.holding)
                        tags.add(tag)
                        // The new tag takes the index the creation row had (2 in a two-tag list),
                        // so inserting there moves the creation row down to the new last index.
                        notifyItemInserted(tags.size-1)
                    }
                }
            }
        }else{
            holder.binding.apply {
                cvEmpty.visibility = View.GONE
                cvTag.visibility = View.GONE
                cvChecker.visibility = View.VISIBLE
                checkBox.text = String.format("#%s", tags[position].name)
                checkBox.isChecked = tags[position].check
                checkBox.setOnClickListener {
                    tags[position].check = checkBox.isChecked
                }
                // Tapping anywhere on the card flips the checkbox and copies its state into the
                // tag, so the whole card acts as the toggle.
                cvChecker.setOnClickListener {
                    checkBox.isChecked = !checkBox.isChecked
                    tags[position].check = checkBox.isChecked
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return tags.size+1
    }

    inner class ViewHolder(val binding:ItemTagBinding) : RecyclerView.ViewHolder(binding.root) {
    }
}
