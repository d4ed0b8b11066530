/*
 * Binds the views of the activity_preferences layout to typed, final fields, so callers reach each
 * one without doing their own ID lookups. Callers start with one of the inflate overloads, which
 * inflate the layout resource and pass its root to bind, or they call bind directly on a root view
 * that already holds that layout. bind looks up every required ID under the root and wraps the
 * included slNoConnection_full view in a LayoutNoConnectionBinding. Only when every lookup
 * succeeds does it call the private constructor, which copies the found references into the
 * fields. A binding is never partly filled: one missing ID ends bind with an exception that names
 * that ID.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

/**
 * Holds one public final field per bound view, named after its layout ID, plus the root. Instances
 * come only from bind because the constructor is private, and the fields stay fixed for the
 * binding's lifetime.
 */
public final class ActivityPreferencesBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. It is the same object that was passed to
   * bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * backProfile and ivProfile share the ShapeableImageView type, so swapping them in the
   * constructor call would still compile; only their IDs tell them apart.
   */
  @NonNull
  public final ShapeableImageView backProfile;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final MaterialButton btnChangePassword;

  @NonNull
  public final TextView btnDeleteAccount;

  @NonNull
  public final ImageButton btnEdit;

  @NonNull
  public final MaterialButton btnLogout;

  @NonNull
  public final TextView btnLogoutTalent;

  @NonNull
  public final ImageView iconFace;

  @NonNull
  public final ImageView iconIns;

  @NonNull
  public final ImageView iconTiktok;

  @NonNull
  public final ImageView iconTwitter;

  @NonNull
  public final ImageView iconYoutube;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat2;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat3;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat4;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat5;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompatDes;

  @NonNull
  public final ConstraintLayout lyProfilePic;

  /**
   * Unlike the other fields, this holds a nested binding for the included layout rather than a
   * View. The views inside that layout are reached through it.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnectionFull;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvBDay;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFace;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvInsta;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvTiktok;

  @NonNull
  public final TextView tvTwitter;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvYoutube;

  private ActivityPreferencesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView backProfile, @NonNull ImageButton btnBack,
      @NonNull MaterialButton btnChangePassword, @NonNull TextView btnDeleteAccount,
      @NonNull ImageButton btnEdit, @NonNull MaterialButton btnLogout,
      @NonNull TextView btnLogoutTalent, @NonNull ImageView iconFace, @NonNull ImageView iconIns,
      @NonNull ImageView iconTiktok, @NonNull ImageView iconTwitter, @NonNull ImageView iconYoutube,
      @NonNull ImageView ivBackground, @NonNull ShapeableImageView ivProfile,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull LinearLayoutCompat linearLayoutCompat2,
      @NonNull LinearLayoutCompat linearLayoutCompat3,
      @NonNull LinearLayoutCompat linearLayoutCompat4,
      @NonNull LinearLayoutCompat linearLayoutCompat5,
      @NonNull LinearLayoutCompat linearLayoutCompatDes, @NonNull ConstraintLayout lyProfilePic,
      @NonNull LayoutNoConnectionBinding slNoConnectionFull, @NonNull ScrollView svContent,
      @NonNull AppBarLayout tbActionBar, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView tvBDay, @NonNull TextView tvCity, @NonNull TextView tvDescription,
      @NonNull TextView tvEmail, @NonNull TextView tvFace, @NonNull TextView tvGender,
      @NonNull TextView tvInsta, @NonNull TextView tvName, @NonNull TextView tvPhone,
      @NonNull TextView tvTiktok, @NonNull TextView tvTwitter, @NonNull TextView tvUserName,
      @NonNull TextView tvYoutube) {
    // These are plain reference copies. If the caller discards the root and inflates again, this
    // binding's fields still point at the old views, so a new binding is needed for the new tree.
    this.rootView = rootView;
    this.backProfile = backProfile;
    this.btnBack = btnBack;
    this.btnChangePassword = btnChangePassword;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnEdit = btnEdit;
    this.btnLogout = btnLogout;
    this.btnLogoutTalent = btnLogoutTalent;
    this.iconFace = iconFace;
    this.iconIns = iconIns;
    this.iconTiktok = iconTiktok;
    this.iconTwitter = iconTwitter;
    this.iconYoutube = iconYoutube;
    this.ivBackground = ivBackground;
    this.ivProfile = ivProfile;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayoutCompat = linearLayoutCompat;
    this.linearLayoutCompat2 = linearLayoutCompat2;
    this.linearLayoutCompat3 = linearLayoutCompat3;
    this.linearLayoutCompat4 = linearLayoutCompat4;
    this.linearLayoutCompat5 = linearLayoutCompat5;
    this.linearLayoutCompatDes = linearLayoutCompatDes;
    this.lyProfilePic = lyProfilePic;
    this.slNoConnectionFull = slNoConnectionFull;
    this.svContent = svContent;
    this.tbActionBar = tbActionBar;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.tvBDay = tvBDay;
    this.tvCity = tvCity;
    this.tvDescription = tvDescription;
    this.tvEmail = tvEmail;
    this.tvFace = tvFace;
    this.tvGender = tvGender;
    this.tvInsta = tvInsta;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
    this.tvTiktok = tvTiktok;
    this.tvTwitter = tvTwitter;
    this.tvUserName = tvUserName;
    this.tvYoutube = tvYoutube;
  }

  /**
   * Satisfies ViewBinding by returning the root that was given to bind. It never inflates or looks
   * anything up itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller decides where to place it.
   */
  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. With true, LayoutInflater would return the parent
    // instead of the layout's root, and bind needs the root. A non-null parent still supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_preferences, parent, false);
    // Attaching is done by hand after inflation. Passing attachToParent true with a null parent
    // fails here with a NullPointerException, so that combination needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the freshly inflated root whether or not it was attached, so a missing ID can
    // throw after the view has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any root that contains this layout's IDs, including a view inflated elsewhere. The
   * root itself must be a ConstraintLayout, or the final cast fails.
   */
  @NonNull
  public static ActivityPreferencesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its ID.
    int id;
    // Every failed lookup breaks out of this labelled block, skipping the return and landing on
    // the exception below, with id still holding the ID that failed. For example, if btnEdit is
    // absent, the checks from back_profile through btnDeleteAccount pass, id is set to
    // R.id.btnEdit, and the break leaves it there.
    missingId: {
      id = R.id.back_profile;
      // findChildViewById searches below rootView and returns null when nothing has the ID. The
      // result is cast to the declared type, so a view with the right ID but a different class
      // throws ClassCastException instead of reaching the missing-ID path.
      ShapeableImageView backProfile = ViewBindings.findChildViewById(rootView, id);
      if (backProfile == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChangePassword;
      MaterialButton btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      TextView btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnLogout;
      MaterialButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.btnLogoutTalent;
      TextView btnLogoutTalent = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoutTalent == null) {
        break missingId;
      }

      id = R.id.icon_face;
      ImageView iconFace = ViewBindings.findChildViewById(rootView, id);
      if (iconFace == null) {
        break missingId;
      }

      id = R.id.icon_ins;
      ImageView iconIns = ViewBindings.findChildViewById(rootView, id);
      if (iconIns == null) {
        break missingId;
      }

      id = R.id.icon_tiktok;
      ImageView iconTiktok = ViewBindings.findChildViewById(rootView, id);
      if (iconTiktok == null) {
        break missingId;
      }

      id = R.id.icon_twitter;
      ImageView iconTwitter = ViewBindings.findChildViewById(rootView, id);
      if (iconTwitter == null) {
        break missingId;
      }

      id = R.id.icon_youtube;
      ImageView iconYoutube = ViewBindings.findChildViewById(rootView, id);
      if (iconYoutube == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      // LinearLayout and LinearLayoutCompat are distinct types here. A layout edit that swaps one
      // for the other surfaces as a ClassCastException at the matching lookup.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat2;
      LinearLayoutCompat linearLayoutCompat2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat2 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat3;
      LinearLayoutCompat linearLayoutCompat3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat3 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat4;
      LinearLayoutCompat linearLayoutCompat4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat4 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat5;
      LinearLayoutCompat linearLayoutCompat5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat5 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompatDes;
      LinearLayoutCompat linearLayoutCompatDes = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompatDes == null) {
        break missingId;
      }

      id = R.id.ly_profile_pic;
      ConstraintLayout lyProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (lyProfilePic == null) {
        break missingId;
      }

      id = R.id.slNoConnection_full;
      // The included layout is fetched as a plain View because this lookup only checks that it
      // exists. Its children are resolved by LayoutNoConnectionBinding.bind on the next statement.
      View slNoConnectionFull = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnectionFull == null) {
        break missingId;
      }
      // This runs before the later lookups, so the included layout's binding is built even if a
      // later ID such as svContent turns out to be missing and bind then throws.
      LayoutNoConnectionBinding binding_slNoConnectionFull = LayoutNoConnectionBinding.bind(slNoConnectionFull);

      id = R.id.svContent;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tvBDay;
      TextView tvBDay = ViewBindings.findChildViewById(rootView, id);
      if (tvBDay == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      // IDs mix camelCase and snake_case, as with tvBDay and tv_face, and field names drop the
      // underscores. To find a field's view in the layout, search for the R.id name used in its
      // lookup, not the field name.
      id = R.id.tv_face;
      TextView tvFace = ViewBindings.findChildViewById(rootView, id);
      if (tvFace == null) {
        break missingId;
      }

      id = R.id.tvGender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_insta;
      TextView tvInsta = ViewBindings.findChildViewById(rootView, id);
      if (tvInsta == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tv_tiktok;
      TextView tvTiktok = ViewBindings.findChildViewById(rootView, id);
      if (tvTiktok == null) {
        break missingId;
      }

      id = R.id.tv_twitter;
      TextView tvTwitter = ViewBindings.findChildViewById(rootView, id);
      if (tvTwitter == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // This is the last required lookup. Getting past it means every ID above was found and no
      // break fired.
      id = R.id.tv_youtube;
      TextView tvYoutube = ViewBindings.findChildViewById(rootView, id);
      if (tvYoutube == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Most are TextView or
      // ImageView, so a misordered pair would compile and silently bind the wrong view to a field.
      // The cast assumes the layout's top-level element is a ConstraintLayout.
      return new ActivityPreferencesBinding((ConstraintLayout) rootView, backProfile, btnBack,
          btnChangePassword, btnDeleteAccount, btnEdit, btnLogout, btnLogoutTalent, iconFace,
          iconIns, iconTiktok, iconTwitter, iconYoutube, ivBackground, ivProfile, linearLayout,
          linearLayout2, linearLayoutCompat, linearLayoutCompat2, linearLayoutCompat3,
          linearLayoutCompat4, linearLayoutCompat5, linearLayoutCompatDes, lyProfilePic,
          binding_slNoConnectionFull, svContent, tbActionBar, textView2, textView3, tvBDay, tvCity,
          tvDescription, tvEmail, tvFace, tvGender, tvInsta, tvName, tvPhone, tvTiktok, tvTwitter,
          tvUserName, tvYoutube);
    }
    // Converts the failed int ID into its full resource name in package:type/entry form, so the
    // message reads like com.melrenia.digital:id/btnEdit rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. No binding is returned; callers get a NullPointerException
    // whose message names the first missing view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
