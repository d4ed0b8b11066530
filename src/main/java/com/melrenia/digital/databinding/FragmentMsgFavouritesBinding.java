/*
 * Binds the views of the fragment_msg_favourites layout, a header with tabs and a ViewPager2, to
 * typed, final fields. The inflate overloads build the layout and pass its root to bind. bind
 * looks up each required view in a fixed order and wraps the included no-connection layout in its
 * own binding before calling the private constructor. A missing view stops the lookups and ends in
 * a NullPointerException that names its id.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.melrenia.digital.R;

public final class FragmentMsgFavouritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout abCollapsingBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final CoordinatorLayout mlContent;

  /**
   * A nested binding for the included no-connection layout. Its inner views are reached through
   * this object.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnectionFull;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final TextView tvPrograms;

  @NonNull
  public final ViewPager2 vpTabsContent;

  /**
   * Reached only from bind, after all nine lookups have succeeded.
   */
  private FragmentMsgFavouritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull ConstraintLayout clHeader, @NonNull ImageView imageView4,
      @NonNull CoordinatorLayout mlContent,
      @NonNull LayoutNoConnectionBinding slNoConnectionFull, @NonNull TabLayout tlTabs,
      @NonNull TextView tvPrograms, @NonNull ViewPager2 vpTabsContent) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.btnBack = btnBack;
    this.clHeader = clHeader;
    this.imageView4 = imageView4;
    this.mlContent = mlContent;
    this.slNoConnectionFull = slNoConnectionFull;
    this.tlTabs = tlTabs;
    this.tvPrograms = tvPrograms;
    this.vpTabsContent = vpTabsContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMsgFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMsgFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching LayoutParams. Attaching is done
    // by hand afterwards, so the layout root, not parent, is what reaches bind.
    View root = inflater.inflate(R.layout.fragment_msg_favourites, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMsgFavouritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A null result from any lookup breaks out with id still set to that view's id. Lookups after
    // the first missing view are skipped.
    missingId: {
      id = R.id.abCollapsingBar;
      AppBarLayout abCollapsingBar = ViewBindings.findChildViewById(rootView, id);
      if (abCollapsingBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.mlContent;
      CoordinatorLayout mlContent = ViewBindings.findChildViewById(rootView, id);
      if (mlContent == null) {
        break missingId;
      }

      // The resource id is slNoConnection_full, while the field is named slNoConnectionFull. A
      // rename in the layout must update this line.
      id = R.id.slNoConnection_full;
      View slNoConnectionFull = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnectionFull == null) {
        break missingId;
      }
      LayoutNoConnectionBinding binding_slNoConnectionFull = LayoutNoConnectionBinding.bind(slNoConnectionFull);

      id = R.id.tlTabs;
      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlTabs == null) {
        break missingId;
      }

      id = R.id.tvPrograms;
      TextView tvPrograms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrograms == null) {
        break missingId;
      }

      id = R.id.vpTabsContent;
      ViewPager2 vpTabsContent = ViewBindings.findChildViewById(rootView, id);
      if (vpTabsContent == null) {
        break missingId;
      }

      // The cast fails if the layout's root is not a ConstraintLayout.
      return new FragmentMsgFavouritesBinding((ConstraintLayout) rootView, abCollapsingBar, btnBack,
          clHeader, imageView4, mlContent, binding_slNoConnectionFull, tlTabs, tvPrograms,
          vpTabsContent);
    }
    // Example: if tlTabs is absent, id holds R.id.tlTabs here, and the message ends with the
    // resource name package:id/tlTabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
