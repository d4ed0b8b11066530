/*
 * Holds typed references to the three required children of the program interviews layout: a simple
 * no-connection block, a progress bar and a list. inflate creates the layout and passes its root
 * to bind. bind looks up each child in turn and wraps the no-connection block in its own binding.
 * If a child is missing, bind throws instead of returning a partly filled instance.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class FragmentInterviewsOfProgramBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvInterviews;

  private FragmentInterviewsOfProgramBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutNoConnectionSimpleBinding noConnectionLy, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvInterviews) {
    this.rootView = rootView;
    this.noConnectionLy = noConnectionLy;
    this.progressBar = progressBar;
    this.rvInterviews = rvInterviews;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInterviewsOfProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInterviewsOfProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the new root, not the parent, is returned. When
    // attachToParent is true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.fragment_interviews_of_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInterviewsOfProgramBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this order and stop at the first failure, leaving its id for the
      // message after the block.
      id = R.id.no_connection_ly;
      View noConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLy == null) {
        break missingId;
      }
      // The nested bind checks the views inside the included layout and may throw on its own.
      LayoutNoConnectionSimpleBinding binding_noConnectionLy = LayoutNoConnectionSimpleBinding.bind(noConnectionLy);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_interviews;
      RecyclerView rvInterviews = ViewBindings.findChildViewById(rootView, id);
      if (rvInterviews == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentInterviewsOfProgramBinding((FrameLayout) rootView, binding_noConnectionLy,
          progressBar, rvInterviews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the missing id, not its raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
