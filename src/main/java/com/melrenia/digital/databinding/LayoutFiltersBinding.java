/*
 * Holds typed references to the views of layout_filters: a close button, a background image, an
 * app bar, a divider and seven text views. inflate builds the tree and passes its root to bind.
 * bind checks each required child by id in a fixed order and throws an exception naming the first
 * one missing, so a returned binding never holds a null view. getRoot and content both reach the
 * root ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class LayoutFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * The same object as the root, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvFollowing;

  @NonNull
  public final TextView tvOlder;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvRecents;

  @NonNull
  public final TextView tvRecommended;

  @NonNull
  public final TextView tvShared;

  @NonNull
  public final View vDivider;

  /**
   * Private, so bind is the only way to create an instance, and only after all eleven child
   * lookups succeed.
   */
  private LayoutFiltersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ConstraintLayout content, @NonNull ImageView ivBackground,
      @NonNull AppBarLayout tbActionBar, @NonNull TextView tvFilter, @NonNull TextView tvFollowing,
      @NonNull TextView tvOlder, @NonNull TextView tvOrder, @NonNull TextView tvRecents,
      @NonNull TextView tvRecommended, @NonNull TextView tvShared, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.content = content;
    this.ivBackground = ivBackground;
    this.tbActionBar = tbActionBar;
    this.tvFilter = tvFilter;
    this.tvFollowing = tvFollowing;
    this.tvOlder = tvOlder;
    this.tvOrder = tvOrder;
    this.tvRecents = tvRecents;
    this.tvRecommended = tvRecommended;
    this.tvShared = tvShared;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind receives the layout's own root; parent, if given, only supplies
    // layout parameters. The addView below requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFiltersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its target id before searching, so breaking out leaves id on the view that
    // was missing. For example, a layout without vDivider fails only after the ten earlier lookups
    // pass, and the message ends with com.melrenia.digital:id/vDivider.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // No lookup here, so id is untouched. A root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tvFollowing;
      TextView tvFollowing = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowing == null) {
        break missingId;
      }

      id = R.id.tvOlder;
      TextView tvOlder = ViewBindings.findChildViewById(rootView, id);
      if (tvOlder == null) {
        break missingId;
      }

      id = R.id.tvOrder;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tvRecents;
      TextView tvRecents = ViewBindings.findChildViewById(rootView, id);
      if (tvRecents == null) {
        break missingId;
      }

      id = R.id.tvRecommended;
      TextView tvRecommended = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommended == null) {
        break missingId;
      }

      id = R.id.tvShared;
      TextView tvShared = ViewBindings.findChildViewById(rootView, id);
      if (tvShared == null) {
        break missingId;
      }

      id = R.id.vDivider;
      // Typed as a plain View, so any view class with this id passes the check.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new LayoutFiltersBinding((ConstraintLayout) rootView, btnClose, content, ivBackground,
          tbActionBar, tvFilter, tvFollowing, tvOlder, tvOrder, tvRecents, tvRecommended, tvShared,
          vDivider);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name, and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
