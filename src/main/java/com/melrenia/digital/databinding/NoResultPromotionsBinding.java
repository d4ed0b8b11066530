/*
 * Binds the no_result_promotions layout, which has an image, a text and a ConstraintLayout root.
 * inflate creates the views and delegates to bind. bind checks for imageView, then textView, and
 * builds the holder only when both exist. Otherwise it throws with the name of the first id it
 * could not find.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class NoResultPromotionsBinding implements ViewBinding {
  /**
   * Holds the same object as noResultRoot, because bind takes both from the one root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout noResultRoot;

  @NonNull
  public final TextView textView;

  private NoResultPromotionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull ConstraintLayout noResultRoot,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.noResultRoot = noResultRoot;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoResultPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is used for layout params at inflation. It receives the view through
   * addView only when attachToParent is true, and it must then be non-null.
   */
  @NonNull
  public static NoResultPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_result_promotions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoResultPromotionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast runs only after imageView was found, so a root of the wrong type with no
      // imageView reports the missing view rather than a ClassCastException.
      ConstraintLayout noResultRoot = (ConstraintLayout) rootView;

      // id is reassigned before each lookup, so that after a break it names exactly the view that
      // was absent.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new NoResultPromotionsBinding((ConstraintLayout) rootView, imageView, noResultRoot,
          textView);
    }
    // For example, if textView is absent, id still equals R.id.textView here, and the message ends
    // with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
