/*
 * Binds the item_chatroom layout, a ConstraintLayout root, to ivChatActiveIndicator,
 * ivStationPhoto, tvStationCity and tvStationFrequency. inflate builds the view tree and delegates
 * to bind. bind checks the four ids in order and returns a binding only if all are found;
 * otherwise it throws a NullPointerException naming the first missing id.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

public final class ItemChatroomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChatActiveIndicator;

  @NonNull
  public final ShapeableImageView ivStationPhoto;

  @NonNull
  public final TextView tvStationCity;

  @NonNull
  public final TextView tvStationFrequency;

  private ItemChatroomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChatActiveIndicator, @NonNull ShapeableImageView ivStationPhoto,
      @NonNull TextView tvStationCity, @NonNull TextView tvStationFrequency) {
    this.rootView = rootView;
    this.ivChatActiveIndicator = ivChatActiveIndicator;
    this.ivStationPhoto = ivStationPhoto;
    this.tvStationCity = tvStationCity;
    this.tvStationFrequency = tvStationFrequency;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout parameters, because attachToRoot is
    // false. Attaching happens below so bind gets the inflated root.
    View root = inflater.inflate(R.layout.item_chatroom, parent, false);
    // A true attachToParent with a null parent fails here, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatroomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The first failing lookup decides the message. For example, with both tvStationCity and
      // tvStationFrequency absent, the break at tvStationCity leaves id as R.id.tvStationCity.
      id = R.id.ivChatActiveIndicator;
      ImageView ivChatActiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivChatActiveIndicator == null) {
        break missingId;
      }

      id = R.id.ivStationPhoto;
      ShapeableImageView ivStationPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivStationPhoto == null) {
        break missingId;
      }

      id = R.id.tvStationCity;
      TextView tvStationCity = ViewBindings.findChildViewById(rootView, id);
      if (tvStationCity == null) {
        break missingId;
      }

      id = R.id.tvStationFrequency;
      TextView tvStationFrequency = ViewBindings.findChildViewById(rootView, id);
      if (tvStationFrequency == null) {
        break missingId;
      }

      // tvStationCity and tvStationFrequency are both TextViews and sit next to each other in the
      // argument list, so swapping them would compile and bind each field to the other view.
      return new ItemChatroomBinding((ConstraintLayout) rootView, ivChatActiveIndicator,
          ivStationPhoto, tvStationCity, tvStationFrequency);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id is read only after a break, so it names the view whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
