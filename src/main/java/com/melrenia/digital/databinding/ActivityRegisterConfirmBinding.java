/*
 * Wraps the inflated second sign-up step so callers reach its profile inputs, their
 * TextInputLayouts, the scroll container and three action views through typed fields. inflate
 * builds the tree and passes its root to bind. bind looks up fourteen required children in the
 * order written and then builds the instance through the private constructor. Unlike the login and
 * sign-up bindings, no include is bound here, so every field is a plain view reference. References
 * are set once and never change.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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
 * Binds R.layout.activity_register_confirm, the second sign-up step with the profile data.
 */
public final class ActivityRegisterConfirmBinding implements ViewBinding {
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
  public final TextView btnNotNow;

  @NonNull
  public final TextInputEditText etCity;

  /**
   * Typed as AutoCompleteTextView, which supports an adapter-backed suggestion list, and bind
   * needs a view of exactly this type or a subclass under etCode.
   */
  @NonNull
  public final AutoCompleteTextView etCode;

  /**
   * A TextInputEditText like the free-text fields. The binding sets no input type or format on it,
   * so any such rule lives in the layout or the caller.
   */
  @NonNull
  public final TextInputEditText etDate;

  /**
   * Has the same AutoCompleteTextView type as etCode, while etCity, etDate and etPhone are
   * TextInputEditText.
   */
  @NonNull
  public final AutoCompleteTextView etGender;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final ScrollView registerContainer;

  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilCode;

  @NonNull
  public final TextInputLayout tilDate;

  @NonNull
  public final TextInputLayout tilGender;

  @NonNull
  public final TextInputLayout tilPhone;

  private ActivityRegisterConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull MaterialButton btnContinue,
      @NonNull TextView btnNotNow, @NonNull TextInputEditText etCity,
      @NonNull AutoCompleteTextView etCode, @NonNull TextInputEditText etDate,
      @NonNull AutoCompleteTextView etGender, @NonNull TextInputEditText etPhone,
      @NonNull ScrollView registerContainer, @NonNull TextInputLayout tilCity,
      @NonNull TextInputLayout tilCode, @NonNull TextInputLayout tilDate,
      @NonNull TextInputLayout tilGender, @NonNull TextInputLayout tilPhone) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.btnNotNow = btnNotNow;
    this.etCity = etCity;
    this.etCode = etCode;
    this.etDate = etDate;
    this.etGender = etGender;
    this.etPhone = etPhone;
    this.registerContainer = registerContainer;
    this.tilCity = tilCity;
    this.tilCode = tilCode;
    this.tilDate = tilDate;
    this.tilGender = tilGender;
    this.tilPhone = tilPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams, and nothing is
    // attached, so the caller places the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterConfirmBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    // Fourteen lookups share one exit. A null result breaks to the throw after the block, and
    // finishing the block returns, so the throw is reached only when a view is missing.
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

      id = R.id.btnNotNow;
      TextView btnNotNow = ViewBindings.findChildViewById(rootView, id);
      if (btnNotNow == null) {
        break missingId;
      }

      id = R.id.etCity;
      TextInputEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etCode;
      // AutoCompleteTextView extends EditText, not the reverse, so if the layout declared etCode
      // as a plain EditText, this assignment would throw ClassCastException rather than break.
      AutoCompleteTextView etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etDate;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.etGender;
      AutoCompleteTextView etGender = ViewBindings.findChildViewById(rootView, id);
      if (etGender == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.register_container;
      // A ScrollView is required under register_container, and any other view type under that id
      // fails the cast on this assignment.
      ScrollView registerContainer = ViewBindings.findChildViewById(rootView, id);
      if (registerContainer == null) {
        break missingId;
      }

      id = R.id.tilCity;
      TextInputLayout tilCity = ViewBindings.findChildViewById(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.id.tilCode;
      TextInputLayout tilCode = ViewBindings.findChildViewById(rootView, id);
      if (tilCode == null) {
        break missingId;
      }

      id = R.id.tilDate;
      TextInputLayout tilDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDate == null) {
        break missingId;
      }

      id = R.id.tilGender;
      TextInputLayout tilGender = ViewBindings.findChildViewById(rootView, id);
      if (tilGender == null) {
        break missingId;
      }

      id = R.id.tilPhone;
      TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityRegisterConfirmBinding((ConstraintLayout) rootView, btnBack, btnContinue,
          btnNotNow, etCity, etCode, etDate, etGender, etPhone, registerContainer, tilCity, tilCode,
          tilDate, tilGender, tilPhone);
    }
    // Example: with tilCode and tilPhone both absent, the block breaks at tilCode, id holds
    // R.id.tilCode, and tilDate, tilGender and tilPhone are never checked, so only tilCode is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
