/*
 * Holds typed references to the two child views of layout_chat_suggestion_item, a profile image
 * and a username text. inflate builds the view tree and passes its root to bind, which looks up
 * each child by id and throws an exception naming the first one missing. getRoot returns the root
 * ConstraintLayout.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

public final class LayoutChatSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView tvUsername;

  private LayoutChatSuggestionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivProfile, @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.ivProfile = ivProfile;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters. The view is added below only when
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_chat_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatSuggestionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in order, ivProfile then tvUsername, and id always holds the one being
    // searched. A failure therefore reports the first absent view; if both are absent, the message
    // names ivProfile.
    missingId: {
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Both locals are non-null at this point. The cast needs rootView to be a ConstraintLayout,
      // otherwise it throws ClassCastException.
      return new LayoutChatSuggestionItemBinding((ConstraintLayout) rootView, ivProfile,
          tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
