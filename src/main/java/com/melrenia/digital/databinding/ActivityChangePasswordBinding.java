package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
 * Holds the views of R.layout.activity_change_password. The tv-prefixed password fields are
 * TextInputLayout wrappers, while the et-prefixed ones are the TextInputEditText inputs, and each
 * is bound separately. An instance exists only when every child was found, so no field is null.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnChangePassword;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final TextInputEditText etConfirmNewPass;

  @NonNull
  public final TextInputEditText etNewPass;

  @NonNull
  public final TextInputEditText etPassCurrent;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextInputLayout tvConfirmNewPass;

  @NonNull
  public final TextView tvEpisodes;

  @NonNull
  public final TextInputLayout tvNewPass;

  @NonNull
  public final TextInputLayout tvPassCurrent;

  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull MaterialButton btnChangePassword,
      @NonNull ConstraintLayout clHeader, @NonNull TextInputEditText etConfirmNewPass,
      @NonNull TextInputEditText etNewPass, @NonNull TextInputEditText etPassCurrent,
      @NonNull TextView textView13, @NonNull TextInputLayout tvConfirmNewPass,
      @NonNull TextView tvEpisodes, @NonNull TextInputLayout tvNewPass,
      @NonNull TextInputLayout tvPassCurrent) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnChangePassword = btnChangePassword;
    this.clHeader = clHeader;
    this.etConfirmNewPass = etConfirmNewPass;
    this.etNewPass = etNewPass;
    this.etPassCurrent = etPassCurrent;
    this.textView13 = textView13;
    this.tvConfirmNewPass = tvConfirmNewPass;
    this.tvEpisodes = tvEpisodes;
    this.tvNewPass = tvNewPass;
    this.tvPassCurrent = tvPassCurrent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root of the XML are not turned into layout
    // params. A caller adding the root later has to supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. False stops the inflater
    // from adding the root, since attaching is left to the flag below.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChangePassword;
      MaterialButton btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      // clHeader is a nested ConstraintLayout found by id, separate from the root passed in.
      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.etConfirmNewPass;
      TextInputEditText etConfirmNewPass = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewPass == null) {
        break missingId;
      }

      id = R.id.etNewPass;
      TextInputEditText etNewPass = ViewBindings.findChildViewById(rootView, id);
      if (etNewPass == null) {
        break missingId;
      }

      id = R.id.etPassCurrent;
      TextInputEditText etPassCurrent = ViewBindings.findChildViewById(rootView, id);
      if (etPassCurrent == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.tvConfirmNewPass;
      TextInputLayout tvConfirmNewPass = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmNewPass == null) {
        break missingId;
      }

      id = R.id.tvEpisodes;
      TextView tvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodes == null) {
        break missingId;
      }

      id = R.id.tvNewPass;
      TextInputLayout tvNewPass = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPass == null) {
        break missingId;
      }

      id = R.id.tvPassCurrent;
      TextInputLayout tvPassCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvPassCurrent == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws ClassCastException. Since
      // it runs after every lookup, a missing child is reported before a wrong root type.
      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, btnBack,
          btnChangePassword, clHeader, etConfirmNewPass, etNewPass, etPassCurrent, textView13,
          tvConfirmNewPass, tvEpisodes, tvNewPass, tvPassCurrent);
    }
    // The label leaves id at the first view not found, so lookup order decides which resource name
    // the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
