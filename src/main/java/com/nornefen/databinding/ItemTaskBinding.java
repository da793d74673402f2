/*
 * Binds the item_task layout, rooted at a FrameLayout, to typed fields for three ImageViews, a
 * CardView, an inner ConstraintLayout, a RecyclerView and a TextView. inflate creates the tree and
 * hands it to bind. bind finds the seven children in field order and either builds the holder or
 * throws an exception naming the first ID that was not found. This class only exposes rvTasks and
 * sets no adapter or layout manager on it.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ItemTaskBinding implements ViewBinding {
  /**
   * The root FrameLayout, which getRoot hands out for attachment.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnCloseItem;

  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imgLoader;

  @NonNull
  public final ConstraintLayout llCloseItem;

  @NonNull
  public final RecyclerView rvTasks;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller, with every argument already found.
   */
  private ItemTaskBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnCloseItem,
      @NonNull CardView cv, @NonNull ImageView imageView4, @NonNull ImageView imgLoader,
      @NonNull ConstraintLayout llCloseItem, @NonNull RecyclerView rvTasks,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnCloseItem = btnCloseItem;
    this.cv = cv;
    this.imageView4 = imageView4;
    this.imgLoader = imgLoader;
    this.llCloseItem = llCloseItem;
    this.rvTasks = rvTasks;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent provides layout params only; attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so the error can name it.
    int id;
    // Lookups run btnCloseItem, cv, imageView4, imgLoader, llCloseItem, rvTasks, title; if
    // imgLoader and title are both missing, the message names imgLoader.
    missingId: {
      id = R.id.btnCloseItem;
      ImageView btnCloseItem = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseItem == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imgLoader;
      ImageView imgLoader = ViewBindings.findChildViewById(rootView, id);
      if (imgLoader == null) {
        break missingId;
      }

      id = R.id.llCloseItem;
      // llCloseItem is a nested ConstraintLayout found by ID like the others, and is distinct from
      // the FrameLayout root.
      ConstraintLayout llCloseItem = ViewBindings.findChildViewById(rootView, id);
      if (llCloseItem == null) {
        break missingId;
      }

      id = R.id.rvTasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root of item_task is a FrameLayout; any other type throws a
      // ClassCastException.
      return new ItemTaskBinding((FrameLayout) rootView, btnCloseItem, cv, imageView4, imgLoader,
          llCloseItem, rvTasks, title);
    }
    // id still holds the ID of the failed lookup, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
