/*
 * Binds a station_item_profile card and exposes its MaterialCardView root, a station logo and a
 * station-name text view. inflate creates the card and hands it to bind, which also serves views
 * created elsewhere. bind searches for ivStationLogo and then station_name, builds the binding
 * only if both are present, and otherwise throws naming the first missing id.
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

public final class StationItemProfileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView ivStationLogo;

  @NonNull
  public final TextView stationName;

  private StationItemProfileBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView ivStationLogo, @NonNull TextView stationName) {
    this.rootView = rootView;
    this.ivStationLogo = ivStationLogo;
    this.stationName = stationName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StationItemProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationItemProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the card itself for bind; a true attachToParent
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.station_item_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationItemProfileBinding bind(@NonNull View rootView) {
    // id holds the required view that is looked up last, for the error message.
    int id;
    missingId: {
      id = R.id.ivStationLogo;
      ShapeableImageView ivStationLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivStationLogo == null) {
        break missingId;
      }

      id = R.id.station_name;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      // Casting happens only after both lookups pass; a root that is not a MaterialCardView throws
      // ClassCastException.
      return new StationItemProfileBinding((MaterialCardView) rootView, ivStationLogo, stationName);
    }
    // The message carries the resource name, in package:id/station_name form when the text view is
    // the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
