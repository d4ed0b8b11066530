/*
 * Binds the profile_item layout: a ConstraintLayout root containing a MaterialCardView, a
 * ShapeableImageView profile image and a days text. inflate builds the views and delegates to
 * bind. bind resolves cardUser, ivProfile and tvDays in that order, and throws
 * NullPointerException naming the first id it cannot find.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

public final class ProfileItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child card looked up by its own id, unlike the card fields of the podcast item bindings,
   * which point at the root itself.
   */
  @NonNull
  public final MaterialCardView cardUser;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView tvDays;

  private ProfileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardUser, @NonNull ShapeableImageView ivProfile,
      @NonNull TextView tvDays) {
    this.rootView = rootView;
    this.cardUser = cardUser;
    this.ivProfile = ivProfile;
    this.tvDays = tvDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the view by addView only when attachToParent is true; a
   * null parent is acceptable only with false.
   */
  @NonNull
  public static ProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Checked first: if cardUser is absent, the later ids are never looked up and only cardUser
      // is reported.
      id = R.id.cardUser;
      MaterialCardView cardUser = ViewBindings.findChildViewById(rootView, id);
      if (cardUser == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.tvDays;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only here, after all three lookups succeed, so a root of
      // another type throws ClassCastException at this point.
      return new ProfileItemBinding((ConstraintLayout) rootView, cardUser, ivProfile, tvDays);
    }
    // id holds the lookup that failed, e.g. R.id.tvDays when the first two were found and tvDays
    // was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
