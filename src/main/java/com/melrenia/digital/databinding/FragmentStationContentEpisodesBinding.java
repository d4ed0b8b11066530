/*
 * Holds typed references to the views of the fragment_station_content_episodes layout, whose root
 * is a ConstraintLayout. inflate builds the view tree and passes it to bind. bind finds each child
 * by id, wraps the included empty-state layout in NoResultsProfileStationBinding, and builds the
 * instance only when every lookup succeeds. On the first missing id it throws a
 * NullPointerException that names that id.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class FragmentStationContentEpisodesBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the view given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnChipClose;

  @NonNull
  public final ImageView btnFilter;

  /**
   * A nested binding created from the view with id empty_container, so its inner views are
   * resolved as soon as this binding exists.
   */
  @NonNull
  public final NoResultsProfileStationBinding emptyContainer;

  @NonNull
  public final LinearLayout llCurrentFilter;

  @NonNull
  public final RecyclerView rvItemList;

  @NonNull
  public final TextView tvChipFilter;

  /**
   * Private, so instances come only from bind after each argument has been null-checked.
   */
  private FragmentStationContentEpisodesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnChipClose, @NonNull ImageView btnFilter,
      @NonNull NoResultsProfileStationBinding emptyContainer,
      @NonNull LinearLayout llCurrentFilter, @NonNull RecyclerView rvItemList,
      @NonNull TextView tvChipFilter) {
    this.rootView = rootView;
    this.btnChipClose = btnChipClose;
    this.btnFilter = btnFilter;
    this.emptyContainer = emptyContainer;
    this.llCurrentFilter = llCurrentFilter;
    this.rvItemList = rvItemList;
    this.tvChipFilter = tvChipFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStationContentEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationContentEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout params; the root is attached by the addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_station_content_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in field order, and the first one missing aborts the bind.
   */
  @NonNull
  public static FragmentStationContentEpisodesBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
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

      // The layout id is empty_container while the field is emptyContainer; the lookup must use
      // the layout's own spelling, or it finds nothing and bind throws.
      id = R.id.empty_container;
      View emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }
      NoResultsProfileStationBinding binding_emptyContainer = NoResultsProfileStationBinding.bind(emptyContainer);

      id = R.id.llCurrentFilter;
      LinearLayout llCurrentFilter = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentFilter == null) {
        break missingId;
      }

      id = R.id.rvItemList;
      RecyclerView rvItemList = ViewBindings.findChildViewById(rootView, id);
      if (rvItemList == null) {
        break missingId;
      }

      id = R.id.tvChipFilter;
      TextView tvChipFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvChipFilter == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child view was found.
      return new FragmentStationContentEpisodesBinding((ConstraintLayout) rootView, btnChipClose,
          btnFilter, binding_emptyContainer, llCurrentFilter, rvItemList, tvChipFilter);
    }
    // Reached only through a break. A missing btnFilter, for example, yields Missing required view
    // with ID: followed by a name ending in id/btnFilter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
