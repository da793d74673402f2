/*
 * inflate loads R.layout.activity_login and hands the root to bind, which finds the six views by
 * id and builds an instance only when all are present; the views are then public final fields and
 * the root comes from getRoot.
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
 * Holds typed references to every view with an id in R.layout.activity_login, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private, read through getRoot, which returns it with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnVisible;

  @NonNull
  public final CardView cvAutorization;

  @NonNull
  public final CardView cvEntry;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final EditText username;

  /**
   * Private, so instances come only from inflate or bind.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnVisible,
      @NonNull CardView cvAutorization, @NonNull CardView cvEntry, @NonNull EditText password,
      @NonNull TextView txtVersion, @NonNull EditText username) {
    this.rootView = rootView;
    this.btnVisible = btnVisible;
    this.cvAutorization = cvAutorization;
    this.cvEntry = cvEntry;
    this.password = password;
    this.txtVersion = txtVersion;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a root with no parent that is not attached.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // true needs a non-null parent, since addView is called on it.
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
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // Lookups run in field order, so with both btnVisible and password missing the message names
      // btnVisible.
      id = R.id.btnVisible;
      // If the view under this id is not an ImageView, the assignment throws ClassCastException
      // instead of breaking out.
      ImageView btnVisible = ViewBindings.findChildViewById(rootView, id);
      if (btnVisible == null) {
        break missingId;
      }

      id = R.id.cvAutorization;
      CardView cvAutorization = ViewBindings.findChildViewById(rootView, id);
      if (cvAutorization == null) {
        break missingId;
      }

      id = R.id.cvEntry;
      CardView cvEntry = ViewBindings.findChildViewById(rootView, id);
      if (cvEntry == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.txtVersion;
      TextView txtVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnVisible, cvAutorization,
          cvEntry, password, txtVersion, username);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.nornefen:id/username.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
