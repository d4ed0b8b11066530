/*
 * Binds the player bar layout, giving typed access to its playback buttons, images and the two
 * text lines. inflate creates the layout and passes it to bind. bind looks up nine children by id
 * in field-name order and, once all are found, hands them with the root to the private
 * constructor. The first missing id breaks out of the labelled block, and a NullPointerException
 * names that id, so no partly filled binding is ever returned.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

/**
 * Binds R.layout.fragment_player_bar, the player bar shown under the screens of MainActivity.
 */
public final class FragmentPlayerBarBinding implements ViewBinding {
  /**
   * Typed as FrameLayout so getRoot returns it without a cast; it is the object given to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnBackward;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPlayPauseMini;

  /**
   * Found under the root by id content_anchor; it shares the FrameLayout type with the root but is
   * a separate field.
   */
  @NonNull
  public final FrameLayout contentAnchor;

  @NonNull
  public final ImageView ivBackground;

  /**
   * Declared as the Material ShapeableImageView. A plain ImageView under this id would throw
   * ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final ShapeableImageView ivContentImage;

  @NonNull
  public final ImageView ivWave;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentPlayerBarBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnBackward,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnPlayPauseMini,
      @NonNull FrameLayout contentAnchor, @NonNull ImageView ivBackground,
      @NonNull ShapeableImageView ivContentImage, @NonNull ImageView ivWave,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBackward = btnBackward;
    this.btnPlayPause = btnPlayPause;
    this.btnPlayPauseMini = btnPlayPauseMini;
    this.contentAnchor = contentAnchor;
    this.ivBackground = ivBackground;
    this.ivContentImage = ivContentImage;
    this.ivWave = ivWave;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the bar is neither attached nor given layout params from its
    // root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_player_bar, parent, false);
    // The view joins parent before bind runs, so if bind throws, it stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBarBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    missingId: {
      // Lookups go in field-name order. If both btnPlayPauseMini and tvTitle are missing, the
      // message names btnPlayPauseMini, because the block ends at the first null.
      id = R.id.btnBackward;
      ImageButton btnBackward = ViewBindings.findChildViewById(rootView, id);
      if (btnBackward == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnPlayPauseMini;
      ImageButton btnPlayPauseMini = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPauseMini == null) {
        break missingId;
      }

      id = R.id.content_anchor;
      FrameLayout contentAnchor = ViewBindings.findChildViewById(rootView, id);
      if (contentAnchor == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivContentImage;
      ShapeableImageView ivContentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivContentImage == null) {
        break missingId;
      }

      id = R.id.ivWave;
      ImageView ivWave = ViewBindings.findChildViewById(rootView, id);
      if (ivWave == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new FragmentPlayerBarBinding((FrameLayout) rootView, btnBackward, btnPlayPause,
          btnPlayPauseMini, contentAnchor, ivBackground, ivContentImage, ivWave, tvSubtitle,
          tvTitle);
    }
    // getResourceName gives the package:type/entry form, so the message ends in :id/ and the id
    // name, for example :id/content_anchor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
