/*
 * Shows a full-height bottom sheet listing the current staff member's work logs and their total
 * time, both fetched over the network. On creation it loads today's logs, and either filter icon
 * opens FilterReportFragment, whose callback hands back a new query suffix and filter state to
 * reload with. Each load runs request on a background IO scope, which fetches the list and then
 * the total, attaches tag objects to tasks, and relaunches on Main to refresh the adapter, total
 * label and empty-state views. The last applied filter state is kept so the next filter sheet
 * opens with it.
 */
package com.nornefen.Main.NavBar.Profile.Fragment

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.FilterReportData
import com.nornefen.DataClasses.Reports
import com.nornefen.DataClasses.currentDay
import com.nornefen.DataClasses.currentMonth
import com.nornefen.DataClasses.currentYear
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.DateHelper
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.LoaderHelper
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Helpers.UiHelper
import com.nornefen.Helpers.getStringCheckNull
import com.nornefen.Main.NavBar.Profile.adapter.ReportAdapter
import com.nornefen.databinding.FragmentReportBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

class ReportFragment : BottomSheetDialogFragment() {

    lateinit var binding: FragmentReportBinding
    lateinit var loader: LoaderHelper

    private val appDelegate = AppDelegate.getInstance()

    /**
     * Passed into each new filter sheet; replaced only when a filtered reload has returned, so a
     * dismissed filter leaves the previous values in place.
     */
    var filterReportData = FilterReportData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.e("ReportFragment", "onCreate")

        binding = FragmentReportBinding.inflate(inflater)
        loader = LoaderHelper(binding.root.context, binding.root)
        // The adapter is a property initialised at construction, so it already exists here even
        // though it is declared further down.
        binding.rvReports.adapter = adapter
        binding.rvReports.layoutManager =
            LinearLayoutManager(requireContext())

        // Stays visible until the initial load posts its result on the main thread.
        loader.showLoaderView()

        binding.imgClose.setOnClickListener {
            dismiss()
        }

        myScope.launch {
            // The same date bounds both ends, so only today's logs match; the suffix starts with
            // "&" because getReports and getTotalTime append it after their own query parameters.
            val request =
                "&startAt[after]=$currentYear-${currentMonth}-${currentDay}&endAt[before]=$currentYear-${currentMonth}-${currentDay}"
            val result = this@ReportFragment.request(request)

            // myScope runs on IO, so view updates are relaunched on Main.
            myScope.launch(Dispatchers.Main) {
                binding.txtTotal.text = String.format("%s %s", "Итого всего:", DateHelper.formatTime(result.second))

                adapter.update(result.first)

                // A non-empty list shows ivFilter, while an empty one swaps in ivFilter2 and the
                // empty view; both icons call showFilter.
                if (result.first.member.size > 0) {
                    binding.ivFilter.visibility = View.VISIBLE
                    binding.ivFilter2.visibility = View.GONE
                    binding.viewEmpty.visibility = View.GONE
                } else {
                    binding.ivFilter.visibility = View.GONE
                    binding.ivFilter2.visibility = View.VISIBLE
                    binding.viewEmpty.visibility = View.VISIBLE
                }

                loader.hideLoaderView()
            }
        }

        binding.ivFilter.setOnClickListener {
            showFilter()
        }

        binding.ivFilter2.setOnClickListener {
            showFilter()
        }

        return binding.root
    }

    val adapter = ReportAdapter()

    private fun showFilter() {
        val filterReportFragment = FilterReportFragment(filterReportData)
        filterReportFragment.show(parentFragmentManager, "FilterReportFragment")
        // The callback receives the query suffix built by the filter sheet and the filter state
        // that produced it.
        filterReportFragment.callTempRequest = { request, filterReportData ->
            loader.showLoaderView()
            myScope.launch {
                val result = this@ReportFragment.request(request)

                myScope.launch(Dispatchers.Main) {
                    this@ReportFragment.filterReportData = filterReportData
                    binding.txtTotal.text = String.format("%s %s", "Итого всего:", DateHelper.formatTime(result.second))

                    adapter.update(result.first)
                    loader.hideLoaderView()

                    if (result.first.member.size > 0) {
                        binding.ivFilter.visibility = View.VISIBLE
                        binding.ivFilter2.visibility = View.GONE
                        binding.viewEmpty.visibility = View.GONE
                    } else {
                        binding.ivFilter.visibility = View.GONE
                        binding.ivFilter2.visibility = View.VISIBLE
                        binding.viewEmpty.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Coroutine scope with its own Job on Dispatchers.IO, used for both network loads and the
     * nested Main launches.
     */
    val myScope = object: CoroutineScope {
        override val coroutineContext: CoroutineContext = (Dispatchers.IO+ Job())
    }

    /**
     * An empty suffix means no extra filters; returns the parsed logs paired with the total from a
     * separate call. Each log whose task is non-null gets arrayTags resolved from its tag ids
     * through tagsViewModel, or an empty list when tags is null.
     */
    suspend fun request(request: String = ""): Pair<Reports, Int> {
        Log.e("REQUEST", request)
        val reports = getReports(request)

        reports.member.forEach {
            it.task?.let { task ->
                task.arrayTags = it.task?.tags?.let { it1 -> appDelegate.tagsViewModel.getTags(it1) } ?: arrayListOf()
            }
        }


        // With no staff, id 0 is sent here, whereas getReports returns an empty Reports without
        // calling the server.
        val total = getTotalTime(request, appDelegate.staff?.id ?: 0)

        return Pair(reports, total)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return UiHelper.fragmentFullHeight(
            requireContext(),
            theme, false
        )
    }

    /**
     * Connection errors, a missing "total" and non-numeric text all give 0; for example a body of
     * {"total":"3600"} gives 3600, which the caller formats with DateHelper.formatTime.
     */
    private suspend fun getTotalTime(request: String, id: Int): Int {
        val connectResult = Connection.request(
            Config()
                .setURL(EnumPath.Reports)
                .setRequestMethod(RequestMethod.GET)
                .setAdditionalInfo("/work_logs/total?staff[]=$id$request")
        )

        return when (connectResult) {
            is ConnectionStatus.Error -> {
                0
            }
            is ConnectionStatus.Success -> {
                JSONObject(connectResult.value.decodeToString())
                    .getStringCheckNull("total")?.toIntOrNull() ?: 0
            }
        }
    }

    private suspend fun getReports(request: String): Reports {
        val reports: Reports
        // Without a staff id there is nothing to load
        val staffId = appDelegate.staff?.id ?: return Reports()
        // Asks for page 1 only, at most 100 logs, newest id first, for this staff member plus the
        // caller's filter suffix.
        val connectResult = Connection.request(
            Config()
                .setURL(EnumPath.Reports)
                .setRequestMethod(RequestMethod.GET)
                .setAdditionalInfo("/work_logs?page=1&itemsPerPage=100&order[id]=desc&staff[]=$staffId$request")
        )
        when (connectResult) {
            is ConnectionStatus.Error -> {
                // A failed request yields an empty Reports, so the caller shows the empty state.
                reports = Reports()
            }
            is ConnectionStatus.Success -> {
                reports = Gson().fromJson(
                    connectResult.value.decodeToString(),
                    Reports::class.java
                )
            }
        }
        return reports
    }
}
