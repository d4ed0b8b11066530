/*
 * Ties the restore-password screen's layout to typed view references. inflate builds the view tree
 * from the layout resource and hands it to bind, which looks up each required child by id and
 * builds one holder. The constructor is private, so holders come only through bind, either
 * directly or through an inflate overload. Every field is final and set once, so a holder always
 * refers to the views of the single tree it was bound to. If any child is missing, bind throws
 * instead of returning a partly filled holder.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melrenia.digital.R;

public final class ActivityRestorePasswordBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final TextInputEditText etPass;

  @NonNull
  public final TextInputEditText etPass2;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ScrollView restoreContainer;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextInputLayout tilPass;

  @NonNull
  public final TextInputLayout tilPass2;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPasswordHelp;

  @NonNull
  public final TextView tvPrograms;

  /**
   * Only reached from bind after every child lookup has passed its null check, so none of the view
   * arguments after rootView can be null here.
   */
  private ActivityRestorePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull MaterialButton btnContinue,
      @NonNull TextInputEditText etPass, @NonNull TextInputEditText etPass2,
      @NonNull ImageView ivLogo, @NonNull ScrollView restoreContainer,
      @NonNull AppBarLayout tbActionBar, @NonNull TextInputLayout tilPass,
      @NonNull TextInputLayout tilPass2, @NonNull TextView tvDescription,
      @NonNull TextView tvPasswordHelp, @NonNull TextView tvPrograms) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnContinue = btnContinue;
    this.etPass = etPass;
    this.etPass2 = etPass2;
    this.ivLogo = ivLogo;
    this.restoreContainer = restoreContainer;
    this.tbActionBar = tbActionBar;
    this.tilPass = tilPass;
    this.tilPass2 = tilPass2;
    this.tvDescription = tvDescription;
    this.tvPasswordHelp = tvPasswordHelp;
    this.tvPrograms = tvPrograms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestorePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while forcing attach to false lets the inflater build the root's layout params
   * from the parent. Attaching is then done by hand, so bind always receives the layout's own root
   * rather than the parent.
   */
  @NonNull
  public static ActivityRestorePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_restore_password, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up twelve children in the fixed order below, and the error names only the first one
   * missing: with both tilPass and tvPrograms absent, the exception reports tilPass. rootView must
   * be a ConstraintLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static ActivityRestorePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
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

      id = R.id.etPass;
      TextInputEditText etPass = ViewBindings.findChildViewById(rootView, id);
      if (etPass == null) {
        break missingId;
      }

      id = R.id.etPass2;
      TextInputEditText etPass2 = ViewBindings.findChildViewById(rootView, id);
      if (etPass2 == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The id is restore_container while the field is restoreContainer, so searching the layout
      // for the field name will not find this view.
      id = R.id.restore_container;
      ScrollView restoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (restoreContainer == null) {
        break missingId;
      }

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.tilPass;
      TextInputLayout tilPass = ViewBindings.findChildViewById(rootView, id);
      if (tilPass == null) {
        break missingId;
      }

      id = R.id.tilPass2;
      TextInputLayout tilPass2 = ViewBindings.findChildViewById(rootView, id);
      if (tilPass2 == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvPasswordHelp;
      TextView tvPasswordHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordHelp == null) {
        break missingId;
      }

      id = R.id.tvPrograms;
      TextView tvPrograms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrograms == null) {
        break missingId;
      }

      return new ActivityRestorePasswordBinding((ConstraintLayout) rootView, btnBack, btnContinue,
          etPass, etPass2, ivLogo, restoreContainer, tbActionBar, tilPass, tilPass2, tvDescription,
          tvPasswordHelp, tvPrograms);
    }
    // Turns the numeric id saved before the break into its full resource name, in the form
    // package:type/entry, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
