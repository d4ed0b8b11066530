/*
 * Binds the profile_item_talent layout: a ConstraintLayout root with a MaterialCardView, a verify
 * icon, a profile image and a days text. Both inflate overloads inflate the layout resource and
 * pass the root to bind. bind looks up the four children in order and wraps them with the root, or
 * throws NullPointerException naming the first missing id. It is the profile_item layout plus the
 * ic_verify view.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

public final class ProfileItemTalentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardUser;

  /**
   * A plain ImageView, not a ShapeableImageView like ivProfile, so only ImageView methods are
   * available through this field.
   */
  @NonNull
  public final ImageView icVerify;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView tvDays;

  private ProfileItemTalentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardUser, @NonNull ImageView icVerify,
      @NonNull ShapeableImageView ivProfile, @NonNull TextView tvDays) {
    this.rootView = rootView;
    this.cardUser = cardUser;
    this.icVerify = icVerify;
    this.ivProfile = ivProfile;
    this.tvDays = tvDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileItemTalentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself. addView runs when attachToParent is true, and
   * parent must then be non-null.
   */
  @NonNull
  public static ProfileItemTalentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_item_talent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileItemTalentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.cardUser;
      MaterialCardView cardUser = ViewBindings.findChildViewById(rootView, id);
      if (cardUser == null) {
        break missingId;
      }

      // The layout id is ic_verify, with an underscore, although the field is icVerify. Renaming
      // the layout id changes the R.id constant used here.
      id = R.id.ic_verify;
      ImageView icVerify = ViewBindings.findChildViewById(rootView, id);
      if (icVerify == null) {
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

      // Casts the root only after all four lookups pass, so a non-ConstraintLayout root throws
      // ClassCastException here, not the missing-view error.
      return new ProfileItemTalentBinding((ConstraintLayout) rootView, cardUser, icVerify,
          ivProfile, tvDays);
    }
    // For example, a layout with cardUser but no ic_verify stops at the second check, and the
    // message names ic_verify.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
