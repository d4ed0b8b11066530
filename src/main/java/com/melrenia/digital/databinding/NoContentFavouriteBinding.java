/*
 * Binds the no_content_favourite layout to typed fields. Both inflate overloads build the view
 * tree and pass its root to bind. bind looks up each required child by id and wraps the views,
 * with the root, in an object whose fields never change. A layout that lacks a required id
 * therefore fails in the same way, whichever entry point is used.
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

import com.melrenia.digital.R;

public final class NoContentFavouriteBinding implements ViewBinding {
  /**
   * The inflated root, which getRoot returns; noContendLy is set from this same object, so the two
   * fields always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout noContendLy;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvMessageInfo;

  /**
   * Private, so an instance exists only after bind has found every required view.
   */
  private NoContentFavouriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout noContendLy, @NonNull TextView textView7,
      @NonNull TextView tvMessageInfo) {
    this.rootView = rootView;
    this.noContendLy = noContendLy;
    this.textView7 = textView7;
    this.tvMessageInfo = tvMessageInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoContentFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach set to false, so parent only supplies layout params;
   * the view is then added by hand, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static NoContentFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.no_content_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoContentFavouriteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout noContendLy = (ConstraintLayout) rootView;

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // This is reached only when textView7 was found; if tv_message_info is absent, id now holds
      // R.id.tv_message_info, and the message names that view.
      id = R.id.tv_message_info;
      TextView tvMessageInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageInfo == null) {
        break missingId;
      }

      return new NoContentFavouriteBinding((ConstraintLayout) rootView, noContendLy, textView7,
          tvMessageInfo);
    }
    // Resolves the last id tried to its full resource name for the exception message; if both
    // children are missing, only textView7 is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
