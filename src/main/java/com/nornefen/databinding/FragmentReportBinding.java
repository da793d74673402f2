/*
 * Gives typed, non-null access to the six views with ids in fragment_report: three ImageViews, a
 * RecyclerView and two TextViews under a ConstraintLayout root. Both inflate overloads end in
 * bind, which searches the ids in a fixed order and builds the object through the private
 * constructor only after all six are found. Apart from these final references the object holds
 * nothing.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

/**
 * Holds typed references to every view with an id in R.layout.fragment_report, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class FragmentReportBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the view passed to bind, cast, not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivFilter2;

  /**
   * Holds a RecyclerView; the binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvReports;

  @NonNull
  public final TextView txtTotal;

  /**
   * Bound like every other view; nothing here changes its visibility or text.
   */
  @NonNull
  public final TextView viewEmpty;

  /**
   * imgClose, ivFilter and ivFilter2 share the ImageView type and txtTotal and viewEmpty the
   * TextView type, so a swap against this order would compile and bind the wrong views.
   */
  private FragmentReportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgClose,
      @NonNull ImageView ivFilter, @NonNull ImageView ivFilter2, @NonNull RecyclerView rvReports,
      @NonNull TextView txtTotal, @NonNull TextView viewEmpty) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.ivFilter = ivFilter;
    this.ivFilter2 = ivFilter2;
    this.rvReports = rvReports;
    this.txtTotal = txtTotal;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root detached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.fragment_report, parent, false);
    // A true flag needs a non-null parent, since addView is called on it before bind checks any
    // id.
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
  public static FragmentReportBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    // Example: if imgClose is found but ivFilter is not, the second break leaves id at
    // R.id.ivFilter and the message names it, even when ivFilter2 is present.
    missingId: {
      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.ivFilter2;
      ImageView ivFilter2 = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter2 == null) {
        break missingId;
      }

      id = R.id.rvReports;
      RecyclerView rvReports = ViewBindings.findChildViewById(rootView, id);
      if (rvReports == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.viewEmpty;
      TextView viewEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewEmpty == null) {
        break missingId;
      }

      return new FragmentReportBinding((ConstraintLayout) rootView, imgClose, ivFilter, ivFilter2,
          rvReports, txtTotal, viewEmpty);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
