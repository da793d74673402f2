/*
 * Gives typed, non-null access to the eleven views with ids in item_task_tasks: four CardViews, an
 * ImageView, a ProgressBar and five TextViews under a ConstraintLayout root. Both inflate
 * overloads end in bind, which searches the ids in a fixed order and calls the private constructor
 * only when all eleven are found, so a partly filled binding never exists. Beyond these final
 * references the object keeps no state, and each call to inflate builds a new view tree with its
 * own binding.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

/**
 * Holds typed references to every view with an id in R.layout.item_task_tasks, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class ItemTaskTasksBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the view passed to bind, cast, not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvCustom;

  @NonNull
  public final CardView cvDefault;

  @NonNull
  public final CardView cvOption;

  @NonNull
  public final CardView cvShow;

  @NonNull
  public final ImageView imgStart;

  /**
   * A ProgressBar; the binding leaves its visibility and progress as the layout set them.
   */
  @NonNull
  public final ProgressBar loaderTag;

  @NonNull
  public final TextView txtEnd;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNameExecutor;

  @NonNull
  public final TextView txtStart;

  @NonNull
  public final TextView txtTags;

  /**
   * The four CardViews and the five TextViews each share one type, so a swap against this
   * parameter order would compile and bind the wrong views.
   */
  private ItemTaskTasksBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvCustom,
      @NonNull CardView cvDefault, @NonNull CardView cvOption, @NonNull CardView cvShow,
      @NonNull ImageView imgStart, @NonNull ProgressBar loaderTag, @NonNull TextView txtEnd,
      @NonNull TextView txtName, @NonNull TextView txtNameExecutor, @NonNull TextView txtStart,
      @NonNull TextView txtTags) {
    this.rootView = rootView;
    this.cvCustom = cvCustom;
    this.cvDefault = cvDefault;
    this.cvOption = cvOption;
    this.cvShow = cvShow;
    this.imgStart = imgStart;
    this.loaderTag = loaderTag;
    this.txtEnd = txtEnd;
    this.txtName = txtName;
    this.txtNameExecutor = txtNameExecutor;
    this.txtStart = txtStart;
    this.txtTags = txtTags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root detached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with false still gives the root LayoutParams of that parent's type, while
   * leaving the adding to whoever owns the parent.
   */
  @NonNull
  public static ItemTaskTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.item_task_tasks, parent, false);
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
  public static ItemTaskTasksBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    // Example: with the four CardViews and imgStart found but loaderTag absent, the sixth break
    // leaves id at R.id.loaderTag and the message names it; the five text ids after it are never
    // searched.
    missingId: {
      id = R.id.cvCustom;
      CardView cvCustom = ViewBindings.findChildViewById(rootView, id);
      if (cvCustom == null) {
        break missingId;
      }

      id = R.id.cvDefault;
      CardView cvDefault = ViewBindings.findChildViewById(rootView, id);
      if (cvDefault == null) {
        break missingId;
      }

      id = R.id.cvOption;
      CardView cvOption = ViewBindings.findChildViewById(rootView, id);
      if (cvOption == null) {
        break missingId;
      }

      id = R.id.cvShow;
      CardView cvShow = ViewBindings.findChildViewById(rootView, id);
      if (cvShow == null) {
        break missingId;
      }

      id = R.id.imgStart;
      ImageView imgStart = ViewBindings.findChildViewById(rootView, id);
      if (imgStart == null) {
        break missingId;
      }

      id = R.id.loaderTag;
      ProgressBar loaderTag = ViewBindings.findChildViewById(rootView, id);
      if (loaderTag == null) {
        break missingId;
      }

      id = R.id.txtEnd;
      TextView txtEnd = ViewBindings.findChildViewById(rootView, id);
      if (txtEnd == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtNameExecutor;
      TextView txtNameExecutor = ViewBindings.findChildViewById(rootView, id);
      if (txtNameExecutor == null) {
        break missingId;
      }

      id = R.id.txtStart;
      TextView txtStart = ViewBindings.findChildViewById(rootView, id);
      if (txtStart == null) {
        break missingId;
      }

      id = R.id.txtTags;
      TextView txtTags = ViewBindings.findChildViewById(rootView, id);
      if (txtTags == null) {
        break missingId;
      }

      return new ItemTaskTasksBinding((ConstraintLayout) rootView, cvCustom, cvDefault, cvOption,
          cvShow, imgStart, loaderTag, txtEnd, txtName, txtNameExecutor, txtStart, txtTags);
    }
    // Reached only through a break, so id always names the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
