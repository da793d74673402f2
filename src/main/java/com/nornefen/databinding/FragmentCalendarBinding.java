/*
 * inflate loads R.layout.fragment_calendar and hands its root to bind, which looks up nine views
 * in field order and builds an instance only if all are found; callers then use the public final
 * fields and getRoot.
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

import com.nornefen.R;

/**
 * Holds typed references to every view with an id in R.layout.fragment_calendar, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class FragmentCalendarBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as ConstraintLayout by the cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvCalendar;

  @NonNull
  public final CardView cvToDay;

  @NonNull
  public final ImageView imgLoader;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvTasks;

  @NonNull
  public final RecyclerView rvWeek;

  @NonNull
  public final TextView txtDay;

  @NonNull
  public final TextView txtEnd;

  @NonNull
  public final TextView txtStart;

  /**
   * Private, so inflate and bind are the only factories.
   */
  private FragmentCalendarBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvCalendar,
      @NonNull CardView cvToDay, @NonNull ImageView imgLoader, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvTasks, @NonNull RecyclerView rvWeek, @NonNull TextView txtDay,
      @NonNull TextView txtEnd, @NonNull TextView txtStart) {
    this.rootView = rootView;
    this.cvCalendar = cvCalendar;
    this.cvToDay = cvToDay;
    this.imgLoader = imgLoader;
    this.progressBar = progressBar;
    this.rvTasks = rvTasks;
    this.rvWeek = rvWeek;
    this.txtDay = txtDay;
    this.txtEnd = txtEnd;
    this.txtStart = txtStart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The field is final, so getRoot always returns the root given to bind.
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and false, giving an unattached root with no parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    // Needs a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind is used for attached and unattached roots.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view. A root that is not a
   * ConstraintLayout throws ClassCastException at the final cast.
   */
  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // cvCalendar is tried first, so a layout missing both it and txtStart reports cvCalendar.
      id = R.id.cvCalendar;
      CardView cvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (cvCalendar == null) {
        break missingId;
      }

      id = R.id.cvToDay;
      CardView cvToDay = ViewBindings.findChildViewById(rootView, id);
      if (cvToDay == null) {
        break missingId;
      }

      // Each lookup's result is cast to the field type; an imgLoader that is not an ImageView
      // throws ClassCastException here instead of the message below.
      id = R.id.imgLoader;
      ImageView imgLoader = ViewBindings.findChildViewById(rootView, id);
      if (imgLoader == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Only the RecyclerView itself is found; no adapter or layout manager is attached in this
      // class.
      id = R.id.rvTasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      id = R.id.rvWeek;
      RecyclerView rvWeek = ViewBindings.findChildViewById(rootView, id);
      if (rvWeek == null) {
        break missingId;
      }

      id = R.id.txtDay;
      TextView txtDay = ViewBindings.findChildViewById(rootView, id);
      if (txtDay == null) {
        break missingId;
      }

      id = R.id.txtEnd;
      TextView txtEnd = ViewBindings.findChildViewById(rootView, id);
      if (txtEnd == null) {
        break missingId;
      }

      // txtStart is the last check, so once it passes the constructor call is certain to run.
      id = R.id.txtStart;
      TextView txtStart = ViewBindings.findChildViewById(rootView, id);
      if (txtStart == null) {
        break missingId;
      }

      return new FragmentCalendarBinding((ConstraintLayout) rootView, cvCalendar, cvToDay,
          imgLoader, progressBar, rvTasks, rvWeek, txtDay, txtEnd, txtStart);
    }
    // getResourceName returns package:type/entry, for example com.nornefen:id/rvWeek, which goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind either returns a full binding or throws; it never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
