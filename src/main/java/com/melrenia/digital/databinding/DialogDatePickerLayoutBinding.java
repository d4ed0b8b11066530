/*
 * Binds the dialog_date_picker_layout tree, rooted in a ConstraintLayout, to one MaterialButton,
 * three NumberPicker fields and a title TextView. A caller gets an instance from inflate, which
 * builds the tree and may add it to a parent, or from bind on an existing root. Both routes pass
 * through bind, so a returned object never holds a null field.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.melrenia.digital.R;

public final class DialogDatePickerLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; the covariant return type spares callers a cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final NumberPicker npDay;

  @NonNull
  public final NumberPicker npMonth;

  @NonNull
  public final NumberPicker npYear;

  @NonNull
  public final TextView tvTitle;

  private DialogDatePickerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPositive, @NonNull NumberPicker npDay,
      @NonNull NumberPicker npMonth, @NonNull NumberPicker npYear, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.npDay = npDay;
    this.npMonth = npMonth;
    this.npYear = npYear;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters for that parent.
    // With the null parent that the one-argument overload passes, those parameters are dropped.
    View root = inflater.inflate(R.layout.dialog_date_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDatePickerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnPositive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.npDay;
      // The three pickers are only located here; this class sets no range, value or listener on
      // them.
      NumberPicker npDay = ViewBindings.findChildViewById(rootView, id);
      if (npDay == null) {
        break missingId;
      }

      id = R.id.npMonth;
      NumberPicker npMonth = ViewBindings.findChildViewById(rootView, id);
      if (npMonth == null) {
        break missingId;
      }

      id = R.id.npYear;
      NumberPicker npYear = ViewBindings.findChildViewById(rootView, id);
      if (npYear == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogDatePickerLayoutBinding((ConstraintLayout) rootView, btnPositive, npDay,
          npMonth, npYear, tvTitle);
    }
    // Turns the failing id into its full resource name in package:type/entry form, ending in
    // id/npMonth for example, and throws NullPointerException instead of returning a partial
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
