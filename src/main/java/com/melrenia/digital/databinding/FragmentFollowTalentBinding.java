/*
 * Holds direct references to every view of the fragment_follow_talent layout so callers need no
 * repeated id lookups. Either inflate overload builds the view tree and passes it to bind, which
 * finds each required child by id, wraps the two included layouts in their own binding objects and
 * calls the private constructor with all of them. A lookup that comes back empty stops the whole
 * process with a NullPointerException naming that id, so an instance exists only when every listed
 * view was found. The root must be a NestedScrollView, and that same object is also exposed as
 * svContent.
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

public final class FragmentFollowTalentBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; bind stores the same reference in svContent, so
   * the two always point to one view.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnEpisodes;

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

  /**
   * Group fields such as this one are ConstraintLayout helpers: setting a Group's visibility
   * applies it to every view the group references, so a whole section can be shown or hidden with
   * one call.
   */
  @NonNull
  public final Group episodesGroup;

  @NonNull
  public final LinearLayout llBannerStations;

  @NonNull
  public final RelativeLayout llEpisodes;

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
   * Not a View but a binding for an included layout; bind creates it from the view found under
   * no_connection_ly, so the inner views of that include are reached through this object.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  /**
   * Likewise a nested binding, built from the view found under no_content.
   */
  @NonNull
  public final LayoutNotContentProfileBinding noContent;

  @NonNull
  public final Group podcastGroup;

  @NonNull
  public final Group programsGroup;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvEpisodes;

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
   * Not a child of the root: bind fills it by casting the root itself, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final Group talentGroup;

  @NonNull
  public final TextView tvEpisodes;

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
   * Private so that bind is the only way to build an instance, which means every argument came
   * from a lookup that returned non-null; the constructor only stores each reference.
   */
  private FragmentFollowTalentBinding(@NonNull NestedScrollView rootView, @NonNull ImageView btnEpisodes,
      @NonNull ImageView btnPodcast, @NonNull ImageView btnPrograms, @NonNull ImageView btnStations,
      @NonNull ImageView btnTalents, @NonNull ImageView btnUsers, @NonNull Group episodesGroup,
      @NonNull LinearLayout llBannerStations, @NonNull RelativeLayout llEpisodes,
      @NonNull RelativeLayout llPodcasts, @NonNull RelativeLayout llPrograms,
      @NonNull RelativeLayout llStations, @NonNull RelativeLayout llTalents,
      @NonNull RelativeLayout llUsers, @NonNull LayoutNoConnectionSimpleBinding noConnectionLy,
      @NonNull LayoutNotContentProfileBinding noContent, @NonNull Group podcastGroup,
      @NonNull Group programsGroup, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvEpisodes, @NonNull RecyclerView rvPodcast,
      @NonNull RecyclerView rvPrograms, @NonNull RecyclerView rvStations,
      @NonNull RecyclerView rvTalents, @NonNull RecyclerView rvUsers, @NonNull Group stationGroup,
      @NonNull NestedScrollView svContent, @NonNull Group talentGroup, @NonNull TextView tvEpisodes,
      @NonNull TextView tvPodcasts, @NonNull TextView tvPrograms, @NonNull TextView tvStationsTitle,
      @NonNull TextView tvTalents, @NonNull TextView tvUsers, @NonNull Group userGroup) {
    this.rootView = rootView;
    this.btnEpisodes = btnEpisodes;
    this.btnPodcast = btnPodcast;
    this.btnPrograms = btnPrograms;
    this.btnStations = btnStations;
    this.btnTalents = btnTalents;
    this.btnUsers = btnUsers;
    this.episodesGroup = episodesGroup;
    this.llBannerStations = llBannerStations;
    this.llEpisodes = llEpisodes;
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
    this.rvEpisodes = rvEpisodes;
    this.rvPodcast = rvPodcast;
    this.rvPrograms = rvPrograms;
    this.rvStations = rvStations;
    this.rvTalents = rvTalents;
    this.rvUsers = rvUsers;
    this.stationGroup = stationGroup;
    this.svContent = svContent;
    this.talentGroup = talentGroup;
    this.tvEpisodes = tvEpisodes;
    this.tvPodcasts = tvPodcasts;
    this.tvPrograms = tvPrograms;
    this.tvStationsTitle = tvStationsTitle;
    this.tvTalents = tvTalents;
    this.tvUsers = tvUsers;
    this.userGroup = userGroup;
  }

  /**
   * Typed as NestedScrollView because bind casts the root to that class before storing it.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentFollowTalentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies layout parameters during inflation, because inflate is
   * always told not to attach; attaching is done separately with addView.
   */
  @NonNull
  public static FragmentFollowTalentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_follow_talent, parent, false);
    // Whenever attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Expects the root of a fragment_follow_talent tree: its descendants are searched by id and the
   * root itself is cast to NestedScrollView. A wrong root type surfaces as a ClassCastException at
   * the svContent step, but only when every lookup before it succeeded; an earlier missing view is
   * reported first, as a NullPointerException.
   */
  @NonNull
  public static FragmentFollowTalentBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first one missing breaks out with its id.
    int id;
    // Each break skips the return at the end of this block and lands on the throw after it, so
    // that return is the only way out without an exception.
    missingId: {
      id = R.id.btn_episodes;
      // findChildViewById searches the descendants of rootView and returns null rather than
      // throwing when the id is absent, which the null check after each lookup relies on.
      ImageView btnEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (btnEpisodes == null) {
        break missingId;
      }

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

      id = R.id.episodes_group;
      Group episodesGroup = ViewBindings.findChildViewById(rootView, id);
      if (episodesGroup == null) {
        break missingId;
      }

      id = R.id.llBannerStations;
      LinearLayout llBannerStations = ViewBindings.findChildViewById(rootView, id);
      if (llBannerStations == null) {
        break missingId;
      }

      id = R.id.llEpisodes;
      RelativeLayout llEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (llEpisodes == null) {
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
      // The included view is handed to its own binding's bind; any exception raised there leaves
      // this method directly, without going through the missing-id message built below.
      LayoutNoConnectionSimpleBinding binding_noConnectionLy = LayoutNoConnectionSimpleBinding.bind(noConnectionLy);

      id = R.id.no_content;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      // Same delegation for the no_content include; id is set first, but a failure inside the
      // nested bind does not use it.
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

      id = R.id.rvEpisodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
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

      // No lookup or null check here, so id keeps the last successful value; nothing in this step
      // can break out of the block.
      NestedScrollView svContent = (NestedScrollView) rootView;

      id = R.id.talent_group;
      Group talentGroup = ViewBindings.findChildViewById(rootView, id);
      if (talentGroup == null) {
        break missingId;
      }

      id = R.id.tvEpisodes;
      TextView tvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodes == null) {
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

      // The root is cast again for the rootView parameter, so rootView and svContent receive one
      // object. Arguments are positional and many share a type, so a reordering would still
      // compile but bind the wrong views.
      return new FragmentFollowTalentBinding((NestedScrollView) rootView, btnEpisodes, btnPodcast,
          btnPrograms, btnStations, btnTalents, btnUsers, episodesGroup, llBannerStations,
          llEpisodes, llPodcasts, llPrograms, llStations, llTalents, llUsers, binding_noConnectionLy,
          binding_noContent, podcastGroup, programsGroup, progressBar, rvEpisodes, rvPodcast,
          rvPrograms, rvStations, rvTalents, rvUsers, stationGroup, svContent, talentGroup,
          tvEpisodes, tvPodcasts, tvPrograms, tvStationsTitle, tvTalents, tvUsers, userGroup);
    }
    // id still holds the lookup that failed, so the message names it. For example, if btn_episodes
    // was found but btn_podcast was not, the message is "Missing required view with ID:
    // com.melrenia.digital:id/btn_podcast".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
