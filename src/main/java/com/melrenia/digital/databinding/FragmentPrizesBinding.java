/*
 * Binds the prize list layout: a collapsing app bar with a header, a swipe-to-refresh list, and
 * two included layouts, one for empty results and one for lost connection. Callers either inflate
 * the layout or pass an existing root to bind. bind resolves every view under the root, wraps each
 * include in its own binding, and constructs the object only if nothing is missing. Otherwise it
 * throws, naming the first absent id, so every field of a returned instance refers to a found
 * view.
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

public final class FragmentPrizesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout abCollapsingBar;

  @NonNull
  public final ImageButton btnBack;

  /**
   * A ConstraintLayout found inside the tree, separate from the private root even though the two
   * share a type.
   */
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llHeaderBanner;

  /**
   * Binding object for the empty-result include, not its root view; the widgets inside it are
   * reached through that object.
   */
  @NonNull
  public final NoResultPromotionsBinding lyNoResult;

  @NonNull
  public final CoordinatorLayout mlContent;

  @NonNull
  public final RecyclerView rvItemList;

  /**
   * Binding object for the no-connection include, built the same way as in the prize detail
   * binding.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances exist only after bind has verified all thirteen child views plus the
   * root.
   */
  private FragmentPrizesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull ConstraintLayout clHeader, @NonNull ImageView imageView, @NonNull LinearLayout llCity,
      @NonNull LinearLayout llHeaderBanner, @NonNull NoResultPromotionsBinding lyNoResult,
      @NonNull CoordinatorLayout mlContent, @NonNull RecyclerView rvItemList,
      @NonNull LayoutNoConnectionBinding slNoConnection, @NonNull SwipeRefreshLayout srRefresh,
      @NonNull TextView tvCity, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.btnBack = btnBack;
    this.clHeader = clHeader;
    this.imageView = imageView;
    this.llCity = llCity;
    this.llHeaderBanner = llHeaderBanner;
    this.lyNoResult = lyNoResult;
    this.mlContent = mlContent;
    this.rvItemList = rvItemList;
    this.slNoConnection = slNoConnection;
    this.srRefresh = srRefresh;
    this.tvCity = tvCity;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrizesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrizesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root. The optional parent
    // still provides layout params, and the addView below attaches the view when the caller asks
    // for it.
    View root = inflater.inflate(R.layout.fragment_prizes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrizesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order from abCollapsingBar to tvTitle. The first null breaks out of
    // the block, and only that id is reported.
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

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.llCity;
      LinearLayout llCity = ViewBindings.findChildViewById(rootView, id);
      if (llCity == null) {
        break missingId;
      }

      id = R.id.llHeaderBanner;
      LinearLayout llHeaderBanner = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderBanner == null) {
        break missingId;
      }

      id = R.id.lyNoResult;
      // Found as a plain View because the include's contents are read by its own binding class.
      View lyNoResult = ViewBindings.findChildViewById(rootView, id);
      if (lyNoResult == null) {
        break missingId;
      }
      // Wrapped right after its null check. If this nested bind throws, the remaining lookups,
      // including mlContent and rvItemList, never run.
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
      // Same wrapping as the empty-result include, done before srRefresh is looked up.
      LayoutNoConnectionBinding binding_slNoConnection = LayoutNoConnectionBinding.bind(slNoConnection);

      id = R.id.srRefresh;
      SwipeRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both include bindings are passed in place of their views. The root is cast to
      // ConstraintLayout, which throws ClassCastException if the layout root has a different type.
      return new FragmentPrizesBinding((ConstraintLayout) rootView, abCollapsingBar, btnBack,
          clHeader, imageView, llCity, llHeaderBanner, binding_lyNoResult, mlContent, rvItemList,
          binding_slNoConnection, srRefresh, tvCity, tvTitle);
    }
    // Converts the failing id into its package:type/entry name for the NullPointerException
    // message, for example "Missing required view with ID: <package>:id/rvItemList".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
