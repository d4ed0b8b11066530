/*
 * Binds the podcast_profile_item layout: a MaterialCardView root with a play control and an
 * episode cover, both ShapeableImageViews, and three TextViews. inflate builds the views and hands
 * the root to bind. bind looks up the five children in a fixed order and stops at the first one
 * absent, throwing NullPointerException with its resource name. Only when all are found is the
 * holder built, with fields that never change.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

public final class PodcastProfileItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Declared as a ShapeableImageView, so the layout's btnPlay element must be of that type or a
   * subclass for the assignment in bind to hold.
   */
  @NonNull
  public final ShapeableImageView btnPlay;

  @NonNull
  public final ShapeableImageView ivEpisodeCover;

  @NonNull
  public final TextView tvDateDuration;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  private PodcastProfileItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView btnPlay, @NonNull ShapeableImageView ivEpisodeCover,
      @NonNull TextView tvDateDuration, @NonNull TextView tvDescription, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.ivEpisodeCover = ivEpisodeCover;
    this.tvDateDuration = tvDateDuration;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, supplies layout params. addView attaches the view only when
   * attachToParent is true, and that requires a non-null parent.
   */
  @NonNull
  public static PodcastProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.podcast_profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastProfileItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order is btnPlay, ivEpisodeCover, tvDateDuration, tvDescription, tvName; with
      // several absent, the error names only the earliest.
      id = R.id.btnPlay;
      ShapeableImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.ivEpisodeCover;
      ShapeableImageView ivEpisodeCover = ViewBindings.findChildViewById(rootView, id);
      if (ivEpisodeCover == null) {
        break missingId;
      }

      id = R.id.tvDateDuration;
      TextView tvDateDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDateDuration == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The final check: all four earlier views exist when it runs, so a break here can only
      // report tvName.
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Parameter order matters. The two ShapeableImageViews and the three TextViews share types,
      // so swapping two of either kind compiles but binds the wrong views.
      return new PodcastProfileItemBinding((MaterialCardView) rootView, btnPlay, ivEpisodeCover,
          tvDateDuration, tvDescription, tvName);
    }
    // e.g. a layout missing tvDescription leaves id equal to R.id.tvDescription, and tvName is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
