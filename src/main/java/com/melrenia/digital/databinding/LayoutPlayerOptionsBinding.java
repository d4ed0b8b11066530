/*
 * Binds the layout_player_options tree, a ConstraintLayout holding a close button, a background
 * image, an app bar, a talents list with its barrier, seven text views and a divider. The inflate
 * overloads build the tree and delegate to bind. bind resolves thirteen children by id in
 * declaration order and constructs the binding only when all of them are present. The root is
 * stored twice, as rootView for getRoot() and as the public content field. A failed lookup stops
 * at the first missing id and throws with that id's resource name, so later ids go unchecked.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class LayoutPlayerOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper view that draws nothing, yet it is found and
   * null-checked like any other child.
   */
  @NonNull
  public final Barrier bTalents;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Holds the root itself, cast to ConstraintLayout, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView ivBackground;

  /**
   * Only the RecyclerView instance is bound. Nothing in this class sets its adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView rvTalents;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView tvBroadCasterProfile;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvProgramProfile;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvStationProfile;

  /**
   * Typed as plain View, so the lookup accepts any view class under this id. For the other typed
   * fields, a view found under the right id but of another class makes the assignment throw
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final View vDivider;

  /**
   * Private, and called only from bind after all thirteen lookups have returned non-null views.
   */
  private LayoutPlayerOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier bTalents,
      @NonNull ImageButton btnClose, @NonNull ConstraintLayout content,
      @NonNull ImageView ivBackground, @NonNull RecyclerView rvTalents,
      @NonNull AppBarLayout tbActionBar, @NonNull TextView tvBroadCasterProfile,
      @NonNull TextView tvDownload, @NonNull TextView tvFavorite, @NonNull TextView tvHistory,
      @NonNull TextView tvProgramProfile, @NonNull TextView tvShare,
      @NonNull TextView tvStationProfile, @NonNull View vDivider) {
    this.rootView = rootView;
    this.bTalents = bTalents;
    this.btnClose = btnClose;
    this.content = content;
    this.ivBackground = ivBackground;
    this.rvTalents = rvTalents;
    this.tbActionBar = tbActionBar;
    this.tvBroadCasterProfile = tvBroadCasterProfile;
    this.tvDownload = tvDownload;
    this.tvFavorite = tvFavorite;
    this.tvHistory = tvHistory;
    this.tvProgramProfile = tvProgramProfile;
    this.tvShare = tvShare;
    this.tvStationProfile = tvStationProfile;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the addView below. A non-null parent still lets the
    // inflater derive layout parameters for the root.
    View root = inflater.inflate(R.layout.layout_player_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerOptionsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    // Lookups run in declaration order. If both rvTalents and tvShare are missing, id is
    // R.id.rvTalents at the break, and the exception names only that one.
    missingId: {
      id = R.id.bTalents;
      Barrier bTalents = ViewBindings.findChildViewById(rootView, id);
      if (bTalents == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is a ViewGroup but not a ConstraintLayout
      // passes the first two lookups and then throws ClassCastException here.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.rvTalents;
      RecyclerView rvTalents = ViewBindings.findChildViewById(rootView, id);
      if (rvTalents == null) {
        break missingId;
      }

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.tvBroadCasterProfile;
      TextView tvBroadCasterProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvBroadCasterProfile == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvFavorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tvProgramProfile;
      TextView tvProgramProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramProfile == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvStationProfile;
      TextView tvStationProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvStationProfile == null) {
        break missingId;
      }

      // Last lookup. Passing it means every required child was found.
      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The root is passed twice, once cast for rootView and once through the local content, so
      // both fields refer to the same view.
      return new LayoutPlayerOptionsBinding((ConstraintLayout) rootView, bTalents, btnClose,
          content, ivBackground, rvTalents, tbActionBar, tvBroadCasterProfile, tvDownload,
          tvFavorite, tvHistory, tvProgramProfile, tvShare, tvStationProfile, vDivider);
    }
    // Builds the error text from the id that failed, which produces a message such as "Missing
    // required view with ID: package:id/rvTalents".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
