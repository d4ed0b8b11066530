/*
 * Binds the notifications_item layout: a ConstraintLayout root with a ShapeableImageView and five
 * TextViews. inflate turns the layout resource into views and passes the root to bind. bind checks
 * the six children in a fixed order and stops at the first that is absent, throwing
 * NullPointerException with that id's resource name. On success, every field is filled at
 * construction and never changes.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

public final class NotificationsItemBinding implements ViewBinding {
  /**
   * The inflated root; notificationPortal is assigned the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imgPortal;

  /**
   * Not a separate child: bind sets this to the root itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout notificationPortal;

  @NonNull
  public final TextView textDescripcionPortal;

  @NonNull
  public final TextView textFechaHoraPortal;

  @NonNull
  public final TextView textPuntoPortal;

  @NonNull
  public final TextView textStationPortal;

  @NonNull
  public final TextView textTituloPortal;

  private NotificationsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imgPortal, @NonNull ConstraintLayout notificationPortal,
      @NonNull TextView textDescripcionPortal, @NonNull TextView textFechaHoraPortal,
      @NonNull TextView textPuntoPortal, @NonNull TextView textStationPortal,
      @NonNull TextView textTituloPortal) {
    this.rootView = rootView;
    this.imgPortal = imgPortal;
    this.notificationPortal = notificationPortal;
    this.textDescripcionPortal = textDescripcionPortal;
    this.textFechaHoraPortal = textFechaHoraPortal;
    this.textPuntoPortal = textPuntoPortal;
    this.textStationPortal = textStationPortal;
    this.textTituloPortal = textTituloPortal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so that parent only contributes layout params. The view is attached
   * by addView when attachToParent is true, which requires parent to be non-null.
   */
  @NonNull
  public static NotificationsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notifications_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order is img_portal, text_descripcion_portal, text_fecha_hora_portal,
      // text_punto_portal, text_station_portal, text_titulo_portal; if several are missing, only
      // the earliest in this order is reported.
      id = R.id.img_portal;
      ShapeableImageView imgPortal = ViewBindings.findChildViewById(rootView, id);
      if (imgPortal == null) {
        break missingId;
      }

      // The cast runs after img_portal was found, so a missing image is reported before a root of
      // the wrong type can raise ClassCastException.
      ConstraintLayout notificationPortal = (ConstraintLayout) rootView;

      id = R.id.text_descripcion_portal;
      TextView textDescripcionPortal = ViewBindings.findChildViewById(rootView, id);
      if (textDescripcionPortal == null) {
        break missingId;
      }

      id = R.id.text_fecha_hora_portal;
      TextView textFechaHoraPortal = ViewBindings.findChildViewById(rootView, id);
      if (textFechaHoraPortal == null) {
        break missingId;
      }

      id = R.id.text_punto_portal;
      TextView textPuntoPortal = ViewBindings.findChildViewById(rootView, id);
      if (textPuntoPortal == null) {
        break missingId;
      }

      id = R.id.text_station_portal;
      TextView textStationPortal = ViewBindings.findChildViewById(rootView, id);
      if (textStationPortal == null) {
        break missingId;
      }

      // The last check: all five earlier views exist when it runs, so a break here can only report
      // text_titulo_portal.
      id = R.id.text_titulo_portal;
      TextView textTituloPortal = ViewBindings.findChildViewById(rootView, id);
      if (textTituloPortal == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Five of them are TextViews, so
      // swapping two still compiles but binds the wrong view to a field.
      return new NotificationsItemBinding((ConstraintLayout) rootView, imgPortal,
          notificationPortal, textDescripcionPortal, textFechaHoraPortal, textPuntoPortal,
          textStationPortal, textTituloPortal);
    }
    // The message is built from the resource name, e.g. when only text_punto_portal is absent, id
    // still holds R.id.text_punto_portal here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
