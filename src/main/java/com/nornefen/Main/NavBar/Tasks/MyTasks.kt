/*
 * Shows tasks grouped by status in one RecyclerView that the user can switch between a horizontal
 * board and a vertical list. Two LiveData observers, one for tasks and one for statuses, both call
 * loadAdapter, which attaches each status's tasks, orders the statuses and passes them to
 * TasksAdapter. Item widths come from the RecyclerView's measured width, so layout setup waits for
 * the first layout pass. A dialog collects a name for a new status and posts it through the status
 * view model on an IO coroutine.
 */
package com.nornefen.Main.NavBar.Tasks

import android.app.AlertDialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Task
import com.nornefen.DataClasses.TaskStatus
import com.nornefen.Helpers.LoaderHelper
import com.nornefen.Main.NavBar.Tasks.Adapters.TasksAdapter
import com.nornefen.R
import com.nornefen.databinding.FragmentTasksBinding
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyTasks : Fragment() {

    lateinit var binding: FragmentTasksBinding
    val TAG = "[MyTask]"
    private val appDelegate = AppDelegate.getInstance()
    lateinit var adapter: TasksAdapter
    /**
     * Catches failures in coroutines launched from myScope and only logs them, so an error in a
     * post or an update does not crash the app.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(TAG, throwable.toString())
    };
    /**
     * The default dispatcher is IO, so postStatusTask runs off the main thread, while loadAdapter
     * switches to Main itself.
     */
    private val myScope = CoroutineScope(Dispatchers.IO + exceptionHandler);
    lateinit var loader: LoaderHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTasksBinding.inflate(inflater)
        // LiveData delivers to these observers only once the view lifecycle is started, which is
        // after this method returns, so adapter and loader are assigned by then.
        this.appDelegate.tasksViewModel.tasks.observe(viewLifecycleOwner) {
            loadAdapter(adapter, it)
        }
        this.appDelegate.taskStatusViewModel.statuses.observe(viewLifecycleOwner) {
            // A status change reuses the current task list, or an empty list if tasks have not
            // arrived yet, in which case every status gets no tasks.
            loadAdapter(adapter, this.appDelegate.tasksViewModel.tasks.value ?: arrayListOf())
        }
        loader = LoaderHelper(requireContext(), binding.root)
        adapter = TasksAdapter(parentFragmentManager)
        binding.rvTasks.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        binding.rvTasks.adapter = adapter
        binding.rvTasks.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The width is 0 until the view is measured; removing the listener once it is
                    // positive makes initUI run a single time.
                    if (binding.root.width > 0) {
                        binding.rvTasks.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        initUI(adapter);
                    }
                }
            }
        )
        binding.cvAddStatus.setOnClickListener {
            showInputDialog(binding.root.context);
        }
        return binding.root
    }

    private fun showInputDialog(context: Context) {

        val builder = AlertDialog.Builder(context)

        val input = EditText(context)

        builder.setTitle("Добавить новую карточку!")
        builder.setMessage("Введите название")

        builder.setView(input)

        builder.setPositiveButton("OK") { dialog, _ ->
            val userInput = input.text.toString()
            myScope.launch { postStatusTask(userInput) }
        }

        builder.setNegativeButton("Отмена") { dialog, _ ->
            dialog.cancel()
        }

        val alertDialog = builder.create()
        alertDialog.show()
    }

    private fun loadAdapter(adapter: TasksAdapter, list: List<Task>) {
        // Filtering, merging, ordering and the adapter update run on Main, so calls that come
        // quickly one after another run in turn and the last list given is the one shown.
        myScope.launch(Dispatchers.Main) {
            // Each call fills its own list, so calls running at once don't share one.
            val taskByStatuses = arrayListOf<TaskStatus>()
            val statuses = appDelegate.taskStatusViewModel.statuses.value
            Log.e("STATUSES_1", statuses.toString())
            // Nothing is shown when statuses is still null.
            statuses?.forEach {
                val listFiltered = list.filter { item -> item.status == it };
                // Writes the filtered tasks into the status objects held by the view model, so
                // they keep this list until the next call.
                it.tasks = ArrayList(listFiltered);
                Log.e("STATUSES_2", it.tasks.toString())
                // With duplicate iris, the later status takes the earlier one's place: for
                // statuses A(iri x), B(iri y), C(iri x), the result is [C, B].
                val existing = taskByStatuses.firstOrNull { item -> item.iri == it.iri }
                if (existing == null) {
                    taskByStatuses.add(it);
                } else {
                    taskByStatuses.forEachIndexed { index, taskStatus ->
                        if (taskStatus.iri == it.iri) {
                            taskByStatuses[index] = it;
                        }
                    }
                }
                Log.e("STATUSES_2", taskByStatuses.toString())
            }
            // Queued on Main behind the outer coroutine, so it runs after the loop has filled
            // taskByStatuses.
            myScope.launch(Dispatchers.Main) {
                // Example: ids 3 "new", 1 "work", 2 "close" sort to [work, close, new], then "new"
                // moves first and "close" last, giving [new, work, close].
                taskByStatuses.sortBy { item -> item.id };
                val newStatus = taskByStatuses.firstOrNull { item -> item.code == "new" }
                if (newStatus != null) {
                    taskByStatuses.remove(newStatus)
                    taskByStatuses.add(0, newStatus)
                }
                val closeStatus = taskByStatuses.firstOrNull { item -> item.code == "close" }
                if (closeStatus != null) {
                    taskByStatuses.remove(closeStatus)
                    taskByStatuses.add(closeStatus)
                }
                Log.e("Task By Statuses ", taskByStatuses.toString())
                adapter.update(taskByStatuses);
                // The loader is hidden after every update, whether or not any statuses were found.
                loader.hideLoaderView()
            }
        }
    }
    //initialize the UI
    fun initUI(adapter: TasksAdapter) {
        // Board mode is the initial state; items take 90% of the RecyclerView width (1000 px gives
        // 900 px), so part of the next column stays visible.
        updateButtonStates(true);
        setRecyclerViewItemWidth(
            binding.rvTasks,
            GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false),
            (binding.rvTasks.width * 0.9).roundToInt(),
            adapter
        )
        binding.cvBoard.setOnClickListener {
            updateButtonStates(true);
            setRecyclerViewItemWidth(
                binding.rvTasks,
                GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false),
                (binding.rvTasks.width * 0.9).roundToInt(),
                adapter
            )
        }
        binding.cvList.setOnClickListener {
            updateButtonStates(false);
            // In list mode each item fills the full RecyclerView width.
            setRecyclerViewItemWidth(binding.rvTasks,
                GridLayoutManager(context, 1, RecyclerView.VERTICAL, false),
                binding.rvTasks.width,
                adapter
            )
        }
    }
    private fun setRecyclerViewItemWidth(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        width: Int,
        adapter: TasksAdapter,
    ) {
        recyclerView.layoutManager = layoutManager
        // Setting the adapter again makes the new layout manager lay out every item from scratch.
        recyclerView.adapter = adapter
        // Forces every item to the given width
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // getItemOffsets runs for each item during layout, so the width is set there; the
                // offsets in outRect stay at their default.
                view.layoutParams.width = width
            }
        }
        recyclerView.addItemDecoration(itemDecoration)
    }

    private fun updateButtonStates(isBoard: Boolean) {
        // The selected button gets a blue card with a white icon and text, and the other button
        // gets the opposite colours.
        val blue = ContextCompat.getColor(requireContext(), R.color.blue)
        val white = ContextCompat.getColor(requireContext(), R.color.white)
        if (isBoard) {
            binding.cvBoard.setCardBackgroundColor(blue)
            binding.img1.setColorFilter(white)
            binding.txt1.setTextColor(white)
            binding.cvList.setCardBackgroundColor(white)
            binding.img2.setColorFilter(blue, PorterDuff.Mode.SRC_IN)
            binding.txt2.setTextColor(blue)
        } else {
            binding.cvList.setCardBackgroundColor(blue)
            binding.img2.setColorFilter(white)
            binding.txt2.setTextColor(white)
            binding.cvBoard.setCardBackgroundColor(white)
            binding.img1.setColorFilter(blue, PorterDuff.Mode.SRC_IN)
            binding.txt1.setTextColor(blue)
        }
    }


    suspend fun postStatusTask(name: String) {
        val iriEnterprise = this.appDelegate.staff?.enterprise?.iri
        // The first two constructor arguments are null and the name fills the next two; the
        // enterprise iri is null if staff or its enterprise is missing.
        val newItem = TaskStatus(null, null, name, name, iriEnterprise)
        this.appDelegate.taskStatusViewModel.postTaskStatus(newItem)
    }

}
