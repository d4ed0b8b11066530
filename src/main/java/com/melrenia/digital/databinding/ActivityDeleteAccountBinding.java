package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

/**
 * Binds R.layout.activity_delete_account. clRoot is not a child but the root itself.
 */
public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnDeleteAccount;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final EditText edtReasons;

  @NonNull
  public final EditText etWord;

  private ActivityDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnDeleteAccount,
      @NonNull ConstraintLayout clRoot, @NonNull EditText edtReasons, @NonNull EditText etWord) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDeleteAccount = btnDeleteAccount;
    this.clRoot = clRoot;
    this.edtReasons = edtReasons;
    this.etWord = etWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      Button btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      // No lookup: clRoot is the root itself, whatever id an include gives it.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.edtReasons;
      EditText edtReasons = ViewBindings.findChildViewById(rootView, id);
      if (edtReasons == null) {
        break missingId;
      }

      id = R.id.etWord;
      EditText etWord = ViewBindings.findChildViewById(rootView, id);
      if (etWord == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityDeleteAccountBinding((ConstraintLayout) rootView, btnBack,
          btnDeleteAccount, clRoot, edtReasons, etWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
