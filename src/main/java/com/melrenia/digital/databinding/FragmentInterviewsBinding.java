/*
 * Connects the views of the interviews screen layout to typed final fields, so callers reach each
 * view without their own id lookups. Either inflate overload creates the layout and passes its
 * root to bind. bind finds every required child by id and wraps the three included sub-layouts in
 * their own binding objects. It then builds the instance through the private constructor. A
 * missing child makes bind throw a NullPointerException naming that view, so every public field of
 * a returned instance is non-null.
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

public final class FragmentInterviewsBinding implements ViewBinding {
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
   * Holds a nested binding rather than a view: bind wraps the child found under empty_container
   * with NoResultPromotionsBinding.bind, and its inner views are reached through this object.
   */
  @NonNull
  public final NoResultPromotionsBinding emptyContainer;

  @NonNull
  public final ImageView imageView;

  /**
   * Also a nested binding, built by LayoutFiltersInterviewsBinding.bind from the child with id
   * liFilters.
   */
  @NonNull
  public final LayoutFiltersInterviewsBinding liFilters;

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

  /**
   * Nested binding built by LayoutNoConnectionBinding.bind from the child with id slNoConnection.
   */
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
   * Private, so the only way to get an instance is through bind, after each argument has passed
   * its null check; the references are stored as given.
   */
  private FragmentInterviewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull ImageView btnChipClose, @NonNull ImageView btnFilter,
      @NonNull ConstraintLayout clHeader, @NonNull NoResultPromotionsBinding emptyContainer,
      @NonNull ImageView imageView, @NonNull LayoutFiltersInterviewsBinding liFilters,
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
    // Returns the same root that bind received, which inflate may already have added to a parent.
    return rootView;
  }

  @NonNull
  public static FragmentInterviewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflater applies no parent layout params to the root, and the root is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInterviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true, because attaching there would
    // make the inflater return the parent instead of the new root that bind needs. Passing parent
    // still lets layout params be built from it.
    View root = inflater.inflate(R.layout.fragment_interviews, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here, so parent must be non-null whenever attachToParent is
      // true, or this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a view already inflated from this layout; each lookup searches the hierarchy under
   * rootView.
   */
  @NonNull
  public static FragmentInterviewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step sets id before its lookup so that a break leaves the id that failed. Example: if
      // btnChipClose is absent, the checks stop right after btnBack with id equal to
      // R.id.btnChipClose, and the later views are never searched.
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
      // Found as a plain View because it is only passed on to the nested binding's bind.
      View emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }
      // The nested bind runs its own checks inside the included layout, so a view missing there
      // throws from this call and not through this block's id.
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
      // Like the empty container, any failure inside the filters layout surfaces from this nested
      // bind.
      LayoutFiltersInterviewsBinding binding_liFilters = LayoutFiltersInterviewsBinding.bind(liFilters);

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
      // The last nested binding; only views of plain types follow.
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

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentInterviewsBinding((ConstraintLayout) rootView, abCollapsingBar, btnBack,
          btnChipClose, btnFilter, clHeader, binding_emptyContainer, imageView, binding_liFilters,
          llCity, llCurrentFilter, llHeaderBanner, mlContent, rvItemList, binding_slNoConnection,
          srRefresh, tvChipFilter, tvCity, tvEpisodes);
    }
    // Turns the numeric id into its resource name, e.g. "com.melrenia.digital:id/tvCity", so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
