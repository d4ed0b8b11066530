/*
 * Binds the stations screen layout to typed, non-null references to its views, so callers reach
 * each widget without looking it up again. A caller either inflates the layout through one of the
 * inflate overloads, which hand the new root to bind, or passes an already inflated root to bind
 * directly. bind looks up every required view by ID in a fixed order and wraps each included
 * sub-layout in its own binding class. It then passes everything to the private constructor. The
 * first view it cannot find ends the lookup with an exception naming that ID, and a finished
 * instance holds only final references.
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
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.melrenia.digital.R;
import com.melrenia.digital.ui.stations.NestedScrollsAppBarLayout;

/**
 * Instances come only from bind, because the constructor is private, so each field is assigned
 * exactly once and has already passed bind's null check.
 */
public final class FragmentStationsBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; bind assigns this same object to clContent, so the two
   * fields are one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a custom app bar class from the stations UI package, so the layout must use that
   * class under this ID; a view of another class here would fail the cast when bind assigns it.
   */
  @NonNull
  public final NestedScrollsAppBarLayout abCollapsingBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final FloatingActionButton btnChat;

  @NonNull
  public final TextView btnCity;

  @NonNull
  public final ImageButton btnFacebook;

  @NonNull
  public final LinearLayout btnFollow;

  @NonNull
  public final ImageButton btnInstagram;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final FloatingActionButton btnShare;

  @NonNull
  public final ImageButton btnTiktok;

  @NonNull
  public final ImageButton btnTwitter;

  @NonNull
  public final ImageButton btnYoutube;

  @NonNull
  public final MaterialCardView cardLiveBanner;

  /**
   * Not looked up among the children: bind takes the root view itself for this field, so it is
   * identical to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final CollapsingToolbarLayout ctToolbar;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivFollowStatus;

  @NonNull
  public final ShapeableImageView ivStationLogo;

  /**
   * Included sub-layouts are held as their own binding objects rather than raw views, so their
   * children are reached through these nested fields.
   */
  @NonNull
  public final LayoutFiltersEpisodesBinding liFiltersEpisodes;

  @NonNull
  public final LayoutFiltersInterviewsBinding liFiltersInterviewsEvents;

  @NonNull
  public final LayoutFiltersBinding liFiltersProgramsPodcast;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llHeaderBanner;

  @NonNull
  public final RelativeLayout lyContornoStation;

  @NonNull
  public final CoordinatorLayout mlContent;

  /**
   * Another nested binding, built by running the included layout's own bind on the view found
   * under this ID.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final NestedScrollView svContentEmpty;

  @NonNull
  public final TabLayout tlTabs;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFollowStatus;

  @NonNull
  public final TextView tvStationName;

  @NonNull
  public final TextView tvTextLive;

  @NonNull
  public final TextView tvTitleLive;

  @NonNull
  public final TextView tvWebsite;

  @NonNull
  public final ViewPager2 vpTabsContent;

  /**
   * Only bind calls this, after every argument has passed its null check, so the constructor
   * stores the references without checking them again; the parameter order must match the call at
   * the end of bind.
   */
  private FragmentStationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollsAppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull FloatingActionButton btnChat, @NonNull TextView btnCity,
      @NonNull ImageButton btnFacebook, @NonNull LinearLayout btnFollow,
      @NonNull ImageButton btnInstagram, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnPrevious,
      @NonNull FloatingActionButton btnShare, @NonNull ImageButton btnTiktok,
      @NonNull ImageButton btnTwitter, @NonNull ImageButton btnYoutube,
      @NonNull MaterialCardView cardLiveBanner, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clHeader, @NonNull CollapsingToolbarLayout ctToolbar,
      @NonNull ImageView ivCamera, @NonNull ImageView ivFollowStatus,
      @NonNull ShapeableImageView ivStationLogo,
      @NonNull LayoutFiltersEpisodesBinding liFiltersEpisodes,
      @NonNull LayoutFiltersInterviewsBinding liFiltersInterviewsEvents,
      @NonNull LayoutFiltersBinding liFiltersProgramsPodcast, @NonNull LinearLayout llButtons,
      @NonNull LinearLayout llCity, @NonNull LinearLayout llHeaderBanner,
      @NonNull RelativeLayout lyContornoStation, @NonNull CoordinatorLayout mlContent,
      @NonNull LayoutNoConnectionBinding slNoConnection, @NonNull SwipeRefreshLayout srRefresh,
      @NonNull NestedScrollView svContentEmpty, @NonNull TabLayout tlTabs,
      @NonNull TextView tvDescription, @NonNull TextView tvFollowStatus,
      @NonNull TextView tvStationName, @NonNull TextView tvTextLive, @NonNull TextView tvTitleLive,
      @NonNull TextView tvWebsite, @NonNull ViewPager2 vpTabsContent) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.btnBack = btnBack;
    this.btnChat = btnChat;
    this.btnCity = btnCity;
    this.btnFacebook = btnFacebook;
    this.btnFollow = btnFollow;
    this.btnInstagram = btnInstagram;
    this.btnNext = btnNext;
    this.btnPlayPause = btnPlayPause;
    this.btnPrevious = btnPrevious;
    this.btnShare = btnShare;
    this.btnTiktok = btnTiktok;
    this.btnTwitter = btnTwitter;
    this.btnYoutube = btnYoutube;
    this.cardLiveBanner = cardLiveBanner;
    this.clContent = clContent;
    this.clHeader = clHeader;
    this.ctToolbar = ctToolbar;
    this.ivCamera = ivCamera;
    this.ivFollowStatus = ivFollowStatus;
    this.ivStationLogo = ivStationLogo;
    this.liFiltersEpisodes = liFiltersEpisodes;
    this.liFiltersInterviewsEvents = liFiltersInterviewsEvents;
    this.liFiltersProgramsPodcast = liFiltersProgramsPodcast;
    this.llButtons = llButtons;
    this.llCity = llCity;
    this.llHeaderBanner = llHeaderBanner;
    this.lyContornoStation = lyContornoStation;
    this.mlContent = mlContent;
    this.slNoConnection = slNoConnection;
    this.srRefresh = srRefresh;
    this.svContentEmpty = svContentEmpty;
    this.tlTabs = tlTabs;
    this.tvDescription = tvDescription;
    this.tvFollowStatus = tvFollowStatus;
    this.tvStationName = tvStationName;
    this.tvTextLive = tvTextLive;
    this.tvTitleLive = tvTitleLive;
    this.tvWebsite = tvWebsite;
    this.vpTabsContent = vpTabsContent;
  }

  /**
   * Satisfies ViewBinding with the concrete ConstraintLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not turned into layout params and
   * the view is attached nowhere; the caller must add it to a container itself.
   */
  @NonNull
  public static FragmentStationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, lets the inflater build layout params for the root. Attachment is
   * always done by the explicit addView below, so bind receives the inflated root itself either
   * way. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentStationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_stations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether or not it was attached, the returned binding wraps the freshly inflated root.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, such as a fragment's existing view. The
   * root must be a ConstraintLayout, because it is cast to one for both rootView and clContent.
   */
  @NonNull
  public static FragmentStationsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id always holds the last ID tried, so after a break it names the first missing view; the
    // views after it are never looked up.
    missingId: {
      id = R.id.abCollapsingBar;
      // The generic lookup casts to the declared type at this assignment, so a view of the wrong
      // class fails here, while a missing view yields null and breaks out.
      NestedScrollsAppBarLayout abCollapsingBar = ViewBindings.findChildViewById(rootView, id);
      if (abCollapsingBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChat;
      FloatingActionButton btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btnCity;
      TextView btnCity = ViewBindings.findChildViewById(rootView, id);
      if (btnCity == null) {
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

      id = R.id.btnNext;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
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

      id = R.id.cardLiveBanner;
      MaterialCardView cardLiveBanner = ViewBindings.findChildViewById(rootView, id);
      if (cardLiveBanner == null) {
        break missingId;
      }

      // The root is reused instead of being searched for among its children, so this entry has no
      // null check and can never raise the missing-view error.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.ctToolbar;
      CollapsingToolbarLayout ctToolbar = ViewBindings.findChildViewById(rootView, id);
      if (ctToolbar == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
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

      id = R.id.liFiltersEpisodes;
      View liFiltersEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (liFiltersEpisodes == null) {
        break missingId;
      }
      // The nested bind runs its own checks on the included root, so a view missing inside that
      // sub-layout throws from this call with its own ID, not through this block's break.
      LayoutFiltersEpisodesBinding binding_liFiltersEpisodes = LayoutFiltersEpisodesBinding.bind(liFiltersEpisodes);

      id = R.id.liFiltersInterviewsEvents;
      View liFiltersInterviewsEvents = ViewBindings.findChildViewById(rootView, id);
      if (liFiltersInterviewsEvents == null) {
        break missingId;
      }
      LayoutFiltersInterviewsBinding binding_liFiltersInterviewsEvents = LayoutFiltersInterviewsBinding.bind(liFiltersInterviewsEvents);

      id = R.id.liFiltersProgramsPodcast;
      View liFiltersProgramsPodcast = ViewBindings.findChildViewById(rootView, id);
      if (liFiltersProgramsPodcast == null) {
        break missingId;
      }
      LayoutFiltersBinding binding_liFiltersProgramsPodcast = LayoutFiltersBinding.bind(liFiltersProgramsPodcast);

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.llCity;
      LinearLayout llCity = ViewBindings.findChildViewById(rootView, id);
      if (llCity == null) {
        break missingId;
      }

      id = R.id.llHeaderBanner;
      LinearLayout llHeaderBanner = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderBanner == null) {
        break missingId;
      }

      // Field names are the camel-case form of the layout IDs, as this underscore ID shows; the
      // lookup must use the ID exactly as the layout declares it.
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

      id = R.id.slNoConnection;
      View slNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnection == null) {
        break missingId;
      }
      // As with the filter includes, a missing child inside this sub-layout makes the nested bind
      // throw on its own.
      LayoutNoConnectionBinding binding_slNoConnection = LayoutNoConnectionBinding.bind(slNoConnection);

      id = R.id.srRefresh;
      SwipeRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      id = R.id.svContentEmpty;
      NestedScrollView svContentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (svContentEmpty == null) {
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

      id = R.id.tvStationName;
      TextView tvStationName = ViewBindings.findChildViewById(rootView, id);
      if (tvStationName == null) {
        break missingId;
      }

      id = R.id.tvTextLive;
      TextView tvTextLive = ViewBindings.findChildViewById(rootView, id);
      if (tvTextLive == null) {
        break missingId;
      }

      id = R.id.tvTitleLive;
      TextView tvTitleLive = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleLive == null) {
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

      // Reached only when every lookup succeeded. The root is cast again for rootView, and the
      // arguments follow the constructor's parameters one to one.
      return new FragmentStationsBinding((ConstraintLayout) rootView, abCollapsingBar, btnBack,
          btnChat, btnCity, btnFacebook, btnFollow, btnInstagram, btnNext, btnPlayPause,
          btnPrevious, btnShare, btnTiktok, btnTwitter, btnYoutube, cardLiveBanner, clContent,
          clHeader, ctToolbar, ivCamera, ivFollowStatus, ivStationLogo, binding_liFiltersEpisodes,
          binding_liFiltersInterviewsEvents, binding_liFiltersProgramsPodcast, llButtons, llCity,
          llHeaderBanner, lyContornoStation, mlContent, binding_slNoConnection, srRefresh,
          svContentEmpty, tlTabs, tvDescription, tvFollowStatus, tvStationName, tvTextLive,
          tvTitleLive, tvWebsite, vpTabsContent);
    }
    // Control reaches this point only through a break. The numeric ID is turned into its full
    // resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces at once as an exception, so no binding ever exists with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
