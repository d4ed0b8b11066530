/*
 * Binds the activity_message_notification layout: a ConstraintLayout root with an app bar, an
 * accept button, a contact text, icon and mic images, several text views, a plain view, and two
 * included layouts for a disabled account and a reported user. inflate creates the tree from the
 * layout resource, then bind fetches the thirteen children by ID in a fixed order and turns each
 * included layout root into its nested binding. Construction happens only after every lookup
 * succeeds; the first absent ID aborts with a NullPointerException carrying its resource name. The
 * fields are final, so the binding stays tied to the one view tree it was built from.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class ActivityMessageNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAcceptReport;

  @NonNull
  public final TextView contactInfo;

  /**
   * Nested binding over the layout included as disabled_user; its children are reached through it.
   */
  @NonNull
  public final DisabledAccountLayoutBinding disabledUser;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView imageMic;

  /**
   * Nested binding over the included slReportedUser layout, built from that layout's root during
   * bind.
   */
  @NonNull
  public final ReportedUserLayoutBinding slReportedUser;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView textDescripcion;

  @NonNull
  public final TextView textFecha;

  @NonNull
  public final TextView textMensajeTexto;

  @NonNull
  public final TextView textMotivo;

  @NonNull
  public final TextView textTituloMessage;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Private, so instances come only from bind, which has checked every argument for null first.
   */
  private ActivityMessageNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAcceptReport, @NonNull TextView contactInfo,
      @NonNull DisabledAccountLayoutBinding disabledUser, @NonNull ImageView imageIcon,
      @NonNull ImageView imageMic, @NonNull ReportedUserLayoutBinding slReportedUser,
      @NonNull AppBarLayout tbActionBar, @NonNull TextView textDescripcion,
      @NonNull TextView textFecha, @NonNull TextView textMensajeTexto, @NonNull TextView textMotivo,
      @NonNull TextView textTituloMessage, @NonNull View view) {
    this.rootView = rootView;
    this.btnAcceptReport = btnAcceptReport;
    this.contactInfo = contactInfo;
    this.disabledUser = disabledUser;
    this.imageIcon = imageIcon;
    this.imageMic = imageMic;
    this.slReportedUser = slReportedUser;
    this.tbActionBar = tbActionBar;
    this.textDescripcion = textDescripcion;
    this.textFecha = textFecha;
    this.textMensajeTexto = textMensajeTexto;
    this.textMotivo = textMotivo;
    this.textTituloMessage = textTituloMessage;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout parameters until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout parameters at inflate time; attaching, if asked, happens
    // separately so that bind always receives this layout's root. attachToParent true with a null
    // parent cannot work, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_message_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID to id first, so a break out of this block leaves the missing ID
    // there for the error message. If all views up to image_icon are found and image_mic is not,
    // the exception names image_mic and no later lookups run.
    missingId: {
      id = R.id.btn_accept_report;
      Button btnAcceptReport = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptReport == null) {
        break missingId;
      }

      id = R.id.contact_info;
      TextView contactInfo = ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }

      id = R.id.disabled_user;
      View disabledUser = ViewBindings.findChildViewById(rootView, id);
      if (disabledUser == null) {
        break missingId;
      }
      // The included root is confirmed non-null before DisabledAccountLayoutBinding.bind, which
      // then checks its own children.
      DisabledAccountLayoutBinding binding_disabledUser = DisabledAccountLayoutBinding.bind(disabledUser);

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.image_mic;
      ImageView imageMic = ViewBindings.findChildViewById(rootView, id);
      if (imageMic == null) {
        break missingId;
      }

      id = R.id.slReportedUser;
      View slReportedUser = ViewBindings.findChildViewById(rootView, id);
      if (slReportedUser == null) {
        break missingId;
      }
      // Same pattern for the reported-user layout: null check first, then that binding's bind.
      ReportedUserLayoutBinding binding_slReportedUser = ReportedUserLayoutBinding.bind(slReportedUser);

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

      id = R.id.text_fecha;
      TextView textFecha = ViewBindings.findChildViewById(rootView, id);
      if (textFecha == null) {
        break missingId;
      }

      id = R.id.text_mensaje_texto;
      TextView textMensajeTexto = ViewBindings.findChildViewById(rootView, id);
      if (textMensajeTexto == null) {
        break missingId;
      }

      id = R.id.text_motivo;
      TextView textMotivo = ViewBindings.findChildViewById(rootView, id);
      if (textMotivo == null) {
        break missingId;
      }

      id = R.id.text_titulo_message;
      TextView textTituloMessage = ViewBindings.findChildViewById(rootView, id);
      if (textTituloMessage == null) {
        break missingId;
      }

      id = R.id.view;
      // The lookup is typed as View, so any kind of view under this ID is accepted.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the root handed to bind is a ConstraintLayout; another type throws
      // ClassCastException.
      return new ActivityMessageNotificationBinding((ConstraintLayout) rootView, btnAcceptReport,
          contactInfo, binding_disabledUser, imageIcon, imageMic, binding_slReportedUser,
          tbActionBar, textDescripcion, textFecha, textMensajeTexto, textMotivo, textTituloMessage,
          view);
    }
    // getResourceName gives the readable resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
