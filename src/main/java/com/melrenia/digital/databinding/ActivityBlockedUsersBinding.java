package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

/**
 * Holds the views of R.layout.activity_blocked_users. An instance is built only once every listed
 * child was found, so no field is ever null.
 */
public final class ActivityBlockedUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RecyclerView rvBlocked;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPrograms;

  private ActivityBlockedUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ImageView ivBackground,
      @NonNull RecyclerView rvBlocked, @NonNull AppBarLayout tbActionBar,
      @NonNull TextView tvEmpty, @NonNull TextView tvPrograms) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivBackground = ivBackground;
    this.rvBlocked = rvBlocked;
    this.tbActionBar = tbActionBar;
    this.tvEmpty = tvEmpty;
    this.tvPrograms = tvPrograms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockedUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockedUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives matching layout params. False keeps the
    // inflater from adding the root, which the flag below controls instead.
    View root = inflater.inflate(R.layout.activity_blocked_users, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockedUsersBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.rvBlocked;
      RecyclerView rvBlocked = ViewBindings.findChildViewById(rootView, id);
      if (rvBlocked == null) {
        break missingId;
      }

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvPrograms;
      TextView tvPrograms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrograms == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout. It runs
      // only after every child lookup, so a missing child is reported before a wrong root type.
      return new ActivityBlockedUsersBinding((ConstraintLayout) rootView, btnBack, ivBackground,
          rvBlocked, tbActionBar, tvEmpty, tvPrograms);
    }
    // Only the first missing id in lookup order gets reported, even when several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
