/*
 * Wraps the inflated user-data dialog content so callers reach its three input fields, their
 * TextInputLayouts and the accept and cancel buttons through typed fields. inflate builds the tree
 * and passes its root to bind. bind looks up eight required children in order and builds the
 * instance through the private constructor. Unlike the screen bindings, the root here is a
 * LinearLayout and no include is bound.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melrenia.digital.R;

/**
 * Binds R.layout.dialog_user_data_layout, the dialog that asks for the missing user data.
 */
public final class DialogUserDataLayoutBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot. bind casts the root to LinearLayout, so a layout
   * whose root is another ViewGroup cannot be bound.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnAccept and btnCancel are both MaterialButton, and bind casts each id's view to that type on
   * assignment.
   */
  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etFullname;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFullname;

  @NonNull
  public final TextInputLayout tilUsername;

  /**
   * Private, so instances come only from bind after all eight views have been found non-null.
   */
  private DialogUserDataLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAccept, @NonNull MaterialButton btnCancel,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etFullname,
      @NonNull TextInputEditText etUsername, @NonNull TextInputLayout tilEmail,
      @NonNull TextInputLayout tilFullname, @NonNull TextInputLayout tilUsername) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.etEmail = etEmail;
    this.etFullname = etFullname;
    this.etUsername = etUsername;
    this.tilEmail = tilEmail;
    this.tilFullname = tilFullname;
    this.tilUsername = tilUsername;
  }

  /**
   * The covariant return gives callers the LinearLayout root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no LayoutParams from the XML, and whoever
    // shows the dialog supplies the container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserDataLayoutBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    // Eight lookups share one exit. A null result breaks to the throw after the block, and
    // finishing the block returns, so on success the exception code is never reached.
    missingId: {
      id = R.id.btnAccept;
      // The generic lookup casts to MaterialButton on assignment, so a plain Button under this id
      // throws ClassCastException instead of taking the missing-id path.
      MaterialButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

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

      id = R.id.tilUsername;
      TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogUserDataLayoutBinding((LinearLayout) rootView, btnAccept, btnCancel, etEmail,
          etFullname, etUsername, tilEmail, tilFullname, tilUsername);
    }
    // Example: if etUsername is missing but the buttons and the other fields are present, the
    // block breaks with id equal to R.id.etUsername, and the three TextInputLayout ids after it
    // are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
