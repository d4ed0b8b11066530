/*
 * Binds the menu_header_layout tree, a ConstraintLayout holding a profile image and a name text,
 * to typed fields. The inflate overloads create the tree and hand it to bind. bind resolves
 * ivProfile and then tvName, and returns a binding only when both exist. No field aliases the
 * root, so it is reached through getRoot().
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

public final class MenuHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a ShapeableImageView. A view of another class under this id throws ClassCastException
   * in bind rather than the missing-view error.
   */
  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView tvName;

  private MenuHeaderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivProfile, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivProfile = ivProfile;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no container-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means only the addView below can attach the root. A non-null parent still
    // shapes its layout parameters.
    View root = inflater.inflate(R.layout.menu_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuHeaderLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout is checked only here, after both children were found.
      return new MenuHeaderLayoutBinding((ConstraintLayout) rootView, ivProfile, tvName);
    }
    // If ivProfile is missing, tvName is never checked, and the message names only ivProfile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
