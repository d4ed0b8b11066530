/*
 * Binds the dialog_input_layout tree, rooted in a ConstraintLayout, to nine required views: a
 * Barrier, two MaterialButtons, a TextInputEditText, a TextInputLayout and four TextViews. Both
 * inflate overloads funnel into bind. bind locates every view under the root in a fixed order and
 * calls the private constructor only after all nine are found. Callers read the public fields
 * directly and reach the root only through getRoot.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melrenia.digital.R;

public final class DialogInputLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier is a ConstraintLayout helper view. It is required like any other field, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  /**
   * etInput and tilInput are found by separate ids and stored separately; bind does not check how
   * they relate in the tree.
   */
  @NonNull
  public final TextInputEditText etInput;

  @NonNull
  public final TextInputLayout tilInput;

  @NonNull
  public final TextView tvExtraLine1;

  @NonNull
  public final TextView tvExtraLine2;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogInputLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull MaterialButton btnNegative, @NonNull MaterialButton btnPositive,
      @NonNull TextInputEditText etInput, @NonNull TextInputLayout tilInput,
      @NonNull TextView tvExtraLine1, @NonNull TextView tvExtraLine2, @NonNull TextView tvMessage,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.etInput = etInput;
    this.tilInput = tilInput;
    this.tvExtraLine1 = tvExtraLine1;
    this.tvExtraLine2 = tvExtraLine2;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so this path never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches through addView afterwards. This way the returned
    // root is the layout's own root even when a parent is given, and not the parent itself.
    View root = inflater.inflate(R.layout.dialog_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btnNegative;
      MaterialButton btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnPositive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.etInput;
      TextInputEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.tilInput;
      TextInputLayout tilInput = ViewBindings.findChildViewById(rootView, id);
      if (tilInput == null) {
        break missingId;
      }

      id = R.id.tvExtraLine1;
      TextView tvExtraLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraLine1 == null) {
        break missingId;
      }

      id = R.id.tvExtraLine2;
      TextView tvExtraLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvExtraLine2 == null) {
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

      // All nine lookups succeeded. The root cast throws ClassCastException for a root that is not
      // a ConstraintLayout.
      return new DialogInputLayoutBinding((ConstraintLayout) rootView, barrier, btnNegative,
          btnPositive, etInput, tilInput, tvExtraLine1, tvExtraLine2, tvMessage, tvTitle);
    }
    // Only the first missing id in lookup order is named: a layout lacking both tvExtraLine2 and
    // tvTitle reports tvExtraLine2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
