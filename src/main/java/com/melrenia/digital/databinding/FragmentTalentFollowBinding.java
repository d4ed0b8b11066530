/*
 * Turns the fragment_talent_follow layout into an object with one typed field per view. inflate
 * builds the view tree and may attach it to a parent. bind then looks up each required child by id
 * and passes all of them to the private constructor. The root is a NestedScrollView, and svContent
 * refers to that same root object. Lookups run in a fixed order and stop at the first id that is
 * absent, which is reported by resource name in a NullPointerException. Two included layouts are
 * held as their own binding objects rather than as plain views.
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
 * Holds one reference per required view of the layout. Every field is set once in the constructor
 * and never reassigned, so a binding stays tied to the single view tree it was built from.
 */
public final class FragmentTalentFollowBinding implements ViewBinding {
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
   * Binding for the included no_connection_ly layout, built by passing the view found under that
   * id to LayoutNoConnectionSimpleBinding.bind, so its inner views are reached through this field.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  @NonNull
  public final LayoutNotContentProfileBinding noContent;

  /**
   * A ConstraintLayout Group: changing its visibility changes the visibility of every view it
   * references, so a whole section can be shown or hidden in one call.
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
   * Same object as rootView, because bind casts the root itself instead of searching for a child
   * with this id.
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
   * Private, and called only from bind within this class, so every argument has already passed a
   * null check; each one is stored unchanged.
   */
  private FragmentTalentFollowBinding(@NonNull NestedScrollView rootView,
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
      @NonNull RecyclerView rvUsers, @NonNull Group stationGroup,
      @NonNull NestedScrollView svContent, @NonNull Group talentGroup, @NonNull TextView tvPodcasts,
      @NonNull TextView tvPrograms, @NonNull TextView tvStationsTitle, @NonNull TextView tvTalents,
      @NonNull TextView tvUsers, @NonNull Group userGroup) {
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
  public static FragmentTalentFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTalentFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while leaving attachment to the next step. When attachToParent is true, parent must
    // be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_talent_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view is reported only after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * rootView must be this layout's NestedScrollView root; both casts to NestedScrollView throw
   * ClassCastException for any other root type.
   */
  @NonNull
  public static FragmentTalentFollowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump straight to the error path below, with id
    // still holding the id that was being searched. For example, if btn_podcast is found but
    // btn_programs is not, id equals R.id.btn_programs at the break, and the exception names that
    // view.
    missingId: {
      id = R.id.btn_podcast;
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
      // An included layout is first found as a plain View and then wrapped in its own binding. The
      // wrapping comes after the null check, so the nested bind is never handed null.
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

      // No lookup is done here: the root itself is this view, so svContent cannot be missing, and
      // id keeps its previous value.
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

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameter order, since many neighbours share a type and a swap would still compile.
      return new FragmentTalentFollowBinding((NestedScrollView) rootView, btnPodcast, btnPrograms,
          btnStations, btnTalents, btnUsers, llBannerEpisodes, llBannerStations, llPodcasts,
          llPrograms, llStations, llTalents, llUsers, binding_noConnectionLy, binding_noContent,
          podcastGroup, programsGroup, progressBar, rvPodcast, rvPrograms, rvStations, rvTalents,
          rvUsers, stationGroup, svContent, talentGroup, tvPodcasts, tvPrograms, tvStationsTitle,
          tvTalents, tvUsers, userGroup);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, such
    // as one ending in id/btn_programs, so the message points at the layout entry rather than at
    // an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise on bind's return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
