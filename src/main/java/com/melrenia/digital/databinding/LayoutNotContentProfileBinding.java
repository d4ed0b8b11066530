/*
 * Binds the layout_not_content_profile tree to three typed fields: the ConstraintLayout root,
 * which also appears as noContendLy, and the TextViews textView7 and tvMessageInfo. Inflation and
 * binding are split so that a view created by other means can still be bound through bind alone.
 * bind checks textView7 before tv_message_info, and that order decides which id the exception
 * names when both are absent.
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

public final class LayoutNotContentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Aliases the root rather than a child found by id, so it needs no null check in bind.
   */
  @NonNull
  public final ConstraintLayout noContendLy;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView tvMessageInfo;

  private LayoutNotContentProfileBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutNotContentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotContentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent but not attached by the inflater. The root joins the parent only
    // through the explicit addView, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_not_content_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotContentProfileBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    // The labelled block lets each failed lookup jump straight to the throw with a single break.
    // The block ends in a return, so control reaches the code after it only by breaking.
    missingId: {
      ConstraintLayout noContendLy = (ConstraintLayout) rootView;

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tv_message_info;
      TextView tvMessageInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageInfo == null) {
        break missingId;
      }

      return new LayoutNotContentProfileBinding((ConstraintLayout) rootView, noContendLy, textView7,
          tvMessageInfo);
    }
    // At this point id is the last value assigned before the break, which is the id of the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
