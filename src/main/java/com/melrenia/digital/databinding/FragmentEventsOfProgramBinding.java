/*
 * Binds the fragment_events_of_program layout, whose root is a FrameLayout, to three required
 * children: a view with id no_connection_ly wrapped in its own binding, a progress bar and a
 * recycler view. Either inflate overload inflates the layout and passes the root to bind. Bind
 * checks the ids in that order and throws on the first one missing.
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

public final class FragmentEventsOfProgramBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the binding over the view with id no_connection_ly, not the view itself.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvInterviews;

  private FragmentEventsOfProgramBinding(@NonNull FrameLayout rootView,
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
  public static FragmentEventsOfProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsOfProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the root comes back; when requested, attaching happens by hand,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_events_of_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsOfProgramBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.no_connection_ly;
      View noConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLy == null) {
        break missingId;
      }
      // The binding is built right after the null check, so a failure inside this nested bind
      // happens before progressBar or rv_interviews are checked.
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

      // The cast requires the root to be a FrameLayout, and any other root class throws
      // ClassCastException here.
      return new FragmentEventsOfProgramBinding((FrameLayout) rootView, binding_noConnectionLy,
          progressBar, rvInterviews);
    }
    // The message carries the resource name rather than the field name, so a missing rv_interviews
    // is reported as package:id/rv_interviews, not as rvInterviews.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
