/*
 * Binds the dialog_social_help layout to seven views: one MaterialButton, a TextInputEditText, a
 * TextInputLayout and four TextViews. Either inflate overload inflates the layout and passes the
 * root to bind. bind looks each id up in field order and returns a binding only when none is
 * missing; otherwise it throws a NullPointerException naming the first missing id.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melrenia.digital.R;

public final class DialogSocialHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only button field in this binding; no second button is among its required views.
   */
  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final TextInputEditText etInput;

  @NonNull
  public final TextInputLayout tilInput;

  /**
   * tvExtraLine1 and tvExtraLine2 are both required, so a layout that drops either one makes bind
   * throw, even if callers never use it.
   */
  @NonNull
  public final TextView tvExtraLine1;

  @NonNull
  public final TextView tvExtraLine2;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogSocialHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPositive, @NonNull TextInputEditText etInput,
      @NonNull TextInputLayout tilInput, @NonNull TextView tvExtraLine1,
      @NonNull TextView tvExtraLine2, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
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
  public static DialogSocialHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the caller is responsible for attaching the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSocialHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false with a real parent yields parent-derived LayoutParams but returns the root
    // itself. A true attachToParent then needs parent to be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_social_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSocialHelpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A found view moves the search to the next id; the first null breaks out with id left on that
    // view. For example, a missing tilInput is reported ahead of a missing tvTitle because
    // tilInput is checked earlier.
    missingId: {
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

      // Reached only with all seven views non-null; the cast requires the layout root to be a
      // ConstraintLayout.
      return new DialogSocialHelpBinding((ConstraintLayout) rootView, btnPositive, etInput, tilInput,
          tvExtraLine1, tvExtraLine2, tvMessage, tvTitle);
    }
    // Gives e.g. "com.melrenia.digital:id/tvExtraLine2" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a null return, keeping bind's @NonNull promise.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
