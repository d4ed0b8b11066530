/*
 * Exposes the notifications screen's back button, list, scroll container and no-connection include
 * as typed fields. inflate builds the layout and calls bind. bind checks four ids in field-name
 * order, turns the include's root into a LayoutNoConnectionBinding, and passes the results to the
 * private constructor. A missing id stops the lookups with a NullPointerException that names it.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

/**
 * Binds R.layout.fragment_notifications, the list of the user's notifications.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * A nested binding built from the view with id no_connection_ly, so its children are reached
   * through this object.
   */
  @NonNull
  public final LayoutNoConnectionBinding noConnectionLy;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final NestedScrollView svContent;

  /**
   * Only bind calls this, once every lookup is non-null.
   */
  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull LayoutNoConnectionBinding noConnectionLy,
      @NonNull RecyclerView rvNotifications, @NonNull NestedScrollView svContent) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.noConnectionLy = noConnectionLy;
    this.rvNotifications = rvNotifications;
    this.svContent = svContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Snake_case ids map to camelCase fields, so no_connection_ly becomes noConnectionLy.
      // Because lookups follow field order, a missing rv_notifications is only reported when
      // btnBack and no_connection_ly were both found.
      id = R.id.no_connection_ly;
      View noConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLy == null) {
        break missingId;
      }
      // Built before rv_notifications and svContent are checked, so a failure inside the nested
      // bind comes first.
      LayoutNoConnectionBinding binding_noConnectionLy = LayoutNoConnectionBinding.bind(noConnectionLy);

      id = R.id.rv_notifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView, btnBack,
          binding_noConnectionLy, rvNotifications, svContent);
    }
    // getResourceName yields a package:type/entry name such as one ending in :id/rv_notifications,
    // which is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
