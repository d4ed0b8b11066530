/*
 * Binds the podcast_item_home layout, a MaterialCardView with a logo image and one title text.
 * inflate creates the views and delegates to bind. bind resolves ivPodcastLogo and then tvTitle1,
 * and wraps them with the root, or throws NullPointerException naming the first id not found. The
 * card itself is exposed twice, through getRoot and through cardPodcast.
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

public final class PodcastItemHomeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The same object as the root: bind assigns the cast root view here instead of looking up a
   * child.
   */
  @NonNull
  public final MaterialCardView cardPodcast;

  @NonNull
  public final ShapeableImageView ivPodcastLogo;

  @NonNull
  public final TextView tvTitle1;

  private PodcastItemHomeBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardPodcast, @NonNull ShapeableImageView ivPodcastLogo,
      @NonNull TextView tvTitle1) {
    this.rootView = rootView;
    this.cardPodcast = cardPodcast;
    this.ivPodcastLogo = ivPodcastLogo;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastItemHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout params at inflation. It gets the view through addView only when
   * attachToParent is true, so a non-null parent is needed in that case.
   */
  @NonNull
  public static PodcastItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.podcast_item_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastItemHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // This cast is the first step, so a root that is not a MaterialCardView throws
      // ClassCastException before any child is looked up.
      MaterialCardView cardPodcast = (MaterialCardView) rootView;

      id = R.id.ivPodcastLogo;
      ShapeableImageView ivPodcastLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPodcastLogo == null) {
        break missingId;
      }

      // Runs only after ivPodcastLogo was found; the id here is tvTitle1, not tvTitle as in the
      // other podcast item bindings.
      id = R.id.tvTitle1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      return new PodcastItemHomeBinding((MaterialCardView) rootView, cardPodcast, ivPodcastLogo,
          tvTitle1);
    }
    // For example, a layout that has ivPodcastLogo but no tvTitle1 leaves id equal to
    // R.id.tvTitle1, and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
