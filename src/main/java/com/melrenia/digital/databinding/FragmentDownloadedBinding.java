/*
 * Binds the views of the fragment_downloaded layout to typed fields, so callers reach them without
 * repeated lookups. Both inflate overloads end in bind. bind resolves each required id in a fixed
 * order, wraps the included no_content view in its own binding, and only then calls the private
 * constructor, so an instance exists only when every view was found. A missing id stops binding
 * with an exception that names it.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class FragmentDownloadedBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the root view to NestedScrollView, and getRoot hands it back.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView btnDownloadsHide;

  @NonNull
  public final Group episodesGroup;

  @NonNull
  public final LinearLayout llBannerEpisodes;

  @NonNull
  public final RelativeLayout llEpisodes;

  /**
   * A binding for the included layout rather than a plain view, built from the view found under
   * no_content.
   */
  @NonNull
  public final LayoutNotContentProfileBinding noContent;

  @NonNull
  public final RecyclerView rvDownloads;

  @NonNull
  public final TextView tvPrograms;

  private FragmentDownloadedBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView btnDownloadsHide, @NonNull Group episodesGroup,
      @NonNull LinearLayout llBannerEpisodes, @NonNull RelativeLayout llEpisodes,
      @NonNull LayoutNotContentProfileBinding noContent, @NonNull RecyclerView rvDownloads,
      @NonNull TextView tvPrograms) {
    this.rootView = rootView;
    this.btnDownloadsHide = btnDownloadsHide;
    this.episodesGroup = episodesGroup;
    this.llBannerEpisodes = llBannerEpisodes;
    this.llEpisodes = llEpisodes;
    this.noContent = noContent;
    this.rvDownloads = rvDownloads;
    this.tvPrograms = tvPrograms;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens in the next step. So
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_downloaded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadedBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id holds the id that was not found.
    // For example, if btn_downloads_hide and episodesGroup are found but llBannerEpisodes is not,
    // the message names llBannerEpisodes and the later ids are never searched.
    missingId: {
      id = R.id.btn_downloads_hide;
      ImageView btnDownloadsHide = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadsHide == null) {
        break missingId;
      }

      id = R.id.episodesGroup;
      Group episodesGroup = ViewBindings.findChildViewById(rootView, id);
      if (episodesGroup == null) {
        break missingId;
      }

      id = R.id.llBannerEpisodes;
      LinearLayout llBannerEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (llBannerEpisodes == null) {
        break missingId;
      }

      id = R.id.llEpisodes;
      RelativeLayout llEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (llEpisodes == null) {
        break missingId;
      }

      id = R.id.no_content;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      // The included layout's own bind can throw for ids missing inside it, before the remaining
      // ids here are checked.
      LayoutNotContentProfileBinding binding_noContent = LayoutNotContentProfileBinding.bind(noContent);

      id = R.id.rvDownloads;
      RecyclerView rvDownloads = ViewBindings.findChildViewById(rootView, id);
      if (rvDownloads == null) {
        break missingId;
      }

      id = R.id.tvPrograms;
      TextView tvPrograms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrograms == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView fails this cast with ClassCastException rather than
      // the missing-view error.
      return new FragmentDownloadedBinding((NestedScrollView) rootView, btnDownloadsHide,
          episodesGroup, llBannerEpisodes, llEpisodes, binding_noContent, rvDownloads, tvPrograms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
