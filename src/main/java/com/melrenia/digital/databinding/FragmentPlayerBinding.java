/*
 * Binds the player screen's layout to typed view references so callers avoid repeated lookups by
 * id. A caller either inflates the layout through one of the inflate methods or hands an existing
 * root to bind, and both routes end in bind. bind looks up every required view under the root,
 * wraps the two included sub-layouts in their own binding objects, and only then builds the
 * instance. If any required view is absent, no object is created and the missing id's resource
 * name is reported. The object keeps no state beyond these final references, so it can be read
 * from any point after construction.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.melrenia.digital.R;

/**
 * Holds one final reference per view with an id in the player layout, plus the layout's root.
 * Instances come only from bind, which is reached directly or through inflate, so every field is
 * set and non-null once a caller has one.
 */
public final class FragmentPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view object passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnBackward;

  @NonNull
  public final ImageButton btnCall;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final ImageButton btnCast;

  @NonNull
  public final ImageButton btnChat;

  @NonNull
  public final ImageButton btnDownload;

  @NonNull
  public final ImageButton btnForward;

  @NonNull
  public final ImageButton btnHistory;

  /**
   * Declared as ImageView, not ImageButton, because the lookup in bind assigns it to that type.
   * Callers get only ImageView methods here.
   */
  @NonNull
  public final ImageView btnOptions;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageButton btnShareVirtual;

  /**
   * Typed as TextView, matching its lookup in bind.
   */
  @NonNull
  public final TextView btnStation;

  @NonNull
  public final MaterialCheckBox cbFavorite;

  @NonNull
  public final ConstraintLayout clButtons;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * A ConstraintLayout Group. Changing its visibility applies to every view it references, so it
   * can show or hide several views with one call.
   */
  @NonNull
  public final Group gLiveProgress;

  @NonNull
  public final Group gProgress;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final ImageView ivDownloadIndicator;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivWave;

  /**
   * A nested binding rather than a view. It wraps the root of an included layout found under the
   * id liOptions, and its own fields reach that layout's children.
   */
  @NonNull
  public final LayoutPlayerOptionsBinding liOptions;

  @NonNull
  public final LinearLayout llBackward;

  @NonNull
  public final LinearLayout llBanner;

  @NonNull
  public final LinearLayout llForward;

  @NonNull
  public final LinearLayout llStation;

  @NonNull
  public final CircularProgressIndicator piDownload;

  @NonNull
  public final SeekBar sbProgress;

  /**
   * Another nested binding, built the same way as liOptions from the view found under the id
   * slNoConnection.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvLiveProgress;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so bind is the only way in. Parameters are positional and mostly share types, so
   * their order must match the call at the end of bind exactly, or references would silently land
   * in the wrong fields.
   */
  private FragmentPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnBackward, @NonNull ImageButton btnCall,
      @NonNull ImageButton btnCancel, @NonNull ImageButton btnCast, @NonNull ImageButton btnChat,
      @NonNull ImageButton btnDownload, @NonNull ImageButton btnForward,
      @NonNull ImageButton btnHistory, @NonNull ImageView btnOptions,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnShare,
      @NonNull ImageButton btnShareVirtual, @NonNull TextView btnStation,
      @NonNull MaterialCheckBox cbFavorite, @NonNull ConstraintLayout clButtons,
      @NonNull ConstraintLayout clContent, @NonNull Group gLiveProgress, @NonNull Group gProgress,
      @NonNull ShapeableImageView ivCover, @NonNull ImageView ivDownloadIndicator,
      @NonNull ImageView ivLogo, @NonNull ImageView ivWave,
      @NonNull LayoutPlayerOptionsBinding liOptions, @NonNull LinearLayout llBackward,
      @NonNull LinearLayout llBanner, @NonNull LinearLayout llForward,
      @NonNull LinearLayout llStation, @NonNull CircularProgressIndicator piDownload,
      @NonNull SeekBar sbProgress, @NonNull LayoutNoConnectionBinding slNoConnection,
      @NonNull AppBarLayout tbActionBar, @NonNull TextView tvCurrent,
      @NonNull TextView tvLiveProgress, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle,
      @NonNull TextView tvTotal) {
    // Plain assignments with no checks. The non-null guarantee rests on bind having rejected every
    // null before calling here.
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBackward = btnBackward;
    this.btnCall = btnCall;
    this.btnCancel = btnCancel;
    this.btnCast = btnCast;
    this.btnChat = btnChat;
    this.btnDownload = btnDownload;
    this.btnForward = btnForward;
    this.btnHistory = btnHistory;
    this.btnOptions = btnOptions;
    this.btnPlayPause = btnPlayPause;
    this.btnShare = btnShare;
    this.btnShareVirtual = btnShareVirtual;
    this.btnStation = btnStation;
    this.cbFavorite = cbFavorite;
    this.clButtons = clButtons;
    this.clContent = clContent;
    this.gLiveProgress = gLiveProgress;
    this.gProgress = gProgress;
    this.ivCover = ivCover;
    this.ivDownloadIndicator = ivDownloadIndicator;
    this.ivLogo = ivLogo;
    this.ivWave = ivWave;
    this.liOptions = liOptions;
    this.llBackward = llBackward;
    this.llBanner = llBanner;
    this.llForward = llForward;
    this.llStation = llStation;
    this.piDownload = piDownload;
    this.sbProgress = sbProgress;
    this.slNoConnection = slNoConnection;
    this.tbActionBar = tbActionBar;
    this.tvCurrent = tvCurrent;
    this.tvLiveProgress = tvLiveProgress;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment, so inflate returns the layout's own root rather than the
    // parent. The parent, when given, still supplies layout parameters, and the root is attached
    // by hand below. This keeps the value passed to bind equal to the layout root.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind path is used whether or not the root was attached, so lookup and failure
    // behave identically.
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches the views under rootView by id. The generic result is cast at
      // this assignment, so a view that exists but has an incompatible class fails here with a
      // ClassCastException, not with the missing-view error below.
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBackward;
      ImageButton btnBackward = ViewBindings.findChildViewById(rootView, id);
      if (btnBackward == null) {
        break missingId;
      }

      id = R.id.btnCall;
      ImageButton btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCast;
      ImageButton btnCast = ViewBindings.findChildViewById(rootView, id);
      if (btnCast == null) {
        break missingId;
      }

      id = R.id.btnChat;
      ImageButton btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      ImageButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnForward;
      ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btnHistory;
      ImageButton btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btnOptions;
      ImageView btnOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnOptions == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnShareVirtual;
      ImageButton btnShareVirtual = ViewBindings.findChildViewById(rootView, id);
      if (btnShareVirtual == null) {
        break missingId;
      }

      id = R.id.btnStation;
      TextView btnStation = ViewBindings.findChildViewById(rootView, id);
      if (btnStation == null) {
        break missingId;
      }

      id = R.id.cbFavorite;
      MaterialCheckBox cbFavorite = ViewBindings.findChildViewById(rootView, id);
      if (cbFavorite == null) {
        break missingId;
      }

      id = R.id.clButtons;
      ConstraintLayout clButtons = ViewBindings.findChildViewById(rootView, id);
      if (clButtons == null) {
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.gLiveProgress;
      Group gLiveProgress = ViewBindings.findChildViewById(rootView, id);
      if (gLiveProgress == null) {
        break missingId;
      }

      id = R.id.gProgress;
      Group gProgress = ViewBindings.findChildViewById(rootView, id);
      if (gProgress == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivDownloadIndicator;
      ImageView ivDownloadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadIndicator == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivWave;
      ImageView ivWave = ViewBindings.findChildViewById(rootView, id);
      if (ivWave == null) {
        break missingId;
      }

      id = R.id.liOptions;
      // Looked up as a plain View because only its root is needed here; the nested binding
      // supplies typed access to what is inside it.
      View liOptions = ViewBindings.findChildViewById(rootView, id);
      if (liOptions == null) {
        break missingId;
      }
      // Runs before the remaining lookups. If the included layout lacks one of its own required
      // views, its bind throws first, and the ids after this point are not checked.
      LayoutPlayerOptionsBinding binding_liOptions = LayoutPlayerOptionsBinding.bind(liOptions);

      id = R.id.llBackward;
      LinearLayout llBackward = ViewBindings.findChildViewById(rootView, id);
      if (llBackward == null) {
        break missingId;
      }

      id = R.id.llBanner;
      LinearLayout llBanner = ViewBindings.findChildViewById(rootView, id);
      if (llBanner == null) {
        break missingId;
      }

      id = R.id.llForward;
      LinearLayout llForward = ViewBindings.findChildViewById(rootView, id);
      if (llForward == null) {
        break missingId;
      }

      id = R.id.llStation;
      LinearLayout llStation = ViewBindings.findChildViewById(rootView, id);
      if (llStation == null) {
        break missingId;
      }

      id = R.id.piDownload;
      CircularProgressIndicator piDownload = ViewBindings.findChildViewById(rootView, id);
      if (piDownload == null) {
        break missingId;
      }

      id = R.id.sbProgress;
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.slNoConnection;
      // Treated like liOptions: found as a plain View, then wrapped in its own binding on the next
      // statement.
      View slNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnection == null) {
        break missingId;
      }
      // An error from this nested bind would come from that layout's own required views, not from
      // slNoConnection itself.
      LayoutNoConnectionBinding binding_slNoConnection = LayoutNoConnectionBinding.bind(slNoConnection);

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.tvCurrent;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tvLiveProgress;
      TextView tvLiveProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveProgress == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Reached only if every lookup succeeded. The cast requires the passed root to be a
      // ConstraintLayout; any other root type fails here after all children were found.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, btnBack, btnBackward, btnCall,
          btnCancel, btnCast, btnChat, btnDownload, btnForward, btnHistory, btnOptions, btnPlayPause,
          btnShare, btnShareVirtual, btnStation, cbFavorite, clButtons, clContent, gLiveProgress,
          gProgress, ivCover, ivDownloadIndicator, ivLogo, ivWave, binding_liOptions, llBackward,
          llBanner, llForward, llStation, piDownload, sbProgress, binding_slNoConnection, tbActionBar,
          tvCurrent, tvLiveProgress, tvSubtitle, tvTitle, tvTotal);
    }
    // id still holds the last id assigned before the break, which is the one that was not found.
    // getResourceName turns it into its package, type and entry form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException with the resource name appended, so callers catching
    // missing views must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
