/*
 * Wraps the inflated sign-up screen so callers reach its form fields, terms checkbox, social
 * sign-up cards and the disabled-account include through typed fields. inflate builds the tree
 * from the layout and passes its root to bind. bind looks up seventeen required children by id in
 * the order written, turns the disabled_user include into its own binding, and then builds the
 * instance through the private constructor, whose parameters follow the same order as the fields.
 * Every reference is final and set once, so the binding mirrors one view tree for its whole life
 * and holds no other state.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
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

/**
 * Binds R.layout.activity_register: the sign-up form, the social sign-up cards and the
 * disabled-account overlay.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Private, and exposed only as the ConstraintLayout returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnContinue;

  /**
   * Declared as a card view rather than a button, and bind accepts only that type under this id.
   * btnGoogleLogin follows the same rule.
   */
  @NonNull
  public final MaterialCardView btnFacebookLogin;

  @NonNull
  public final MaterialCardView btnGoogleLogin;

  /**
   * A plain CheckBox whose checked state is read from the view itself, because the binding keeps
   * no copy of it.
   */
  @NonNull
  public final CheckBox checkTerms;

  /**
   * The ScrollView is bound under the generic id container, so if the layout renames it, bind
   * fails on this id.
   */
  @NonNull
  public final ScrollView container;

  /**
   * Holds the binding of the included overlay, built in bind before the constructor runs, rather
   * than its root View.
   */
  @NonNull
  public final DisabledAccountLayoutBinding disabledUser;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etFullname;

  @NonNull
  public final TextInputEditText etPass;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFullname;

  @NonNull
  public final TextInputLayout tilPass;

  @NonNull
  public final TextInputLayout tilUsername;

  @NonNull
  public final TextView tvLoginBtn;

  @NonNull
  public final TextView tvTermsBtn;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnContinue, @NonNull MaterialCardView btnFacebookLogin,
      @NonNull MaterialCardView btnGoogleLogin, @NonNull CheckBox checkTerms,
      @NonNull ScrollView container, @NonNull DisabledAccountLayoutBinding disabledUser,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etFullname,
      @NonNull TextInputEditText etPass, @NonNull TextInputEditText etUsername,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilFullname,
      @NonNull TextInputLayout tilPass, @NonNull TextInputLayout tilUsername,
      @NonNull TextView tvLoginBtn, @NonNull TextView tvTermsBtn) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.btnFacebookLogin = btnFacebookLogin;
    this.btnGoogleLogin = btnGoogleLogin;
    this.checkTerms = checkTerms;
    this.container = container;
    this.disabledUser = disabledUser;
    this.etEmail = etEmail;
    this.etFullname = etFullname;
    this.etPass = etPass;
    this.etUsername = etUsername;
    this.tilEmail = tilEmail;
    this.tilFullname = tilFullname;
    this.tilPass = tilPass;
    this.tilUsername = tilUsername;
    this.tvLoginBtn = tvLoginBtn;
    this.tvTermsBtn = tvTermsBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, narrowed to ConstraintLayout by the covariant return
    // type so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams are built from the root's layout_ attributes, and
    // nothing is attached, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    // Seventeen lookups share one exit. A null result breaks to the throw after the block, and
    // finishing the block returns, so the exception code never runs when every view is found.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnFacebookLogin;
      // The generic lookup casts to MaterialCardView on assignment, so a plain Button under this
      // id throws ClassCastException rather than breaking to the missing-id path.
      MaterialCardView btnFacebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebookLogin == null) {
        break missingId;
      }

      id = R.id.btnGoogleLogin;
      MaterialCardView btnGoogleLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogleLogin == null) {
        break missingId;
      }

      id = R.id.checkTerms;
      CheckBox checkTerms = ViewBindings.findChildViewById(rootView, id);
      if (checkTerms == null) {
        break missingId;
      }

      id = R.id.container;
      ScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.disabled_user;
      View disabledUser = ViewBindings.findChildViewById(rootView, id);
      if (disabledUser == null) {
        break missingId;
      }
      // The nested bind runs right after the include is found, so anything it throws comes before
      // etEmail and the ids after it are looked up.
      DisabledAccountLayoutBinding binding_disabledUser = DisabledAccountLayoutBinding.bind(disabledUser);

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFullname;
      TextInputEditText etFullname = ViewBindings.findChildViewById(rootView, id);
      if (etFullname == null) {
        break missingId;
      }

      id = R.id.etPass;
      TextInputEditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.etUsername;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilFullname;
      TextInputLayout tilFullname = ViewBindings.findChildViewById(rootView, id);
      if (tilFullname == null) {
        break missingId;
      }

      id = R.id.tilPass;
      TextInputLayout tilPass = ViewBindings.findChildViewById(rootView, id);
      if (tilPass == null) {
        break missingId;
      }

      id = R.id.tilUsername;
      TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      id = R.id.tvLoginBtn;
      TextView tvLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginBtn == null) {
        break missingId;
      }

      id = R.id.tvTermsBtn;
      TextView tvTermsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, btnBack, btnContinue,
          btnFacebookLogin, btnGoogleLogin, checkTerms, container, binding_disabledUser, etEmail,
          etFullname, etPass, etUsername, tilEmail, tilFullname, tilPass, tilUsername, tvLoginBtn,
          tvTermsBtn);
    }
    // Example: if btnFacebookLogin is absent, the block breaks there with id equal to
    // R.id.btnFacebookLogin. btnGoogleLogin and every later id are never looked up, so the message
    // names only the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
