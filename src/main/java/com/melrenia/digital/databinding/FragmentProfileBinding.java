/*
 * Holds typed references to the views of the fragment_profile layout, so callers can reach the
 * profile header, social buttons, tabs, pager and two included sub-layouts without repeated id
 * lookups. An instance comes either from inflate, which inflates the layout and hands the new tree
 * to bind, or from bind called directly on a tree that already exists. bind looks up each required
 * id. It throws a NullPointerException naming the first id that is absent; otherwise it passes
 * every found view to the private constructor. The object never changes after construction, and
 * its fields point into the tree returned by getRoot.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.melrenia.digital.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed only through getRoot, which returns it typed as
   * ConstraintLayout rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout abCollapsingBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView btnFace;

  @NonNull
  public final ImageView btnInsta;

  @NonNull
  public final ImageView btnNotifications;

  @NonNull
  public final FloatingActionButton btnOptions;

  @NonNull
  public final MaterialButton btnPrefs;

  @NonNull
  public final ImageView btnTiktok;

  @NonNull
  public final ImageView btnTwitter;

  @NonNull
  public final ImageView btnYoutube;

  @NonNull
  public final ConstraintLayout clHeader;

  /**
   * Not a View but the binding of the included layout with id disabled_user, so that layout's
   * inner views are reached through this object.
   */
  @NonNull
  public final DisabledAccountLayoutBinding disabledUser;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat6;

  @NonNull
  public final LinearLayout llBanner1;

  @NonNull
  public final ConstraintLayout lyProfilePic;

  @NonNull
  public final CoordinatorLayout mlContent;

  /**
   * Also a nested binding, built from the view with id slNoConnection_full rather than stored as
   * the raw View.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnectionFull;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final TextView tvDescriptionProfile;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvuserFullname;

  @NonNull
  public final ImageView verifyIcon;

  @NonNull
  public final ViewPager2 vpTabsContent;

  /**
   * Private so instances come only from bind, which has already checked every view passed here for
   * null before calling.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull ImageView btnFace, @NonNull ImageView btnInsta,
      @NonNull ImageView btnNotifications, @NonNull FloatingActionButton btnOptions,
      @NonNull MaterialButton btnPrefs, @NonNull ImageView btnTiktok,
      @NonNull ImageView btnTwitter, @NonNull ImageView btnYoutube,
      @NonNull ConstraintLayout clHeader, @NonNull DisabledAccountLayoutBinding disabledUser,
      @NonNull ImageView ivBackground, @NonNull ShapeableImageView ivProfile,
      @NonNull LinearLayoutCompat linearLayoutCompat6, @NonNull LinearLayout llBanner1,
      @NonNull ConstraintLayout lyProfilePic, @NonNull CoordinatorLayout mlContent,
      @NonNull LayoutNoConnectionBinding slNoConnectionFull,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull TabLayout tlTabs,
      @NonNull TextView tvDescriptionProfile, @NonNull TextView tvUserName,
      @NonNull TextView tvuserFullname, @NonNull ImageView verifyIcon,
      @NonNull ViewPager2 vpTabsContent) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.btnBack = btnBack;
    this.btnFace = btnFace;
    this.btnInsta = btnInsta;
    this.btnNotifications = btnNotifications;
    this.btnOptions = btnOptions;
    this.btnPrefs = btnPrefs;
    this.btnTiktok = btnTiktok;
    this.btnTwitter = btnTwitter;
    this.btnYoutube = btnYoutube;
    this.clHeader = clHeader;
    this.disabledUser = disabledUser;
    this.ivBackground = ivBackground;
    this.ivProfile = ivProfile;
    this.linearLayoutCompat6 = linearLayoutCompat6;
    this.llBanner1 = llBanner1;
    this.lyProfilePic = lyProfilePic;
    this.mlContent = mlContent;
    this.slNoConnectionFull = slNoConnectionFull;
    this.srRefresh = srRefresh;
    this.tlTabs = tlTabs;
    this.tvDescriptionProfile = tvDescriptionProfile;
    this.tvUserName = tvUserName;
    this.tvuserFullname = tvuserFullname;
    this.verifyIcon = verifyIcon;
    this.vpTabsContent = vpTabsContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere until the caller adds it.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the parent only supplies layout params and the
    // returned view is the layout root rather than the parent; attaching is done separately below
    // so bind still receives that root.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of fragment_profile and a ConstraintLayout, since it is cast at the
   * end; a root of another type fails with ClassCastException only after all lookups have
   * succeeded.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block.
    int id;
    // id is declared outside the labelled block so that after any break it still holds the id
    // whose lookup failed. If both ivProfile and tvUserName are missing, the break happens at
    // ivProfile, and only that id is reported.
    missingId: {
      id = R.id.abCollapsingBar;
      AppBarLayout abCollapsingBar = ViewBindings.findChildViewById(rootView, id);
      if (abCollapsingBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_face;
      ImageView btnFace = ViewBindings.findChildViewById(rootView, id);
      if (btnFace == null) {
        break missingId;
      }

      id = R.id.btn_insta;
      ImageView btnInsta = ViewBindings.findChildViewById(rootView, id);
      if (btnInsta == null) {
        break missingId;
      }

      id = R.id.btn_notifications;
      ImageView btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btnOptions;
      FloatingActionButton btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }

      id = R.id.btnPrefs;
      MaterialButton btnPrefs = ViewBindings.findChildViewById(rootView, id);
      if (btnPrefs == null) {
        break missingId;
      }

      id = R.id.btn_tiktok;
      ImageView btnTiktok = ViewBindings.findChildViewById(rootView, id);
      if (btnTiktok == null) {
        break missingId;
      }

      id = R.id.btn_twitter;
      ImageView btnTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.btn_youtube;
      ImageView btnYoutube = ViewBindings.findChildViewById(rootView, id);
      if (btnYoutube == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.disabled_user;
      View disabledUser = ViewBindings.findChildViewById(rootView, id);
      if (disabledUser == null) {
        break missingId;
      }
      // The included layout is found as a plain View and then handed to its own binding class's
      // bind; the field keeps that binding, not the View.
      DisabledAccountLayoutBinding binding_disabledUser = DisabledAccountLayoutBinding.bind(disabledUser);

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

      id = R.id.linearLayoutCompat6;
      LinearLayoutCompat linearLayoutCompat6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat6 == null) {
        break missingId;
      }

      id = R.id.llBanner1;
      LinearLayout llBanner1 = ViewBindings.findChildViewById(rootView, id);
      if (llBanner1 == null) {
        break missingId;
      }

      id = R.id.ly_profile_pic;
      ConstraintLayout lyProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (lyProfilePic == null) {
        break missingId;
      }

      id = R.id.mlContent;
      CoordinatorLayout mlContent = ViewBindings.findChildViewById(rootView, id);
      if (mlContent == null) {
        break missingId;
      }

      id = R.id.slNoConnection_full;
      View slNoConnectionFull = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnectionFull == null) {
        break missingId;
      }
      // The no-connection layout is wrapped the same way as disabled_user and stored as a
      // LayoutNoConnectionBinding.
      LayoutNoConnectionBinding binding_slNoConnectionFull = LayoutNoConnectionBinding.bind(slNoConnectionFull);

      id = R.id.srRefresh;
      SwipeRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      id = R.id.tlTabs;
      TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
      if (tlTabs == null) {
        break missingId;
      }

      id = R.id.tvDescriptionProfile;
      TextView tvDescriptionProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionProfile == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvuserFullname;
      TextView tvuserFullname = ViewBindings.findChildViewById(rootView, id);
      if (tvuserFullname == null) {
        break missingId;
      }

      id = R.id.verify_icon;
      ImageView verifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifyIcon == null) {
        break missingId;
      }

      id = R.id.vpTabsContent;
      ViewPager2 vpTabsContent = ViewBindings.findChildViewById(rootView, id);
      if (vpTabsContent == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, so no field of the new binding
      // refers to a missing view.
      return new FragmentProfileBinding((ConstraintLayout) rootView, abCollapsingBar, btnBack,
          btnFace, btnInsta, btnNotifications, btnOptions, btnPrefs, btnTiktok, btnTwitter,
          btnYoutube, clHeader, binding_disabledUser, ivBackground, ivProfile, linearLayoutCompat6,
          llBanner1, lyProfilePic, mlContent, binding_slNoConnectionFull, srRefresh, tlTabs,
          tvDescriptionProfile, tvUserName, tvuserFullname, verifyIcon, vpTabsContent);
    }
    // getResourceName turns the numeric id into package:type/entry form, so a missing btnBack is
    // reported with a name ending in id/btnBack.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing layout view surfaces as a NullPointerException whose message carries the resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
