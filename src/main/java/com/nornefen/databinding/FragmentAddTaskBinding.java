/*
 * inflate loads R.layout.fragment_add_task and gives its root to bind, which looks up all
 * seventeen views in field order and returns an instance only when every one is found. The
 * layout's buttons, text fields, progress bar, five RecyclerViews and four TextViews are then
 * public final fields, and getRoot returns the ConstraintLayout.
 */
package com.nornefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.nornefen.R;

/**
 * Holds typed references to every view with an id in R.layout.fragment_add_task, under
 * a ConstraintLayout root. Fields are non-null once bind returns.
 */
public final class FragmentAddTaskBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout by the cast in bind; callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView btnClose;

  @NonNull
  public final CardView btnSave;

  @NonNull
  public final CardView cvDate;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etFirstTime;

  @NonNull
  public final EditText etLastTime;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAuthor;

  @NonNull
  public final RecyclerView rvExecutor;

  @NonNull
  public final RecyclerView rvObserver;

  @NonNull
  public final RecyclerView rvTags;

  @NonNull
  public final RecyclerView rvWorkLogs;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDone;

  @NonNull
  public final TextView txtScheduled;

  @NonNull
  public final TextView txtStatus;

  /**
   * Private, with arguments in the same order as the lookups in bind.
   */
  private FragmentAddTaskBinding(@NonNull ConstraintLayout rootView, @NonNull CardView btnClose,
      @NonNull CardView btnSave, @NonNull CardView cvDate, @NonNull EditText etDescription,
      @NonNull EditText etFirstTime, @NonNull EditText etLastTime, @NonNull EditText etName,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvAuthor,
      @NonNull RecyclerView rvExecutor, @NonNull RecyclerView rvObserver,
      @NonNull RecyclerView rvTags, @NonNull RecyclerView rvWorkLogs, @NonNull TextView txtDate,
      @NonNull TextView txtDone, @NonNull TextView txtScheduled, @NonNull TextView txtStatus) {
    // Every field is assigned once here and never changes afterwards.
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.cvDate = cvDate;
    this.etDescription = etDescription;
    this.etFirstTime = etFirstTime;
    this.etLastTime = etLastTime;
    this.etName = etName;
    this.progressBar = progressBar;
    this.rvAuthor = rvAuthor;
    this.rvExecutor = rvExecutor;
    this.rvObserver = rvObserver;
    this.rvTags = rvTags;
    this.rvWorkLogs = rvWorkLogs;
    this.txtDate = txtDate;
    this.txtDone = txtDone;
    this.txtScheduled = txtScheduled;
    this.txtStatus = txtStatus;
  }

  /**
   * getRoot satisfies ViewBinding and returns the stored root with its narrower type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attaching, so the root gets no layout_ parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's LayoutParams. Attaching is done below when asked.
    View root = inflater.inflate(R.layout.fragment_add_task, parent, false);
    // When true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the views whether or not the root was attached first.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view. A root that is not a
   * ConstraintLayout throws ClassCastException at the final cast.
   */
  @NonNull
  public static FragmentAddTaskBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then names the missing view.
    int id;
    missingId: {
      // Order matters for the message: if rvTags and txtDate are both missing, rvTags is named, as
      // it is looked up first.
      id = R.id.btnClose;
      CardView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      CardView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cvDate;
      CardView cvDate = ViewBindings.findChildViewById(rootView, id);
      if (cvDate == null) {
        break missingId;
      }

      id = R.id.etDescription;
      // Lookups cast to the declared type; a view with id etDescription that is not an EditText
      // throws ClassCastException at this assignment instead of breaking out.
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etFirstTime;
      EditText etFirstTime = ViewBindings.findChildViewById(rootView, id);
      if (etFirstTime == null) {
        break missingId;
      }

      id = R.id.etLastTime;
      EditText etLastTime = ViewBindings.findChildViewById(rootView, id);
      if (etLastTime == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      // The progress bar is required like every other view; a layout without it fails bind even
      // when all other views are present.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The five RecyclerView lookups need only the id; adapters and layout managers are not set
      // here.
      id = R.id.rvAuthor;
      RecyclerView rvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (rvAuthor == null) {
        break missingId;
      }

      id = R.id.rvExecutor;
      RecyclerView rvExecutor = ViewBindings.findChildViewById(rootView, id);
      if (rvExecutor == null) {
        break missingId;
      }

      id = R.id.rvObserver;
      RecyclerView rvObserver = ViewBindings.findChildViewById(rootView, id);
      if (rvObserver == null) {
        break missingId;
      }

      id = R.id.rvTags;
      RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
      if (rvTags == null) {
        break missingId;
      }

      id = R.id.rvWorkLogs;
      RecyclerView rvWorkLogs = ViewBindings.findChildViewById(rootView, id);
      if (rvWorkLogs == null) {
        break missingId;
      }

      // The same R.id names recur in other layouts, but each lookup searches only below this root.
      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtDone;
      TextView txtDone = ViewBindings.findChildViewById(rootView, id);
      if (txtDone == null) {
        break missingId;
      }

      id = R.id.txtScheduled;
      TextView txtScheduled = ViewBindings.findChildViewById(rootView, id);
      if (txtScheduled == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view; any null has already left the block.
      return new FragmentAddTaskBinding((ConstraintLayout) rootView, btnClose, btnSave, cvDate,
          etDescription, etFirstTime, etLastTime, etName, progressBar, rvAuthor, rvExecutor,
          rvObserver, rvTags, rvWorkLogs, txtDate, txtDone, txtScheduled, txtStatus);
    }
    // getResourceName returns package:type/entry, for example com.nornefen:id/txtStatus.
    String missingId = rootView.getResources().getResourceName(id);
    // The throw ends every path that left the block, so bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
