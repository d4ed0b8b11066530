/*
 * Binds a talento_item card and gives typed access to its profile image, a text view with id
 * textView6, and the MaterialCardView root. inflate builds the card and calls bind, which also
 * works on an existing view. bind requires both children, checks ivProfile first, and throws
 * naming the first id it cannot find.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

public final class TalentoItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView textView6;

  private TalentoItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView ivProfile, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.ivProfile = ivProfile;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TalentoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalentoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so this call returns the card root; when attachToParent is true, the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.talento_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalentoItemBinding bind(@NonNull View rootView) {
    // id holds the required view that is looked up last, for the error message.
    int id;
    missingId: {
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // The root cast follows both lookups and throws ClassCastException if the layout root is
      // another type.
      return new TalentoItemBinding((MaterialCardView) rootView, ivProfile, textView6);
    }
    // If ivProfile is missing, id still holds R.id.ivProfile, so textView6 is never searched and
    // the message names ivProfile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
