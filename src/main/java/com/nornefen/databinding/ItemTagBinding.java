/*
 * Holds typed references to the views of the item_tag layout: an ImageView, a CheckBox, four
 * CardViews, an EditText, two TextViews and the root ConstraintLayout itself. inflate builds the
 * tree and defers to bind. bind looks up the nine children by ID in field order, throws an
 * exception naming the first one that is absent, and otherwise builds the holder. The field view
 * and getRoot refer to the same ConstraintLayout, so either one reaches the row's top-level
 * container.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class ItemTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addTag;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final CardView cvChecker;

  @NonNull
  public final CardView cvEdit;

  @NonNull
  public final CardView cvEmpty;

  @NonNull
  public final CardView cvTag;

  @NonNull
  public final EditText editTextTextPersonName;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView txtTag;

  /**
   * The same object as rootView: bind fills it from the root rather than from a child lookup, so
   * it is never checked by ID and cannot cause the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout view;

  /**
   * Private; the arguments arrive already non-null from bind.
   */
  private ItemTagBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addTag,
      @NonNull CheckBox checkBox, @NonNull CardView cvChecker, @NonNull CardView cvEdit,
      @NonNull CardView cvEmpty, @NonNull CardView cvTag,
      @NonNull EditText editTextTextPersonName, @NonNull TextView textView17,
      @NonNull TextView txtTag, @NonNull ConstraintLayout view) {
    this.rootView = rootView;
    this.addTag = addTag;
    this.checkBox = checkBox;
    this.cvChecker = cvChecker;
    this.cvEdit = cvEdit;
    this.cvEmpty = cvEmpty;
    this.cvTag = cvTag;
    this.editTextTextPersonName = editTextTextPersonName;
    this.textView17 = textView17;
    this.txtTag = txtTag;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView performs the attachment, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so the error can name it.
    int id;
    // Nine lookups run from addTag to txtTag; for example, with cvEdit and textView17 both
    // missing, the message names only cvEdit because cvEdit is checked first.
    missingId: {
      id = R.id.addTag;
      ImageView addTag = ViewBindings.findChildViewById(rootView, id);
      if (addTag == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.cvChecker;
      CardView cvChecker = ViewBindings.findChildViewById(rootView, id);
      if (cvChecker == null) {
        break missingId;
      }

      id = R.id.cvEdit;
      CardView cvEdit = ViewBindings.findChildViewById(rootView, id);
      if (cvEdit == null) {
        break missingId;
      }

      id = R.id.cvEmpty;
      CardView cvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (cvEmpty == null) {
        break missingId;
      }

      id = R.id.cvTag;
      CardView cvTag = ViewBindings.findChildViewById(rootView, id);
      if (cvTag == null) {
        break missingId;
      }

      id = R.id.editTextTextPersonName;
      EditText editTextTextPersonName = ViewBindings.findChildViewById(rootView, id);
      if (editTextTextPersonName == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.txtTag;
      TextView txtTag = ViewBindings.findChildViewById(rootView, id);
      if (txtTag == null) {
        break missingId;
      }

      // The root itself fills the view field; the cast assumes the root of item_tag is a
      // ConstraintLayout, else a ClassCastException is thrown.
      ConstraintLayout view = (ConstraintLayout) rootView;

      return new ItemTagBinding((ConstraintLayout) rootView, addTag, checkBox, cvChecker, cvEdit,
          cvEmpty, cvTag, editTextTextPersonName, textView17, txtTag, view);
    }
    // id is left at the failing lookup, so the reported name matches the view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
