/*
 * Connects the views of the live screen layout to typed final fields. These are an ExoPlayer
 * StyledPlayerView for playback, a back button, a rotate-screen image, a card showing a user
 * count, and a frame that can hold another fragment. inflate creates the layout and passes its
 * root to bind. bind finds each of the eight required children in a fixed order. It throws a
 * NullPointerException naming the first one that is absent, so a returned instance never holds a
 * null field.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.melrenia.digital.R;

public final class FragmentLiveBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot; bind casts the view it receives to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBarContainer;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView btnRotateScreen;

  @NonNull
  public final CardView cvUserCount;

  /**
   * A plain FrameLayout in this layout, with nothing added to it here; any content is placed by
   * other code at run time.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView ivUsers;

  /**
   * Typed as the ExoPlayer UI class, so the layout must declare that exact view type under
   * playerView.
   */
  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final TextView tvUsersCount;

  /**
   * Private, so instances come only from bind after all references were found.
   */
  private FragmentLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appBarContainer, @NonNull ImageButton btnBack,
      @NonNull ImageView btnRotateScreen, @NonNull CardView cvUserCount,
      @NonNull FrameLayout fragmentContainer, @NonNull ImageView ivUsers,
      @NonNull StyledPlayerView playerView, @NonNull TextView tvUsersCount) {
    this.rootView = rootView;
    this.appBarContainer = appBarContainer;
    this.btnBack = btnBack;
    this.btnRotateScreen = btnRotateScreen;
    this.cvUserCount = cvUserCount;
    this.fragmentContainer = fragmentContainer;
    this.ivUsers = ivUsers;
    this.playerView = playerView;
    this.tvUsersCount = tvUsersCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so no parent layout params are applied and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the new root is returned even when attachToParent is true; parent is
    // then needed for addView and must not be null.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a view inflated from this layout; children are searched under rootView, and unlike the
   * interviews bindings, none of them is wrapped in a nested binding.
   */
  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup, so a break leaves the failing one; for example, a
      // missing cvUserCount stops the checks after btnRotateScreen, and fragment_container,
      // ivUsers, playerView and tvUsersCount are never searched.
      id = R.id.appBarContainer;
      ConstraintLayout appBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (appBarContainer == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRotateScreen;
      ImageView btnRotateScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnRotateScreen == null) {
        break missingId;
      }

      id = R.id.cvUserCount;
      CardView cvUserCount = ViewBindings.findChildViewById(rootView, id);
      if (cvUserCount == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivUsers;
      ImageView ivUsers = ViewBindings.findChildViewById(rootView, id);
      if (ivUsers == null) {
        break missingId;
      }

      id = R.id.playerView;
      // findChildViewById returns the found view already typed, so no cast to StyledPlayerView is
      // needed here.
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tvUsersCount;
      TextView tvUsersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersCount == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentLiveBinding((ConstraintLayout) rootView, appBarContainer, btnBack,
          btnRotateScreen, cvUserCount, fragmentContainer, ivUsers, playerView, tvUsersCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name of the failing id goes into the message, so only that first missing view
    // is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
