/*
 * Binds the fragment_talent_interviews layout, whose root is a FrameLayout, to four typed fields:
 * two included layouts wrapped in their own bindings, a ProgressBar, and the RecyclerView
 * rv_interviews. inflate creates the tree and optionally attaches it. bind then looks up each id
 * in order and throws a NullPointerException naming the first one that is absent.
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

public final class FragmentTalentInterviewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  @NonNull
  public final LayoutNotContentProfileBinding noContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvInterviews;

  private FragmentTalentInterviewsBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutNoConnectionSimpleBinding noConnectionLy,
      @NonNull LayoutNotContentProfileBinding noContent, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvInterviews) {
    this.rootView = rootView;
    this.noConnectionLy = noConnectionLy;
    this.noContent = noContent;
    this.progressBar = progressBar;
    this.rvInterviews = rvInterviews;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTalentInterviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTalentInterviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only the layout params here; attachment happens through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_talent_interviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTalentInterviewsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the failing view. For example, a
    // layout lacking progressBar fails at that lookup even though both included layouts were
    // found.
    missingId: {
      id = R.id.no_connection_ly;
      View noConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLy == null) {
        break missingId;
      }
      LayoutNoConnectionSimpleBinding binding_noConnectionLy = LayoutNoConnectionSimpleBinding.bind(noConnectionLy);

      id = R.id.no_content;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      LayoutNotContentProfileBinding binding_noContent = LayoutNotContentProfileBinding.bind(noContent);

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

      // The cast of the root to FrameLayout throws ClassCastException if bind is given a view of
      // another type.
      return new FragmentTalentInterviewsBinding((FrameLayout) rootView, binding_noConnectionLy,
          binding_noContent, progressBar, rvInterviews);
    }
    // Converts the stored id into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
