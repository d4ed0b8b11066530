/*
 * Binds the views of the fragment_episodes layout to typed fields; the layout holds an
 * AppBarLayout, a SwipeRefreshLayout, a RecyclerView and three included layouts. Both inflate
 * overloads create the root detached, optionally add it to the parent, and hand it to bind. bind
 * looks up eighteen required ids in the order the fields are declared and turns the three included
 * views into their own bindings. It calls the private constructor only once every lookup has
 * succeeded, and the first id that cannot be found ends binding with an exception naming it.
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

public final class FragmentEpisodesBinding implements ViewBinding {
  /**
   * The layout root, obtained by casting the view given to bind. It is distinct from clHeader,
   * which is a ConstraintLayout found inside it.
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

  @NonNull
  public final ImageView imageView;

  /**
   * liFilters, lyNoResult and slNoConnection hold bindings for included layouts, so their inner
   * views are reached through these objects rather than through fields here.
   */
  @NonNull
  public final LayoutFiltersEpisodesBinding liFilters;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llCurrentFilter;

  @NonNull
  public final LinearLayout llHeaderBanner;

  @NonNull
  public final NoResultPromotionsBinding lyNoResult;

  /**
   * mlContent is a CoordinatorLayout found below the root, not the root itself.
   */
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
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentEpisodesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull ImageView btnChipClose, @NonNull ImageView btnFilter,
      @NonNull ConstraintLayout clHeader, @NonNull ImageView imageView,
      @NonNull LayoutFiltersEpisodesBinding liFilters, @NonNull LinearLayout llCity,
      @NonNull LinearLayout llCurrentFilter, @NonNull LinearLayout llHeaderBanner,
      @NonNull NoResultPromotionsBinding lyNoResult, @NonNull CoordinatorLayout mlContent,
      @NonNull RecyclerView rvItemList, @NonNull LayoutNoConnectionBinding slNoConnection,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull TextView tvChipFilter,
      @NonNull TextView tvCity, @NonNull TextView tvEpisodes) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.btnBack = btnBack;
    this.btnChipClose = btnChipClose;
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
    this.tvCity = tvCity;
    this.tvEpisodes = tvEpisodes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root receives no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so passing attachToParent true requires a
    // non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpisodesBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump past the constructor call with id still set
    // to the missing entry. For example, if the first five ids resolve and imageView does not, id
    // equals R.id.imageView, the exception names it, and liFilters through tvEpisodes are never
    // searched.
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
      // Binding the included view here means a missing id inside the filters layout surfaces from
      // that class's bind before llCity is checked.
      LayoutFiltersEpisodesBinding binding_liFilters = LayoutFiltersEpisodesBinding.bind(liFilters);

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
      // lyNoResult is wrapped by NoResultPromotionsBinding, whose bind may itself throw for its
      // own missing children.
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
      // As with liFilters and lyNoResult, the included layout's bind runs at once, before
      // srRefresh is looked up.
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

      // Every local passed here is non-null at this point. The cast requires the layout's root to
      // be a ConstraintLayout, or a ClassCastException is thrown instead of the missing-view
      // error.
      return new FragmentEpisodesBinding((ConstraintLayout) rootView, abCollapsingBar, btnBack,
          btnChipClose, btnFilter, clHeader, imageView, binding_liFilters, llCity, llCurrentFilter,
          llHeaderBanner, binding_lyNoResult, mlContent, rvItemList, binding_slNoConnection,
          srRefresh, tvChipFilter, tvCity, tvEpisodes);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
