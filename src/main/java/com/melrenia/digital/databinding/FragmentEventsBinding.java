/*
 * Binds the fragment_events layout to typed fields so that callers reach its views without doing
 * their own lookups. Both inflate overloads build the view tree and hand its root to bind. Bind
 * finds eighteen required views by id in a fixed order and wraps three of them (empty_container,
 * liFilters, slNoConnection) in binding classes of their own. It then either returns a fully
 * filled binding or throws on the first id it cannot find. All fields are final and are set once
 * in the private constructor, so a binding never holds a partly filled set of views.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class FragmentEventsBinding implements ViewBinding {
  /**
   * This is the view that was passed to bind, cast to ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout abCollapsingBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView btnChipClose;

  @NonNull
  public final ImageView btnFilter;

  @NonNull
  public final ConstraintLayout clHeader;

  /**
   * This holds the binding built over the view with id empty_container, not the view itself, so
   * that view's children are reached through it.
   */
  @NonNull
  public final NoResultPromotionsBinding emptyContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LayoutFiltersEventsBinding liFilters;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llCurrentFilter;

  @NonNull
  public final LinearLayout llHeaderBanner;

  @NonNull
  public final CoordinatorLayout mlContent;

  @NonNull
  public final RecyclerView rvItemList;

  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final TextView tvChipFilter;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvEpisodes;

  /**
   * The constructor is private, so instances come only from bind, which checks every argument for
   * null first.
   */
  private FragmentEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull ImageView btnChipClose, @NonNull ImageView btnFilter,
      @NonNull ConstraintLayout clHeader, @NonNull NoResultPromotionsBinding emptyContainer,
      @NonNull ImageView imageView, @NonNull LayoutFiltersEventsBinding liFilters,
      @NonNull LinearLayout llCity, @NonNull LinearLayout llCurrentFilter,
      @NonNull LinearLayout llHeaderBanner, @NonNull CoordinatorLayout mlContent,
      @NonNull RecyclerView rvItemList, @NonNull LayoutNoConnectionBinding slNoConnection,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull TextView tvChipFilter,
      @NonNull TextView tvCity, @NonNull TextView tvEpisodes) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.btnBack = btnBack;
    this.btnChipClose = btnChipClose;
    this.btnFilter = btnFilter;
    this.clHeader = clHeader;
    this.emptyContainer = emptyContainer;
    this.imageView = imageView;
    this.liFilters = liFilters;
    this.llCity = llCity;
    this.llCurrentFilter = llCurrentFilter;
    this.llHeaderBanner = llHeaderBanner;
    this.mlContent = mlContent;
    this.rvItemList = rvItemList;
    this.slNoConnection = slNoConnection;
    this.srRefresh = srRefresh;
    this.tvChipFilter = tvChipFilter;
    this.tvCity = tvCity;
    this.tvEpisodes = tvEpisodes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container from which to generate layout parameters, so
   * the layout_ attributes on the root element are dropped.
   */
  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false, so the call returns the layout's own root rather than parent,
    // while parent still lets the inflater build matching layout parameters. Attaching is done by
    // hand afterwards.
    View root = inflater.inflate(R.layout.fragment_events, parent, false);
    if (attachToParent) {
      // This line is reached only when attachToParent is true, and that case needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.abCollapsingBar;
      // findChildViewById is generic, so a view with this id but of another class fails the
      // implicit cast with ClassCastException instead of taking the break.
      AppBarLayout abCollapsingBar = ViewBindings.findChildViewById(rootView, id);
      if (abCollapsingBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChipClose;
      ImageView btnChipClose = ViewBindings.findChildViewById(rootView, id);
      if (btnChipClose == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      ImageView btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.empty_container;
      // The view is looked up as a plain View and wrapped only once it is known to exist, so
      // NoResultPromotionsBinding.bind never receives null.
      View emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }
      // This runs before imageView is looked up, so anything this nested bind throws surfaces
      // ahead of any later missing id.
      NoResultPromotionsBinding binding_emptyContainer = NoResultPromotionsBinding.bind(emptyContainer);

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.liFilters;
      View liFilters = ViewBindings.findChildViewById(rootView, id);
      if (liFilters == null) {
        break missingId;
      }
      LayoutFiltersEventsBinding binding_liFilters = LayoutFiltersEventsBinding.bind(liFilters);

      id = R.id.llCity;
      LinearLayout llCity = ViewBindings.findChildViewById(rootView, id);
      if (llCity == null) {
        break missingId;
      }

      id = R.id.llCurrentFilter;
      LinearLayout llCurrentFilter = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentFilter == null) {
        break missingId;
      }

      id = R.id.llHeaderBanner;
      LinearLayout llHeaderBanner = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderBanner == null) {
        break missingId;
      }

      id = R.id.mlContent;
      CoordinatorLayout mlContent = ViewBindings.findChildViewById(rootView, id);
      if (mlContent == null) {
        break missingId;
      }

      id = R.id.rvItemList;
      RecyclerView rvItemList = ViewBindings.findChildViewById(rootView, id);
      if (rvItemList == null) {
        break missingId;
      }

      id = R.id.slNoConnection;
      View slNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnection == null) {
        break missingId;
      }
      LayoutNoConnectionBinding binding_slNoConnection = LayoutNoConnectionBinding.bind(slNoConnection);

      id = R.id.srRefresh;
      SwipeRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      id = R.id.tvChipFilter;
      TextView tvChipFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvChipFilter == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvEpisodes;
      TextView tvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodes == null) {
        break missingId;
      }

      // This is reached only after all eighteen lookups succeed. The cast requires the root to be
      // a ConstraintLayout, and a root of another class throws ClassCastException here even though
      // every child was found.
      return new FragmentEventsBinding((ConstraintLayout) rootView, abCollapsingBar, btnBack,
          btnChipClose, btnFilter, clHeader, binding_emptyContainer, imageView, binding_liFilters,
          llCity, llCurrentFilter, llHeaderBanner, mlContent, rvItemList, binding_slNoConnection,
          srRefresh, tvChipFilter, tvCity, tvEpisodes);
    }
    // This is reached only through a break, so id holds the first missing id in lookup order. For
    // example, if btnFilter and tvCity are both absent, id is R.id.btnFilter, and the message ends
    // in its full resource name, in the form package:id/btnFilter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
