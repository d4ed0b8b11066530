/*
 * Holds direct references to the views of the fragment_program_profile layout so callers can use
 * them without their own lookups. Either inflate overload inflates the layout and hands the root
 * to bind, which looks up each required descendant by ID and passes them to the private
 * constructor. Calling bind directly works on a root that was inflated elsewhere. If any lookup
 * returns null, bind stops at that view and throws a NullPointerException naming its resource ID,
 * so a returned binding never holds a null field. The included no-connection layout is exposed as
 * its own binding object rather than as a raw View.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public final class FragmentProgramProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; bind casts it to
   * ConstraintLayout, so a root of any other type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout abCollapsingBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnFacebook;

  @NonNull
  public final LinearLayout btnFollow;

  @NonNull
  public final ImageButton btnInstagram;

  @NonNull
  public final FloatingActionButton btnShare;

  @NonNull
  public final ImageButton btnTiktok;

  @NonNull
  public final ImageButton btnTwitter;

  @NonNull
  public final ImageButton btnYoutube;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView ivFollowStatus;

  @NonNull
  public final ShapeableImageView ivStationLogo;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llHeaderBanner;

  /**
   * Bound from the ID ly_contorno_station; underscore-separated IDs become camel-case field names,
   * as networks_container does for networksContainer.
   */
  @NonNull
  public final RelativeLayout lyContornoStation;

  @NonNull
  public final CoordinatorLayout mlContent;

  @NonNull
  public final LinearLayout networksContainer;

  /**
   * A binding for the included no-connection layout rather than a View, so its inner views are
   * reached through this object's own fields.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFollowStatus;

  @NonNull
  public final TextView tvSchedule;

  @NonNull
  public final TextView tvStationName;

  @NonNull
  public final TextView tvStationPlace;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final ViewPager2 vpTabsContent;

  /**
   * Private so that instances come only from bind, which passes in views it has already checked
   * against null; it only stores each reference.
   */
  private FragmentProgramProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnFacebook, @NonNull LinearLayout btnFollow,
      @NonNull ImageButton btnInstagram, @NonNull FloatingActionButton btnShare,
      @NonNull ImageButton btnTiktok, @NonNull ImageButton btnTwitter,
      @NonNull ImageButton btnYoutube, @NonNull ConstraintLayout clHeader,
      @NonNull ImageView ivFollowStatus, @NonNull ShapeableImageView ivStationLogo,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llHeaderBanner,
      @NonNull RelativeLayout lyContornoStation, @NonNull CoordinatorLayout mlContent,
      @NonNull LinearLayout networksContainer, @NonNull LayoutNoConnectionBinding slNoConnection,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull TabLayout tlTabs,
      @NonNull TextView tvDescription, @NonNull TextView tvFollowStatus, @NonNull TextView tvSchedule,
      @NonNull TextView tvStationName, @NonNull TextView tvStationPlace,
      @NonNull TextView tvWebsite, @NonNull ViewPager2 vpTabsContent) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.btnBack = btnBack;
    this.btnFacebook = btnFacebook;
    this.btnFollow = btnFollow;
    this.btnInstagram = btnInstagram;
    this.btnShare = btnShare;
    this.btnTiktok = btnTiktok;
    this.btnTwitter = btnTwitter;
    this.btnYoutube = btnYoutube;
    this.clHeader = clHeader;
    this.ivFollowStatus = ivFollowStatus;
    this.ivStationLogo = ivStationLogo;
    this.llButtons = llButtons;
    this.llHeaderBanner = llHeaderBanner;
    this.lyContornoStation = lyContornoStation;
    this.mlContent = mlContent;
    this.networksContainer = networksContainer;
    this.slNoConnection = slNoConnection;
    this.srRefresh = srRefresh;
    this.tlTabs = tlTabs;
    this.tvDescription = tvDescription;
    this.tvFollowStatus = tvFollowStatus;
    this.tvSchedule = tvSchedule;
    this.tvStationName = tvStationName;
    this.tvStationPlace = tvStationPlace;
    this.tvWebsite = tvWebsite;
    this.vpTabsContent = vpTabsContent;
  }

  /**
   * Returns the exact root given to bind, typed as ConstraintLayout through a covariant override
   * of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot to a view
   * hierarchy itself.
   */
  @NonNull
  public static FragmentProgramProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and, when asked, adds the root with addView
   * afterwards; passing true to the inflater would make it return the parent instead of the layout
   * root, which bind needs. Giving parent still lets the inflater build the root's layout
   * parameters from it. attachToParent true with a null parent fails at addView with a
   * NullPointerException.
   */
  @NonNull
  public static FragmentProgramProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_program_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates nothing; it only finds views under an existing root.
   */
  @NonNull
  public static FragmentProgramProfileBinding bind(@NonNull View rootView) {
    // Set to each ID just before its lookup, so when the block is left early it still names the
    // view that was not found; for example, if btnShare is absent, id equals R.id.btnShare when
    // control reaches the throw.
    int id;
    // Labeled block used as a single exit for every failed lookup: a break skips the constructor
    // call and falls through to the exception, while the success path returns from inside the
    // block. Only the first missing view, in this lookup order, is reported.
    missingId: {
      id = R.id.abCollapsingBar;
      // findChildViewById skips rootView itself and searches only the views below it.
      AppBarLayout abCollapsingBar = ViewBindings.findChildViewById(rootView, id);
      if (abCollapsingBar == null) {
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

      id = R.id.btnShare;
      FloatingActionButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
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

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.ivFollowStatus;
      ImageView ivFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowStatus == null) {
        break missingId;
      }

      id = R.id.ivStationLogo;
      ShapeableImageView ivStationLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivStationLogo == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.llHeaderBanner;
      LinearLayout llHeaderBanner = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderBanner == null) {
        break missingId;
      }

      id = R.id.ly_contorno_station;
      RelativeLayout lyContornoStation = ViewBindings.findChildViewById(rootView, id);
      if (lyContornoStation == null) {
        break missingId;
      }

      id = R.id.mlContent;
      CoordinatorLayout mlContent = ViewBindings.findChildViewById(rootView, id);
      if (mlContent == null) {
        break missingId;
      }

      id = R.id.networks_container;
      LinearLayout networksContainer = ViewBindings.findChildViewById(rootView, id);
      if (networksContainer == null) {
        break missingId;
      }

      id = R.id.slNoConnection;
      // Typed as plain View because only the root of the included layout is needed before wrapping
      // it.
      View slNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnection == null) {
        break missingId;
      }
      // LayoutNoConnectionBinding.bind performs the included layout's own lookups before this
      // method moves on to the next ID.
      LayoutNoConnectionBinding binding_slNoConnection = LayoutNoConnectionBinding.bind(slNoConnection);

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

      id = R.id.tvSchedule;
      TextView tvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedule == null) {
        break missingId;
      }

      id = R.id.tvStationName;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      id = R.id.tvStationPlace;
      TextView tvStationPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvStationPlace == null) {
        break missingId;
      }

      id = R.id.tvWebsite;
      TextView tvWebsite = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsite == null) {
        break missingId;
      }

      id = R.id.vpTabsContent;
      ViewPager2 vpTabsContent = ViewBindings.findChildViewById(rootView, id);
      if (vpTabsContent == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast to ConstraintLayout throws
      // ClassCastException if the root passed to bind is some other type.
      return new FragmentProgramProfileBinding((ConstraintLayout) rootView, abCollapsingBar,
          btnBack, btnFacebook, btnFollow, btnInstagram, btnShare, btnTiktok, btnTwitter,
          btnYoutube, clHeader, ivFollowStatus, ivStationLogo, llButtons, llHeaderBanner,
          lyContornoStation, mlContent, networksContainer, binding_slNoConnection, srRefresh,
          tlTabs, tvDescription, tvFollowStatus, tvSchedule, tvStationName, tvStationPlace,
          tvWebsite, vpTabsContent);
    }
    // Converts the numeric ID into its resource name, in the form package:type/entry, so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the NonNull contract of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
