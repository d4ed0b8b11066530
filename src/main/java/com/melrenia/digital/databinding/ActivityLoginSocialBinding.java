/*
 * Wraps the view tree of the activity_login_social layout in typed fields, so callers reach its
 * buttons, logo, texts and included disabled-account block without their own lookups. Either
 * inflate overload creates the tree from the layout resource and hands it to bind. bind resolves
 * every required child by ID and builds the instance only when all are found. A missing child
 * stops binding with a NullPointerException naming that ID, so callers get a complete object or
 * none.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melrenia.digital.R;

public final class ActivityLoginSocialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialCardView btnEmailLogin;

  @NonNull
  public final MaterialCardView btnFacebookLogin;

  @NonNull
  public final MaterialCardView btnGoogleLogin;

  /**
   * Binding for the layout included under disabled_user, built by that layout's own bind from the
   * included root, so its children are reached through this object rather than as fields here.
   */
  @NonNull
  public final DisabledAccountLayoutBinding disabledUser;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvOr;

  private ActivityLoginSocialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull MaterialCardView btnEmailLogin,
      @NonNull MaterialCardView btnFacebookLogin, @NonNull MaterialCardView btnGoogleLogin,
      @NonNull DisabledAccountLayoutBinding disabledUser, @NonNull ImageView ivLogo,
      @NonNull TextView tvDescription, @NonNull TextView tvOr) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEmailLogin = btnEmailLogin;
    this.btnFacebookLogin = btnFacebookLogin;
    this.btnGoogleLogin = btnGoogleLogin;
    this.disabledUser = disabledUser;
    this.ivLogo = ivLogo;
    this.tvDescription = tvDescription;
    this.tvOr = tvOr;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The same view that bind received, cast to ConstraintLayout at construction.
    return rootView;
  }

  @NonNull
  public static ActivityLoginSocialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater take layout parameters from it, while attach is always
    // false here so that bind gets the layout root itself; attaching is left to the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginSocialBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path, and id is set
    // before each lookup so that after a break it still holds the ID that was not found. If
    // btnBack exists but btnEmailLogin does not, id stays R.id.btnEmailLogin and the message names
    // that resource; only the first missing view in this order is reported.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnEmailLogin;
      MaterialCardView btnEmailLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailLogin == null) {
        break missingId;
      }

      id = R.id.btnFacebookLogin;
      MaterialCardView btnFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebookLogin == null) {
        break missingId;
      }

      id = R.id.btnGoogleLogin;
      MaterialCardView btnGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleLogin == null) {
        break missingId;
      }

      id = R.id.disabled_user;
      View disabledUser = ViewBindings.findChildViewById(rootView, id);
      if (disabledUser == null) {
        break missingId;
      }
      // The nested bind runs its own checks on the included layout and may throw for children
      // missing there.
      DisabledAccountLayoutBinding binding_disabledUser = DisabledAccountLayoutBinding.bind(disabledUser);

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvOr;
      TextView tvOr = ViewBindings.findChildViewById(rootView, id);
      if (tvOr == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityLoginSocialBinding((ConstraintLayout) rootView, btnBack, btnEmailLogin,
          btnFacebookLogin, btnGoogleLogin, binding_disabledUser, ivLogo, tvDescription, tvOr);
    }
    // getResourceName turns the numeric ID into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
