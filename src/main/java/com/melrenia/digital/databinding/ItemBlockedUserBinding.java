/*
 * Binds the item_blocked_user layout, rooted at a ConstraintLayout, to four typed views:
 * btnUnblock, ivProfile, ivVerifyIcon and tvUsername. inflate builds the tree and passes it to
 * bind. bind returns a binding whose fields all point into that one tree, or throws a
 * NullPointerException naming the first id it could not find.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

public final class ItemBlockedUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnUnblock;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final ImageView ivVerifyIcon;

  @NonNull
  public final TextView tvUsername;

  private ItemBlockedUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnUnblock, @NonNull ShapeableImageView ivProfile,
      @NonNull ImageView ivVerifyIcon, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnUnblock = btnUnblock;
    this.ivProfile = ivProfile;
    this.ivVerifyIcon = ivVerifyIcon;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so a supplied parent affects only the root's layout
    // parameters. The view joins the parent only through the addView branch below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_blocked_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockedUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error message. For example, if ivProfile and tvUsername are both
      // absent, the break at ivProfile leaves id as R.id.ivProfile, so only that name is reported.
      id = R.id.btnUnblock;
      MaterialButton btnUnblock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnblock == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivVerifyIcon;
      ImageView ivVerifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVerifyIcon == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast matches getRoot's ConstraintLayout type. A different root type throws
      // ClassCastException here, after all four lookups succeeded.
      return new ItemBlockedUserBinding((ConstraintLayout) rootView, btnUnblock, ivProfile,
          ivVerifyIcon, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
