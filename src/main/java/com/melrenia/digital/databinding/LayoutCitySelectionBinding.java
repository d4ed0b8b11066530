/*
 * Holds typed references to the views of layout_city_selection, including a nested binding for an
 * included no-connection layout. inflate builds the tree and hands its root to bind, which
 * searches for the required children by id in a fixed order and throws an exception naming the
 * first one missing. getRoot and content both expose the root ConstraintLayout. slNoConnection
 * holds a LayoutNoConnectionBinding built from the child found under that id, not the raw view, so
 * the included views are reached through it.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.melrenia.digital.R;

public final class LayoutCitySelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final MaterialButton btnUseLocation;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RecyclerView rvCities;

  /**
   * Wraps the view found under R.id.slNoConnection rather than holding that view directly.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  @NonNull
  public final AppBarLayout tbActionBar;

  private LayoutCitySelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull MaterialButton btnUseLocation,
      @NonNull ConstraintLayout content, @NonNull ImageView ivBackground,
      @NonNull RecyclerView rvCities, @NonNull LayoutNoConnectionBinding slNoConnection,
      @NonNull AppBarLayout tbActionBar) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnUseLocation = btnUseLocation;
    this.content = content;
    this.ivBackground = ivBackground;
    this.rvCities = rvCities;
    this.slNoConnection = slNoConnection;
    this.tbActionBar = tbActionBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCitySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCitySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always receives the layout root. When attachToParent is
    // true the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_city_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCitySelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so after a break it names the child that was not found. For
    // example, if rvCities is absent, btnClose, btnUseLocation and ivBackground pass first, and
    // the message ends with com.melrenia.digital:id/rvCities.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnUseLocation;
      MaterialButton btnUseLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnUseLocation == null) {
        break missingId;
      }

      // Aliases the root with no search, so id keeps its previous value. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.rvCities;
      RecyclerView rvCities = ViewBindings.findChildViewById(rootView, id);
      if (rvCities == null) {
        break missingId;
      }

      id = R.id.slNoConnection;
      // Looked up as a plain View, because the included layout's own children are bound separately
      // on the next step.
      View slNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnection == null) {
        break missingId;
      }
      // Binding of the included layout's children is handed to LayoutNoConnectionBinding.bind. Any
      // exception it throws propagates out of this bind before tbActionBar is searched.
      LayoutNoConnectionBinding binding_slNoConnection = LayoutNoConnectionBinding.bind(slNoConnection);

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      // The root cast here matches the one used for content, so both fields refer to the same
      // view.
      return new LayoutCitySelectionBinding((ConstraintLayout) rootView, btnClose, btnUseLocation,
          content, ivBackground, rvCities, binding_slNoConnection, tbActionBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
