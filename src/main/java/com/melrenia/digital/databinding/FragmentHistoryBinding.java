/*
 * Holds direct references to the views of the fragment_history layout, whose root is a
 * ConstraintLayout. The inflate overloads build the tree and hand it to bind, which resolves each
 * required child by id in a fixed order, wraps two included layouts in their own binding objects
 * and passes everything to the private constructor. The first id that resolves to nothing aborts
 * binding with a NullPointerException naming it, so an existing instance always has every field
 * set.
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
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class FragmentHistoryBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; svContent here is a separate child found by id, so it is
   * a different view from the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout abToolbar;

  @NonNull
  public final ImageButton btnBack;

  /**
   * gCurrent, gNext and gPrevious are ConstraintLayout groups; setting one's visibility applies it
   * to every view that group references.
   */
  @NonNull
  public final Group gCurrent;

  @NonNull
  public final Group gNext;

  @NonNull
  public final Group gPrevious;

  @NonNull
  public final ImageView imageView;

  /**
   * An EpisodeItemBinding built from the view under lCurrentCard, so the card's inner views are
   * read through it rather than as fields here.
   */
  @NonNull
  public final EpisodeItemBinding lCurrentCard;

  @NonNull
  public final LinearLayout llHeaderBanner;

  @NonNull
  public final RecyclerView rvNext;

  @NonNull
  public final RecyclerView rvPrevious;

  /**
   * Nested binding built from the view under slNoConnection.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPrevious;

  /**
   * Only bind calls this, after every lookup returned non-null; each argument is stored as given.
   */
  private FragmentHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout abToolbar,
      @NonNull ImageButton btnBack, @NonNull Group gCurrent, @NonNull Group gNext,
      @NonNull Group gPrevious, @NonNull ImageView imageView, @NonNull EpisodeItemBinding lCurrentCard,
      @NonNull LinearLayout llHeaderBanner, @NonNull RecyclerView rvNext,
      @NonNull RecyclerView rvPrevious, @NonNull LayoutNoConnectionBinding slNoConnection,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull NestedScrollView svContent,
      @NonNull TextView tvCurrent, @NonNull TextView tvHistory, @NonNull TextView tvNext,
      @NonNull TextView tvPrevious) {
    this.rootView = rootView;
    this.abToolbar = abToolbar;
    this.btnBack = btnBack;
    this.gCurrent = gCurrent;
    this.gNext = gNext;
    this.gPrevious = gPrevious;
    this.imageView = imageView;
    this.lCurrentCard = lCurrentCard;
    this.llHeaderBanner = llHeaderBanner;
    this.rvNext = rvNext;
    this.rvPrevious = rvPrevious;
    this.slNoConnection = slNoConnection;
    this.srRefresh = srRefresh;
    this.svContent = svContent;
    this.tvCurrent = tvCurrent;
    this.tvHistory = tvHistory;
    this.tvNext = tvNext;
    this.tvPrevious = tvPrevious;
  }

  /**
   * Returns the root that bind cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout parameters during inflation; attaching happens
   * separately through addView, which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind follows addView, so if a view is missing the exception is thrown with the root already
    // attached.
    return bind(root);
  }

  /**
   * The argument must be the fragment_history root: descendants are searched by id, and the root
   * is cast to ConstraintLayout only at the final return, so a wrong root type raises
   * ClassCastException only after every lookup succeeds.
   */
  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first one missing breaks out with its id.
    int id;
    missingId: {
      id = R.id.abToolbar;
      AppBarLayout abToolbar = ViewBindings.findChildViewById(rootView, id);
      if (abToolbar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.gCurrent;
      Group gCurrent = ViewBindings.findChildViewById(rootView, id);
      if (gCurrent == null) {
        break missingId;
      }

      id = R.id.gNext;
      Group gNext = ViewBindings.findChildViewById(rootView, id);
      if (gNext == null) {
        break missingId;
      }

      id = R.id.gPrevious;
      Group gPrevious = ViewBindings.findChildViewById(rootView, id);
      if (gPrevious == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.lCurrentCard;
      View lCurrentCard = ViewBindings.findChildViewById(rootView, id);
      if (lCurrentCard == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method directly, without the missing-id
      // message below.
      EpisodeItemBinding binding_lCurrentCard = EpisodeItemBinding.bind(lCurrentCard);

      id = R.id.llHeaderBanner;
      LinearLayout llHeaderBanner = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderBanner == null) {
        break missingId;
      }

      id = R.id.rvNext;
      RecyclerView rvNext = ViewBindings.findChildViewById(rootView, id);
      if (rvNext == null) {
        break missingId;
      }

      id = R.id.rvPrevious;
      RecyclerView rvPrevious = ViewBindings.findChildViewById(rootView, id);
      if (rvPrevious == null) {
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

      // Found like any other child, so svContent can itself be the view reported as missing.
      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvCurrent;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tvNext;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tvPrevious;
      TextView tvPrevious = ViewBindings.findChildViewById(rootView, id);
      if (tvPrevious == null) {
        break missingId;
      }

      // Arguments are positional and several share a type, so they must follow the constructor's
      // parameter order exactly; a swap would compile but bind the wrong views.
      return new FragmentHistoryBinding((ConstraintLayout) rootView, abToolbar, btnBack, gCurrent,
          gNext, gPrevious, imageView, binding_lCurrentCard, llHeaderBanner, rvNext, rvPrevious,
          binding_slNoConnection, srRefresh, svContent, tvCurrent, tvHistory, tvNext, tvPrevious);
    }
    // id holds the lookup that failed, so the message carries its full resource name, for example
    // "com.melrenia.digital:id/rvNext".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
