/*
 * inflate loads R.layout.fragment_dialog_calendar and gives its root to bind, which looks up six
 * views in field order and returns an instance only when all are there; the views are then public
 * final fields and the root comes from getRoot.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Holds typed references to every view with an id in R.layout.fragment_dialog_calendar, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class FragmentDialogCalendarBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnMinus;

  @NonNull
  public final CardView btnOk;

  @NonNull
  public final ImageView btnPlus;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView rvNameDay;

  @NonNull
  public final TextView txtYearMonyh;

  /**
   * Private; the only caller is bind.
   */
  private FragmentDialogCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnMinus, @NonNull CardView btnOk, @NonNull ImageView btnPlus,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView rvNameDay,
      @NonNull TextView txtYearMonyh) {
    this.rootView = rootView;
    this.btnMinus = btnMinus;
    this.btnOk = btnOk;
    this.btnPlus = btnPlus;
    this.recyclerView = recyclerView;
    this.rvNameDay = rvNameDay;
    this.txtYearMonyh = txtYearMonyh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always the root passed to bind, since the field is final.
    return rootView;
  }

  @NonNull
  public static FragmentDialogCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.fragment_dialog_calendar, parent, false);
    // A true flag needs a non-null parent, as addView is called on it.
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
  public static FragmentDialogCalendarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // btnMinus is checked first, so a layout missing both btnMinus and txtYearMonyh reports
      // btnMinus.
      id = R.id.btnMinus;
      ImageView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnOk;
      // A view with id btnOk that is not a CardView throws ClassCastException at this assignment
      // rather than breaking out.
      CardView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      ImageView btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      // recyclerView and rvNameDay are only located; nothing is attached to them in this class.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rvNameDay;
      RecyclerView rvNameDay = ViewBindings.findChildViewById(rootView, id);
      if (rvNameDay == null) {
        break missingId;
      }

      id = R.id.txtYearMonyh;
      TextView txtYearMonyh = ViewBindings.findChildViewById(rootView, id);
      if (txtYearMonyh == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new FragmentDialogCalendarBinding((ConstraintLayout) rootView, btnMinus, btnOk,
          btnPlus, recyclerView, rvNameDay, txtYearMonyh);
    }
    // getResourceName yields package:type/entry, for example com.nornefen:id/btnPlus.
    String missingId = rootView.getResources().getResourceName(id);
    // Every path that left the block ends in this throw, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
