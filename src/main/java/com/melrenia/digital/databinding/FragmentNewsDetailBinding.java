/*
 * Gives typed access to the views of the news detail screen, including a nested binding for the
 * included no-connection layout. inflate creates the layout and delegates to bind. bind resolves
 * eleven children by id in a fixed order, wraps the include's root in LayoutNoConnectionBinding,
 * and passes everything to the private constructor. The first missing id stops the lookups and
 * raises NullPointerException naming it, so a returned instance has no null field.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

/**
 * Binds R.layout.fragment_news_detail: the news article, its actions and the no-connection
 * screen.
 */
public final class FragmentNewsDetailBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot needs no cast; it is the same object that was passed to
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final CheckBox cbFavorite;

  @NonNull
  public final ImageView ivContentImage;

  @NonNull
  public final LinearLayout llAdBanner;

  /**
   * Holds a nested binding rather than a View, so the included layout's children are reached
   * through this object's own fields.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView wvContent;

  /**
   * Reached only from bind, after all eleven lookups have succeeded; the fields are final and are
   * never reassigned.
   */
  private FragmentNewsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnShare, @NonNull CheckBox cbFavorite,
      @NonNull ImageView ivContentImage, @NonNull LinearLayout llAdBanner,
      @NonNull LayoutNoConnectionBinding slNoConnection, @NonNull SwipeRefreshLayout srRefresh,
      @NonNull NestedScrollView svContent, @NonNull TextView tvDate, @NonNull TextView tvTitle,
      @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.cbFavorite = cbFavorite;
    this.ivContentImage = ivContentImage;
    this.llAdBanner = llAdBanner;
    this.slNoConnection = slNoConnection;
    this.srRefresh = srRefresh;
    this.svContent = svContent;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root's layout_ attributes are
    // not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_news_detail, parent, false);
    // The view is added before bind runs, so a missing child leaves it attached to parent when the
    // exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsDetailBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    missingId: {
      // The order runs by field name from btnBack to wvContent. If srRefresh and wvContent are
      // both missing, only srRefresh is reported.
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cbFavorite;
      CheckBox cbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorite == null) {
        break missingId;
      }

      id = R.id.ivContentImage;
      ImageView ivContentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivContentImage == null) {
        break missingId;
      }

      id = R.id.llAdBanner;
      LinearLayout llAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (llAdBanner == null) {
        break missingId;
      }

      id = R.id.slNoConnection;
      // The include is found as a plain View under the id set on the include tag, which replaces
      // the id of the included layout's root.
      View slNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnection == null) {
        break missingId;
      }
      // The nested binding is built at once, before srRefresh and the later ids are checked. An
      // exception from LayoutNoConnectionBinding.bind therefore surfaces ahead of any later
      // missing view.
      LayoutNoConnectionBinding binding_slNoConnection = LayoutNoConnectionBinding.bind(slNoConnection);

      id = R.id.srRefresh;
      SwipeRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wvContent;
      WebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentNewsDetailBinding((ConstraintLayout) rootView, btnBack, btnShare,
          cbFavorite, ivContentImage, llAdBanner, binding_slNoConnection, srRefresh, svContent,
          tvDate, tvTitle, wvContent);
    }
    // Converts the failing id to its package:type/entry name, for example ending in :id/wvContent,
    // so the message names the resource and not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
