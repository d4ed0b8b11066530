/*
 * Holds a typed reference to the single promo image inside a promotion_list_item layout whose root
 * is a ConstraintLayout. inflate builds the view and passes it to bind, which also serves a view
 * inflated elsewhere. bind succeeds only when the image is found.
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

import com.melrenia.digital.R;

public final class PromotionListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPromo;

  private PromotionListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgPromo) {
    this.rootView = rootView;
    this.imgPromo = imgPromo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than parent, which bind
    // needs; a true attachToParent then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.promotion_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionListItemBinding bind(@NonNull View rootView) {
    // id holds the required view that is looked up last, for the error message.
    int id;
    missingId: {
      id = R.id.img_promo;
      ImageView imgPromo = ViewBindings.findChildViewById(rootView, id);
      if (imgPromo == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new PromotionListItemBinding((ConstraintLayout) rootView, imgPromo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
