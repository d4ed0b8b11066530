/*
 * Holds typed references to the children of the city filter layout, R.layout.fragment_filter_city,
 * all under a ConstraintLayout root. The children are an ImageButton, an ImageView, the
 * RecyclerView rvCities, a Material AppBarLayout, a TextView, and an included layout held as a
 * LayoutNoConnectionBinding. inflate builds the tree and passes it to bind, which looks the six
 * ids up in a fixed order and throws NullPointerException for the first one missing. An instance
 * therefore has every field set, and nothing in it changes after construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class FragmentFilterCityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final RecyclerView rvCities;

  /**
   * A binding over the included view found at slNoConnection, created by bind rather than looked
   * up directly.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  /**
   * Typed as the Material AppBarLayout, so the view with id tbActionBar must be that class or bind
   * throws ClassCastException.
   */
  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView tvPrograms;

  private FragmentFilterCityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ImageView ivBackground,
      @NonNull RecyclerView rvCities, @NonNull LayoutNoConnectionBinding slNoConnection,
      @NonNull AppBarLayout tbActionBar, @NonNull TextView tvPrograms) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivBackground = ivBackground;
    this.rvCities = rvCities;
    this.slNoConnection = slNoConnection;
    this.tbActionBar = tbActionBar;
    this.tvPrograms = tvPrograms;
  }

  /**
   * Returns the root as ConstraintLayout, narrowing the View type declared by ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filter_city, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterCityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Order matters for errors: if slNoConnection and tbActionBar are both missing, id stops at
    // slNoConnection and tbActionBar is never searched.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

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
      View slNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnection == null) {
        break missingId;
      }
      // Wrapped immediately, so a later miss at tbActionBar or tvPrograms discards this binding.
      LayoutNoConnectionBinding binding_slNoConnection = LayoutNoConnectionBinding.bind(slNoConnection);

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.tvPrograms;
      TextView tvPrograms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrograms == null) {
        break missingId;
      }

      // Reached only after all six lookups; the ConstraintLayout cast is the final check on
      // rootView.
      return new FragmentFilterCityBinding((ConstraintLayout) rootView, btnBack, ivBackground,
          rvCities, binding_slNoConnection, tbActionBar, tvPrograms);
    }
    // id holds the failed lookup, and the name comes out like "com.melrenia.digital:id/tbActionBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
