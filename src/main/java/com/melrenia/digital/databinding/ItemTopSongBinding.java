/*
 * Binds the item_top_song layout, a ConstraintLayout root, to five typed children: a CardView, an
 * ImageView, a plain View and two TextViews. inflate builds the tree and hands it to bind. bind
 * looks each child up by ID in field order and throws naming the first absent one, so the private
 * constructor only ever receives non-null views.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class ItemTopSongBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView adCardView;

  @NonNull
  public final ImageView imgTopSong;

  /**
   * Typed as a plain View, so only View members are reachable without a cast.
   */
  @NonNull
  public final View myview;

  @NonNull
  public final TextView tvNumSong;

  @NonNull
  public final TextView tvTitleSong;

  private ItemTopSongBinding(@NonNull ConstraintLayout rootView, @NonNull CardView adCardView,
      @NonNull ImageView imgTopSong, @NonNull View myview, @NonNull TextView tvNumSong,
      @NonNull TextView tvTitleSong) {
    this.rootView = rootView;
    this.adCardView = adCardView;
    this.imgTopSong = imgTopSong;
    this.myview = myview;
    this.tvNumSong = tvNumSong;
    this.tvTitleSong = tvTitleSong;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopSongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind receives the item root. parent is used only for
    // layout parameters until addView, which requires it to be non-null.
    View root = inflater.inflate(R.layout.item_top_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopSongBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The id variable is overwritten before each of the five lookups. For example, if only
      // tvNumSong is missing, the break leaves id as R.id.tvNumSong and tvTitleSong is not
      // searched.
      id = R.id.ad_card_view;
      CardView adCardView = ViewBindings.findChildViewById(rootView, id);
      if (adCardView == null) {
        break missingId;
      }

      id = R.id.imgTopSong;
      ImageView imgTopSong = ViewBindings.findChildViewById(rootView, id);
      if (imgTopSong == null) {
        break missingId;
      }

      id = R.id.myview;
      View myview = ViewBindings.findChildViewById(rootView, id);
      if (myview == null) {
        break missingId;
      }

      id = R.id.tvNumSong;
      TextView tvNumSong = ViewBindings.findChildViewById(rootView, id);
      if (tvNumSong == null) {
        break missingId;
      }

      id = R.id.tvTitleSong;
      TextView tvTitleSong = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSong == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and the arguments follow the constructor's
      // parameter order.
      return new ItemTopSongBinding((ConstraintLayout) rootView, adCardView, imgTopSong, myview,
          tvNumSong, tvTitleSong);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
