/*
 * Binds the item_report_filter_list layout, a ConstraintLayout root holding the CardView cvItem
 * and the TextView txt, to typed fields. inflate builds the tree and passes it to bind. bind
 * resolves both children in order and, if one is missing, throws an exception naming the first
 * missing ID before any holder is constructed.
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

public final class ItemReportFilterListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvItem;

  @NonNull
  public final TextView txt;

  private ItemReportFilterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvItem, @NonNull TextView txt) {
    this.rootView = rootView;
    this.cvItem = cvItem;
    this.txt = txt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by addView when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_report_filter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportFilterListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its ID so the error can name it.
    int id;
    // cvItem is checked before txt, so if both are absent the message names cvItem.
    missingId: {
      id = R.id.cvItem;
      CardView cvItem = ViewBindings.findChildViewById(rootView, id);
      if (cvItem == null) {
        break missingId;
      }

      id = R.id.txt;
      TextView txt = ViewBindings.findChildViewById(rootView, id);
      if (txt == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other view type throws a
      // ClassCastException here.
      return new ItemReportFilterListBinding((ConstraintLayout) rootView, cvItem, txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
