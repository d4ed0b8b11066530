/*
 * Binds the live_radio_item layout, a ConstraintLayout with a station logo image and a station
 * name text, to typed final fields. The inflate overloads create the tree and pass it to bind, or
 * bind can take a view that already exists. bind checks ivStationLogo and then tvStationName,
 * throwing with the first missing id's resource name. The root is also exposed as clItem.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

public final class LiveRadioItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, assigned from the root cast rather than from a lookup.
   */
  @NonNull
  public final ConstraintLayout clItem;

  /**
   * A ShapeableImageView is required. A plain ImageView under this id would make the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final ShapeableImageView ivStationLogo;

  @NonNull
  public final TextView tvStationName;

  private LiveRadioItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clItem, @NonNull ShapeableImageView ivStationLogo,
      @NonNull TextView tvStationName) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivStationLogo = ivStationLogo;
    this.tvStationName = tvStationName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRadioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRadioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Given a parent with attachToParent false, this yields a root sized by the parent's layout
    // parameters but left unattached, for containers that add child views themselves.
    View root = inflater.inflate(R.layout.live_radio_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveRadioItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // The root cast comes first, so a root of the wrong class fails before either child is
      // looked up.
      ConstraintLayout clItem = (ConstraintLayout) rootView;

      id = R.id.ivStationLogo;
      ShapeableImageView ivStationLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivStationLogo == null) {
        break missingId;
      }

      id = R.id.tvStationName;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      return new LiveRadioItemBinding((ConstraintLayout) rootView, clItem, ivStationLogo,
          tvStationName);
    }
    // If ivStationLogo is found but tvStationName is not, id holds R.id.tvStationName here, and
    // the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
