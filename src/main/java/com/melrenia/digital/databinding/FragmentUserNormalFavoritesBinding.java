/*
 * Holds typed references to the views of the fragment_user_normal_favorites layout, whose root is
 * a NestedScrollView. Either inflate overload builds the view tree from that layout and hands it
 * to bind. bind looks up each required child by id, wraps the two included sub-layouts in their
 * own binding objects, and passes everything to the private constructor. A binding object exists
 * only once every view has been found. The first absent id ends bind with a NullPointerException
 * instead. All fields are final and set once, so they stay tied to the single tree they were read
 * from.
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

public final class FragmentUserNormalFavoritesBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it already typed as
   * NestedScrollView so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnEvents;

  @NonNull
  public final ImageView btnHideEpisodes;

  @NonNull
  public final ImageView btnInterviews;

  @NonNull
  public final ImageView btnNewsHide;

  /**
   * A ConstraintLayout Group, so changing its visibility changes every view it references in the
   * layout rather than one view.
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
   * An included layout held through its own binding type rather than as a bare View, so callers
   * reach the views inside the include as fields of this object.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  /**
   * Another included layout, wrapped the same way as noConnectionLy from the view found under the
   * no_content id.
   */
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
   * Private, so bind is the only way to build an instance, and bind only gets here after every
   * lookup returned a non-null view.
   */
  private FragmentUserNormalFavoritesBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView btnEvents, @NonNull ImageView btnHideEpisodes,
      @NonNull ImageView btnInterviews, @NonNull ImageView btnNewsHide,
      @NonNull Group episodeGroup, @NonNull Group eventsGroup, @NonNull Group interviewsGroup,
      @NonNull LinearLayout llBannerNews, @NonNull RelativeLayout llEpisodes,
      @NonNull RelativeLayout llEvents, @NonNull RelativeLayout llInterviews,
      @NonNull RelativeLayout llNews, @NonNull Group newsGroup,
      @NonNull LayoutNoConnectionSimpleBinding noConnectionLy,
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
   * Narrows the ViewBinding return type to NestedScrollView, the type bind cast the root to.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not resolved against
   * any container; use the three-argument form when the view will live in a known ViewGroup.
   */
  @NonNull
  public static FragmentUserNormalFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserNormalFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent is passed
    // only so the root gets layout parameters suited to it. Attaching is done by hand below
    // because inflate with true would return the parent, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_user_normal_favorites, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the NestedScrollView root of this layout. Any other root type passes every
   * lookup and then fails at the cast in the return with a ClassCastException.
   */
  @NonNull
  public static FragmentUserNormalFavoritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides which id is reported. For example, if both tvNews and tvPrograms are
      // absent, the break at tvNews leaves id holding R.id.tvNews, and tvPrograms is never
      // checked.
      id = R.id.btnEvents;
      // findChildViewById searches the children of rootView and their descendants, so the id must
      // belong to a view inside the root; the root's own id would not match.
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
      // Fetched as a plain View because its typed form is supplied by the nested binding. The null
      // check comes first so a missing include is reported under its own id.
      View noConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLy == null) {
        break missingId;
      }
      // Wrapped right after the check, so the constructor receives the include as a binding object
      // rather than a raw View.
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

      // Arguments must follow the constructor's parameter order exactly. Several neighbours share
      // a type (four RecyclerViews, four TextViews, four ImageViews), so a swap would still
      // compile but point fields at the wrong views.
      return new FragmentUserNormalFavoritesBinding((NestedScrollView) rootView, btnEvents,
          btnHideEpisodes, btnInterviews, btnNewsHide, episodeGroup, eventsGroup, interviewsGroup,
          llBannerNews, llEpisodes, llEvents, llInterviews, llNews, newsGroup,
          binding_noConnectionLy, binding_noContent, progressBar, rvEpisodes, rvEvents,
          rvInterviews, rvNews, tvEvents, tvInterviews, tvNews, tvPrograms);
    }
    // Turns the numeric id into its full resource name, such as "com.melrenia.digital:id/tvPrograms",
    // so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id holds the value from the failed lookup. A
    // NullPointerException is thrown because the matching field would otherwise have been null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
