/*
 * Gives typed access to twenty-nine views of the profile edit form. Its text fields, their
 * TextInputLayout wrappers, buttons, the scroll container and the profile image are each looked up
 * by their own id. inflate inflates the layout without attaching, adds it to the parent if asked,
 * and passes the root to bind. bind checks every id in field order and either returns a binding
 * with all fields set or throws, naming the first id that is missing.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melrenia.digital.R;

/**
 * Binds R.layout.activity_edit_preferences, the form that edits the user profile.
 */
public final class ActivityEditPreferencesBinding implements ViewBinding {
  /**
   * Exposed through getRoot with the narrower ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from the id btn_add_profile_pic. Field names are camelCase forms of the ids, so here,
   * and for btnHelpSocial, the R.id name differs from the field name.
   */
  @NonNull
  public final TextView btnAddProfilePic;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnHelpSocial;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * container is a NestedScrollView found by id below the root; it is not the root itself.
   */
  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final TextInputEditText etCity;

  /**
   * etCode and etGender are AutoCompleteTextView rather than TextInputEditText, so they accept a
   * suggestion adapter through setAdapter.
   */
  @NonNull
  public final AutoCompleteTextView etCode;

  @NonNull
  public final TextInputEditText etDate;

  @NonNull
  public final TextInputEditText etDescription;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etFace;

  @NonNull
  public final TextInputEditText etFullname;

  @NonNull
  public final AutoCompleteTextView etGender;

  @NonNull
  public final TextInputEditText etInstagram;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etTikTok;

  @NonNull
  public final TextInputEditText etTwitter;

  @NonNull
  public final TextInputEditText etUsername;

  @NonNull
  public final TextInputEditText etYoutube;

  /**
   * A ShapeableImageView, so its shape comes from the Material shape appearance rather than from
   * clipping code here.
   */
  @NonNull
  public final ShapeableImageView ivProfile;

  /**
   * The nine TextInputLayout fields are looked up by their own ids, separately from the edit
   * fields. Neither kind is reached through the other.
   */
  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilCode;

  @NonNull
  public final TextInputLayout tilDate;

  @NonNull
  public final TextInputLayout tilDescription;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFullname;

  @NonNull
  public final TextInputLayout tilGender;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final TextInputLayout tilUsername;

  /**
   * Private, so instances come only from bind, after all twenty-nine lookups have succeeded.
   */
  private ActivityEditPreferencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAddProfilePic, @NonNull ImageButton btnBack,
      @NonNull TextView btnHelpSocial, @NonNull MaterialButton btnSave,
      @NonNull NestedScrollView container, @NonNull TextInputEditText etCity,
      @NonNull AutoCompleteTextView etCode, @NonNull TextInputEditText etDate,
      @NonNull TextInputEditText etDescription, @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etFace, @NonNull TextInputEditText etFullname,
      @NonNull AutoCompleteTextView etGender, @NonNull TextInputEditText etInstagram,
      @NonNull TextInputEditText etPhone, @NonNull TextInputEditText etTikTok,
      @NonNull TextInputEditText etTwitter, @NonNull TextInputEditText etUsername,
      @NonNull TextInputEditText etYoutube, @NonNull ShapeableImageView ivProfile,
      @NonNull TextInputLayout tilCity, @NonNull TextInputLayout tilCode,
      @NonNull TextInputLayout tilDate, @NonNull TextInputLayout tilDescription,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilFullname,
      @NonNull TextInputLayout tilGender, @NonNull TextInputLayout tilPhone,
      @NonNull TextInputLayout tilUsername) {
    this.rootView = rootView;
    this.btnAddProfilePic = btnAddProfilePic;
    this.btnBack = btnBack;
    this.btnHelpSocial = btnHelpSocial;
    this.btnSave = btnSave;
    this.container = container;
    this.etCity = etCity;
    this.etCode = etCode;
    this.etDate = etDate;
    this.etDescription = etDescription;
    this.etEmail = etEmail;
    this.etFace = etFace;
    this.etFullname = etFullname;
    this.etGender = etGender;
    this.etInstagram = etInstagram;
    this.etPhone = etPhone;
    this.etTikTok = etTikTok;
    this.etTwitter = etTwitter;
    this.etUsername = etUsername;
    this.etYoutube = etYoutube;
    this.ivProfile = ivProfile;
    this.tilCity = tilCity;
    this.tilCode = tilCode;
    this.tilDate = tilDate;
    this.tilDescription = tilDescription;
    this.tilEmail = tilEmail;
    this.tilFullname = tilFullname;
    this.tilGender = tilGender;
    this.tilPhone = tilPhone;
    this.tilUsername = tilUsername;
  }

  /**
   * Returns the view that bind received, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a parent.
   */
  @NonNull
  public static ActivityEditPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing the exception is thrown with the root
    // possibly already added to parent.
    return bind(root);
  }

  /**
   * findChildViewById searches the children of rootView, so an id carried by the root itself is
   * not found. Any tree that holds all these ids below its root can be bound.
   */
  @NonNull
  public static ActivityEditPreferencesBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    // Each failed lookup breaks out of this block while id still names the view it was looking
    // for. For example, if etEmail is absent, the break comes after etDescription was found, with
    // id equal to R.id.etEmail.
    missingId: {
      // The first lookup, so if several views are absent, btn_add_profile_pic is reported ahead of
      // any later one.
      id = R.id.btn_add_profile_pic;
      TextView btnAddProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (btnAddProfilePic == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_help_social;
      TextView btnHelpSocial = ViewBindings.findChildViewById(rootView, id);
      if (btnHelpSocial == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.container;
      NestedScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.etCity;
      TextInputEditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etCode;
      // The generic lookup is cast to AutoCompleteTextView on assignment. A view with this id but
      // another class throws ClassCastException rather than a missing-view error.
      AutoCompleteTextView etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etDate;
      TextInputEditText etDate = ViewBindings.findChildViewById(rootView, id);
      if (etDate == null) {
        break missingId;
      }

      id = R.id.etDescription;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etFace;
      TextInputEditText etFace = ViewBindings.findChildViewById(rootView, id);
      if (etFace == null) {
        break missingId;
      }

      id = R.id.etFullname;
      TextInputEditText etFullname = ViewBindings.findChildViewById(rootView, id);
      if (etFullname == null) {
        break missingId;
      }

      id = R.id.etGender;
      AutoCompleteTextView etGender = ViewBindings.findChildViewById(rootView, id);
      if (etGender == null) {
        break missingId;
      }

      id = R.id.etInstagram;
      TextInputEditText etInstagram = ViewBindings.findChildViewById(rootView, id);
      if (etInstagram == null) {
        break missingId;
      }

      id = R.id.etPhone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etTikTok;
      TextInputEditText etTikTok = ViewBindings.findChildViewById(rootView, id);
      if (etTikTok == null) {
        break missingId;
      }

      id = R.id.etTwitter;
      TextInputEditText etTwitter = ViewBindings.findChildViewById(rootView, id);
      if (etTwitter == null) {
        break missingId;
      }

      id = R.id.etUsername;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.etYoutube;
      TextInputEditText etYoutube = ViewBindings.findChildViewById(rootView, id);
      if (etYoutube == null) {
        break missingId;
      }

      // The result is cast to ShapeableImageView, so a plain ImageView with this id fails here
      // with a ClassCastException.
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.tilCity;
      TextInputLayout tilCity = ViewBindings.findChildViewById(rootView, id);
      if (tilCity == null) {
        break missingId;
      }

      id = R.id.tilCode;
      TextInputLayout tilCode = ViewBindings.findChildViewById(rootView, id);
      if (tilCode == null) {
        break missingId;
      }

      id = R.id.tilDate;
      TextInputLayout tilDate = ViewBindings.findChildViewById(rootView, id);
      if (tilDate == null) {
        break missingId;
      }

      id = R.id.tilDescription;
      TextInputLayout tilDescription = ViewBindings.findChildViewById(rootView, id);
      if (tilDescription == null) {
        break missingId;
      }

      id = R.id.tilEmail;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.tilFullname;
      TextInputLayout tilFullname = ViewBindings.findChildViewById(rootView, id);
      if (tilFullname == null) {
        break missingId;
      }

      id = R.id.tilGender;
      TextInputLayout tilGender = ViewBindings.findChildViewById(rootView, id);
      if (tilGender == null) {
        break missingId;
      }

      id = R.id.tilPhone;
      TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      // Last lookup: once it succeeds, every field is known to be non-null.
      id = R.id.tilUsername;
      TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityEditPreferencesBinding((ConstraintLayout) rootView, btnAddProfilePic,
          btnBack, btnHelpSocial, btnSave, container, etCity, etCode, etDate, etDescription,
          etEmail, etFace, etFullname, etGender, etInstagram, etPhone, etTikTok, etTwitter,
          etUsername, etYoutube, ivProfile, tilCity, tilCode, tilDate, tilDescription, tilEmail,
          tilFullname, tilGender, tilPhone, tilUsername);
    }
    // getResourceName gives package:id/entry, e.g. a name ending in id/btn_help_social for that
    // snake_case id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as an unchecked NullPointerException, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
