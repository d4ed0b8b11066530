/*
 * Binds the views of the podcast list layout to typed final fields. The flow matches the other
 * bindings: inflate builds the hierarchy and calls bind, bind looks up each required child by id
 * in a fixed order, and the private constructor stores the results. Three children are included
 * layouts, for the filters, the no-result state and the no-connection state. Each is found as a
 * plain View and then wrapped in its own binding class. A missing view stops bind with an
 * exception naming the first id that failed.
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

/**
 * Every field is assigned once in the constructor; the view references cannot be replaced after
 * binding.
 */
public final class FragmentPodcastsBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to ConstraintLayout, so a different root type
   * fails with ClassCastException.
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
  public final ImageView imageView;

  /**
   * Binding of the included filters layout; its inner views come from LayoutFiltersBinding.bind.
   */
  @NonNull
  public final LayoutFiltersBinding liFilters;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llCurrentFilter;

  @NonNull
  public final LinearLayout llHeaderBanner;

  /**
   * Binding of the included no-result layout, built by NoResultPromotionsBinding.bind from the
   * found view.
   */
  @NonNull
  public final NoResultPromotionsBinding lyNoResult;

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
  public final TextView tvPrograms;

  /**
   * Private, so instances exist only through bind, after every view has been found.
   */
  private FragmentPodcastsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull ImageView btnChipClose, @NonNull ImageView btnFilter, @NonNull ImageView imageView,
      @NonNull LayoutFiltersBinding liFilters, @NonNull LinearLayout llCity,
      @NonNull LinearLayout llCurrentFilter, @NonNull LinearLayout llHeaderBanner,
      @NonNull NoResultPromotionsBinding lyNoResult, @NonNull CoordinatorLayout mlContent,
      @NonNull RecyclerView rvItemList, @NonNull LayoutNoConnectionBinding slNoConnection,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull TextView tvChipFilter,
      @NonNull TextView tvCity, @NonNull TextView tvPrograms) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.btnBack = btnBack;
    this.btnChipClose = btnChipClose;
    this.btnFilter = btnFilter;
    this.imageView = imageView;
    this.liFilters = liFilters;
    this.llCity = llCity;
    this.llCurrentFilter = llCurrentFilter;
    this.llHeaderBanner = llHeaderBanner;
    this.lyNoResult = lyNoResult;
    this.mlContent = mlContent;
    this.rvItemList = rvItemList;
    this.slNoConnection = slNoConnection;
    this.srRefresh = srRefresh;
    this.tvChipFilter = tvChipFilter;
    this.tvCity = tvCity;
    this.tvPrograms = tvPrograms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPodcastsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root instead of the parent; the
    // parent is still passed so the root gets LayoutParams generated by it.
    View root = inflater.inflate(R.layout.fragment_podcasts, parent, false);
    // Attaching by hand requires a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id still holding the id that was not found;
    // full success returns from inside it.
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

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Looked up as a plain View because its binding is created from it right after; only the
      // include's root is null-checked here.
      id = R.id.liFilters;
      View liFilters = ViewBindings.findChildViewById(rootView, id);
      if (liFilters == null) {
        break missingId;
      }
      LayoutFiltersBinding binding_liFilters = LayoutFiltersBinding.bind(liFilters);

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

      // Same pattern as liFilters: a plain View lookup first, then the include's binding class
      // resolves the views inside it.
      id = R.id.lyNoResult;
      View lyNoResult = ViewBindings.findChildViewById(rootView, id);
      if (lyNoResult == null) {
        break missingId;
      }
      NoResultPromotionsBinding binding_lyNoResult = NoResultPromotionsBinding.bind(lyNoResult);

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

      id = R.id.tvPrograms;
      TextView tvPrograms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrograms == null) {
        break missingId;
      }

      // Only reached when all lookups succeeded; the root is cast here, so a root that is not a
      // ConstraintLayout fails at this point.
      return new FragmentPodcastsBinding((ConstraintLayout) rootView, abCollapsingBar, btnBack,
          btnChipClose, btnFilter, imageView, binding_liFilters, llCity, llCurrentFilter,
          llHeaderBanner, binding_lyNoResult, mlContent, rvItemList, binding_slNoConnection,
          srRefresh, tvChipFilter, tvCity, tvPrograms);
    }
    // Converts the int id that failed into its resource name, in the form package:id/tvCity, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
