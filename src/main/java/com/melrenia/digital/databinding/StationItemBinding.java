/*
 * Binds a station_item card holding a station logo and a live-indicator image, and exposes both
 * along with the MaterialCardView root. inflate produces the view and calls bind, and bind can
 * also take an existing view. Lookups run ivLiveIndicator first and then ivStationLogo, and bind
 * throws for the first one missing.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

public final class StationItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivLiveIndicator;

  @NonNull
  public final ShapeableImageView ivStationLogo;

  private StationItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivLiveIndicator, @NonNull ShapeableImageView ivStationLogo) {
    this.rootView = rootView;
    this.ivLiveIndicator = ivLiveIndicator;
    this.ivStationLogo = ivStationLogo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the card root, not parent, comes back; a true attachToParent requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationItemBinding bind(@NonNull View rootView) {
    // id holds the required view that is looked up last, for the error message.
    int id;
    missingId: {
      id = R.id.ivLiveIndicator;
      // A null result means no descendant of rootView has this id, and the break skips past the
      // return straight to the error.
      ImageView ivLiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveIndicator == null) {
        break missingId;
      }

      id = R.id.ivStationLogo;
      ShapeableImageView ivStationLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivStationLogo == null) {
        break missingId;
      }

      return new StationItemBinding((MaterialCardView) rootView, ivLiveIndicator, ivStationLogo);
    }
    // Example: a card missing both images reports only ivLiveIndicator, because the block exits at
    // the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
