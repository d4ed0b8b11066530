/*
 * Wraps the inflated legal screen so callers reach its views through typed fields instead of
 * repeated id lookups. inflate builds the view tree from the layout and hands the root to bind.
 * bind looks up each required child by id, wraps the included no-connection view in its own
 * binding, and then calls the private constructor. The binding holds no state beyond these
 * references, which are set once and never changed, and getRoot returns the same root that bind
 * received.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

/**
 * Binds R.layout.activity_legal: the two document tabs, the WebView that shows the chosen one
 * and the no-connection screen.
 */
public final class ActivityLegalBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as ConstraintLayout because bind casts
   * the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAviso;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnTerms;

  @NonNull
  public final WebView contentLegal;

  /**
   * Holds the binding of the included no-connection layout rather than a plain View, so the views
   * inside that include are reached through its fields.
   */
  @NonNull
  public final LayoutNoConnectionBinding noConection;

  private ActivityLegalBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAviso,
      @NonNull ImageButton btnBack, @NonNull TextView btnTerms, @NonNull WebView contentLegal,
      @NonNull LayoutNoConnectionBinding noConection) {
    this.rootView = rootView;
    this.btnAviso = btnAviso;
    this.btnBack = btnBack;
    this.btnTerms = btnTerms;
    this.contentLegal = contentLegal;
    this.noConection = noConection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLegalBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML produce no LayoutParams, and
    // the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLegalBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    // Each lookup either fills a local or breaks out of this block. Only when all five are found
    // does the block reach its return, so the throw below runs only on a miss.
    missingId: {
      id = R.id.btn_aviso;
      // findChildViewById is generic, so a view with this id but of another type fails with
      // ClassCastException on this assignment instead of giving null.
      TextView btnAviso = ViewBindings.findChildViewById(rootView, id);
      if (btnAviso == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_terms;
      TextView btnTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnTerms == null) {
        break missingId;
      }

      id = R.id.content_legal;
      WebView contentLegal = ViewBindings.findChildViewById(rootView, id);
      if (contentLegal == null) {
        break missingId;
      }

      id = R.id.no_conection;
      View noConection = ViewBindings.findChildViewById(rootView, id);
      if (noConection == null) {
        break missingId;
      }
      // The nested bind runs as soon as the include is found, so anything it throws comes before
      // the ConstraintLayout cast below.
      LayoutNoConnectionBinding binding_noConection = LayoutNoConnectionBinding.bind(noConection);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityLegalBinding((ConstraintLayout) rootView, btnAviso, btnBack, btnTerms,
          contentLegal, binding_noConection);
    }
    // Example: if btn_aviso is found but btnBack is not, id still equals R.id.btnBack, and the
    // message ends with the package:id/btnBack style name that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
