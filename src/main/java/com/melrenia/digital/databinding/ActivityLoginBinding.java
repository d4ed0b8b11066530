/*
 * Wraps the inflated login screen so callers reach its input fields, buttons and the
 * disabled-account include through typed fields. inflate builds the tree from the layout and
 * passes the root to bind. bind looks up ten required children by id in a fixed order, turns the
 * disabled_user include into its own binding, and only then builds the instance through the
 * private constructor. The references are set once and never change, so one binding stays tied to
 * the view tree it was bound to. Any missing id stops bind with an exception that names that id.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melrenia.digital.R;

/**
 * Binds R.layout.activity_login: the e-mail login form and the disabled-account overlay.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Private, and exposed only as the ConstraintLayout returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final TextView btnRestorePass;

  /**
   * Holds the binding of the included overlay rather than its root View, and the overlay's inner
   * views are reached through that binding's fields.
   */
  @NonNull
  public final DisabledAccountLayoutBinding disabledUser;

  /**
   * etEmail and tilEmail come from separate ids, so they are separate references, and the layout
   * alone decides how they nest.
   */
  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etPass;

  @NonNull
  public final ScrollView loginContainer;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilPass;

  @NonNull
  public final TextView tvRegister;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnContinue, @NonNull TextView btnRestorePass,
      @NonNull DisabledAccountLayoutBinding disabledUser, @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etPass, @NonNull ScrollView loginContainer,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilPass,
      @NonNull TextView tvRegister) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.btnRestorePass = btnRestorePass;
    this.disabledUser = disabledUser;
    this.etEmail = etEmail;
    this.etPass = etPass;
    this.loginContainer = loginContainer;
    this.tilEmail = tilEmail;
    this.tilPass = tilPass;
    this.tvRegister = tvRegister;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no LayoutParams from the XML, and the caller
    // adds it to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    // Ten lookups share one exit. A null result breaks to the throw below, and reaching the end of
    // the block returns the finished binding, so the code after the block never runs on success.
    missingId: {
      id = R.id.btnBack;
      // The generic lookup casts to ImageButton on assignment, so a view of another type under
      // this id throws ClassCastException instead of breaking.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnRestorePass;
      TextView btnRestorePass = ViewBindings.findChildViewById(rootView, id);
      if (btnRestorePass == null) {
        break missingId;
      }

      id = R.id.disabled_user;
      View disabledUser = ViewBindings.findChildViewById(rootView, id);
      if (disabledUser == null) {
        break missingId;
      }
      // Bound as soon as it is found, in the middle of the lookups, so anything the nested bind
      // throws comes before etEmail and the later ids are checked.
      DisabledAccountLayoutBinding binding_disabledUser = DisabledAccountLayoutBinding.bind(disabledUser);

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPass;
      TextInputEditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.login_container;
      ScrollView loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilPass;
      TextInputLayout tilPass = ViewBindings.findChildViewById(rootView, id);
      if (tilPass == null) {
        break missingId;
      }

      id = R.id.tvRegister;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnBack, btnContinue,
          btnRestorePass, binding_disabledUser, etEmail, etPass, loginContainer, tilEmail, tilPass,
          tvRegister);
    }
    // Only the first missing id in lookup order is reported. For example, with both etPass and
    // tvRegister absent, the block breaks at etPass, id holds R.id.etPass, and tvRegister is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
