/*
 * Wraps the fragment_follow layout in an object that holds typed references to its views, so
 * callers reach each view through a field instead of repeated id lookups. The inflate overloads
 * turn the layout resource into a view tree and hand its root to bind. bind resolves every child
 * id once, in a fixed order, and passes the results to the private constructor. Two of the
 * children are included layouts and get their own binding objects. A binding is built whole or not
 * at all: the first id that cannot be found stops bind with an exception naming that id.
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
 * Instances do not change after construction; every field is final and set once by the
 * constructor, which only bind calls.
 */
public final class FragmentFollowBinding implements ViewBinding {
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
   * Holds a binding for an included layout rather than a raw view; the included layout's own
   * children are resolved when bind wraps it.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  @NonNull
  public final LayoutNotContentProfileBinding noContent;

  /**
   * A ConstraintLayout Group: setting its visibility applies to the views it references, not to
   * children it contains.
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
   * Private so that instances come only from bind, which has already checked that none of the
   * arguments is null.
   */
  private FragmentFollowBinding(@NonNull NestedScrollView rootView, @NonNull ImageView btnPodcast,
      @NonNull ImageView btnPrograms, @NonNull ImageView btnStations, @NonNull ImageView btnTalents,
      @NonNull ImageView btnUsers, @NonNull LinearLayout llBannerStations,
      @NonNull RelativeLayout llPodcasts, @NonNull RelativeLayout llPrograms,
      @NonNull RelativeLayout llStations, @NonNull RelativeLayout llTalents,
      @NonNull RelativeLayout llUsers, @NonNull LayoutNoConnectionSimpleBinding noConnectionLy,
      @NonNull LayoutNotContentProfileBinding noContent, @NonNull Group podcastGroup,
      @NonNull Group programsGroup, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvPodcast,
      @NonNull RecyclerView rvPrograms, @NonNull RecyclerView rvStations,
      @NonNull RecyclerView rvTalents, @NonNull RecyclerView rvUsers, @NonNull Group stationGroup,
      @NonNull NestedScrollView svContent, @NonNull Group talentGroup,
      @NonNull TextView tvPodcasts, @NonNull TextView tvPrograms, @NonNull TextView tvStationsTitle,
      @NonNull TextView tvTalents, @NonNull TextView tvUsers, @NonNull Group userGroup) {
    this.rootView = rootView;
    this.btnPodcast = btnPodcast;
    this.btnPrograms = btnPrograms;
    this.btnStations = btnStations;
    this.btnTalents = btnTalents;
    this.btnUsers = btnUsers;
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
    // Returns the same object as svContent, since bind uses the root itself for both.
    return rootView;
  }

  @NonNull
  public static FragmentFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand afterwards, so the
    // returned view is the layout root itself and can be passed to bind; with attachToRoot true,
    // LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_follow, parent, false);
    // parent must be non-null whenever attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFollowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id kept for the error message below.
    int id;
    // The block ends only by return or break, so reaching the code after it always means a lookup
    // failed and id holds the id of that lookup.
    missingId: {
      // Each id is stored before its lookup so that a break carries the right value; for example,
      // if btn_podcast is found but btn_programs is not, id is R.id.btn_programs at the break and
      // no later lookups run, so only the first missing view is ever reported.
      id = R.id.btn_podcast;
      // The lookup returns null when no view under rootView has the id, which is what each
      // following check tests.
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
      // Looked up as a plain View because it is an included layout; the next line wraps it in its
      // own binding.
      View noConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLy == null) {
        break missingId;
      }
      // The nested bind resolves the included layout's views and can throw in the same way if one
      // of them is missing, before any later lookup here runs.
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

      // Not looked up by id: the content scroll view is the root itself, so this cast throws
      // ClassCastException if the layout root is not a NestedScrollView.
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

      // Arguments must follow the constructor's parameter order; swapping two of the same type,
      // such as two RecyclerViews, would still compile but bind the wrong views.
      return new FragmentFollowBinding((NestedScrollView) rootView, btnPodcast, btnPrograms,
          btnStations, btnTalents, btnUsers, llBannerStations, llPodcasts, llPrograms, llStations,
          llTalents, llUsers, binding_noConnectionLy, binding_noContent, podcastGroup,
          programsGroup, progressBar, rvPodcast, rvPrograms, rvStations, rvTalents, rvUsers,
          stationGroup, svContent, talentGroup, tvPodcasts, tvPrograms, tvStationsTitle, tvTalents,
          tvUsers, userGroup);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like "Missing
    // required view with ID: com.melrenia.digital:id/btn_programs".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers get no compile-time prompt to handle a layout
    // that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
