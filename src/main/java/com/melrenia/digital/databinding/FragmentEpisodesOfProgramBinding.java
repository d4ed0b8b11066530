/*
 * Binds the fragment_episodes_of_program layout to typed fields; the layout has a FrameLayout root
 * holding a progress bar, an episode list and an included simple no-connection layout. inflate
 * produces the root and passes it to bind, which checks three ids in order and builds the instance
 * only when all exist.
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

public final class FragmentEpisodesOfProgramBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding of the included layout found under no_connection_ly, not the view itself.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvEpisodes;

  private FragmentEpisodesOfProgramBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutNoConnectionSimpleBinding noConnectionLy, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvEpisodes) {
    this.rootView = rootView;
    this.noConnectionLy = noConnectionLy;
    this.progressBar = progressBar;
    this.rvEpisodes = rvEpisodes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpisodesOfProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpisodesOfProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only and is attached separately, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_episodes_of_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpisodesOfProgramBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the missing view. With
    // no_connection_ly and progressBar present but rv_episodes absent, the exception names
    // rv_episodes.
    missingId: {
      id = R.id.no_connection_ly;
      View noConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLy == null) {
        break missingId;
      }
      // The included layout is bound before the next lookup, so its own missing ids throw first.
      LayoutNoConnectionSimpleBinding binding_noConnectionLy = LayoutNoConnectionSimpleBinding.bind(noConnectionLy);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_episodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentEpisodesOfProgramBinding((FrameLayout) rootView, binding_noConnectionLy,
          progressBar, rvEpisodes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
