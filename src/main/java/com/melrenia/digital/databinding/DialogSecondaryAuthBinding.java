/*
 * Binds the dialog_secondary_auth layout to typed fields: two MaterialButtons, two
 * MaterialCardViews, a TextInputEditText, a TextInputLayout, and title and message TextViews.
 * inflate builds the root and passes it to bind. bind resolves these eight views in declared order
 * and builds the binding only when all exist. The first absent view stops the search and is
 * reported by a NullPointerException naming its id.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melrenia.digital.R;

public final class DialogSecondaryAuthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final MaterialButton btnCancel;

  /**
   * The two btn...Login fields are card views rather than buttons, so only View and card APIs such
   * as setOnClickListener are available on them.
   */
  @NonNull
  public final MaterialCardView btnFacebookLogin;

  @NonNull
  public final MaterialCardView btnGoogleLogin;

  /**
   * Looked up independently of tilPassword; the binding keeps no link between the two.
   */
  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogSecondaryAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAccept, @NonNull MaterialButton btnCancel,
      @NonNull MaterialCardView btnFacebookLogin, @NonNull MaterialCardView btnGoogleLogin,
      @NonNull TextInputEditText etPassword, @NonNull TextInputLayout tilPassword,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.btnFacebookLogin = btnFacebookLogin;
    this.btnGoogleLogin = btnGoogleLogin;
    this.etPassword = etPassword;
    this.tilPassword = tilPassword;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSecondaryAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned unattached and its root-level layout_ attributes go
    // unused.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSecondaryAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives parent-based LayoutParams while still returning the
    // inflated root. Attaching is done by hand below, so bind gets that root.
    View root = inflater.inflate(R.layout.dialog_secondary_auth, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSecondaryAuthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last identifier tried, so a break reports the first missing view,
    // checked in order from btnAccept through tvTitle.
    missingId: {
      id = R.id.btnAccept;
      MaterialButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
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

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.tilPassword;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eight views were found; the ConstraintLayout cast is the final requirement on the
      // root.
      return new DialogSecondaryAuthBinding((ConstraintLayout) rootView, btnAccept, btnCancel,
          btnFacebookLogin, btnGoogleLogin, etPassword, tilPassword, tvMessage, tvTitle);
    }
    // e.g. "com.melrenia.digital:id/tilPassword" becomes the tail of the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; every missing-view case ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
