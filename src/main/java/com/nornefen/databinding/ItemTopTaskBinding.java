/*
 * Gives typed, non-null access to the single TextView with an id in item_top_task, under a
 * ConstraintLayout root. Both inflate overloads end in bind, which looks the id up once and builds
 * the object only when it is found.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

/**
 * Holds typed references to every view with an id in R.layout.item_top_task, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class ItemTopTaskBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the view passed to bind, cast, not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameTask;

  /**
   * Private, so every instance comes from bind after nameTask was found.
   */
  private ItemTopTaskBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameTask) {
    this.rootView = rootView;
    this.nameTask = nameTask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root detached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.item_top_task, parent, false);
    // A true flag needs a non-null parent, since addView is called on it before bind checks the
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
  public static ItemTopTaskBinding bind(@NonNull View rootView) {
    // With a single view there is no labelled block. The missing-ID error is thrown straight from
    // the null check.
    int id = R.id.nameTask;
    TextView nameTask = ViewBindings.findChildViewById(rootView, id);
    if (nameTask == null) {
      // Reached only when the lookup returned null; the package:type/entry name of R.id.nameTask
      // ends up in the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast comes after the lookup, so a root without nameTask fails with NullPointerException
    // before its type is ever checked.
    return new ItemTopTaskBinding((ConstraintLayout) rootView, nameTask);
  }
}
