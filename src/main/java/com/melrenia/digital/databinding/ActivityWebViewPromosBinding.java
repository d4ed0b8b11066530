/*
 * Binds the promotions web screen. inflate builds the tree, and bind looks up the back button, the
 * pull-to-refresh container, the app bar, the web view and an included no-connection layout, which
 * it wraps in its own nested binding. The holder is returned only once every lookup succeeds, and
 * the first missing id ends the lookup with an exception naming it. Because of the nested binding,
 * callers reach the no-connection views through lyNoConnection's fields rather than through this
 * class.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class ActivityWebViewPromosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Holds a binding object for the included layout, not a View; it is built from the view found at
   * ly_no_connection.
   */
  @NonNull
  public final LayoutNoConnectionWebBinding lyNoConnection;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final WebView webViewPromos;

  private ActivityWebViewPromosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull LayoutNoConnectionWebBinding lyNoConnection,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull AppBarLayout tbActionBar,
      @NonNull WebView webViewPromos) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.lyNoConnection = lyNoConnection;
    this.srRefresh = srRefresh;
    this.tbActionBar = tbActionBar;
    this.webViewPromos = webViewPromos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewPromosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewPromosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_web_view_promos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewPromosBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ly_no_connection;
      // Found as a plain View because it only serves as the input to the nested bind call below; a
      // null here stops the lookup before that call is made.
      View lyNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (lyNoConnection == null) {
        break missingId;
      }
      // The nested bind runs before srRefresh, tbActionBar and web_view_promos are checked, so a
      // failure inside it surfaces before any of those lookups happen.
      LayoutNoConnectionWebBinding binding_lyNoConnection = LayoutNoConnectionWebBinding.bind(lyNoConnection);

      id = R.id.srRefresh;
      SwipeRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.web_view_promos;
      WebView webViewPromos = ViewBindings.findChildViewById(rootView, id);
      if (webViewPromos == null) {
        break missingId;
      }

      return new ActivityWebViewPromosBinding((ConstraintLayout) rootView, btnBack,
          binding_lyNoConnection, srRefresh, tbActionBar, webViewPromos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
