package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

/**
 * Binds R.layout.disabled_account_layout. disabledContainer is not a child but the root itself,
 * so it stays valid when an include gives the root another id.
 */
public final class DisabledAccountLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAceptar;

  @NonNull
  public final LinearLayout disabledContainer;

  @NonNull
  public final TextView textContacto;

  private DisabledAccountLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnAceptar,
      @NonNull LinearLayout disabledContainer, @NonNull TextView textContacto) {
    this.rootView = rootView;
    this.btnAceptar = btnAceptar;
    this.disabledContainer = disabledContainer;
    this.textContacto = textContacto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisabledAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisabledAccountLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.disabled_account_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisabledAccountLayoutBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.btn_aceptar;
      Button btnAceptar = ViewBindings.findChildViewById(rootView, id);
      if (btnAceptar == null) {
        break missingId;
      }

      // No lookup: disabledContainer is the root itself, whatever id an include gives it.
      LinearLayout disabledContainer = (LinearLayout) rootView;

      id = R.id.text_contacto;
      TextView textContacto = ViewBindings.findChildViewById(rootView, id);
      if (textContacto == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DisabledAccountLayoutBinding((LinearLayout) rootView, btnAceptar,
          disabledContainer, textContacto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
