/*
 * Binds the views of the fragment_live_radio layout to typed, final fields, so callers reach them
 * without doing their own id lookups. Both inflate overloads build the layout and pass its root to
 * bind. bind finds each required view by id in a fixed order and wraps the three included
 * sub-layouts in their own binding classes. Only after every lookup succeeds does it call the
 * private constructor. If any required view is absent, no instance is built, and bind throws a
 * NullPointerException naming the first id that was missing.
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

public final class FragmentLiveRadioBinding implements ViewBinding {
  /**
   * The view that was passed to bind, cast to ConstraintLayout. It stays private and is reached
   * only through getRoot.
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
  public final TextView btnCity;

  @NonNull
  public final ImageView btnFilter;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView imageView;

  /**
   * Holds a nested binding object, not a view. Views inside the included filter layout are reached
   * through its own fields.
   */
  @NonNull
  public final LayoutFiltersRadioBinding liFilters;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llCurrentFilter;

  @NonNull
  public final LinearLayout llHeaderBanner;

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
  public final TextView tvLiveRadio;

  private FragmentLiveRadioBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull ImageView btnChipClose, @NonNull TextView btnCity, @NonNull ImageView btnFilter,
      @NonNull ConstraintLayout clHeader, @NonNull ImageView imageView,
      @NonNull LayoutFiltersRadioBinding liFilters, @NonNull LinearLayout llCity,
      @NonNull LinearLayout llCurrentFilter, @NonNull LinearLayout llHeaderBanner,
      @NonNull NoResultPromotionsBinding lyNoResult, @NonNull CoordinatorLayout mlContent,
      @NonNull RecyclerView rvItemList, @NonNull LayoutNoConnectionBinding slNoConnection,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull TextView tvChipFilter,
      @NonNull TextView tvLiveRadio) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.btnBack = btnBack;
    this.btnChipClose = btnChipClose;
    this.btnCity = btnCity;
    this.btnFilter = btnFilter;
    this.clHeader = clHeader;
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
    this.tvLiveRadio = tvLiveRadio;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build LayoutParams for the
    // layout root, so the root's layout_ attributes are not applied until someone else adds it to
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build LayoutParams that match
    // parent without attaching the view. Attaching here instead would make inflate return parent
    // rather than the layout root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_live_radio, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent this call throws
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveRadioBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id in id and then searches rootView's descendants. A null
    // result jumps straight past the return, so id still names the view that failed and the
    // lookups after it never run.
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

      id = R.id.btnCity;
      TextView btnCity = ViewBindings.findChildViewById(rootView, id);
      if (btnCity == null) {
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

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.liFilters;
      // Included layouts are fetched as plain View, because only their own binding class knows the
      // inner views. Each one is wrapped right after its null check.
      View liFilters = ViewBindings.findChildViewById(rootView, id);
      if (liFilters == null) {
        break missingId;
      }
      LayoutFiltersRadioBinding binding_liFilters = LayoutFiltersRadioBinding.bind(liFilters);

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

      id = R.id.tvLiveRadio;
      TextView tvLiveRadio = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveRadio == null) {
        break missingId;
      }

      // The cast requires the inflated layout's root to be a ConstraintLayout. The arguments must
      // follow the constructor's parameter order, because several neighbouring parameters share a
      // type.
      return new FragmentLiveRadioBinding((ConstraintLayout) rootView, abCollapsingBar, btnBack,
          btnChipClose, btnCity, btnFilter, clHeader, imageView, binding_liFilters, llCity,
          llCurrentFilter, llHeaderBanner, binding_lyNoResult, mlContent, rvItemList,
          binding_slNoConnection, srRefresh, tvChipFilter, tvLiveRadio);
    }
    // This line is reached only through a break. Example: if btnCity is absent, id still holds
    // R.id.btnCity, getResourceName gives a name of the form package:id/btnCity, and the exception
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
