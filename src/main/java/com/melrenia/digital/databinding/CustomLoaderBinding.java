/*
 * Binds a loader layout made of an image and a message text inside a RelativeLayout root. inflate
 * builds the tree from the layout resource, and bind resolves image and then messageText,
 * returning the holder only if both are present. Any missing id ends in an exception that names
 * the first one absent.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class CustomLoaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView messageText;

  private CustomLoaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.image = image;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so that bind gets the layout root; the parent only lends its
    // layout params.
    View root = inflater.inflate(R.layout.custom_loader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With both views absent, the exception names image, since it is looked up first. A root other
   * than a RelativeLayout fails the final cast.
   */
  @NonNull
  public static CustomLoaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new CustomLoaderBinding((RelativeLayout) rootView, image, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
