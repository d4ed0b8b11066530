/*
 * Binds the item_prize layout, a ConstraintLayout root, to two typed children: a MaterialCardView
 * and an ImageView. inflate creates the tree, and bind looks both children up by ID, throwing on
 * the first missing one, so each instance holds both views.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melrenia.digital.R;

public final class ItemPrizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView adCardView;

  @NonNull
  public final ImageView imgInterview;

  private ItemPrizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView adCardView, @NonNull ImageView imgInterview) {
    this.rootView = rootView;
    this.adCardView = adCardView;
    this.imgInterview = imgInterview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the item root. Attaching, which
    // needs a non-null parent, happens only through the addView below.
    View root = inflater.inflate(R.layout.item_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrizeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // ad_card_view is checked first, so if both IDs are absent the exception names it and
      // imgInterview is never searched.
      id = R.id.ad_card_view;
      MaterialCardView adCardView = ViewBindings.findChildViewById(rootView, id);
      if (adCardView == null) {
        break missingId;
      }

      id = R.id.imgInterview;
      ImageView imgInterview = ViewBindings.findChildViewById(rootView, id);
      if (imgInterview == null) {
        break missingId;
      }

      return new ItemPrizeBinding((ConstraintLayout) rootView, adCardView, imgInterview);
    }
    // Only reached via a break, when id holds the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
