/*
 * Wraps the prize detail layout's view tree so callers reach its widgets through typed final
 * fields instead of repeated id lookups. Both inflate methods build the layout root and pass it to
 * bind, and bind can also be called directly on a tree that already exists. bind looks up every
 * required view under the root and wraps the no-connection include in its own binding object. It
 * then passes everything to the private constructor. If any view is absent, bind throws instead of
 * returning a partial object, so every field of a returned instance refers to a found view.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.melrenia.digital.R;

public final class FragmentPrizeDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot. bind casts the
   * passed view to ConstraintLayout, so a layout whose root has another type fails with a
   * ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnGenerateQr;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivContentImage;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivQr;

  @NonNull
  public final LinearLayout llAdBanner;

  @NonNull
  public final LinearLayout llRefreshCode;

  @NonNull
  public final LinearLayout llTimer;

  @NonNull
  public final MaterialCardView prizeCard;

  @NonNull
  public final MaterialCardView qrCard;

  /**
   * Holds the binding object for the included no-connection layout rather than the include's root
   * view, so the widgets inside it are reached through that object's own fields.
   */
  @NonNull
  public final LayoutNoConnectionBinding slNoConnection;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView termsApplicable;

  @NonNull
  public final Chronometer timer;

  @NonNull
  public final TextView tvAlreadyRedeemed;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvExpired;

  @NonNull
  public final TextView tvMechanics;

  @NonNull
  public final TextView tvMechanicsTitle;

  @NonNull
  public final TextView tvPrize;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked each argument against
   * null. The constructor just stores references and does no checks of its own.
   */
  private FragmentPrizeDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnGenerateQr, @NonNull ImageView imageView,
      @NonNull ImageView ivContentImage, @NonNull ImageView ivLogo, @NonNull ImageView ivQr,
      @NonNull LinearLayout llAdBanner, @NonNull LinearLayout llRefreshCode,
      @NonNull LinearLayout llTimer, @NonNull MaterialCardView prizeCard,
      @NonNull MaterialCardView qrCard, @NonNull LayoutNoConnectionBinding slNoConnection,
      @NonNull NestedScrollView svContent, @NonNull AppBarLayout tbActionBar,
      @NonNull TextView termsApplicable, @NonNull Chronometer timer,
      @NonNull TextView tvAlreadyRedeemed, @NonNull TextView tvCode, @NonNull TextView tvDate,
      @NonNull TextView tvDescription, @NonNull TextView tvExpired, @NonNull TextView tvMechanics,
      @NonNull TextView tvMechanicsTitle, @NonNull TextView tvPrize, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGenerateQr = btnGenerateQr;
    this.imageView = imageView;
    this.ivContentImage = ivContentImage;
    this.ivLogo = ivLogo;
    this.ivQr = ivQr;
    this.llAdBanner = llAdBanner;
    this.llRefreshCode = llRefreshCode;
    this.llTimer = llTimer;
    this.prizeCard = prizeCard;
    this.qrCard = qrCard;
    this.slNoConnection = slNoConnection;
    this.svContent = svContent;
    this.tbActionBar = tbActionBar;
    this.termsApplicable = termsApplicable;
    this.timer = timer;
    this.tvAlreadyRedeemed = tvAlreadyRedeemed;
    this.tvCode = tvCode;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvExpired = tvExpired;
    this.tvMechanics = tvMechanics;
    this.tvMechanicsTitle = tvMechanicsTitle;
    this.tvPrize = tvPrize;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same view that bind received, so callers can use it as the screen's content or add
   * it to a container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from. The root comes back
   * unattached, and its own width and height layout attributes are not turned into params.
   */
  @NonNull
  public static FragmentPrizeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrizeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout root itself and not the
    // parent. Passing the parent still lets it supply layout params for the root, and attaching is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_prize_detail, parent, false);
    // Attaching calls addView on parent, so callers that pass true must also pass a non-null
    // parent. The view is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first one that is missing. When
   * several are absent, only the first in this order is named in the exception; for example
   * btnBack would be reported ahead of tvTitle.
   */
  @NonNull
  public static FragmentPrizeDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block, which skips the constructor call and
    // jumps straight to the error report. The block's last statement returns, so the code after it
    // runs only after a break.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnGenerateQr;
      Button btnGenerateQr = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateQr == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivContentImage;
      ImageView ivContentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivContentImage == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivQr;
      ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.llAdBanner;
      LinearLayout llAdBanner = ViewBindings.findChildViewById(rootView, id);
      if (llAdBanner == null) {
        break missingId;
      }

      id = R.id.llRefreshCode;
      LinearLayout llRefreshCode = ViewBindings.findChildViewById(rootView, id);
      if (llRefreshCode == null) {
        break missingId;
      }

      id = R.id.llTimer;
      LinearLayout llTimer = ViewBindings.findChildViewById(rootView, id);
      if (llTimer == null) {
        break missingId;
      }

      id = R.id.prizeCard;
      MaterialCardView prizeCard = ViewBindings.findChildViewById(rootView, id);
      if (prizeCard == null) {
        break missingId;
      }

      id = R.id.qrCard;
      MaterialCardView qrCard = ViewBindings.findChildViewById(rootView, id);
      if (qrCard == null) {
        break missingId;
      }

      id = R.id.slNoConnection;
      // The include is looked up as a plain View because its own binding class, not this one,
      // reads its contents.
      View slNoConnection = ViewBindings.findChildViewById(rootView, id);
      if (slNoConnection == null) {
        break missingId;
      }
      // Bound right after its null check. Anything that call throws leaves this method before the
      // remaining lookups run.
      LayoutNoConnectionBinding binding_slNoConnection = LayoutNoConnectionBinding.bind(slNoConnection);

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.termsApplicable;
      TextView termsApplicable = ViewBindings.findChildViewById(rootView, id);
      if (termsApplicable == null) {
        break missingId;
      }

      id = R.id.timer;
      Chronometer timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.tvAlreadyRedeemed;
      TextView tvAlreadyRedeemed = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyRedeemed == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvExpired;
      TextView tvExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvExpired == null) {
        break missingId;
      }

      id = R.id.tvMechanics;
      TextView tvMechanics = ViewBindings.findChildViewById(rootView, id);
      if (tvMechanics == null) {
        break missingId;
      }

      id = R.id.tvMechanicsTitle;
      TextView tvMechanicsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMechanicsTitle == null) {
        break missingId;
      }

      id = R.id.tvPrize;
      TextView tvPrize = ViewBindings.findChildViewById(rootView, id);
      if (tvPrize == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found a view.
      return new FragmentPrizeDetailBinding((ConstraintLayout) rootView, btnBack, btnGenerateQr,
          imageView, ivContentImage, ivLogo, ivQr, llAdBanner, llRefreshCode, llTimer, prizeCard,
          qrCard, binding_slNoConnection, svContent, tbActionBar, termsApplicable, timer,
          tvAlreadyRedeemed, tvCode, tvDate, tvDescription, tvExpired, tvMechanics,
          tvMechanicsTitle, tvPrize, tvTitle);
    }
    // id still holds the id of the lookup that failed. getResourceName turns it into a
    // package:type/entry string, for example one ending in id/tvCode.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException carrying the resource name, for example "Missing required
    // view with ID: <package>:id/tvCode".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
