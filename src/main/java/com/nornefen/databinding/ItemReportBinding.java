/*
 * Holds typed references to the twelve TextViews of the item_report layout, whose root is a
 * CardView, so callers can read and set them without repeated lookups. Either inflate overload
 * builds the view tree and hands it to bind. bind looks up each child by ID, stops at the first
 * one that is absent and throws an exception naming it. Otherwise it passes all thirteen views to
 * the private constructor, and getRoot returns the card so it can be attached or used as an item
 * view.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

public final class ItemReportBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Each TextView field below is assigned once from bind's lookups and is never null afterwards,
   * because bind throws before construction if any view is missing.
   */
  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtDescriptionT;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtDurationT;

  @NonNull
  public final TextView txtStaff;

  @NonNull
  public final TextView txtStaffT;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtStatusT;

  @NonNull
  public final TextView txtTag;

  @NonNull
  public final TextView txtTagT;

  @NonNull
  public final TextView txtTask;

  @NonNull
  public final TextView txtTaskT;

  /**
   * Private, so instances come only from bind, which has already found every argument; parameters
   * follow the field order.
   */
  private ItemReportBinding(@NonNull CardView rootView, @NonNull TextView txtDescription,
      @NonNull TextView txtDescriptionT, @NonNull TextView txtDuration,
      @NonNull TextView txtDurationT, @NonNull TextView txtStaff, @NonNull TextView txtStaffT,
      @NonNull TextView txtStatus, @NonNull TextView txtStatusT, @NonNull TextView txtTag,
      @NonNull TextView txtTagT, @NonNull TextView txtTask, @NonNull TextView txtTaskT) {
    this.rootView = rootView;
    this.txtDescription = txtDescription;
    this.txtDescriptionT = txtDescriptionT;
    this.txtDuration = txtDuration;
    this.txtDurationT = txtDurationT;
    this.txtStaff = txtStaff;
    this.txtStaffT = txtStaffT;
    this.txtStatus = txtStatus;
    this.txtStatusT = txtStatusT;
    this.txtTag = txtTag;
    this.txtTagT = txtTagT;
    this.txtTask = txtTask;
    this.txtTaskT = txtTaskT;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root get no LayoutParams from a
    // container; use the three-argument form when the row goes into a parent such as a
    // RecyclerView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that it supplies layout params for the root
    // while attaching stays under this method's control; when attachToParent is true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so when several views are absent the exception names only the
   * first: if txtStaff and txtTag are both missing, the message reports txtStaff. rootView must be
   * the CardView root of item_report; any other root type fails the cast below with a
   * ClassCastException.
   */
  @NonNull
  public static ItemReportBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtDescriptionT;
      TextView txtDescriptionT = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptionT == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      id = R.id.txtDurationT;
      TextView txtDurationT = ViewBindings.findChildViewById(rootView, id);
      if (txtDurationT == null) {
        break missingId;
      }

      id = R.id.txtStaff;
      TextView txtStaff = ViewBindings.findChildViewById(rootView, id);
      if (txtStaff == null) {
        break missingId;
      }

      id = R.id.txtStaffT;
      TextView txtStaffT = ViewBindings.findChildViewById(rootView, id);
      if (txtStaffT == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txtStatusT;
      TextView txtStatusT = ViewBindings.findChildViewById(rootView, id);
      if (txtStatusT == null) {
        break missingId;
      }

      id = R.id.txtTag;
      TextView txtTag = ViewBindings.findChildViewById(rootView, id);
      if (txtTag == null) {
        break missingId;
      }

      id = R.id.txtTagT;
      TextView txtTagT = ViewBindings.findChildViewById(rootView, id);
      if (txtTagT == null) {
        break missingId;
      }

      id = R.id.txtTask;
      TextView txtTask = ViewBindings.findChildViewById(rootView, id);
      if (txtTask == null) {
        break missingId;
      }

      id = R.id.txtTaskT;
      TextView txtTaskT = ViewBindings.findChildViewById(rootView, id);
      if (txtTaskT == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast relies on the layout root being a
      // CardView.
      return new ItemReportBinding((CardView) rootView, txtDescription, txtDescriptionT,
          txtDuration, txtDurationT, txtStaff, txtStaffT, txtStatus, txtStatusT, txtTag, txtTagT,
          txtTask, txtTaskT);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
