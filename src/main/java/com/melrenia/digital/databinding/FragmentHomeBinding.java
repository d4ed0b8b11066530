/*
 * Binds the home screen layout by finding each of its required child views once and keeping them
 * in final fields, so callers reach the widgets directly instead of searching the view tree each
 * time. Both inflate overloads inflate the layout without attaching it, optionally add the root to
 * the parent themselves, and then pass the root to bind. bind looks up every child in a fixed
 * order and builds the binding only if all of them are present. Otherwise it throws a
 * NullPointerException naming the first missing id. The nested no-connection layout is wrapped in
 * its own binding rather than stored as a plain view.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

/**
 * The constructor is private, so instances come only from bind or the inflate overloads that call
 * it. Every field is final, so a binding keeps the same view references for its whole life and
 * holds no other state.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The layout's root, kept private and handed out through getRoot as the ViewBinding interface
   * requires; bind sets it by casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnChatroom;

  @NonNull
  public final TextView btnCity;

  @NonNull
  public final ImageButton btnMenu;

  @NonNull
  public final FrameLayout flStationContainer1;

  @NonNull
  public final FrameLayout flStationContainer2;

  @NonNull
  public final FrameLayout flStationContainer3;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivBottomLogo;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivTuneIn;

  @NonNull
  public final ImageView ivVirtualStation1;

  @NonNull
  public final ImageView ivVirtualStation2;

  @NonNull
  public final ImageView ivVirtualStation3;

  @NonNull
  public final LinearLayout llBannerEpisodes;

  @NonNull
  public final LinearLayout llBannerNews;

  @NonNull
  public final LinearLayout llBannerPromos;

  @NonNull
  public final LinearLayout llCity;

  @NonNull
  public final LinearLayout llEpisodes;

  @NonNull
  public final LinearLayout llEvents;

  @NonNull
  public final LinearLayout llInterviews;

  @NonNull
  public final LinearLayout llNews;

  @NonNull
  public final LinearLayout llPodcasts;

  @NonNull
  public final LinearLayout llPromos;

  @NonNull
  public final LinearLayout llTopSongs;

  @NonNull
  public final LinearLayout llVirtualStationsContainer;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final RecyclerView rvEvents;

  @NonNull
  public final RecyclerView rvInterviews;

  @NonNull
  public final RecyclerView rvNews;

  @NonNull
  public final RecyclerView rvPodcasts;

  @NonNull
  public final RecyclerView rvPromos;

  @NonNull
  public final RecyclerView rvStations;

  @NonNull
  public final RecyclerView rvTopSongsHome;

  /**
   * Unlike the other fields, this is a binding for a nested layout, not a View; callers reach its
   * widgets through that binding's own fields.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView tvCurrentCity;

  @NonNull
  public final TextView tvEpisodes;

  @NonNull
  public final TextView tvEvents;

  @NonNull
  public final TextView tvInterviews;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final TextView tvNews;

  @NonNull
  public final TextView tvPodcasts;

  @NonNull
  public final TextView tvPromos;

  @NonNull
  public final TextView tvTopSongs;

  @NonNull
  public final TextView tvVirtualStationsTitle;

  @NonNull
  public final ViewPager2 vpNews;

  /**
   * Stores the arguments as given, with no checks of its own, because bind has already rejected
   * every null before calling. Arguments are matched by position, so swapping two of the same
   * type, such as the three ivVirtualStation images, would still compile but would wire each field
   * to the wrong view.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnChatroom,
      @NonNull TextView btnCity, @NonNull ImageButton btnMenu,
      @NonNull FrameLayout flStationContainer1, @NonNull FrameLayout flStationContainer2,
      @NonNull FrameLayout flStationContainer3, @NonNull ImageView ivBackground,
      @NonNull ImageView ivBottomLogo, @NonNull ImageView ivLogo, @NonNull ImageView ivTuneIn,
      @NonNull ImageView ivVirtualStation1, @NonNull ImageView ivVirtualStation2,
      @NonNull ImageView ivVirtualStation3, @NonNull LinearLayout llBannerEpisodes,
      @NonNull LinearLayout llBannerNews, @NonNull LinearLayout llBannerPromos,
      @NonNull LinearLayout llCity, @NonNull LinearLayout llEpisodes,
      @NonNull LinearLayout llEvents, @NonNull LinearLayout llInterviews,
      @NonNull LinearLayout llNews, @NonNull LinearLayout llPodcasts,
      @NonNull LinearLayout llPromos, @NonNull LinearLayout llTopSongs,
      @NonNull LinearLayout llVirtualStationsContainer, @NonNull RecyclerView rvEpisodes,
      @NonNull RecyclerView rvEvents, @NonNull RecyclerView rvInterviews,
      @NonNull RecyclerView rvNews, @NonNull RecyclerView rvPodcasts,
      @NonNull RecyclerView rvPromos, @NonNull RecyclerView rvStations,
      @NonNull RecyclerView rvTopSongsHome, @NonNull LayoutNoConnectionBinding slNoConnection,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull NestedScrollView svContent,
      @NonNull AppBarLayout tbActionBar, @NonNull TextView tvCurrentCity,
      @NonNull TextView tvEpisodes, @NonNull TextView tvEvents, @NonNull TextView tvInterviews,
      @NonNull TextView tvLive, @NonNull TextView tvNews, @NonNull TextView tvPodcasts,
      @NonNull TextView tvPromos, @NonNull TextView tvTopSongs,
      @NonNull TextView tvVirtualStationsTitle, @NonNull ViewPager2 vpNews) {
    // Each assignment is independent, so their order has no effect; only the parameter order has
    // to match the call in bind.
    this.rootView = rootView;
    this.btnChatroom = btnChatroom;
    this.btnCity = btnCity;
    this.btnMenu = btnMenu;
    this.flStationContainer1 = flStationContainer1;
    this.flStationContainer2 = flStationContainer2;
    this.flStationContainer3 = flStationContainer3;
    this.ivBackground = ivBackground;
    this.ivBottomLogo = ivBottomLogo;
    this.ivLogo = ivLogo;
    this.ivTuneIn = ivTuneIn;
    this.ivVirtualStation1 = ivVirtualStation1;
    this.ivVirtualStation2 = ivVirtualStation2;
    this.ivVirtualStation3 = ivVirtualStation3;
    this.llBannerEpisodes = llBannerEpisodes;
    this.llBannerNews = llBannerNews;
    this.llBannerPromos = llBannerPromos;
    this.llCity = llCity;
    this.llEpisodes = llEpisodes;
    this.llEvents = llEvents;
    this.llInterviews = llInterviews;
    this.llNews = llNews;
    this.llPodcasts = llPodcasts;
    this.llPromos = llPromos;
    this.llTopSongs = llTopSongs;
    this.llVirtualStationsContainer = llVirtualStationsContainer;
    this.rvEpisodes = rvEpisodes;
    this.rvEvents = rvEvents;
    this.rvInterviews = rvInterviews;
    this.rvNews = rvNews;
    this.rvPodcasts = rvPodcasts;
    this.rvPromos = rvPromos;
    this.rvStations = rvStations;
    this.rvTopSongsHome = rvTopSongsHome;
    this.slNoConnection = slNoConnection;
    this.srRefresh = srRefresh;
    this.svContent = svContent;
    this.tbActionBar = tbActionBar;
    this.tvCurrentCity = tvCurrentCity;
    this.tvEpisodes = tvEpisodes;
    this.tvEvents = tvEvents;
    this.tvInterviews = tvInterviews;
    this.tvLive = tvLive;
    this.tvNews = tvNews;
    this.tvPodcasts = tvPodcasts;
    this.tvPromos = tvPromos;
    this.tvTopSongs = tvTopSongs;
    this.tvVirtualStationsTitle = tvVirtualStationsTitle;
    this.vpNews = vpNews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, so a caller that inflated through this class can
    // attach or return this view as the fragment's content.
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no parent to build layout params from, so any
    // layout_ attributes on the root element are not applied until the caller adds the view to a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while
    // attachToRoot is false. With attachToRoot true, inflate would return the parent instead of
    // the layout root, and bind would then be searching and casting the wrong view.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // A true attachToParent requires a non-null parent, because addView is then called on it
    // directly.
    if (attachToParent) {
      // Adding the view here, after inflation, keeps root pointing at the layout's own
      // ConstraintLayout, which is what bind expects.
      parent.addView(root);
    }
    // Any required view missing from the inflated layout makes bind throw, so a layout resource
    // whose ids drift from this class fails on the first inflate.
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere, for example by a fragment's own inflation, and performs the
   * same checks the inflate overloads rely on. rootView must be this layout's ConstraintLayout
   * root, because it is cast at the end.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block gives every lookup a single exit: a break skips the return and falls
    // through to the error path below with id still holding the id last tried. For example, if
    // btnChatroom and btnCity are found but btnMenu is not, id equals R.id.btnMenu at the break,
    // and the exception names that resource.
    missingId: {
      id = R.id.btnChatroom;
      // ViewBindings.findChildViewById searches under rootView by id; the result is assigned
      // straight to the declared widget type with no check of its own.
      ImageView btnChatroom = ViewBindings.findChildViewById(rootView, id);
      if (btnChatroom == null) {
        break missingId;
      }

      id = R.id.btnCity;
      TextView btnCity = ViewBindings.findChildViewById(rootView, id);
      if (btnCity == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.flStationContainer1;
      FrameLayout flStationContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (flStationContainer1 == null) {
        break missingId;
      }

      id = R.id.flStationContainer2;
      FrameLayout flStationContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (flStationContainer2 == null) {
        break missingId;
      }

      id = R.id.flStationContainer3;
      FrameLayout flStationContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (flStationContainer3 == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivBottomLogo;
      ImageView ivBottomLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLogo == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivTuneIn;
      ImageView ivTuneIn = ViewBindings.findChildViewById(rootView, id);
      if (ivTuneIn == null) {
        break missingId;
      }

      id = R.id.ivVirtualStation1;
      ImageView ivVirtualStation1 = ViewBindings.findChildViewById(rootView, id);
      if (ivVirtualStation1 == null) {
        break missingId;
      }

      id = R.id.ivVirtualStation2;
      ImageView ivVirtualStation2 = ViewBindings.findChildViewById(rootView, id);
      if (ivVirtualStation2 == null) {
        break missingId;
      }

      id = R.id.ivVirtualStation3;
      ImageView ivVirtualStation3 = ViewBindings.findChildViewById(rootView, id);
      if (ivVirtualStation3 == null) {
        break missingId;
      }

      id = R.id.llBannerEpisodes;
      LinearLayout llBannerEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (llBannerEpisodes == null) {
        break missingId;
      }

      id = R.id.llBannerNews;
      LinearLayout llBannerNews = ViewBindings.findChildViewById(rootView, id);
      if (llBannerNews == null) {
        break missingId;
      }

      id = R.id.llBannerPromos;
      LinearLayout llBannerPromos = ViewBindings.findChildViewById(rootView, id);
      if (llBannerPromos == null) {
        break missingId;
      }

      id = R.id.llCity;
      LinearLayout llCity = ViewBindings.findChildViewById(rootView, id);
      if (llCity == null) {
        break missingId;
      }

      id = R.id.llEpisodes;
      LinearLayout llEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (llEpisodes == null) {
        break missingId;
      }

      id = R.id.llEvents;
      LinearLayout llEvents = ViewBindings.findChildViewById(rootView, id);
      if (llEvents == null) {
        break missingId;
      }

      id = R.id.llInterviews;
      LinearLayout llInterviews = ViewBindings.findChildViewById(rootView, id);
      if (llInterviews == null) {
        break missingId;
      }

      id = R.id.llNews;
      LinearLayout llNews = ViewBindings.findChildViewById(rootView, id);
      if (llNews == null) {
        break missingId;
      }

      id = R.id.llPodcasts;
      LinearLayout llPodcasts = ViewBindings.findChildViewById(rootView, id);
      if (llPodcasts == null) {
        break missingId;
      }

      id = R.id.llPromos;
      LinearLayout llPromos = ViewBindings.findChildViewById(rootView, id);
      if (llPromos == null) {
        break missingId;
      }

      id = R.id.llTopSongs;
      LinearLayout llTopSongs = ViewBindings.findChildViewById(rootView, id);
      if (llTopSongs == null) {
        break missingId;
      }

      id = R.id.llVirtualStationsContainer;
      LinearLayout llVirtualStationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llVirtualStationsContainer == null) {
        break missingId;
      }

      // The same assign, look up and break pattern repeats for each view, so a new required view
      // needs its id assigned before its lookup for the error message to name it correctly.
      id = R.id.rvEpisodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = R.id.rvEvents;
      RecyclerView rvEvents = ViewBindings.findChildViewById(rootView, id);
      if (rvEvents == null) {
        break missingId;
      }

      id = R.id.rvInterviews;
      RecyclerView rvInterviews = ViewBindings.findChildViewById(rootView, id);
      if (rvInterviews == null) {
        break missingId;
      }

      id = R.id.rvNews;
      RecyclerView rvNews = ViewBindings.findChildViewById(rootView, id);
      if (rvNews == null) {
        break missingId;
      }

      id = R.id.rvPodcasts;
      RecyclerView rvPodcasts = ViewBindings.findChildViewById(rootView, id);
      if (rvPodcasts == null) {
        break missingId;
      }

      id = R.id.rvPromos;
      RecyclerView rvPromos = ViewBindings.findChildViewById(rootView, id);
      if (rvPromos == null) {
        break missingId;
      }

      id = R.id.rvStations;
      RecyclerView rvStations = ViewBindings.findChildViewById(rootView, id);
      if (rvStations == null) {
        break missingId;
      }

      id = R.id.rvTopSongsHome;
      RecyclerView rvTopSongsHome = ViewBindings.findChildViewById(rootView, id);
      if (rvTopSongsHome == null) {
        break missingId;
      }

      id = R.id.slNoConnection;
      // The no-connection include is looked up as a plain View, because only its presence matters
      // here; its own binding class decides what it contains.
      View slNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnection == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups such as srRefresh, so a view missing inside
      // the include is reported through that binding's own error path ahead of any missing view
      // further down this list.
      LayoutNoConnectionBinding binding_slNoConnection = LayoutNoConnectionBinding.bind(slNoConnection);

      id = R.id.srRefresh;
      SwipeRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.tvCurrentCity;
      TextView tvCurrentCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCity == null) {
        break missingId;
      }

      id = R.id.tvEpisodes;
      TextView tvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodes == null) {
        break missingId;
      }

      id = R.id.tvEvents;
      TextView tvEvents = ViewBindings.findChildViewById(rootView, id);
      if (tvEvents == null) {
        break missingId;
      }

      id = R.id.tvInterviews;
      TextView tvInterviews = ViewBindings.findChildViewById(rootView, id);
      if (tvInterviews == null) {
        break missingId;
      }

      id = R.id.tvLive;
      TextView tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }

      id = R.id.tvNews;
      TextView tvNews = ViewBindings.findChildViewById(rootView, id);
      if (tvNews == null) {
        break missingId;
      }

      id = R.id.tvPodcasts;
      TextView tvPodcasts = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcasts == null) {
        break missingId;
      }

      id = R.id.tvPromos;
      TextView tvPromos = ViewBindings.findChildViewById(rootView, id);
      if (tvPromos == null) {
        break missingId;
      }

      id = R.id.tvTopSongs;
      TextView tvTopSongs = ViewBindings.findChildViewById(rootView, id);
      if (tvTopSongs == null) {
        break missingId;
      }

      id = R.id.tvVirtualStationsTitle;
      TextView tvVirtualStationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVirtualStationsTitle == null) {
        break missingId;
      }

      // This is the last check. Only after it succeeds does control reach the return, so a binding
      // is never built with some fields unset.
      id = R.id.vpNews;
      ViewPager2 vpNews = ViewBindings.findChildViewById(rootView, id);
      if (vpNews == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after all the lookups. A root of another type that
      // still contains every id passes them all and then fails here with a ClassCastException
      // rather than the missing-view message.
      return new FragmentHomeBinding((ConstraintLayout) rootView, btnChatroom, btnCity, btnMenu,
          flStationContainer1, flStationContainer2, flStationContainer3, ivBackground,
          ivBottomLogo, ivLogo, ivTuneIn, ivVirtualStation1, ivVirtualStation2, ivVirtualStation3,
          llBannerEpisodes, llBannerNews, llBannerPromos, llCity, llEpisodes, llEvents,
          llInterviews, llNews, llPodcasts, llPromos, llTopSongs, llVirtualStationsContainer,
          rvEpisodes, rvEvents, rvInterviews, rvNews, rvPodcasts, rvPromos, rvStations,
          rvTopSongsHome, binding_slNoConnection, srRefresh, svContent, tbActionBar, tvCurrentCity,
          tvEpisodes, tvEvents, tvInterviews, tvLive, tvNews, tvPodcasts, tvPromos, tvTopSongs,
          tvVirtualStationsTitle, vpNews);
    }
    // Reached only through a break. getResourceName turns the integer id into its
    // package:type/entry form so the message is readable, and it throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, matching the @NonNull return
    // type, so callers never need to check the result of bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
