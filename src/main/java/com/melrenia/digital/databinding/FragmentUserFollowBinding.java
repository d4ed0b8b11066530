/*
 * Gives typed, non-null access to the views of the fragment_user_follow layout, whose root is a
 * NestedScrollView. The two inflate overloads create the view tree and pass it to bind, which
 * alone calls the private constructor. bind looks up each required descendant by ID, wraps two
 * included sub-layouts in their own bindings, and reuses the root as svContent. It returns a
 * finished instance or throws, naming the ID it could not find. After that, callers work only with
 * the public final fields and getRoot; the binding keeps no other state.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

/**
 * Every field is assigned once and, because bind checks each lookup before calling the
 * constructor, none of them is null.
 */
public final class FragmentUserFollowBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; it is the same object as the public svContent field.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnPodcast;

  @NonNull
  public final ImageView btnPrograms;

  @NonNull
  public final ImageView btnStations;

  @NonNull
  public final ImageView btnTalents;

  @NonNull
  public final ImageView btnUsers;

  @NonNull
  public final LinearLayout llBannerEpisodes;

  @NonNull
  public final LinearLayout llBannerStations;

  @NonNull
  public final RelativeLayout llPodcasts;

  @NonNull
  public final RelativeLayout llPrograms;

  @NonNull
  public final RelativeLayout llStations;

  @NonNull
  public final RelativeLayout llTalents;

  @NonNull
  public final RelativeLayout llUsers;

  /**
   * Holds a nested binding for an included layout; the views inside it are reached through that
   * binding's fields, not directly from here.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  @NonNull
  public final LayoutNotContentProfileBinding noContent;

  /**
   * A ConstraintLayout Group: setting its visibility changes the visibility of each view it
   * references, so one call shows or hides a whole section.
   */
  @NonNull
  public final Group podcastGroup;

  @NonNull
  public final Group programsGroup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvPodcast;

  @NonNull
  public final RecyclerView rvPrograms;

  @NonNull
  public final RecyclerView rvStations;

  @NonNull
  public final RecyclerView rvTalents;

  @NonNull
  public final RecyclerView rvUsers;

  @NonNull
  public final Group stationGroup;

  /**
   * Same object as rootView: bind assigns it by casting the root, not by an ID lookup. Hiding or
   * scrolling it therefore affects the whole layout returned by getRoot.
   */
  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final Group talentGroup;

  @NonNull
  public final TextView tvPodcasts;

  @NonNull
  public final TextView tvPrograms;

  @NonNull
  public final TextView tvStationsTitle;

  @NonNull
  public final TextView tvTalents;

  @NonNull
  public final TextView tvUsers;

  @NonNull
  public final Group userGroup;

  /**
   * Arguments are matched by position, and many share a type: five ImageViews, five RecyclerViews,
   * five TextViews, five Groups and two NestedScrollViews. A reordering here or at the call in
   * bind compiles but puts views in the wrong fields. rootView and svContent receive the same
   * object.
   */
  private FragmentUserFollowBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView btnPodcast, @NonNull ImageView btnPrograms, @NonNull ImageView btnStations,
      @NonNull ImageView btnTalents, @NonNull ImageView btnUsers,
      @NonNull LinearLayout llBannerEpisodes, @NonNull LinearLayout llBannerStations,
      @NonNull RelativeLayout llPodcasts, @NonNull RelativeLayout llPrograms,
      @NonNull RelativeLayout llStations, @NonNull RelativeLayout llTalents,
      @NonNull RelativeLayout llUsers, @NonNull LayoutNoConnectionSimpleBinding noConnectionLy,
      @NonNull LayoutNotContentProfileBinding noContent, @NonNull Group podcastGroup,
      @NonNull Group programsGroup, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvPodcast, @NonNull RecyclerView rvPrograms,
      @NonNull RecyclerView rvStations, @NonNull RecyclerView rvTalents,
      @NonNull RecyclerView rvUsers, @NonNull Group stationGroup, @NonNull NestedScrollView svContent,
      @NonNull Group talentGroup, @NonNull TextView tvPodcasts, @NonNull TextView tvPrograms,
      @NonNull TextView tvStationsTitle, @NonNull TextView tvTalents, @NonNull TextView tvUsers,
      @NonNull Group userGroup) {
    this.rootView = rootView;
    this.btnPodcast = btnPodcast;
    this.btnPrograms = btnPrograms;
    this.btnStations = btnStations;
    this.btnTalents = btnTalents;
    this.btnUsers = btnUsers;
    this.llBannerEpisodes = llBannerEpisodes;
    this.llBannerStations = llBannerStations;
    this.llPodcasts = llPodcasts;
    this.llPrograms = llPrograms;
    this.llStations = llStations;
    this.llTalents = llTalents;
    this.llUsers = llUsers;
    this.noConnectionLy = noConnectionLy;
    this.noContent = noContent;
    this.podcastGroup = podcastGroup;
    this.programsGroup = programsGroup;
    this.progressBar = progressBar;
    this.rvPodcast = rvPodcast;
    this.rvPrograms = rvPrograms;
    this.rvStations = rvStations;
    this.rvTalents = rvTalents;
    this.rvUsers = rvUsers;
    this.stationGroup = stationGroup;
    this.svContent = svContent;
    this.talentGroup = talentGroup;
    this.tvPodcasts = tvPodcasts;
    this.tvPrograms = tvPrograms;
    this.tvStationsTitle = tvStationsTitle;
    this.tvTalents = tvTalents;
    this.tvUsers = tvUsers;
    this.userGroup = userGroup;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent means the root's layout_ attributes from XML are not applied;
    // whoever adds the view later supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for creating the root's layout params; the attach is done separately
    // below. If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_user_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so when it throws, the root may already sit inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentUserFollowBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups run in a fixed order. If several views are absent, only the first in this sequence
    // is reported, because the first break skips the rest.
    missingId: {
      id = R.id.btn_podcast;
      // findChildViewById looks only among the descendants of rootView and yields null when the ID
      // is absent or rootView is not a ViewGroup.
      ImageView btnPodcast = ViewBindings.findChildViewById(rootView, id);
      if (btnPodcast == null) {
        break missingId;
      }

      id = R.id.btn_programs;
      ImageView btnPrograms = ViewBindings.findChildViewById(rootView, id);
      if (btnPrograms == null) {
        break missingId;
      }

      id = R.id.btn_stations;
      ImageView btnStations = ViewBindings.findChildViewById(rootView, id);
      if (btnStations == null) {
        break missingId;
      }

      id = R.id.btnTalents;
      ImageView btnTalents = ViewBindings.findChildViewById(rootView, id);
      if (btnTalents == null) {
        break missingId;
      }

      id = R.id.btnUsers;
      ImageView btnUsers = ViewBindings.findChildViewById(rootView, id);
      if (btnUsers == null) {
        break missingId;
      }

      id = R.id.llBannerEpisodes;
      LinearLayout llBannerEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (llBannerEpisodes == null) {
        break missingId;
      }

      id = R.id.llBannerStations;
      LinearLayout llBannerStations = ViewBindings.findChildViewById(rootView, id);
      if (llBannerStations == null) {
        break missingId;
      }

      id = R.id.llPodcasts;
      RelativeLayout llPodcasts = ViewBindings.findChildViewById(rootView, id);
      if (llPodcasts == null) {
        break missingId;
      }

      id = R.id.llPrograms;
      RelativeLayout llPrograms = ViewBindings.findChildViewById(rootView, id);
      if (llPrograms == null) {
        break missingId;
      }

      id = R.id.llStations;
      RelativeLayout llStations = ViewBindings.findChildViewById(rootView, id);
      if (llStations == null) {
        break missingId;
      }

      id = R.id.llTalents;
      RelativeLayout llTalents = ViewBindings.findChildViewById(rootView, id);
      if (llTalents == null) {
        break missingId;
      }

      id = R.id.llUsers;
      RelativeLayout llUsers = ViewBindings.findChildViewById(rootView, id);
      if (llUsers == null) {
        break missingId;
      }

      id = R.id.no_connection_ly;
      View noConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLy == null) {
        break missingId;
      }
      // The included root is found as a plain View, then passed to the included layout's own bind.
      // That bind may still throw if a view inside the included layout is missing.
      LayoutNoConnectionSimpleBinding binding_noConnectionLy = LayoutNoConnectionSimpleBinding.bind(noConnectionLy);

      id = R.id.no_content;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      LayoutNotContentProfileBinding binding_noContent = LayoutNotContentProfileBinding.bind(noContent);

      id = R.id.podcast_group;
      Group podcastGroup = ViewBindings.findChildViewById(rootView, id);
      if (podcastGroup == null) {
        break missingId;
      }

      id = R.id.programs_group;
      Group programsGroup = ViewBindings.findChildViewById(rootView, id);
      if (programsGroup == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvPodcast;
      RecyclerView rvPodcast = ViewBindings.findChildViewById(rootView, id);
      if (rvPodcast == null) {
        break missingId;
      }

      id = R.id.rvPrograms;
      RecyclerView rvPrograms = ViewBindings.findChildViewById(rootView, id);
      if (rvPrograms == null) {
        break missingId;
      }

      id = R.id.rvStations;
      RecyclerView rvStations = ViewBindings.findChildViewById(rootView, id);
      if (rvStations == null) {
        break missingId;
      }

      id = R.id.rvTalents;
      RecyclerView rvTalents = ViewBindings.findChildViewById(rootView, id);
      if (rvTalents == null) {
        break missingId;
      }

      id = R.id.rvUsers;
      RecyclerView rvUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvUsers == null) {
        break missingId;
      }

      id = R.id.station_group;
      Group stationGroup = ViewBindings.findChildViewById(rootView, id);
      if (stationGroup == null) {
        break missingId;
      }

      // No lookup or null check here. findChildViewById searches only below rootView, so the
      // root's own ID would never be found, and the root is reused instead. id is not updated,
      // which does no harm because this step cannot break. If the root is not a NestedScrollView,
      // the cast throws ClassCastException here, before the lookups that follow run.
      NestedScrollView svContent = (NestedScrollView) rootView;

      id = R.id.talent_group;
      Group talentGroup = ViewBindings.findChildViewById(rootView, id);
      if (talentGroup == null) {
        break missingId;
      }

      id = R.id.tvPodcasts;
      TextView tvPodcasts = ViewBindings.findChildViewById(rootView, id);
      if (tvPodcasts == null) {
        break missingId;
      }

      id = R.id.tvPrograms;
      TextView tvPrograms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrograms == null) {
        break missingId;
      }

      id = R.id.tvStationsTitle;
      TextView tvStationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStationsTitle == null) {
        break missingId;
      }

      id = R.id.tvTalents;
      TextView tvTalents = ViewBindings.findChildViewById(rootView, id);
      if (tvTalents == null) {
        break missingId;
      }

      id = R.id.tvUsers;
      TextView tvUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvUsers == null) {
        break missingId;
      }

      id = R.id.user_group;
      Group userGroup = ViewBindings.findChildViewById(rootView, id);
      if (userGroup == null) {
        break missingId;
      }

      // The same cast is repeated for rootView, so the first two constructor arguments are one
      // object.
      return new FragmentUserFollowBinding((NestedScrollView) rootView, btnPodcast, btnPrograms,
          btnStations, btnTalents, btnUsers, llBannerEpisodes, llBannerStations, llPodcasts,
          llPrograms, llStations, llTalents, llUsers, binding_noConnectionLy, binding_noContent,
          podcastGroup, programsGroup, progressBar, rvPodcast, rvPrograms, rvStations, rvTalents,
          rvUsers, stationGroup, svContent, talentGroup, tvPodcasts, tvPrograms, tvStationsTitle,
          tvTalents, tvUsers, userGroup);
    }
    // Reached only by a break, with id holding the failed lookup. For example, a missing
    // user_group yields a name of the form package:id/user_group.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, so callers that want to handle a missing
    // view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
