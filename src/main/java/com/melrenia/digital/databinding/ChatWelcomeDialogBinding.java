/*
 * Binds the chat welcome dialog. inflate builds the layout, and bind resolves the title, subtitle,
 * message, terms row, terms checkbox, terms text and positive button beneath a ConstraintLayout
 * root. The lookups run in a fixed order and the first missing id aborts with an exception naming
 * it, so the constructor only ever receives found views. All fields are final public references,
 * so callers read and change the views through them after binding.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.melrenia.digital.R;

public final class ChatWelcomeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPositive;

  /**
   * Typed as MaterialCheckBox, so the layout must declare that class at cbTerms, or the assignment
   * from the lookup fails with ClassCastException.
   */
  @NonNull
  public final MaterialCheckBox cbTerms;

  @NonNull
  public final LinearLayoutCompat llTerms;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTermsBtn;

  @NonNull
  public final TextView tvTitle;

  private ChatWelcomeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPositive, @NonNull MaterialCheckBox cbTerms,
      @NonNull LinearLayoutCompat llTerms, @NonNull TextView tvMessage,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTermsBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.cbTerms = cbTerms;
    this.llTerms = llTerms;
    this.tvMessage = tvMessage;
    this.tvSubtitle = tvSubtitle;
    this.tvTermsBtn = tvTermsBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatWelcomeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatWelcomeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false in the inflate call so that the returned view is the dialog's own
    // root, which bind needs for its ConstraintLayout cast. Attaching happens afterwards, if
    // requested.
    View root = inflater.inflate(R.layout.chat_welcome_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs seven lookups in the order btnPositive, cbTerms, llTerms, tvMessage, tvSubtitle,
   * tvTermsBtn, tvTitle. If cbTerms and tvTitle are both missing, the message names cbTerms,
   * because the block is left at the first failure.
   */
  @NonNull
  public static ChatWelcomeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.btnPositive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.cbTerms;
      MaterialCheckBox cbTerms = ViewBindings.findChildViewById(rootView, id);
      if (cbTerms == null) {
        break missingId;
      }

      id = R.id.llTerms;
      LinearLayoutCompat llTerms = ViewBindings.findChildViewById(rootView, id);
      if (llTerms == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTermsBtn;
      TextView tvTermsBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsBtn == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ChatWelcomeDialogBinding((ConstraintLayout) rootView, btnPositive, cbTerms,
          llTerms, tvMessage, tvSubtitle, tvTermsBtn, tvTitle);
    }
    // getResourceName can itself throw Resources.NotFoundException if the id does not resolve in
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
