/*
 * Inflates or wraps the dialog_country_selection layout and holds its seven required child views
 * as public final fields, while the root ConstraintLayout stays private behind getRoot. Both
 * inflate overloads end in bind. bind is the only caller of the private constructor, so every
 * instance has all seven fields set to views found under the root. A caller either inflates a
 * fresh tree through inflate or passes an already inflated root to bind.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.melrenia.digital.R;

public final class DialogCountrySelectionBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout; bind casts the root it receives to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final AppCompatRadioButton rbMex;

  @NonNull
  public final AppCompatRadioButton rbUsa;

  @NonNull
  public final RadioGroup rgCountries;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogCountrySelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAccept, @NonNull MaterialButton btnCancel,
      @NonNull AppCompatRadioButton rbMex, @NonNull AppCompatRadioButton rbUsa,
      @NonNull RadioGroup rgCountries, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.rbMex = rbMex;
    this.rbUsa = rbUsa;
    this.rgCountries = rgCountries;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCountrySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root's layout parameters from the XML are not resolved
    // against any container, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCountrySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters can be built for it. Attaching
    // happens separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_country_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCountrySelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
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

      id = R.id.rbMex;
      AppCompatRadioButton rbMex = ViewBindings.findChildViewById(rootView, id);
      if (rbMex == null) {
        break missingId;
      }

      id = R.id.rbUsa;
      AppCompatRadioButton rbUsa = ViewBindings.findChildViewById(rootView, id);
      if (rbUsa == null) {
        break missingId;
      }

      id = R.id.rgCountries;
      RadioGroup rgCountries = ViewBindings.findChildViewById(rootView, id);
      if (rgCountries == null) {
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

      // Reached only when all seven lookups found a view. The cast throws ClassCastException if
      // the given root is not a ConstraintLayout.
      return new DialogCountrySelectionBinding((ConstraintLayout) rootView, btnAccept, btnCancel,
          rbMex, rbUsa, rgCountries, tvMessage, tvTitle);
    }
    // Lookups run in field order, so the message names only the first absent id: if rbMex and
    // tvTitle are both missing, it reports rbMex.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
