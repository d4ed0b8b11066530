/*
 * Gives typed, non-null access to the children of the favorites layout, whose root is a
 * NestedScrollView. The children are four ImageViews, four constraint Groups, one LinearLayout,
 * four RelativeLayouts, four RecyclerViews, four TextViews, a ProgressBar, and two included
 * layouts held as their own bindings. Both inflate overloads build the tree from
 * R.layout.fragment_favorites and hand the root to bind, which can also be called on a tree
 * inflated elsewhere. bind searches each id in a fixed order and throws at the first one absent,
 * so an instance exists only when all 24 children were found. No state is kept beyond the final
 * fields set once in the private constructor.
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

public final class FragmentFavoritesBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind casts the given root to NestedScrollView before
   * storing it here.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field is final and points into the root's tree; names follow the layout ids, with
   * underscored ids such as btn_hide_episodes and rv_news appearing in camel case.
   */
  @NonNull
  public final ImageView btnEvents;

  @NonNull
  public final ImageView btnHideEpisodes;

  @NonNull
  public final ImageView btnInterviews;

  @NonNull
  public final ImageView btnNewsHide;

  /**
   * A ConstraintLayout Group applies its own visibility to all the views it references, so
   * changing one of these four can show or hide several views together.
   */
  @NonNull
  public final Group episodeGroup;

  @NonNull
  public final Group eventsGroup;

  @NonNull
  public final Group interviewsGroup;

  @NonNull
  public final LinearLayout llBannerNews;

  @NonNull
  public final RelativeLayout llEpisodes;

  @NonNull
  public final RelativeLayout llEvents;

  @NonNull
  public final RelativeLayout llInterviews;

  @NonNull
  public final RelativeLayout llNews;

  @NonNull
  public final Group newsGroup;

  /**
   * Held as the binding of the included layout rather than the raw view; bind wraps the view found
   * at no_connection_ly, and likewise no_content for the next field.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  @NonNull
  public final LayoutNotContentProfileBinding noContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final RecyclerView rvEvents;

  @NonNull
  public final RecyclerView rvInterviews;

  @NonNull
  public final RecyclerView rvNews;

  @NonNull
  public final TextView tvEvents;

  @NonNull
  public final TextView tvInterviews;

  @NonNull
  public final TextView tvNews;

  @NonNull
  public final TextView tvPrograms;

  /**
   * Private so the only path to an instance is through bind, after every argument has passed its
   * null check; parameters are in the same order as bind's lookups.
   */
  private FragmentFavoritesBinding(@NonNull NestedScrollView rootView, @NonNull ImageView btnEvents,
      @NonNull ImageView btnHideEpisodes, @NonNull ImageView btnInterviews,
      @NonNull ImageView btnNewsHide, @NonNull Group episodeGroup, @NonNull Group eventsGroup,
      @NonNull Group interviewsGroup, @NonNull LinearLayout llBannerNews,
      @NonNull RelativeLayout llEpisodes, @NonNull RelativeLayout llEvents,
      @NonNull RelativeLayout llInterviews, @NonNull RelativeLayout llNews,
      @NonNull Group newsGroup, @NonNull LayoutNoConnectionSimpleBinding noConnectionLy,
      @NonNull LayoutNotContentProfileBinding noContent, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvEpisodes, @NonNull RecyclerView rvEvents,
      @NonNull RecyclerView rvInterviews, @NonNull RecyclerView rvNews, @NonNull TextView tvEvents,
      @NonNull TextView tvInterviews, @NonNull TextView tvNews, @NonNull TextView tvPrograms) {
    this.rootView = rootView;
    this.btnEvents = btnEvents;
    this.btnHideEpisodes = btnHideEpisodes;
    this.btnInterviews = btnInterviews;
    this.btnNewsHide = btnNewsHide;
    this.episodeGroup = episodeGroup;
    this.eventsGroup = eventsGroup;
    this.interviewsGroup = interviewsGroup;
    this.llBannerNews = llBannerNews;
    this.llEpisodes = llEpisodes;
    this.llEvents = llEvents;
    this.llInterviews = llInterviews;
    this.llNews = llNews;
    this.newsGroup = newsGroup;
    this.noConnectionLy = noConnectionLy;
    this.noContent = noContent;
    this.progressBar = progressBar;
    this.rvEpisodes = rvEpisodes;
    this.rvEvents = rvEvents;
    this.rvInterviews = rvInterviews;
    this.rvNews = rvNews;
    this.tvEvents = tvEvents;
    this.tvInterviews = tvInterviews;
    this.tvNews = tvNews;
    this.tvPrograms = tvPrograms;
  }

  /**
   * Narrows the interface's View return type to NestedScrollView, letting callers use scrolling
   * methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attach, so the root's layout_
   * attributes get no LayoutParams from a parent.
   */
  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching LayoutParams; false keeps the
    // inflater from attaching, which is done just below when asked.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    // attachToParent true needs a non-null parent, or parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so if a view is missing the root is already inside parent
    // when bind throws.
    return bind(root);
  }

  /**
   * Each lookup searches the views below rootView, not rootView itself, and the result is cast to
   * the declared local type.
   */
  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups stop at the first miss: if progressBar is absent, the fifteen lookups before it
    // succeed, id is left at R.id.progressBar, and the eight views after it are never searched.
    missingId: {
      id = R.id.btnEvents;
      ImageView btnEvents = ViewBindings.findChildViewById(rootView, id);
      if (btnEvents == null) {
        break missingId;
      }

      id = R.id.btn_hide_episodes;
      ImageView btnHideEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (btnHideEpisodes == null) {
        break missingId;
      }

      id = R.id.btnInterviews;
      ImageView btnInterviews = ViewBindings.findChildViewById(rootView, id);
      if (btnInterviews == null) {
        break missingId;
      }

      id = R.id.btn_news_hide;
      ImageView btnNewsHide = ViewBindings.findChildViewById(rootView, id);
      if (btnNewsHide == null) {
        break missingId;
      }

      id = R.id.episodeGroup;
      // A view found under this id but of another class fails with ClassCastException at this
      // assignment instead of being treated as missing.
      Group episodeGroup = ViewBindings.findChildViewById(rootView, id);
      if (episodeGroup == null) {
        break missingId;
      }

      id = R.id.eventsGroup;
      Group eventsGroup = ViewBindings.findChildViewById(rootView, id);
      if (eventsGroup == null) {
        break missingId;
      }

      id = R.id.interviewsGroup;
      Group interviewsGroup = ViewBindings.findChildViewById(rootView, id);
      if (interviewsGroup == null) {
        break missingId;
      }

      id = R.id.llBannerNews;
      LinearLayout llBannerNews = ViewBindings.findChildViewById(rootView, id);
      if (llBannerNews == null) {
        break missingId;
      }

      id = R.id.llEpisodes;
      RelativeLayout llEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (llEpisodes == null) {
        break missingId;
      }

      id = R.id.llEvents;
      RelativeLayout llEvents = ViewBindings.findChildViewById(rootView, id);
      if (llEvents == null) {
        break missingId;
      }

      id = R.id.llInterviews;
      RelativeLayout llInterviews = ViewBindings.findChildViewById(rootView, id);
      if (llInterviews == null) {
        break missingId;
      }

      id = R.id.llNews;
      RelativeLayout llNews = ViewBindings.findChildViewById(rootView, id);
      if (llNews == null) {
        break missingId;
      }

      id = R.id.newsGroup;
      Group newsGroup = ViewBindings.findChildViewById(rootView, id);
      if (newsGroup == null) {
        break missingId;
      }

      id = R.id.no_connection_ly;
      // The included layout is found as a plain View and wrapped at once, before no_content is
      // searched, so a later miss discards this binding along with the views already found.
      View noConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLy == null) {
        break missingId;
      }
      LayoutNoConnectionSimpleBinding binding_noConnectionLy = LayoutNoConnectionSimpleBinding.bind(noConnectionLy);

      id = R.id.no_content;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      LayoutNotContentProfileBinding binding_noContent = LayoutNotContentProfileBinding.bind(noContent);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_episodes;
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

      id = R.id.rv_news;
      RecyclerView rvNews = ViewBindings.findChildViewById(rootView, id);
      if (rvNews == null) {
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

      id = R.id.tvNews;
      TextView tvNews = ViewBindings.findChildViewById(rootView, id);
      if (tvNews == null) {
        break missingId;
      }

      id = R.id.tvPrograms;
      TextView tvPrograms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrograms == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded; the NestedScrollView cast comes last, so a
      // root of another type throws ClassCastException only after every search has run.
      return new FragmentFavoritesBinding((NestedScrollView) rootView, btnEvents, btnHideEpisodes,
          btnInterviews, btnNewsHide, episodeGroup, eventsGroup, interviewsGroup, llBannerNews,
          llEpisodes, llEvents, llInterviews, llNews, newsGroup, binding_noConnectionLy,
          binding_noContent, progressBar, rvEpisodes, rvEvents, rvInterviews, rvNews, tvEvents,
          tvInterviews, tvNews, tvPrograms);
    }
    // id still holds the lookup that failed. getResourceName turns it into a "package:type/entry"
    // name, e.g. "com.melrenia.digital:id/rv_news".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding with an exception rather than a partial object, which is why the
    // fields can be marked @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
