/*
 * Binds the item_calendar_task layout, thirteen child views under a ConstraintLayout root, among
 * them a RecyclerView, three ImageViews and several TextViews. inflate creates the view tree and
 * hands it to bind. bind resolves each child by id in a fixed order and constructs the binding
 * once all are found; at the first missing child it stops and throws a NullPointerException
 * carrying that id's resource name. getRoot returns the root for whatever holds the view, while
 * the public fields give direct access to the children without further lookups.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

public final class ItemCalendarTaskBinding implements ViewBinding {
  /**
   * Stored privately and returned by getRoot; it is the exact view passed to bind, so this root
   * and the child fields belong to one tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView3;

  @NonNull
  public final CardView cvCustom;

  @NonNull
  public final CardView cvDefault;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imgStart;

  @NonNull
  public final ImageView imgState;

  /**
   * A RecyclerView nested in this layout; the binding only holds the reference, and nothing here
   * sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView txtEnd;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtStart;

  @NonNull
  public final TextView txtTags;

  /**
   * Called only from bind once all thirteen views are known to be non-null; it stores them without
   * any further checks.
   */
  private ItemCalendarTaskBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView3,
      @NonNull CardView cvCustom, @NonNull CardView cvDefault, @NonNull ImageView imageView5,
      @NonNull ImageView imgStart, @NonNull ImageView imgState, @NonNull RecyclerView rvTags,
      @NonNull TextView textView2, @NonNull TextView textView7, @NonNull TextView txtEnd,
      @NonNull TextView txtName, @NonNull TextView txtStart, @NonNull TextView txtTags) {
    this.rootView = rootView;
    this.cardView3 = cardView3;
    this.cvCustom = cvCustom;
    this.cvDefault = cvDefault;
    this.imageView5 = imageView5;
    this.imgStart = imgStart;
    this.imgState = imgState;
    this.rvTags = rvTags;
    this.textView2 = textView2;
    this.textView7 = textView7;
    this.txtEnd = txtEnd;
    this.txtName = txtName;
    this.txtStart = txtStart;
    this.txtTags = txtTags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root gets layout parameters for that container, but nothing attaches
    // during inflation; attaching happens only through addView when attachToParent is true, and
    // that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_calendar_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarTaskBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    // id tracks the current lookup; a break from any of the thirteen checks leaves it on the
    // failed id, and the code after the block turns that id into the exception message.
    missingId: {
      id = R.id.cardView3;
      CardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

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

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imgStart;
      ImageView imgStart = ViewBindings.findChildViewById(rootView, id);
      if (imgStart == null) {
        break missingId;
      }

      id = R.id.imgState;
      ImageView imgState = ViewBindings.findChildViewById(rootView, id);
      if (imgState == null) {
        break missingId;
      }

      id = R.id.rvTags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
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

      // Reached only when no lookup failed; the cast throws ClassCastException if the view passed
      // to bind is not a ConstraintLayout.
      return new ItemCalendarTaskBinding((ConstraintLayout) rootView, cardView3, cvCustom,
          cvDefault, imageView5, imgStart, imgState, rvTags, textView2, textView7, txtEnd, txtName,
          txtStart, txtTags);
    }
    // Runs only after a break. For example, a missing imgState leaves id equal to R.id.imgState,
    // and the message ends with the name getResourceName returns for it, of the form
    // package:id/imgState.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
