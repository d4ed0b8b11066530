/*
 * Binds the views of the podcast profile layout to typed final fields, so calling code can reach
 * each view without its own id lookups. Both inflate methods end in bind, and bind can also be
 * handed a root that was inflated elsewhere. bind resolves each required child by id, in a fixed
 * order, and wraps the included no-connection layout in that layout's own binding. It then passes
 * everything to the private constructor. The first absent child stops the process with an
 * exception that names its id, and getRoot hands back the same root that bind received.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

/**
 * Holds one reference per required view; every field is assigned once in the constructor and never
 * changes afterwards.
 */
public final class FragmentPodcastProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the given view to
   * ConstraintLayout, so a layout with a different root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout abCollapsingBar;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnFacebook;

  @NonNull
  public final LinearLayout btnFollow;

  @NonNull
  public final ImageButton btnInstagram;

  @NonNull
  public final FloatingActionButton btnShare;

  @NonNull
  public final ImageButton btnTiktok;

  @NonNull
  public final ImageButton btnTwitter;

  @NonNull
  public final ImageButton btnYoutube;

  /**
   * Same object as rootView: bind takes it straight from the root instead of searching the
   * children for it.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView ivContorno;

  @NonNull
  public final ImageView ivFollowStatus;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final LinearLayout llHeaderBanner;

  @NonNull
  public final CoordinatorLayout mlContent;

  @NonNull
  public final RecyclerView rvItemList;

  /**
   * Binding of an included layout rather than a raw view; the views inside it are resolved by
   * LayoutNoConnectionBinding.bind.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  @NonNull
  public final SwipeRefreshLayout srRefresh;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFollowStatus;

  @NonNull
  public final TextView tvName;

  /**
   * Private, so instances come only from bind, which has already null-checked every view it passes
   * in.
   */
  private FragmentPodcastProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnFacebook, @NonNull LinearLayout btnFollow,
      @NonNull ImageButton btnInstagram, @NonNull FloatingActionButton btnShare,
      @NonNull ImageButton btnTiktok, @NonNull ImageButton btnTwitter,
      @NonNull ImageButton btnYoutube, @NonNull ConstraintLayout clContent,
      @NonNull ConstraintLayout clHeader, @NonNull ImageView ivContorno,
      @NonNull ImageView ivFollowStatus, @NonNull ShapeableImageView ivProfile,
      @NonNull LinearLayout llButtons, @NonNull LinearLayout llHeaderBanner,
      @NonNull CoordinatorLayout mlContent, @NonNull RecyclerView rvItemList,
      @NonNull LayoutNoConnectionBinding slNoConnection, @NonNull SwipeRefreshLayout srRefresh,
      @NonNull TextView tvDescription, @NonNull TextView tvFollowStatus, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.abCollapsingBar = abCollapsingBar;
    this.btnBack = btnBack;
    this.btnFacebook = btnFacebook;
    this.btnFollow = btnFollow;
    this.btnInstagram = btnInstagram;
    this.btnShare = btnShare;
    this.btnTiktok = btnTiktok;
    this.btnTwitter = btnTwitter;
    this.btnYoutube = btnYoutube;
    this.clContent = clContent;
    this.clHeader = clHeader;
    this.ivContorno = ivContorno;
    this.ivFollowStatus = ivFollowStatus;
    this.ivProfile = ivProfile;
    this.llButtons = llButtons;
    this.llHeaderBanner = llHeaderBanner;
    this.mlContent = mlContent;
    this.rvItemList = rvItemList;
    this.slNoConnection = slNoConnection;
    this.srRefresh = srRefresh;
    this.tvDescription = tvDescription;
    this.tvFollowStatus = tvFollowStatus;
    this.tvName = tvName;
  }

  /**
   * Gives the host the root view to show, for example as the result of a fragment's onCreateView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams from, so layout_*
   * attributes on the XML root are not applied.
   */
  @NonNull
  public static FragmentPodcastProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPodcastProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent, which is the view bind must receive; attaching is done by hand below. Passing the
    // parent still lets the root get LayoutParams generated by it.
    View root = inflater.inflate(R.layout.fragment_podcast_profile, parent, false);
    // Requires a non-null parent when attachToParent is true; a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPodcastProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block: a failed lookup breaks out to the code after it, where id still holds the id
    // that was being searched; when every lookup succeeds, the method returns from inside the
    // block.
    missingId: {
      // Lookups stop at the first miss, so if btnBack and tvName were both absent, only btnBack
      // would be reported.
      id = R.id.abCollapsingBar;
      AppBarLayout abCollapsingBar = ViewBindings.findChildViewById(rootView, id);
      if (abCollapsingBar == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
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

      // Taken from the root with a cast instead of a lookup, so clContent and the root passed to
      // the constructor are one object.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.clHeader;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.ivContorno;
      ImageView ivContorno = ViewBindings.findChildViewById(rootView, id);
      if (ivContorno == null) {
        break missingId;
      }

      id = R.id.ivFollowStatus;
      ImageView ivFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowStatus == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.llHeaderBanner;
      LinearLayout llHeaderBanner = ViewBindings.findChildViewById(rootView, id);
      if (llHeaderBanner == null) {
        break missingId;
      }

      id = R.id.mlContent;
      CoordinatorLayout mlContent = ViewBindings.findChildViewById(rootView, id);
      if (mlContent == null) {
        break missingId;
      }

      id = R.id.rvItemList;
      RecyclerView rvItemList = ViewBindings.findChildViewById(rootView, id);
      if (rvItemList == null) {
        break missingId;
      }

      id = R.id.slNoConnection;
      // Found as a plain View because the include's binding is built from it next; this null check
      // covers only the include's root, not the views inside it.
      View slNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnection == null) {
        break missingId;
      }
      LayoutNoConnectionBinding binding_slNoConnection = LayoutNoConnectionBinding.bind(slNoConnection);

      id = R.id.srRefresh;
      SwipeRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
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

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded, so every argument is non-null, matching the
      // @NonNull fields.
      return new FragmentPodcastProfileBinding((ConstraintLayout) rootView, abCollapsingBar,
          btnBack, btnFacebook, btnFollow, btnInstagram, btnShare, btnTiktok, btnTwitter,
          btnYoutube, clContent, clHeader, ivContorno, ivFollowStatus, ivProfile, llButtons,
          llHeaderBanner, mlContent, rvItemList, binding_slNoConnection, srRefresh, tvDescription,
          tvFollowStatus, tvName);
    }
    // getResourceName turns the int id into its full resource name, in the form
    // package:id/srRefresh, so the message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
