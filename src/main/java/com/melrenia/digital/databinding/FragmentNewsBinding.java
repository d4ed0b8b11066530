/*
 * Binds the views of the fragment_news layout to typed, final fields. The fields cover a header, a
 * filter chip, a swipe-to-refresh list, an empty-results panel and a no-connection panel. The
 * inflate overloads create the layout and pass its root to bind. bind looks up every required view
 * in a fixed order and wraps the three included sub-layouts in their own binding classes. The
 * private constructor runs only when all lookups succeed; otherwise bind throws a
 * NullPointerException naming the first missing id.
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

public final class FragmentNewsBinding implements ViewBinding {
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
   * A nested binding of the NoResultPromotionsBinding type, which FragmentLiveRadioBinding holds
   * as lyNoResult. Here it is bound from the view with id empty_container.
   */
  @NonNull
  public final NoResultPromotionsBinding emptyContainer;

  /**
   * A nested binding for the included news filter layout. Its inner views are reached through this
   * object.
   */
  @NonNull
  public final LayoutFiltersNewsBinding liFilters;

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
  public final TextView tvNews;

  /**
   * Private, so bind is the only caller, and all eighteen values have already passed their null
   * checks.
   */
  private FragmentNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull ImageView btnChipClose, @NonNull ImageView btnFilter,
      @NonNull ConstraintLayout clHeader, @NonNull NoResultPromotionsBinding emptyContainer,
      @NonNull LayoutFiltersNewsBinding liFilters, @NonNull LinearLayout llCity,
      @NonNull LinearLayout llCurrentFilter, @NonNull LinearLayout llHeaderBanner,
      @NonNull CoordinatorLayout mlContent, @NonNull RecyclerView rvItemList,
      @NonNull LayoutNoConnectionBinding slNoConnection, @NonNull SwipeRefreshLayout srRefresh,
      @NonNull TextView tvChipFilter, @NonNull TextView tvCity, @NonNull TextView tvNews) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.btnBack = btnBack;
    this.btnChipClose = btnChipClose;
    this.btnFilter = btnFilter;
    this.clHeader = clHeader;
    this.emptyContainer = emptyContainer;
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
    this.tvNews = tvNews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent leaves the root's layout_ attributes without LayoutParams until
    // the view is added to a container elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build matching LayoutParams. Attaching inside inflate would
    // return parent instead of the layout root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup stores its id before searching rootView's descendants. A null breaks out of the
    // labelled block with id intact, and the lookups after it do not run.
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

      // The id is empty_container, while the field is named emptyContainer. The found view is
      // wrapped in its binding immediately, before the next lookup.
      id = R.id.empty_container;
      View emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }
      NoResultPromotionsBinding binding_emptyContainer = NoResultPromotionsBinding.bind(emptyContainer);

      id = R.id.liFilters;
      View liFilters = ViewBindings.findChildViewById(rootView, id);
      if (liFilters == null) {
        break missingId;
      }
      LayoutFiltersNewsBinding binding_liFilters = LayoutFiltersNewsBinding.bind(liFilters);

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

      id = R.id.tvNews;
      TextView tvNews = ViewBindings.findChildViewById(rootView, id);
      if (tvNews == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. The arguments must match the constructor's
      // order, because many neighbouring parameters share the same view type.
      return new FragmentNewsBinding((ConstraintLayout) rootView, abCollapsingBar, btnBack,
          btnChipClose, btnFilter, clHeader, binding_emptyContainer, binding_liFilters, llCity,
          llCurrentFilter, llHeaderBanner, mlContent, rvItemList, binding_slNoConnection,
          srRefresh, tvChipFilter, tvCity, tvNews);
    }
    // Reached only through a break. For example, if tvCity is absent, id still holds R.id.tvCity,
    // and the message ends with the resource name package:id/tvCity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
