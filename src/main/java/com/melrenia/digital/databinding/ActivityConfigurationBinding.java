/*
 * Gives typed access to fifteen views of the configuration layout. inflate inflates the layout
 * without attaching, adds it to the parent if asked, and passes the root to bind. bind looks up
 * each view by id under the root, in field order, and either builds the binding from all of them
 * or throws, naming the first id it did not find.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melrenia.digital.R;

/**
 * Binds R.layout.activity_configuration. The root is the ScrollView whose scroll depth the
 * settings screen tracks.
 */
public final class ActivityConfigurationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with the narrower ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Set once by the constructor. Because only bind creates instances and it checks every lookup,
   * none of these fields is ever null.
   */
  @NonNull
  public final TextView btnOpinion;

  @NonNull
  public final TextView btnShared;

  @NonNull
  public final MaterialCardView cvLegalNotices;

  @NonNull
  public final MaterialCardView cvLocation;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView ivLocationArrow;

  @NonNull
  public final SwitchCompat swChatroom;

  @NonNull
  public final SwitchCompat swPodcast;

  @NonNull
  public final SwitchCompat swPrograms;

  @NonNull
  public final SwitchCompat swPromotions;

  @NonNull
  public final TextView tvChatRoom;

  @NonNull
  public final TextView tvCountryName;

  @NonNull
  public final TextView tvMail;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvWhatsapp;

  /**
   * Private, so instances come only from bind, which passes only non-null views.
   */
  private ActivityConfigurationBinding(@NonNull ScrollView rootView, @NonNull TextView btnOpinion,
      @NonNull TextView btnShared, @NonNull MaterialCardView cvLegalNotices,
      @NonNull MaterialCardView cvLocation, @NonNull ImageView imgClose,
      @NonNull ImageView ivLocationArrow, @NonNull SwitchCompat swChatroom,
      @NonNull SwitchCompat swPodcast, @NonNull SwitchCompat swPrograms,
      @NonNull SwitchCompat swPromotions, @NonNull TextView tvChatRoom,
      @NonNull TextView tvCountryName, @NonNull TextView tvMail, @NonNull TextView tvPhone,
      @NonNull TextView tvWhatsapp) {
    this.rootView = rootView;
    this.btnOpinion = btnOpinion;
    this.btnShared = btnShared;
    this.cvLegalNotices = cvLegalNotices;
    this.cvLocation = cvLocation;
    this.imgClose = imgClose;
    this.ivLocationArrow = ivLocationArrow;
    this.swChatroom = swChatroom;
    this.swPodcast = swPodcast;
    this.swPrograms = swPrograms;
    this.swPromotions = swPromotions;
    this.tvChatRoom = tvChatRoom;
    this.tvCountryName = tvCountryName;
    this.tvMail = tvMail;
    this.tvPhone = tvPhone;
    this.tvWhatsapp = tvWhatsapp;
  }

  /**
   * Returns the same view that bind received, typed as ScrollView through a covariant override.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // possibly already added to parent.
    return bind(root);
  }

  /**
   * findChildViewById searches the children of rootView, so an id carried by the root itself is
   * not found. Any tree that holds these ids below its root can be bound, not only one made by
   * inflate.
   */
  @NonNull
  public static ActivityConfigurationBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    // The labeled block lets a failed lookup jump straight to the error while id still holds its
    // value. For example, a layout without tvMail breaks after tvCountryName was found, with id
    // equal to R.id.tvMail.
    missingId: {
      // Lookups run in field order, so when several views are absent, the first absent one in this
      // order is the one reported.
      id = R.id.btnOpinion;
      TextView btnOpinion = ViewBindings.findChildViewById(rootView, id);
      if (btnOpinion == null) {
        break missingId;
      }

      id = R.id.btnShared;
      TextView btnShared = ViewBindings.findChildViewById(rootView, id);
      if (btnShared == null) {
        break missingId;
      }

      id = R.id.cvLegalNotices;
      MaterialCardView cvLegalNotices = ViewBindings.findChildViewById(rootView, id);
      if (cvLegalNotices == null) {
        break missingId;
      }

      id = R.id.cvLocation;
      MaterialCardView cvLocation = ViewBindings.findChildViewById(rootView, id);
      if (cvLocation == null) {
        break missingId;
      }

      id = R.id.imgClose;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ivLocationArrow;
      ImageView ivLocationArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationArrow == null) {
        break missingId;
      }

      id = R.id.swChatroom;
      // findChildViewById is generic, so its result is cast to SwitchCompat on assignment. A view
      // with this id but another class throws ClassCastException.
      SwitchCompat swChatroom = ViewBindings.findChildViewById(rootView, id);
      if (swChatroom == null) {
        break missingId;
      }

      id = R.id.swPodcast;
      SwitchCompat swPodcast = ViewBindings.findChildViewById(rootView, id);
      if (swPodcast == null) {
        break missingId;
      }

      id = R.id.swPrograms;
      SwitchCompat swPrograms = ViewBindings.findChildViewById(rootView, id);
      if (swPrograms == null) {
        break missingId;
      }

      id = R.id.swPromotions;
      SwitchCompat swPromotions = ViewBindings.findChildViewById(rootView, id);
      if (swPromotions == null) {
        break missingId;
      }

      id = R.id.tvChatRoom;
      TextView tvChatRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvChatRoom == null) {
        break missingId;
      }

      id = R.id.tvCountryName;
      TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      id = R.id.tvMail;
      TextView tvMail = ViewBindings.findChildViewById(rootView, id);
      if (tvMail == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvWhatsapp;
      TextView tvWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsapp == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new ActivityConfigurationBinding((ScrollView) rootView, btnOpinion, btnShared,
          cvLegalNotices, cvLocation, imgClose, ivLocationArrow, swChatroom, swPodcast, swPrograms,
          swPromotions, tvChatRoom, tvCountryName, tvMail, tvPhone, tvWhatsapp);
    }
    // getResourceName gives a name of the form package:id/entry, e.g. ending in id/tvMail.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as an unchecked NullPointerException, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
