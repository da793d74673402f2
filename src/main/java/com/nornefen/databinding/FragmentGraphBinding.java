/*
 * Gives typed, non-null access to the ten views with ids in fragment_graph, among them a BarChart
 * from the charting library, a RecyclerView and two ProgressBars, all under a ConstraintLayout
 * root. Callers either inflate the layout through one of the two inflate overloads or pass an
 * already inflated tree to bind. Both paths end in bind, which looks the ids up one after another
 * and calls the private constructor only once every lookup has returned a view, so a partly filled
 * binding never exists. Besides these final references the object keeps no state.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.nornefen.R;

/**
 * Holds typed references to every view with an id in R.layout.fragment_graph, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class FragmentGraphBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the same object that was passed to bind, cast,
   * not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView complTimeTv;

  @NonNull
  public final CardView cvWorks;

  /**
   * The lookup in bind assigns straight to this type, so a view of another class under this id
   * fails with ClassCastException there.
   */
  @NonNull
  public final BarChart idBarChart;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ProgressBar progressTasksBar;

  @NonNull
  public final ProgressBar progressTimeBar;

  @NonNull
  public final TextView tasksDone;

  @NonNull
  public final TextView tasksTotal;

  @NonNull
  public final TextView totalTimeTv;

  /**
   * Holds a RecyclerView; the binding sets no adapter or layout manager on it, so the caller has
   * to.
   */
  @NonNull
  public final RecyclerView worksAdapter;

  /**
   * Private, so instances come only from bind after all ten lookups succeeded; it stores each
   * argument as is.
   */
  private FragmentGraphBinding(@NonNull ConstraintLayout rootView, @NonNull TextView complTimeTv,
      @NonNull CardView cvWorks, @NonNull BarChart idBarChart, @NonNull ImageView ivFilter,
      @NonNull ProgressBar progressTasksBar, @NonNull ProgressBar progressTimeBar,
      @NonNull TextView tasksDone, @NonNull TextView tasksTotal, @NonNull TextView totalTimeTv,
      @NonNull RecyclerView worksAdapter) {
    this.rootView = rootView;
    this.complTimeTv = complTimeTv;
    this.cvWorks = cvWorks;
    this.idBarChart = idBarChart;
    this.ivFilter = ivFilter;
    this.progressTasksBar = progressTasksBar;
    this.progressTimeBar = progressTimeBar;
    this.tasksDone = tasksDone;
    this.tasksTotal = tasksTotal;
    this.totalTimeTv = totalTimeTv;
    this.worksAdapter = worksAdapter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root detached and without parent LayoutParams; the
    // caller adds it where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.fragment_graph, parent, false);
    // A true flag needs a non-null parent, since addView is called on it; the root is added before
    // bind runs, so a failed lookup still leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view. A root that is not a
   * ConstraintLayout throws ClassCastException at the final cast.
   */
  @NonNull
  public static FragmentGraphBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    // Example: if complTimeTv and cvWorks are found but idBarChart is not, the third break leaves
    // id at R.id.idBarChart, the message names that entry and the seven later ids are never
    // searched.
    missingId: {
      id = R.id.complTimeTv;
      TextView complTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (complTimeTv == null) {
        break missingId;
      }

      id = R.id.cvWorks;
      CardView cvWorks = ViewBindings.findChildViewById(rootView, id);
      if (cvWorks == null) {
        break missingId;
      }

      id = R.id.idBarChart;
      BarChart idBarChart = ViewBindings.findChildViewById(rootView, id);
      if (idBarChart == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.progressTasksBar;
      ProgressBar progressTasksBar = ViewBindings.findChildViewById(rootView, id);
      if (progressTasksBar == null) {
        break missingId;
      }

      id = R.id.progressTimeBar;
      ProgressBar progressTimeBar = ViewBindings.findChildViewById(rootView, id);
      if (progressTimeBar == null) {
        break missingId;
      }

      id = R.id.tasksDone;
      TextView tasksDone = ViewBindings.findChildViewById(rootView, id);
      if (tasksDone == null) {
        break missingId;
      }

      id = R.id.tasksTotal;
      TextView tasksTotal = ViewBindings.findChildViewById(rootView, id);
      if (tasksTotal == null) {
        break missingId;
      }

      id = R.id.totalTimeTv;
      TextView totalTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTimeTv == null) {
        break missingId;
      }

      id = R.id.worksAdapter;
      RecyclerView worksAdapter = ViewBindings.findChildViewById(rootView, id);
      if (worksAdapter == null) {
        break missingId;
      }

      // Four TextViews and two ProgressBars share types here, so swapping two of them against the
      // constructor order would still compile and bind the wrong views.
      return new FragmentGraphBinding((ConstraintLayout) rootView, complTimeTv, cvWorks,
          idBarChart, ivFilter, progressTasksBar, progressTimeBar, tasksDone, tasksTotal,
          totalTimeTv, worksAdapter);
    }
    // getResourceName returns the package:type/entry form, so the message points at the exact id
    // in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
