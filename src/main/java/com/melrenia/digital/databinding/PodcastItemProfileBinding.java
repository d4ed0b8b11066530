/*
 * Binds the podcast_item_profile layout, a MaterialCardView root with a logo image and a title
 * text. Both inflate overloads inflate the layout resource and pass the root to bind. bind
 * resolves ivPodcastLogo and tvTitle in that order, and throws NullPointerException naming the
 * first that is missing.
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

public final class PodcastItemProfileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView ivPodcastLogo;

  @NonNull
  public final TextView tvTitle;

  private PodcastItemProfileBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView ivPodcastLogo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPodcastLogo = ivPodcastLogo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PodcastItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes attach false. Attachment is done afterwards through addView when
   * attachToParent is true, so parent must not be null in that case.
   */
  @NonNull
  public static PodcastItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.podcast_item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PodcastItemProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Checked first: when both children are missing, only ivPodcastLogo is reported.
      id = R.id.ivPodcastLogo;
      ShapeableImageView ivPodcastLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPodcastLogo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups pass, so a root that is not a
      // MaterialCardView throws ClassCastException rather than the missing-view error.
      return new PodcastItemProfileBinding((MaterialCardView) rootView, ivPodcastLogo, tvTitle);
    }
    // id holds the lookup that failed, since it is reassigned right before each findChildViewById
    // call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
