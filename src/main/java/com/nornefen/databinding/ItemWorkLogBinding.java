/*
 * Gives typed, non-null access to the five views with ids in item_work_log: a CardView, two
 * EditTexts, an ImageView and a TextView under a ConstraintLayout root. Both inflate overloads end
 * in bind, which searches the ids in a fixed order and calls the private constructor only when all
 * five are found. The object keeps no state beyond these final references.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

/**
 * Holds typed references to every view with an id in R.layout.item_work_log, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class ItemWorkLogBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the view passed to bind, cast, not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvSave;

  /**
   * An EditText; the binding reads and sets none of its text, so any parsing happens in the
   * caller.
   */
  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etTime;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final TextView txtName;

  /**
   * etDescription and etTime share a type, so swapping them against this order would compile and
   * bind the wrong fields.
   */
  private ItemWorkLogBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvSave,
      @NonNull EditText etDescription, @NonNull EditText etTime, @NonNull ImageView imgDelete,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.cvSave = cvSave;
    this.etDescription = etDescription;
    this.etTime = etTime;
    this.imgDelete = imgDelete;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkLogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root detached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.item_work_log, parent, false);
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
  public static ItemWorkLogBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    // Example: with cvSave, etDescription and etTime found but imgDelete absent, the fourth break
    // leaves id at R.id.imgDelete and the message names it; txtName is not searched.
    missingId: {
      id = R.id.cvSave;
      CardView cvSave = ViewBindings.findChildViewById(rootView, id);
      if (cvSave == null) {
        break missingId;
      }

      id = R.id.etDescription;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etTime;
      EditText etTime = ViewBindings.findChildViewById(rootView, id);
      if (etTime == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      return new ItemWorkLogBinding((ConstraintLayout) rootView, cvSave, etDescription, etTime,
          imgDelete, txtName);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
