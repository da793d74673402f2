/*
 * Gives typed, non-null access to the five views with ids in fragment_profile, one CardView and
 * four TextViews under a ConstraintLayout root. Both inflate overloads end in bind, which searches
 * the ids in a fixed order and calls the private constructor only when all five are found. The
 * object keeps no state beyond these final references.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

/**
 * Holds typed references to every view with an id in R.layout.fragment_profile, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the view passed to bind, cast, not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvExit;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView fio;

  @NonNull
  public final TextView staff;

  @NonNull
  public final TextView txtReport;

  /**
   * email, fio, staff and txtReport are all TextViews, so bind must pass them in this order; a
   * swap would still compile and bind the wrong views.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvExit,
      @NonNull TextView email, @NonNull TextView fio, @NonNull TextView staff,
      @NonNull TextView txtReport) {
    this.rootView = rootView;
    this.cvExit = cvExit;
    this.email = email;
    this.fio = fio;
    this.staff = staff;
    this.txtReport = txtReport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root detached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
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
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    // Example: with cvExit and email present but fio absent, the third check breaks out, id holds
    // R.id.fio and the exception names it; staff and txtReport are not searched.
    missingId: {
      id = R.id.cvExit;
      CardView cvExit = ViewBindings.findChildViewById(rootView, id);
      if (cvExit == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fio;
      TextView fio = ViewBindings.findChildViewById(rootView, id);
      if (fio == null) {
        break missingId;
      }

      id = R.id.staff;
      TextView staff = ViewBindings.findChildViewById(rootView, id);
      if (staff == null) {
        break missingId;
      }

      id = R.id.txtReport;
      TextView txtReport = ViewBindings.findChildViewById(rootView, id);
      if (txtReport == null) {
        break missingId;
      }

      return new FragmentProfileBinding((ConstraintLayout) rootView, cvExit, email, fio, staff,
          txtReport);
    }
    // Reached only through a break, so id always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
