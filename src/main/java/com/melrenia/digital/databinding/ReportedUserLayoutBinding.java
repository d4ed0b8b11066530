/*
 * Binds a reported_user_layout tree and gives typed access to its button, app bar, two text views
 * and a plain view, along with the root ConstraintLayout. inflate creates the tree and delegates
 * to bind. bind checks five required ids in order and throws for the first one that is absent. The
 * root is exposed twice, once through getRoot and once as disabledContainer, so both refer to the
 * same object.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class ReportedUserLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAceptar;

  /**
   * Same object as rootView; bind assigns it from the root instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout disabledContainer;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView textDescripcion;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final View view;

  private ReportedUserLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAceptar,
      @NonNull ConstraintLayout disabledContainer, @NonNull AppBarLayout tbActionBar,
      @NonNull TextView textDescripcion, @NonNull TextView tvReason, @NonNull View view) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.disabledContainer = disabledContainer;
    this.tbActionBar = tbActionBar;
    this.textDescripcion = textDescripcion;
    this.tvReason = tvReason;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportedUserLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportedUserLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns this layout's root; when attachToParent is true, the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.reported_user_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportedUserLayoutBinding bind(@NonNull View rootView) {
    // id holds the required view that is looked up last, for the error message.
    int id;
    missingId: {
      id = R.id.btn_aceptar;
      Button btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      // Taken from the root itself, so it needs no id lookup and can never trigger the
      // missing-view error; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout disabledContainer = (ConstraintLayout) rootView;

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.text_descripcion;
      TextView textDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (textDescripcion == null) {
        break missingId;
      }

      id = R.id.tvReason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      // R.id.view is the last check, so if only it is missing, the error names that id even though
      // the four earlier views were found.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ReportedUserLayoutBinding((ConstraintLayout) rootView, btnAceptar,
          disabledContainer, tbActionBar, textDescripcion, tvReason, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
