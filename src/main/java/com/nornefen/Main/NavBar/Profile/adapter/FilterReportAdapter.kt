/*
 * Shows every tag or every enterprise known to the app as a list of cards and lets the user toggle
 * each one in or out of a FilterReportData selection. The full lists are read once from the
 * app-wide view models when the adapter is built, while the selection lives in filterReportData. A
 * click changes that selection in place, passes the changed list to the registered callback and
 * redraws every row. The enum value given at construction fixes which list drives the item count,
 * the binding and the clicks for the adapter's whole life. reset swaps in another selection object
 * and redraws.
 */
package com.nornefen.Main.NavBar.Profile.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Enterprise
import com.nornefen.DataClasses.FilterReportData
import com.nornefen.DataClasses.Tag
import com.nornefen.R
import com.nornefen.databinding.ItemReportFilterListBinding

class FilterReportAdapter(
    var filterReportData: FilterReportData,
    val enumReportAdapters: EnumReportAdapters
) : RecyclerView.Adapter<FilterReportAdapter.ViewHolder>() {
    private lateinit var binding: ItemReportFilterListBinding

    /**
     * The list reference is read once here, and a null LiveData value gives an empty list; if the
     * view model later posts a new list, this adapter keeps the old one, so positions and counts
     * stay tied to this copy.
     */
    private val allTags = AppDelegate.getInstance().tagsViewModel.tags.value ?: arrayListOf()
    private val allEnterprises =
        AppDelegate.getInstance().enterpriseViewModel.enterprises.value ?: arrayListOf()

    /**
     * Replaces only the selection; the snapshot lists stay as they are and no callback is invoked.
     */
    fun reset(filterReportData: FilterReportData) {
        this.filterReportData = filterReportData
        notifyDataSetChanged()
    }

    /**
     * Invoked after each tag click with filterReportData.tags itself, not a copy, so a receiver
     * that changes the list changes the selection.
     */
    private var callTags: ((ArrayList<Tag>) -> Unit)? = null
    fun getCallTags(): ((ArrayList<Tag>) -> Unit)? {
        return callTags
    }

    fun setCallTags(callTags: ((ArrayList<Tag>) -> Unit)?) {
        this.callTags = callTags
    }

    /**
     * Invoked after each enterprise click with filterReportData.enterprise itself, on the same
     * terms as callTags.
     */
    private var callEnterprise: ((ArrayList<Enterprise>) -> Unit)? = null
    fun getCallEnterprise(): ((ArrayList<Enterprise>) -> Unit)? {
        return callEnterprise
    }

    fun setCallEnterprise(callEnterprise: ((ArrayList<Enterprise>) -> Unit)?) {
        this.callEnterprise = callEnterprise
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each inflate overwrites this field. Every holder keeps its own binding, and
        // onBindViewHolder reads that one.
        binding =
            ItemReportFilterListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemBinding = holder.binding
        var title = ""
        var check = false
        // Selection is decided by contains, so a row counts as selected when the selection holds
        // an element equal to the item at this position.
        when (enumReportAdapters) {
            EnumReportAdapters.TAGS -> {
                val tag = allTags[position]
                title = tag.name ?: ""
                check = filterReportData.tags.contains(tag)
            }

            EnumReportAdapters.ENTERPRISES -> {
                val enterprise = allEnterprises[position]
                title = enterprise.name ?: ""
                check = filterReportData.enterprise.contains(enterprise)
            }
        }
        itemBinding.txt.text = title
        // Both branches set both colors because holders are reused. A recycled row would otherwise
        // keep the blue card of the row it showed before.
        if (check) {
            itemBinding.cvItem.setCardBackgroundColor(
                ContextCompat.getColor(
                    itemBinding.root.context,
                    R.color.blue
                )
            )
            itemBinding.txt.setTextColor(
                ContextCompat.getColor(
                    itemBinding.root.context,
                    R.color.white
                )
            )
        } else {
            itemBinding.cvItem.setCardBackgroundColor(
                ContextCompat.getColor(
                    itemBinding.root.context,
                    R.color.white
                )
            )
            itemBinding.txt.setTextColor(
                ContextCompat.getColor(
                    itemBinding.root.context,
                    R.color.black
                )
            )
        }
    }

    override fun getItemCount(): Int {
        // Counts the whole snapshot, not the selection, so selected and unselected items are all
        // listed.
        return when (enumReportAdapters) {
            EnumReportAdapters.TAGS -> {
                allTags.size
            }
            EnumReportAdapters.ENTERPRISES -> {
                allEnterprises.size
            }
        }
    }

    inner class ViewHolder(val binding: ItemReportFilterListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // Indexes the same snapshot list that onBindViewHolder used, so the clicked row
                // and the toggled item match.
                val position = absoluteAdapterPosition
                when (enumReportAdapters) {
                    EnumReportAdapters.TAGS -> {
                        val tag = allTags[position]
                        // Toggle: an item already present is removed (the first equal element),
                        // and an absent one is added.
                        if (filterReportData.tags.contains(tag)) {
                            filterReportData.tags.remove(tag)
                        } else {
                            filterReportData.tags.add(tag)
                        }
                        Log.e("TAGS_0", filterReportData.tags.toString())

                        if (callTags != null) {
                            callTags!!.invoke(filterReportData.tags)
                        }
                        // Rebinds every row so the colors match the updated selection.
                        notifyItemRangeChanged(0, allTags.size)
                    }

                    EnumReportAdapters.ENTERPRISES -> {
                        val enterprise = allEnterprises[position]
                        if (filterReportData.enterprise.contains(enterprise)) {
                            filterReportData.enterprise.remove(enterprise)
                        } else {
                            filterReportData.enterprise.add(enterprise)
                        }
                        Log.e("TAGS_0", filterReportData.enterprise.toString())
                        if (callEnterprise != null) {
                            callEnterprise!!.invoke(filterReportData.enterprise)
                        }

                        notifyItemRangeChanged(0, allEnterprises.size)
                    }
                }
            }
        }
    }
}
