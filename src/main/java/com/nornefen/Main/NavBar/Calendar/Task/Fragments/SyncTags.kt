/*
 * Turns the fragment's pending tags into saved tags, posting those not yet stored, then continues
 * saving the task on the main dispatcher behind a permission check.
 */
package com.nornefen.Main.NavBar.Calendar.Task.Fragments

import com.nornefen.DataClasses.Tag
import com.nornefen.databinding.FragmentAddTaskBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun AddTaskFragment.syncTags(binding: FragmentAddTaskBinding, tempTagList: ArrayList<Tag>) {
    tempArrayTag.forEach  {
        // Tags without an IRI are new and have to be posted first
        if (it.iri == null){
            val tagPosted = appDelegate.tagsViewModel.postTag(it)
            // If postTag returns null, that tag is left out of the list.
            tagPosted?.let { it1 -> tempTagList.add(it1) }
        }else{
            tempTagList.add(it)
        }
    }
    // This is reached only after every postTag call has returned, because each call suspends in
    // turn.
    myScope.launch(Dispatchers.Main) {
        checkPermissions(SaveTaskAction(this@syncTags,binding,tempTagList))
    }
}
