/*
 * Binds the layout_user_blocked tree: a back button, a title and a message, with the
 * ConstraintLayout root exposed a second time as noContendLy. inflate creates the tree, optionally
 * attaches it to the given parent, and passes it to bind. bind resolves btnBack, tvMessage and
 * tvTitle in that order and throws on the first one missing. A returned binding therefore holds
 * only non-null views.
 */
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

import com.melrenia.digital.R;

public final class LayoutUserBlockedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * The root itself, cast in bind between the btnBack and tvMessage lookups, rather than a
   * separately found child.
   */
  @NonNull
  public final ConstraintLayout noContendLy;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after its checks pass.
   */
  private LayoutUserBlockedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ConstraintLayout noContendLy, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.noContendLy = noContendLy;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is unattached and gets no container-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The parent only shapes the root's layout parameters, and
    // addView below attaches it when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_user_blocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserBlockedBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // If the root is a ViewGroup of another class, btnBack is still found first and this cast
      // then throws ClassCastException.
      ConstraintLayout noContendLy = (ConstraintLayout) rootView;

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

      // The root reaches the constructor both as rootView and as noContendLy, one object under two
      // fields.
      return new LayoutUserBlockedBinding((ConstraintLayout) rootView, btnBack, noContendLy,
          tvMessage, tvTitle);
    }
    // Reached only by a break, with id naming the failed lookup. If btnBack is missing, tvMessage
    // and tvTitle are never checked, and only btnBack's resource name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
