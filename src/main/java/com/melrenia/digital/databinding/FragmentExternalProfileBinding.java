/*
 * Binds the fragment_external_profile layout to typed fields. These cover its header, image views,
 * social and notification buttons, follow controls, tabs and pager. Both inflate overloads inflate
 * the layout and pass its root to bind. Bind looks up thirty required views by id in a fixed order
 * and wraps three of them (slBlocked, slNoConnection, slNoConnectionFull) in binding classes of
 * their own. It then either builds the binding in one constructor call or throws naming the first
 * id it could not find. Every field is final and nothing is reassigned after construction.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.melrenia.digital.R;

public final class FragmentExternalProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout abCollapsingBar;

  @NonNull
  public final ShapeableImageView backProfile;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnFacebook;

  /**
   * This is declared as a LinearLayout, not a Button, so the view with id btnFollow must be a
   * LinearLayout or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout btnFollow;

  @NonNull
  public final ImageButton btnInstagram;

  /**
   * This is a FrameLayout. enabledNotifications and disabledNotifications are separate required
   * ImageButtons, found independently, so a layout that has the frame but lacks either button
   * still fails to bind.
   */
  @NonNull
  public final FrameLayout btnNotifications;

  @NonNull
  public final FloatingActionButton btnOptions;

  @NonNull
  public final ImageButton btnTiktok;

  @NonNull
  public final ImageButton btnTwitter;

  @NonNull
  public final ImageButton btnYoutube;

  @NonNull
  public final ConstraintLayout btns;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageButton disabledNotifications;

  @NonNull
  public final ImageButton enabledNotifications;

  @NonNull
  public final ImageView ivFollowStatus;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final ConstraintLayout lyProfilePic;

  @NonNull
  public final CoordinatorLayout mlContent;

  /**
   * This is the binding over the view with id slBlocked, not that view itself.
   */
  @NonNull
  public final LayoutUserBlockedBinding slBlocked;

  /**
   * slNoConnection and slNoConnectionFull use different binding types over two distinct ids, so
   * their child fields are not interchangeable.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding slNoConnection;

  @NonNull
  public final LayoutNoConnectionBinding slNoConnectionFull;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFollowStatus;

  @NonNull
  public final TextView tvFullName;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final ImageView verifyIcon;

  @NonNull
  public final ViewPager2 vpTabsContent;

  /**
   * The constructor takes thirty-one references, the root followed by the fields in declaration
   * order. Its only caller is bind, after every lookup has succeeded.
   */
  private FragmentExternalProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ShapeableImageView backProfile,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnFacebook,
      @NonNull LinearLayout btnFollow, @NonNull ImageButton btnInstagram,
      @NonNull FrameLayout btnNotifications, @NonNull FloatingActionButton btnOptions,
      @NonNull ImageButton btnTiktok, @NonNull ImageButton btnTwitter,
      @NonNull ImageButton btnYoutube, @NonNull ConstraintLayout btns,
      @NonNull ConstraintLayout clHeader, @NonNull ImageButton disabledNotifications,
      @NonNull ImageButton enabledNotifications, @NonNull ImageView ivFollowStatus,
      @NonNull ShapeableImageView ivProfile, @NonNull ConstraintLayout lyProfilePic,
      @NonNull CoordinatorLayout mlContent, @NonNull LayoutUserBlockedBinding slBlocked,
      @NonNull LayoutNoConnectionSimpleBinding slNoConnection,
      @NonNull LayoutNoConnectionBinding slNoConnectionFull,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull TabLayout tlTabs,
      @NonNull TextView tvDescription, @NonNull TextView tvFollowStatus,
      @NonNull TextView tvFullName, @NonNull TextView tvUserName, @NonNull ImageView verifyIcon,
      @NonNull ViewPager2 vpTabsContent) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.backProfile = backProfile;
    this.btnBack = btnBack;
    this.btnFacebook = btnFacebook;
    this.btnFollow = btnFollow;
    this.btnInstagram = btnInstagram;
    this.btnNotifications = btnNotifications;
    this.btnOptions = btnOptions;
    this.btnTiktok = btnTiktok;
    this.btnTwitter = btnTwitter;
    this.btnYoutube = btnYoutube;
    this.btns = btns;
    this.clHeader = clHeader;
    this.disabledNotifications = disabledNotifications;
    this.enabledNotifications = enabledNotifications;
    this.ivFollowStatus = ivFollowStatus;
    this.ivProfile = ivProfile;
    this.lyProfilePic = lyProfilePic;
    this.mlContent = mlContent;
    this.slBlocked = slBlocked;
    this.slNoConnection = slNoConnection;
    this.slNoConnectionFull = slNoConnectionFull;
    this.srRefresh = srRefresh;
    this.tlTabs = tlTabs;
    this.tvDescription = tvDescription;
    this.tvFollowStatus = tvFollowStatus;
    this.tvFullName = tvFullName;
    this.tvUserName = tvUserName;
    this.verifyIcon = verifyIcon;
    this.vpTabsContent = vpTabsContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with a null parent means the root's layout_ attributes are dropped, since the
   * inflater has no container to build layout parameters from.
   */
  @NonNull
  public static FragmentExternalProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExternalProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that root is the layout's own root, which bind needs. Parent is
    // still passed so the inflater can build matching layout parameters.
    View root = inflater.inflate(R.layout.fragment_external_profile, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExternalProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The result is cast to the declared type, so a view with this id but of another class
      // throws ClassCastException here instead of breaking out with a named id.
      id = R.id.abCollapsingBar;
      AppBarLayout abCollapsingBar = ViewBindings.findChildViewById(rootView, id);
      if (abCollapsingBar == null) {
        break missingId;
      }

      // The resource id is back_profile while the field is backProfile. Failure messages use the
      // resource name, so a missing view here is reported as id/back_profile.
      id = R.id.back_profile;
      ShapeableImageView backProfile = ViewBindings.findChildViewById(rootView, id);
      if (backProfile == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnFacebook;
      ImageButton btnFacebook = ViewBindings.findChildViewById(rootView, id);
      if (btnFacebook == null) {
        break missingId;
      }

      id = R.id.btnFollow;
      LinearLayout btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.btnInstagram;
      ImageButton btnInstagram = ViewBindings.findChildViewById(rootView, id);
      if (btnInstagram == null) {
        break missingId;
      }

      id = R.id.btnNotifications;
      FrameLayout btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btnOptions;
      FloatingActionButton btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }

      id = R.id.btnTiktok;
      ImageButton btnTiktok = ViewBindings.findChildViewById(rootView, id);
      if (btnTiktok == null) {
        break missingId;
      }

      id = R.id.btnTwitter;
      ImageButton btnTwitter = ViewBindings.findChildViewById(rootView, id);
      if (btnTwitter == null) {
        break missingId;
      }

      id = R.id.btnYoutube;
      ImageButton btnYoutube = ViewBindings.findChildViewById(rootView, id);
      if (btnYoutube == null) {
        break missingId;
      }

      id = R.id.btns;
      ConstraintLayout btns = ViewBindings.findChildViewById(rootView, id);
      if (btns == null) {
        break missingId;
      }

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      // Each notification button is checked on its own, so a layout that defines only
      // enabled_notifications fails at this step.
      id = R.id.disabled_notifications;
      ImageButton disabledNotifications = ViewBindings.findChildViewById(rootView, id);
      if (disabledNotifications == null) {
        break missingId;
      }

      id = R.id.enabled_notifications;
      ImageButton enabledNotifications = ViewBindings.findChildViewById(rootView, id);
      if (enabledNotifications == null) {
        break missingId;
      }

      id = R.id.ivFollowStatus;
      ImageView ivFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowStatus == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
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

      id = R.id.slBlocked;
      // The view is found as a plain View and wrapped only after the null check, so the nested
      // bind below never receives null.
      View slBlocked = ViewBindings.findChildViewById(rootView, id);
      if (slBlocked == null) {
        break missingId;
      }
      // This nested bind runs before slNoConnection is looked up, so whatever it throws surfaces
      // ahead of any later missing id.
      LayoutUserBlockedBinding binding_slBlocked = LayoutUserBlockedBinding.bind(slBlocked);

      id = R.id.slNoConnection;
      View slNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnection == null) {
        break missingId;
      }
      LayoutNoConnectionSimpleBinding binding_slNoConnection = LayoutNoConnectionSimpleBinding.bind(slNoConnection);

      // This is a separate id from slNoConnection and is wrapped by a different binding class,
      // LayoutNoConnectionBinding, so both views must exist in the layout.
      id = R.id.slNoConnection_full;
      View slNoConnectionFull = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnectionFull == null) {
        break missingId;
      }
      // The binding is built immediately, so a failure inside it comes before srRefresh and later
      // ids are checked.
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

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvFollowStatus;
      TextView tvFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowStatus == null) {
        break missingId;
      }

      id = R.id.tvFullName;
      TextView tvFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.verifyIcon;
      ImageView verifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifyIcon == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all thirty views exist with
      // the expected classes.
      id = R.id.vpTabsContent;
      ViewPager2 vpTabsContent = ViewBindings.findChildViewById(rootView, id);
      if (vpTabsContent == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and any other root class throws
      // ClassCastException even after every child lookup has passed.
      return new FragmentExternalProfileBinding((ConstraintLayout) rootView, abCollapsingBar,
          backProfile, btnBack, btnFacebook, btnFollow, btnInstagram, btnNotifications, btnOptions,
          btnTiktok, btnTwitter, btnYoutube, btns, clHeader, disabledNotifications,
          enabledNotifications, ivFollowStatus, ivProfile, lyProfilePic, mlContent, binding_slBlocked,
          binding_slNoConnection, binding_slNoConnectionFull, srRefresh, tlTabs, tvDescription,
          tvFollowStatus, tvFullName, tvUserName, verifyIcon, vpTabsContent);
    }
    // Only the first missing id is reported, because the break stops the search. For example, if
    // btnTiktok and verifyIcon are both absent, the message names btnTiktok, and verifyIcon is
    // reported only once btnTiktok exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
