/*
 * Holds typed references to the views of layout_filters_episodes: a close button, a background
 * image, an app bar, a divider and eight text views. inflate builds the tree and passes its root
 * to bind. bind confirms each required child by id in a fixed order and throws an exception naming
 * the first one missing, so callers get either a complete binding or an exception. getRoot and
 * content return the same root ConstraintLayout.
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

public final class LayoutFiltersEpisodesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Refers to the root view itself; bind sets it by casting the root rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView tvDownloaded;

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
   * Private, so only bind constructs an instance, after all twelve child lookups return non-null
   * views.
   */
  private LayoutFiltersEpisodesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull ConstraintLayout content,
      @NonNull ImageView ivBackground, @NonNull AppBarLayout tbActionBar,
      @NonNull TextView tvDownloaded, @NonNull TextView tvFavorite, @NonNull TextView tvFilter,
      @NonNull TextView tvOlder, @NonNull TextView tvOrder, @NonNull TextView tvRecents,
      @NonNull TextView tvRecommended, @NonNull TextView tvShared, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.content = content;
    this.ivBackground = ivBackground;
    this.tbActionBar = tbActionBar;
    this.tvDownloaded = tvDownloaded;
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
  public static LayoutFiltersEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFiltersEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the root detached, so bind gets the layout root.
    // When attachToParent is true the view is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_filters_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFiltersEpisodesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each search and left as is on a break. For example, if tvDownloaded is
    // absent, btnClose, ivBackground and tbActionBar are found first. The break then leaves id
    // equal to R.id.tvDownloaded, and the message ends with com.melrenia.digital:id/tvDownloaded.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // No search here, so id still holds R.id.btnClose. A root that is not a ConstraintLayout
      // throws ClassCastException at this cast.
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

      id = R.id.tvDownloaded;
      TextView tvDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloaded == null) {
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
      // Typed as a plain View, so only the presence of the id is checked, not the view's class.
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Every local is non-null by this point, which matches the @NonNull fields. The root cast is
      // the same one used for content.
      return new LayoutFiltersEpisodesBinding((ConstraintLayout) rootView, btnClose, content,
          ivBackground, tbActionBar, tvDownloaded, tvFavorite, tvFilter, tvOlder, tvOrder,
          tvRecents, tvRecommended, tvShared, vDivider);
    }
    // Reached only through a break. getResourceName maps the int id to its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
