/*
 * Wraps the fragment_report_filter layout in one object whose public final fields hold its
 * seventeen child views, with getRoot returning the ConstraintLayout root. A caller either calls
 * inflate, which builds the view tree from the layout resource and hands it to bind, or calls bind
 * directly on an existing tree. bind looks up each child by id in a fixed order and calls the
 * private constructor only after all of them are found. If any child is missing, bind returns no
 * binding and throws a NullPointerException that names the first missing id.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

public final class FragmentReportFilterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and assigned once by the constructor; the NonNull marks hold
   * because bind reaches the constructor only after a non-null lookup for each of them.
   */
  @NonNull
  public final CardView btnOk;

  @NonNull
  public final CardView cvFirst;

  @NonNull
  public final CardView cvFirstDate;

  @NonNull
  public final CardView cvLast;

  @NonNull
  public final CardView cvLastDate;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView rvCompany;

  @NonNull
  public final RecyclerView rvTag;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView txtCompany;

  @NonNull
  public final TextView txtFirst;

  @NonNull
  public final TextView txtLast;

  @NonNull
  public final TextView txtResetFilter;

  @NonNull
  public final TextView txtTag;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null; the constructor itself only stores them.
   */
  private FragmentReportFilterBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnOk,
      @NonNull CardView cvFirst, @NonNull CardView cvFirstDate, @NonNull CardView cvLast,
      @NonNull CardView cvLastDate, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView rvCompany, @NonNull RecyclerView rvTag, @NonNull TextView textView1,
      @NonNull TextView textView18, @NonNull TextView textView24, @NonNull TextView textView3,
      @NonNull TextView txtCompany, @NonNull TextView txtFirst, @NonNull TextView txtLast,
      @NonNull TextView txtResetFilter, @NonNull TextView txtTag) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cvFirst = cvFirst;
    this.cvFirstDate = cvFirstDate;
    this.cvLast = cvLast;
    this.cvLastDate = cvLastDate;
    this.linearLayout = linearLayout;
    this.rvCompany = rvCompany;
    this.rvTag = rvTag;
    this.textView1 = textView1;
    this.textView18 = textView18;
    this.textView24 = textView24;
    this.textView3 = textView3;
    this.txtCompany = txtCompany;
    this.txtFirst = txtFirst;
    this.txtLast = txtLast;
    this.txtResetFilter = txtResetFilter;
    this.txtTag = txtTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and its layout parameters are not
   * resolved against any container; the three-argument form is the one to use when a target
   * ViewGroup is known.
   */
  @NonNull
  public static FragmentReportFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the inflated layout root rather than
    // the parent, which is the view bind needs; parent is still passed so the root gets layout
    // parameters suited to it.
    View root = inflater.inflate(R.layout.fragment_report_filter, parent, false);
    // Attachment is done by hand after inflation, so attachToParent true needs a non-null parent,
    // since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportFilterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    // id is rewritten before each lookup, so when a break leaves the block it still holds the id
    // that failed. With btnOk present and cvFirst absent, the block stops at cvFirst and the later
    // fifteen views are never searched.
    missingId: {
      id = R.id.btnOk;
      // findChildViewById searches the views below rootView and returns null when none of them
      // carries the id, which sends control to the exception after the block.
      CardView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cvFirst;
      CardView cvFirst = ViewBindings.findChildViewById(rootView, id);
      if (cvFirst == null) {
        break missingId;
      }

      id = R.id.cvFirstDate;
      CardView cvFirstDate = ViewBindings.findChildViewById(rootView, id);
      if (cvFirstDate == null) {
        break missingId;
      }

      id = R.id.cvLast;
      CardView cvLast = ViewBindings.findChildViewById(rootView, id);
      if (cvLast == null) {
        break missingId;
      }

      id = R.id.cvLastDate;
      CardView cvLastDate = ViewBindings.findChildViewById(rootView, id);
      if (cvLastDate == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.rvCompany;
      RecyclerView rvCompany = ViewBindings.findChildViewById(rootView, id);
      if (rvCompany == null) {
        break missingId;
      }

      id = R.id.rvTag;
      RecyclerView rvTag = ViewBindings.findChildViewById(rootView, id);
      if (rvTag == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.txtCompany;
      TextView txtCompany = ViewBindings.findChildViewById(rootView, id);
      if (txtCompany == null) {
        break missingId;
      }

      id = R.id.txtFirst;
      TextView txtFirst = ViewBindings.findChildViewById(rootView, id);
      if (txtFirst == null) {
        break missingId;
      }

      id = R.id.txtLast;
      TextView txtLast = ViewBindings.findChildViewById(rootView, id);
      if (txtLast == null) {
        break missingId;
      }

      id = R.id.txtResetFilter;
      TextView txtResetFilter = ViewBindings.findChildViewById(rootView, id);
      if (txtResetFilter == null) {
        break missingId;
      }

      id = R.id.txtTag;
      TextView txtTag = ViewBindings.findChildViewById(rootView, id);
      if (txtTag == null) {
        break missingId;
      }

      // Reached only if all seventeen lookups succeeded; the cast throws ClassCastException if the
      // view given to bind is not a ConstraintLayout, even though its children were found.
      return new FragmentReportFilterBinding((ConstraintLayout) rootView, btnOk, cvFirst,
          cvFirstDate, cvLast, cvLastDate, linearLayout, rvCompany, rvTag, textView1, textView18,
          textView24, textView3, txtCompany, txtFirst, txtLast, txtResetFilter, txtTag);
    }
    // getResourceName turns the int id back into a name of the form package:id/entry, so a missing
    // cvFirst gives a message that ends in id/cvFirst.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
