/*
 * Binds the fragment_select layout to seven typed child views, among them an EditText, a
 * RecyclerView and a Space, under a ConstraintLayout root. inflate builds the tree from the layout
 * resource and passes it to bind, and bind finds each child by id in declaration order before
 * calling the private constructor. If a child is absent, bind throws a NullPointerException naming
 * the first absent id instead of returning a partial binding.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

public final class FragmentSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvCancel;

  @NonNull
  public final CardView cvYes;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvSelectStaffs;

  @NonNull
  public final Space space4;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  /**
   * Only bind calls this, after each view has been checked for null, so every public field is
   * non-null for the life of the object.
   */
  private FragmentSelectBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvCancel,
      @NonNull CardView cvYes, @NonNull EditText etSearch, @NonNull RecyclerView rvSelectStaffs,
      @NonNull Space space4, @NonNull TextView textView4, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.cvCancel = cvCancel;
    this.cvYes = cvYes;
    this.etSearch = etSearch;
    this.rvSelectStaffs = rvSelectStaffs;
    this.space4 = space4;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, not parent; parent only
    // supplies layout parameters here, and the addView below does the attaching when it is
    // requested.
    View root = inflater.inflate(R.layout.fragment_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    // Each step writes id before looking it up, so a break leaves id naming the view that was not
    // found. For example, with cvCancel and cvYes found but etSearch absent, the message names
    // etSearch and the remaining four views are not searched.
    missingId: {
      id = R.id.cvCancel;
      CardView cvCancel = ViewBindings.findChildViewById(rootView, id);
      if (cvCancel == null) {
        break missingId;
      }

      id = R.id.cvYes;
      CardView cvYes = ViewBindings.findChildViewById(rootView, id);
      if (cvYes == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvSelectStaffs;
      RecyclerView rvSelectStaffs = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectStaffs == null) {
        break missingId;
      }

      id = R.id.space4;
      Space space4 = ViewBindings.findChildViewById(rootView, id);
      if (space4 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all seven lookups have succeeded.
      return new FragmentSelectBinding((ConstraintLayout) rootView, cvCancel, cvYes, etSearch,
          rvSelectStaffs, space4, textView4, textView5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
