/*
 * Bottom sheet that lets the user narrow a report by date range, tags and enterprises, then turns
 * those choices into query-string parameters. The sheet and both adapters share one
 * FilterReportData object, and every pick or reset writes into it. Three temp strings hold the
 * query piece for each category. Pressing OK joins the non-empty pieces and passes them, with the
 * filter data, to callTempRequest, then closes the sheet. callTempRequest is lateinit, so it must
 * be assigned before OK is tapped.
 */
package com.nornefen.Main.NavBar.Profile.Fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.FilterReportData
import com.nornefen.DataClasses.Tag
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.Enumerators.TIMESTANDARTS
import com.nornefen.Main.NavBar.Profile.adapter.EnumReportAdapters
import com.nornefen.Main.NavBar.Profile.adapter.FilterReportAdapter
import com.nornefen.databinding.FragmentReportFilterBinding
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class FilterReportFragment(
    val filterReportData : FilterReportData = FilterReportData()
) : BottomSheetDialogFragment(){

    lateinit var binding: FragmentReportFilterBinding
    val appDelegate = AppDelegate.getInstance()
    private val myScope = CoroutineScope(Dispatchers.IO + Job())

    lateinit var callback: (List<Tag>) -> Unit
    lateinit var callTempRequest: (String , FilterReportData) -> Unit
    /**
     * Both adapters get the same filterReportData instance the sheet edits, so their selections
     * and the sheet's dates live in one object.
     */
    private val tagAdapter: FilterReportAdapter = FilterReportAdapter(filterReportData,EnumReportAdapters.TAGS)
    private val companyAdapter : FilterReportAdapter = FilterReportAdapter(filterReportData,EnumReportAdapters.ENTERPRISES)

    /**
     * Built once from the incoming dates in serverDate format, as
     * "startAt[after]=<first>&endAt[before]=<last>". No shown path empties it, so OK always sends
     * a date range.
     */
    private var tempDateRequest :String = "startAt[after]="+DateHelper.convertDateFormat(filterReportData.firstDate.time, TIMESTANDARTS.serverDate)+
            "&endAt[before]="+DateHelper.convertDateFormat(filterReportData.lastDate.time, TIMESTANDARTS.serverDate)

    /**
     * Built from the incoming tags and enterprises too, so OK keeps the ones the sheet shows
     * chosen; none gives "".
     */
    private var tempTagRequest: String = filterReportData.tags.joinToString("&") { "task.tags[]=${it.iri}" }

    private var tempCompanyRequest: String = filterReportData.enterprise.joinToString("&") { "task.enterprise[]=${it.iri}" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentReportFilterBinding.inflate(inflater)
        // A sheet that the fragment manager rebuilt has neither its caller's filter nor its
        // callback, so it closes; the caller's filter icon opens it again.
        if (savedInstanceState != null) dismiss()

        Log.e("DATE","onCreate ${filterReportData}")
        binding.apply {
            rvTag.adapter = tagAdapter
            rvTag.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
            rvCompany.adapter = companyAdapter
            rvCompany.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
            txtFirst.text = DateHelper.convertDateFormat(filterReportData.firstDate.time,TIMESTANDARTS.app)
            txtLast.text = DateHelper.convertDateFormat(filterReportData.lastDate.time, TIMESTANDARTS.app)

            cvFirstDate.setOnClickListener {
                showDateRangePicker()
            }

            cvLastDate.setOnClickListener {
                showDateRangePicker()
            }
            txtResetFilter.setOnClickListener {

                txtFirst.text =  DateHelper.convertDateFormat(Date().time,TIMESTANDARTS.app)
                txtLast.text = DateHelper.convertDateFormat(Date().time,TIMESTANDARTS.app)

                // The shared data is reset first, so the date request below is rebuilt from the
                // dates reset() leaves.
                filterReportData.reset()
                tempDateRequest ="startAt[after]="+DateHelper.convertDateFormat(filterReportData.firstDate.time,TIMESTANDARTS.serverDate) +"&endAt[before]="+DateHelper.convertDateFormat(
                    filterReportData.lastDate.time,TIMESTANDARTS.serverDate)
                // With both strings empty, OK sends no tag or enterprise parameters until the user
                // picks again.
                tempTagRequest = ""
                tempCompanyRequest = ""
                // Both adapters get the reset object so their displayed selections match the
                // cleared data.
                tagAdapter.reset(filterReportData)
                companyAdapter.reset(filterReportData)
            }

            btnOk.setOnClickListener {
                createRequestAndCallback()
            }
        }

        // Each adapter callback delivers the full current selection, which replaces the stored
        // list and its query piece rather than adding to them.
        tagAdapter.setCallTags {
            filterReportData.tags = it
            // Example: tags with iri "a" and "b" give "task.tags[]=a&task.tags[]=b"; none gives "".
            tempTagRequest = it.joinToString("&") { data -> "task.tags[]=${data.iri}" }

        }

        companyAdapter.setCallEnterprise {
            filterReportData.enterprise = it
            // Example: enterprises with iri "x" and "y" give
            // "task.enterprise[]=x&task.enterprise[]=y".
            tempCompanyRequest = it.joinToString("&") { data -> "task.enterprise[]=${data.iri}" }
        }
        return binding.root
    }




    /**
     * Appends the pieces in a fixed order (tags, dates, enterprises), each prefixed with "&", so a
     * non-empty result starts with "&" and can be added to an existing query. Example: tag "a"
     * plus a date range gives "&task.tags[]=a&startAt[after]=…&endAt[before]=…".
     */
    private fun createRequestAndCallback() {
        val stringBuilder = StringBuilder()
        if(tempTagRequest.length>0) {
            stringBuilder.append("&"+tempTagRequest)
        }
        if(tempDateRequest.length>0) {
            stringBuilder.append("&"+tempDateRequest)
        }
        if(tempCompanyRequest.length>0) {
            stringBuilder.append("&"+tempCompanyRequest)
        }
        // The caller gets the same filterReportData instance this sheet changed, not a copy.
        callTempRequest.invoke(stringBuilder.toString(),filterReportData)
        this.dismiss()
    }


    private fun showDateRangePicker() {

        // The picker opens with the current range preselected, taken as epoch milliseconds from
        // the shared dates.
        val dateRangePicker = MaterialDatePicker.Builder.dateRangePicker()
            .setTitleText("Выберите диапазон")
            .setSelection(Pair(filterReportData.firstDate.time, filterReportData.lastDate.time))
            .build()

        dateRangePicker.show(parentFragmentManager, "date_range_picker")

        // Runs only when the user confirms a range. Both ends of a confirmed range are present, so
        // the !! calls expect a complete pair.
        dateRangePicker.addOnPositiveButtonClickListener {
            // The existing Date objects are changed in place, so every holder of filterReportData
            // sees the new range.
            filterReportData.firstDate.time = it.first!!
            filterReportData.lastDate.time = it.second!!

            val firstDate =  DateHelper.convertDateFormat(it.first!!,TIMESTANDARTS.serverDate)
            val lastDate =  DateHelper.convertDateFormat(it.second!!,TIMESTANDARTS.serverDate)
            // Only this step updates the date query; the text fields below show the same range in
            // the app format.
            tempDateRequest = "startAt[after]=${firstDate}&endAt[before]=${lastDate}"

            binding.txtFirst.text =  DateHelper.convertDateFormat(it.first!!,TIMESTANDARTS.app)
            binding.txtLast.text =  DateHelper.convertDateFormat(it.second!!,TIMESTANDARTS.app)
        }
    }
}
