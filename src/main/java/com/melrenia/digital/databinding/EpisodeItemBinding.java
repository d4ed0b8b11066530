/*
 * Holds typed references to the views of one episode row. inflate builds the row from
 * R.layout.episode_item and hands it to bind, which can also be called on a row inflated
 * elsewhere. bind looks up each required child by id and passes the root and the children to the
 * private constructor. The first missing child stops the lookups and raises NullPointerException
 * naming that id, so a returned binding has all five fields set.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

/**
 * Binds R.layout.episode_item, one episode row with its cover and play button.
 */
public final class EpisodeItemBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot returns it without a cast; it is the same object that was
   * passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ShapeableImageView ivEpisodeCover;

  @NonNull
  public final TextView tvDateDuration;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  private EpisodeItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnPlay,
      @NonNull ShapeableImageView ivEpisodeCover, @NonNull TextView tvDateDuration,
      @NonNull TextView tvDescription, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.ivEpisodeCover = ivEpisodeCover;
    this.tvDateDuration = tvDateDuration;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the row is never attached, and its root's layout_ attributes
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.episode_item, parent, false);
    // Attaching happens before bind, so if bind throws, the row is already added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeItemBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    missingId: {
      // Lookups run in field-name order and the first null ends them. If tvDescription and tvName
      // are both absent, the message names tvDescription only.
      id = R.id.btnPlay;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.ivEpisodeCover;
      // findChildViewById returns a generic type, so the cast happens at this assignment. A view
      // of another class under this id throws ClassCastException here instead of breaking out.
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

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new EpisodeItemBinding((LinearLayout) rootView, btnPlay, ivEpisodeCover,
          tvDateDuration, tvDescription, tvName);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message ends in
    // :id/ followed by the missing id, such as :id/tvName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
