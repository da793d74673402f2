/*
 * Binds the item_roles layout, rooted at a ConstraintLayout, exposing two CardViews, an ImageView
 * and a TextView as final fields. inflate creates the views and delegates to bind. bind finds each
 * child by ID in a fixed order and either constructs the holder with all four or throws an
 * exception naming the first one that is absent. The fields are set once in the private
 * constructor and never change.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

public final class ItemRolesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvAddUser;

  @NonNull
  public final CardView cvUser;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView txtName;

  /**
   * Private, so the only way in is through bind, after every view has been found.
   */
  private ItemRolesBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvAddUser,
      @NonNull CardView cvUser, @NonNull ImageView imageView6, @NonNull TextView txtName) {
    this.rootView = rootView;
    this.cvAddUser = cvAddUser;
    this.cvUser = cvUser;
    this.imageView6 = imageView6;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRolesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRolesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent contributes layout params only; the root joins the
    // parent through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_roles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRolesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so the error can name it.
    int id;
    // The order is cvAddUser, cvUser, imageView6, txtName; with both cvUser and txtName missing,
    // only cvUser appears in the message.
    missingId: {
      id = R.id.cvAddUser;
      CardView cvAddUser = ViewBindings.findChildViewById(rootView, id);
      if (cvAddUser == null) {
        break missingId;
      }

      id = R.id.cvUser;
      CardView cvUser = ViewBindings.findChildViewById(rootView, id);
      if (cvUser == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      // The cast assumes the item_roles root is a ConstraintLayout, else a ClassCastException is
      // thrown.
      return new ItemRolesBinding((ConstraintLayout) rootView, cvAddUser, cvUser, imageView6,
          txtName);
    }
    // At this point id holds the ID of the failing lookup, which is turned into a readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
