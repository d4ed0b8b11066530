/*
 * Holds typed references to the views of the fragment_station_content_all layout, whose root is a
 * NestedScrollView. inflate builds the tree and hands the root to bind. bind resolves every
 * required child by id and wraps each included layout in that layout's own binding class. Several
 * item layouts are included more than once, for example three program items, and each copy gets a
 * separate binding object. bind throws with the first missing id, so the private constructor only
 * ever receives non-null references. The root view is also exposed as svContent, so getRoot and
 * svContent return the same object.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class FragmentStationContentAllBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the same object as svContent.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Barrier b1;

  /**
   * The five Group fields are ConstraintLayout helpers; changing a Group's visibility applies it
   * to every view the group references, so one call can show or hide a whole section.
   */
  @NonNull
  public final Group gEpisodes;

  @NonNull
  public final Group gEvents;

  @NonNull
  public final Group gInterviews;

  @NonNull
  public final Group gPromos;

  @NonNull
  public final Group gTopsong;

  @NonNull
  public final ImageView ivPromo;

  /**
   * lEpisode1 and lEpisode2 share one binding type but come from two distinct included views. Each
   * has its own instance, so setting text on one leaves the other unchanged.
   */
  @NonNull
  public final EpisodeItemBinding lEpisode1;

  @NonNull
  public final EpisodeItemBinding lEpisode2;

  @NonNull
  public final ItemEventsBinding lEvents;

  @NonNull
  public final ItemInterviewBinding lInterview;

  /**
   * Three separate bindings of the same podcast item layout, one for each of the ids lPodcast1,
   * lPodcast2 and lPodcast3; the same pattern holds for the three program bindings below.
   */
  @NonNull
  public final PodcastItemHomeBinding lPodcast1;

  @NonNull
  public final PodcastItemHomeBinding lPodcast2;

  @NonNull
  public final PodcastItemHomeBinding lPodcast3;

  @NonNull
  public final ProgramItemBinding lProgram1;

  @NonNull
  public final ProgramItemBinding lProgram2;

  @NonNull
  public final ProgramItemBinding lProgram3;

  @NonNull
  public final ItemTopSongsBinding lTopSong;

  @NonNull
  public final LinearLayout llBanner1;

  @NonNull
  public final LinearLayout llEpisodes;

  @NonNull
  public final LinearLayout llEvents;

  @NonNull
  public final LinearLayout llInterviews;

  @NonNull
  public final LinearLayout llPodcasts;

  @NonNull
  public final LinearLayout llPrograms;

  @NonNull
  public final LinearLayout llPromos;

  @NonNull
  public final LinearLayout llTopSong;

  /**
   * Not a child lookup: bind fills this from the root view itself, so it always equals getRoot.
   */
  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvEpisodes;

  @NonNull
  public final TextView tvEvents;

  @NonNull
  public final TextView tvInterviews;

  @NonNull
  public final TextView tvPodcasts;

  @NonNull
  public final TextView tvPrograms;

  @NonNull
  public final TextView tvPromos;

  @NonNull
  public final TextView tvTopSongs;

  /**
   * Private, so only bind creates instances, after every argument has passed its null check; the
   * constructor just stores the arguments.
   */
  private FragmentStationContentAllBinding(@NonNull NestedScrollView rootView, @NonNull Barrier b1,
      @NonNull Group gEpisodes, @NonNull Group gEvents, @NonNull Group gInterviews,
      @NonNull Group gPromos, @NonNull Group gTopsong, @NonNull ImageView ivPromo,
      @NonNull EpisodeItemBinding lEpisode1, @NonNull EpisodeItemBinding lEpisode2,
      @NonNull ItemEventsBinding lEvents, @NonNull ItemInterviewBinding lInterview,
      @NonNull PodcastItemHomeBinding lPodcast1, @NonNull PodcastItemHomeBinding lPodcast2,
      @NonNull PodcastItemHomeBinding lPodcast3, @NonNull ProgramItemBinding lProgram1,
      @NonNull ProgramItemBinding lProgram2, @NonNull ProgramItemBinding lProgram3,
      @NonNull ItemTopSongsBinding lTopSong, @NonNull LinearLayout llBanner1,
      @NonNull LinearLayout llEpisodes, @NonNull LinearLayout llEvents,
      @NonNull LinearLayout llInterviews, @NonNull LinearLayout llPodcasts,
      @NonNull LinearLayout llPrograms, @NonNull LinearLayout llPromos,
      @NonNull LinearLayout llTopSong, @NonNull NestedScrollView svContent,
      @NonNull TextView tvEpisodes, @NonNull TextView tvEvents, @NonNull TextView tvInterviews,
      @NonNull TextView tvPodcasts, @NonNull TextView tvPrograms, @NonNull TextView tvPromos,
      @NonNull TextView tvTopSongs) {
    this.rootView = rootView;
    this.b1 = b1;
    this.gEpisodes = gEpisodes;
    this.gEvents = gEvents;
    this.gInterviews = gInterviews;
    this.gPromos = gPromos;
    this.gTopsong = gTopsong;
    this.ivPromo = ivPromo;
    this.lEpisode1 = lEpisode1;
    this.lEpisode2 = lEpisode2;
    this.lEvents = lEvents;
    this.lInterview = lInterview;
    this.lPodcast1 = lPodcast1;
    this.lPodcast2 = lPodcast2;
    this.lPodcast3 = lPodcast3;
    this.lProgram1 = lProgram1;
    this.lProgram2 = lProgram2;
    this.lProgram3 = lProgram3;
    this.lTopSong = lTopSong;
    this.llBanner1 = llBanner1;
    this.llEpisodes = llEpisodes;
    this.llEvents = llEvents;
    this.llInterviews = llInterviews;
    this.llPodcasts = llPodcasts;
    this.llPrograms = llPrograms;
    this.llPromos = llPromos;
    this.llTopSong = llTopSong;
    this.svContent = svContent;
    this.tvEpisodes = tvEpisodes;
    this.tvEvents = tvEvents;
    this.tvInterviews = tvInterviews;
    this.tvPodcasts = tvPodcasts;
    this.tvPrograms = tvPrograms;
    this.tvPromos = tvPromos;
    this.tvTopSongs = tvTopSongs;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach, so the returned root has no container layout params until the
   * caller adds it somewhere.
   */
  @NonNull
  public static FragmentStationContentAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStationContentAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; parent only supplies layout params, and the addView below
    // attaches the root only when asked, which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_station_content_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in field order, stopping at the first missing one; any views found before that
   * point are discarded with the failed call.
   */
  @NonNull
  public static FragmentStationContentAllBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.b1;
      Barrier b1 = ViewBindings.findChildViewById(rootView, id);
      if (b1 == null) {
        break missingId;
      }

      id = R.id.gEpisodes;
      Group gEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (gEpisodes == null) {
        break missingId;
      }

      id = R.id.gEvents;
      Group gEvents = ViewBindings.findChildViewById(rootView, id);
      if (gEvents == null) {
        break missingId;
      }

      id = R.id.gInterviews;
      Group gInterviews = ViewBindings.findChildViewById(rootView, id);
      if (gInterviews == null) {
        break missingId;
      }

      id = R.id.gPromos;
      Group gPromos = ViewBindings.findChildViewById(rootView, id);
      if (gPromos == null) {
        break missingId;
      }

      id = R.id.gTopsong;
      Group gTopsong = ViewBindings.findChildViewById(rootView, id);
      if (gTopsong == null) {
        break missingId;
      }

      id = R.id.ivPromo;
      ImageView ivPromo = ViewBindings.findChildViewById(rootView, id);
      if (ivPromo == null) {
        break missingId;
      }

      id = R.id.lEpisode1;
      // Included layouts are fetched as plain Views because the id sits on the include's root;
      // each nested bind then resolves that layout's children and may throw for its own missing
      // ids before this bind finishes.
      View lEpisode1 = ViewBindings.findChildViewById(rootView, id);
      if (lEpisode1 == null) {
        break missingId;
      }
      // The same EpisodeItemBinding.bind runs once per included view, so lEpisode1 and lEpisode2
      // end up as independent bindings even though their inner ids are identical.
      EpisodeItemBinding binding_lEpisode1 = EpisodeItemBinding.bind(lEpisode1);

      id = R.id.lEpisode2;
      View lEpisode2 = ViewBindings.findChildViewById(rootView, id);
      if (lEpisode2 == null) {
        break missingId;
      }
      EpisodeItemBinding binding_lEpisode2 = EpisodeItemBinding.bind(lEpisode2);

      id = R.id.lEvents;
      View lEvents = ViewBindings.findChildViewById(rootView, id);
      if (lEvents == null) {
        break missingId;
      }
      ItemEventsBinding binding_lEvents = ItemEventsBinding.bind(lEvents);

      id = R.id.lInterview;
      View lInterview = ViewBindings.findChildViewById(rootView, id);
      if (lInterview == null) {
        break missingId;
      }
      ItemInterviewBinding binding_lInterview = ItemInterviewBinding.bind(lInterview);

      id = R.id.lPodcast1;
      View lPodcast1 = ViewBindings.findChildViewById(rootView, id);
      if (lPodcast1 == null) {
        break missingId;
      }
      PodcastItemHomeBinding binding_lPodcast1 = PodcastItemHomeBinding.bind(lPodcast1);

      id = R.id.lPodcast2;
      View lPodcast2 = ViewBindings.findChildViewById(rootView, id);
      if (lPodcast2 == null) {
        break missingId;
      }
      PodcastItemHomeBinding binding_lPodcast2 = PodcastItemHomeBinding.bind(lPodcast2);

      id = R.id.lPodcast3;
      View lPodcast3 = ViewBindings.findChildViewById(rootView, id);
      if (lPodcast3 == null) {
        break missingId;
      }
      PodcastItemHomeBinding binding_lPodcast3 = PodcastItemHomeBinding.bind(lPodcast3);

      id = R.id.lProgram1;
      View lProgram1 = ViewBindings.findChildViewById(rootView, id);
      if (lProgram1 == null) {
        break missingId;
      }
      ProgramItemBinding binding_lProgram1 = ProgramItemBinding.bind(lProgram1);

      id = R.id.lProgram2;
      View lProgram2 = ViewBindings.findChildViewById(rootView, id);
      if (lProgram2 == null) {
        break missingId;
      }
      ProgramItemBinding binding_lProgram2 = ProgramItemBinding.bind(lProgram2);

      id = R.id.lProgram3;
      View lProgram3 = ViewBindings.findChildViewById(rootView, id);
      if (lProgram3 == null) {
        break missingId;
      }
      ProgramItemBinding binding_lProgram3 = ProgramItemBinding.bind(lProgram3);

      id = R.id.lTopSong;
      View lTopSong = ViewBindings.findChildViewById(rootView, id);
      if (lTopSong == null) {
        break missingId;
      }
      ItemTopSongsBinding binding_lTopSong = ItemTopSongsBinding.bind(lTopSong);

      id = R.id.llBanner1;
      LinearLayout llBanner1 = ViewBindings.findChildViewById(rootView, id);
      if (llBanner1 == null) {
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

      id = R.id.llPodcasts;
      LinearLayout llPodcasts = ViewBindings.findChildViewById(rootView, id);
      if (llPodcasts == null) {
        break missingId;
      }

      id = R.id.llPrograms;
      LinearLayout llPrograms = ViewBindings.findChildViewById(rootView, id);
      if (llPrograms == null) {
        break missingId;
      }

      id = R.id.llPromos;
      LinearLayout llPromos = ViewBindings.findChildViewById(rootView, id);
      if (llPromos == null) {
        break missingId;
      }

      id = R.id.llTopSong;
      LinearLayout llTopSong = ViewBindings.findChildViewById(rootView, id);
      if (llTopSong == null) {
        break missingId;
      }

      // findChildViewById searches only the views below rootView, so the root's own id could never
      // match; the root is cast instead. There is no missing-id check for it, and a root that is
      // not a NestedScrollView throws ClassCastException here, before the TextView lookups that
      // follow.
      NestedScrollView svContent = (NestedScrollView) rootView;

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

      // rootView is passed twice, first as the root and again through svContent, so both fields
      // hold the same object.
      return new FragmentStationContentAllBinding((NestedScrollView) rootView, b1, gEpisodes,
          gEvents, gInterviews, gPromos, gTopsong, ivPromo, binding_lEpisode1, binding_lEpisode2,
          binding_lEvents, binding_lInterview, binding_lPodcast1, binding_lPodcast2,
          binding_lPodcast3, binding_lProgram1, binding_lProgram2, binding_lProgram3,
          binding_lTopSong, llBanner1, llEpisodes, llEvents, llInterviews, llPodcasts, llPrograms,
          llPromos, llTopSong, svContent, tvEpisodes, tvEvents, tvInterviews, tvPodcasts, tvPrograms,
          tvPromos, tvTopSongs);
    }
    // Reached only by a break, with id holding the failed lookup. For example, if every view is
    // present except tvPromos, the message is Missing required view with ID: followed by a name
    // ending in id/tvPromos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
