/*
 * inflate loads R.layout.fragment_add_tag and passes its root to bind, which finds btnClose, btnOk
 * and rv in that order and returns an instance only if all three exist.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

/**
 * Holds typed references to every view with an id in R.layout.fragment_add_tag, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class FragmentAddTagBinding implements ViewBinding {
  /**
   * Exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnClose;

  @NonNull
  public final CardView btnOk;

  @NonNull
  public final RecyclerView rv;

  /**
   * Private; inflate and bind are the only ways to get an instance.
   */
  private FragmentAddTagBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnClose,
      @NonNull CardView btnOk, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: no parent LayoutParams and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.fragment_add_tag, parent, false);
    // A true flag with a null parent fails at addView.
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
  public static FragmentAddTagBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // R.id values are app-wide, but the lookup searches only this root, so a btnClose in another
      // layout is never picked up.
      id = R.id.btnClose;
      CardView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOk;
      CardView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.rv;
      // A view with id rv that is not a RecyclerView throws ClassCastException here rather than
      // reaching the message below.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new FragmentAddTagBinding((ConstraintLayout) rootView, btnClose, btnOk, rv);
    }
    // Builds the message from the full resource name, for example com.nornefen:id/btnOk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
