/*
 * Gives typed, non-null access to the two views with ids in item_time_task, an EditText and a
 * TextView under a ConstraintLayout root. Both inflate overloads end in bind, which searches
 * etScheduled first and txtDate second and builds the object only when both are found.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

/**
 * Holds typed references to every view with an id in R.layout.item_time_task, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class ItemTimeTaskBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the view passed to bind, cast, not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An EditText, so the user can type into it; the binding neither reads nor sets its text.
   */
  @NonNull
  public final EditText etScheduled;

  @NonNull
  public final TextView txtDate;

  private ItemTimeTaskBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etScheduled,
      @NonNull TextView txtDate) {
    this.rootView = rootView;
    this.etScheduled = etScheduled;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root detached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.item_time_task, parent, false);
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
  public static ItemTimeTaskBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    // Example: if etScheduled is absent, the first break fires with id at R.id.etScheduled and
    // txtDate is never searched, even if it exists.
    missingId: {
      id = R.id.etScheduled;
      EditText etScheduled = ViewBindings.findChildViewById(rootView, id);
      if (etScheduled == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      return new ItemTimeTaskBinding((ConstraintLayout) rootView, etScheduled, txtDate);
    }
    // Reached only through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
