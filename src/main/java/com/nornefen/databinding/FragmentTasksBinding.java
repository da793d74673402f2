/*
 * Binds the fragment_tasks layout, turning ten child views (three CardViews, three ImageViews, a
 * RecyclerView, a Space and two TextViews) into public final fields of one object rooted at a
 * ConstraintLayout. inflate creates the tree from the layout resource and delegates to bind, which
 * looks each child up by id. bind throws a NullPointerException naming the first child it cannot
 * find, so construction happens only after all ten lookups succeed.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

public final class FragmentTasksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvAddStatus;

  @NonNull
  public final CardView cvBoard;

  @NonNull
  public final CardView cvList;

  @NonNull
  public final ImageView imageView7;

  /**
   * Filled from the layout id img_1 in bind; the field and the id are spelled differently, so
   * renaming either one also means changing that lookup.
   */
  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final RecyclerView rvTasks;

  @NonNull
  public final Space space2;

  /**
   * Filled from the layout id txt_1, and txt2 below from txt_2, with the same spelling difference
   * as the image fields.
   */
  @NonNull
  public final TextView txt1;

  @NonNull
  public final TextView txt2;

  private FragmentTasksBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvAddStatus,
      @NonNull CardView cvBoard, @NonNull CardView cvList, @NonNull ImageView imageView7,
      @NonNull ImageView img1, @NonNull ImageView img2, @NonNull RecyclerView rvTasks,
      @NonNull Space space2, @NonNull TextView txt1, @NonNull TextView txt2) {
    this.rootView = rootView;
    this.cvAddStatus = cvAddStatus;
    this.cvBoard = cvBoard;
    this.cvList = cvList;
    this.imageView7 = imageView7;
    this.img1 = img1;
    this.img2 = img2;
    this.rvTasks = rvTasks;
    this.space2 = space2;
    this.txt1 = txt1;
    this.txt2 = txt2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the resulting root is detached and the caller
    // has to add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because inflate would otherwise return parent instead of the layout
    // root that bind expects.
    View root = inflater.inflate(R.layout.fragment_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTasksBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    // The order of lookups decides which id is reported: if both img_1 and rvTasks were absent, id
    // would hold img_1 at the break, since img_1 is checked first.
    missingId: {
      id = R.id.cvAddStatus;
      CardView cvAddStatus = ViewBindings.findChildViewById(rootView, id);
      if (cvAddStatus == null) {
        break missingId;
      }

      id = R.id.cvBoard;
      CardView cvBoard = ViewBindings.findChildViewById(rootView, id);
      if (cvBoard == null) {
        break missingId;
      }

      id = R.id.cvList;
      CardView cvList = ViewBindings.findChildViewById(rootView, id);
      if (cvList == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.img_1;
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img_2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.rvTasks;
      RecyclerView rvTasks = ViewBindings.findChildViewById(rootView, id);
      if (rvTasks == null) {
        break missingId;
      }

      id = R.id.space2;
      Space space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.txt_1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.txt_2;
      TextView txt2 = ViewBindings.findChildViewById(rootView, id);
      if (txt2 == null) {
        break missingId;
      }

      return new FragmentTasksBinding((ConstraintLayout) rootView, cvAddStatus, cvBoard, cvList,
          imageView7, img1, img2, rvTasks, space2, txt1, txt2);
    }
    // Resolves the failing id to its resource name, so the thrown message identifies the view by
    // name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
