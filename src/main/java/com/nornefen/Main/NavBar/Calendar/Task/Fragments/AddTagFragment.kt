/*
 * Shows a bottom sheet for choosing tags in a two-column grid. It watches the shared tag list in
 * the app delegate's view model and marks as checked every tag whose iri matches one passed in.
 * Confirming opens an approval dialog titled with a Russian count phrase, then hands all checked
 * tags to callbackTags and closes. A suspend helper can post a tag to the server and parse the
 * reply into a Tag.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.nornefen.AppDelegate
import com.nornefen.DataClasses.Tag
import com.nornefen.DataClasses.Task
import com.nornefen.Helpers.Config
import com.nornefen.Helpers.Connection
import com.nornefen.Helpers.ConnectionStatus
import com.nornefen.Helpers.EnumPath
import com.nornefen.Helpers.RequestMethod
import com.nornefen.Helpers.UiHelper
import com.nornefen.Main.NavBar.Calendar.Task.Adapters.AddTagAdapter
import com.nornefen.databinding.FragmentAddTagBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

// The defaults give the no-argument constructor the system needs to recreate the sheet.
class AddTagFragment(
    val task: Task? = null,
    val list: ArrayList<Tag> = arrayListOf() // список которые уже в задаче
) : BottomSheetDialogFragment() {

    lateinit var binding: FragmentAddTagBinding
    lateinit var adapter: AddTagAdapter
    /**
     * Set by the caller after construction; it receives every checked tag, both those already on
     * the task and newly chosen ones.
     */
    var callbackTags: ((List<Tag>) -> Unit)? = null
    val appDelegate = AppDelegate.getInstance()


    /**
     * Coroutines started here run on the IO dispatcher under their own Job, separate from the
     * fragment's lifecycle scopes.
     */
    private val myScope: CoroutineScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = Dispatchers.IO + Job()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddTagBinding.inflate(inflater)
        adapter = AddTagAdapter(requireActivity())

        binding.rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) // "Пузырики" отображаем в виде сеточки
        binding.rv.adapter = adapter

        // On every emission the check flags are rebuilt from list by iri, so preselection survives
        // refreshes; this writes into the observed Tag objects themselves.
        appDelegate.tagsViewModel.tags.observe(viewLifecycleOwner) { items ->
            items.forEach { item -> item.check = list.any { it.iri == item.iri } }
            adapter.update(items.toCollection(ArrayList())) // Обновляем список тегов полученными
        }

        binding.btnOk.setOnClickListener {
            // Reads the adapter's current check flags, so toggles made in the grid are what gets
            // reported.
            val listTags = adapter.tags.filter { it.check }
            val title = "Добавить ${formatTextTag(listTags.size)}."

            // callbackTags runs only after the user confirms; a recreated sheet has none, and then
            // nothing is reported.
            UiHelper.showDialogUpdateDate(title, requireActivity()) {
                callbackTags?.invoke(listTags)
                dismiss()
            }
        }

        binding.btnClose.setOnClickListener { dismiss() }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return UiHelper.fragmentFullHeight(requireContext(), theme, false)
    }

    /**
     * Picks the Russian plural ending from the last digits, e.g. 1 and 21 give "тег", 3 and 22
     * give "тега", while 0, 11, 12 and 25 give "тегов".
     */
    private fun formatTextTag(number: Int): String {
        val textTag = "тег"
        val formattedText = when { // when как if но можно и в переменную:)
            number % 10 == 1 && number % 100 != 11 -> "$number $textTag"
            number % 10 in 2..4 && (number % 100 < 10 || number % 100 > 20) -> "$number $textTag" + "а"
            else -> "$number $textTag" + "ов"
        }
        return formattedText
    }

    private suspend fun postTag(tag: Tag): Tag? {
        val config = Config()
            .setURL(EnumPath.Tags)
            .setRequestMethod(RequestMethod.POST)
            .setJsonObject(tag.createStringJson())

        // On success the body is decoded as UTF-8 JSON into a Tag; on error the message is logged
        // and null is returned.
        return when (val result = Connection.request(config)) {
            is ConnectionStatus.Success<*> -> {
                val tagLoc = Gson().fromJson((result.value as ByteArray).decodeToString(), Tag::class.java)
                Log.e("postTagSuccess", "$tagLoc")
                tagLoc
            }
            is ConnectionStatus.Error -> {
                Log.e("postTagError", result.value.message)
                null
            }
        }
    }

}
