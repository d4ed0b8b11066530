/*
 * Holds typed references to the views of layout_filters_events: a close button, a background
 * image, an app bar, a divider and seven text views. inflate builds the tree and hands its root to
 * bind. bind looks up each required child by id in a fixed order and throws an exception naming
 * the first one missing, so a returned binding is always complete. getRoot and content both expose
 * the root ConstraintLayout.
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

public final class LayoutFiltersEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * The root view itself, obtained in bind by a cast, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvFilter;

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
   * Private, so instances come only from bind, after all eleven child lookups succeed.
   */
  private LayoutFiltersEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ConstraintLayout content,
      @NonNull ImageView ivBackground, @NonNull AppBarLayout tbActionBar,
      @NonNull TextView tvFavorite, @NonNull TextView tvFilter, @NonNull TextView tvOlder,
      @NonNull TextView tvOrder, @NonNull TextView tvRecents, @NonNull TextView tvRecommended,
      @NonNull TextView tvShared, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.content = content;
    this.ivBackground = ivBackground;
    this.tbActionBar = tbActionBar;
    this.tvFavorite = tvFavorite;
    this.tvFilter = tvFilter;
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
  public static LayoutFiltersEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFiltersEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters, so the inflated view stays detached until the
    // addView below. That call requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_filters_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFiltersEventsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so a break leaves id on the missing view. For example,
    // without tvOrder, the six lookups before it pass and the message ends with
    // com.melrenia.digital:id/tvOrder.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // No lookup here, so id keeps R.id.btnClose. A root that is not a ConstraintLayout throws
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

      id = R.id.tvFavorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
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
      // Typed as a plain View, so any view class carrying this id passes the check.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // All locals are non-null here. content and the cast root are the same view.
      return new LayoutFiltersEventsBinding((ConstraintLayout) rootView, btnClose, content,
          ivBackground, tbActionBar, tvFavorite, tvFilter, tvOlder, tvOrder, tvRecents,
          tvRecommended, tvShared, vDivider);
    }
    // Reached only by a break. getResourceName converts the int id into its package:type/entry
    // name, and throws Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
