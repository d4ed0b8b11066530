/*
 * Binds the talent episodes layout to typed references: a FrameLayout root holding a list, a
 * progress bar and two included placeholder layouts. inflate creates the root and delegates to
 * bind. bind looks up the four required children in order, wraps the two includes in their own
 * bindings, and throws with the first ID it cannot find.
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

/**
 * Instances exist only through bind, so the root and all four public fields are set once and are
 * non-null.
 */
public final class FragmentTalentEpisodesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both placeholder includes are held as nested bindings, and their children are reached through
   * those objects.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  @NonNull
  public final LayoutNotContentProfileBinding noContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvEpisodes;

  private FragmentTalentEpisodesBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutNoConnectionSimpleBinding noConnectionLy,
      @NonNull LayoutNotContentProfileBinding noContent, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvEpisodes) {
    this.rootView = rootView;
    this.noConnectionLy = noConnectionLy;
    this.noContent = noContent;
    this.progressBar = progressBar;
    this.rvEpisodes = rvEpisodes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static FragmentTalentEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The view is added explicitly, so bind always
   * receives the inflated root itself.
   */
  @NonNull
  public static FragmentTalentEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_talent_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout, because it is cast to one when the binding is built.
   */
  @NonNull
  public static FragmentTalentEpisodesBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // After a break, id holds the ID of the first missing child, and the children after it are not
    // looked up.
    missingId: {
      id = R.id.no_connection_ly;
      View noConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLy == null) {
        break missingId;
      }
      // A child missing inside the include makes this nested bind throw with its own ID.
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

      id = R.id.rv_episodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new FragmentTalentEpisodesBinding((FrameLayout) rootView, binding_noConnectionLy,
          binding_noContent, progressBar, rvEpisodes);
    }
    // The message carries the full resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
