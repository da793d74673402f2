/*
 * Binds the item_day_calendar layout, a ConstraintLayout root holding a TextView and a CardView,
 * to one object. inflate builds the tree from the layout resource and passes it to bind, which
 * finds txtDay2 and then view by id. bind constructs the binding only if both exist; otherwise it
 * throws a NullPointerException naming the missing id.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

public final class ItemDayCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txtDay2;

  @NonNull
  public final CardView view;

  private ItemDayCalendarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txtDay2,
      @NonNull CardView view) {
    this.rootView = rootView;
    this.txtDay2 = txtDay2;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDayCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDayCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the inflated root itself and not
    // parent.
    View root = inflater.inflate(R.layout.item_day_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDayCalendarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    // With only two lookups, a missing txtDay2 is reported even if view is also missing, because
    // txtDay2 is searched first and the break skips the second lookup.
    missingId: {
      id = R.id.txtDay2;
      TextView txtDay2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDay2 == null) {
        break missingId;
      }

      id = R.id.view;
      CardView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ItemDayCalendarBinding((ConstraintLayout) rootView, txtDay2, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
