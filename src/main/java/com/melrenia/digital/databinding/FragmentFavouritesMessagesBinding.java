/*
 * Exposes the children of the favourite messages layout under a ConstraintLayout root: an included
 * no_content layout wrapped as a NoContentFavouriteBinding, and the RecyclerView rvMsgFavourites.
 * Apart from the layout it inflates, R.layout.fragment_favourites_messages, the class mirrors the
 * images, stickers and voice note bindings and uses the same two ids. inflate creates the tree and
 * calls bind, which requires both ids to be present and returns only a fully populated instance.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class FragmentFavouritesMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoContentFavouriteBinding noContent;

  @NonNull
  public final RecyclerView rvMsgFavourites;

  /**
   * Private, so instances come only from bind after both lookups have succeeded.
   */
  private FragmentFavouritesMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoContentFavouriteBinding noContent, @NonNull RecyclerView rvMsgFavourites) {
    this.rootView = rootView;
    this.noContent = noContent;
    this.rvMsgFavourites = rvMsgFavourites;
  }

  /**
   * Returns the root typed as ConstraintLayout instead of the interface's plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavouritesMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavouritesMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favourites_messages, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavouritesMessagesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.no_content;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      // Built right after its view is found, before the RecyclerView lookup; a miss there throws
      // and this binding is discarded.
      NoContentFavouriteBinding binding_noContent = NoContentFavouriteBinding.bind(noContent);

      id = R.id.rvMsgFavourites;
      RecyclerView rvMsgFavourites = ViewBindings.findChildViewById(rootView, id);
      if (rvMsgFavourites == null) {
        break missingId;
      }

      return new FragmentFavouritesMessagesBinding((ConstraintLayout) rootView, binding_noContent,
          rvMsgFavourites);
    }
    // For example, this yields "Missing required view with ID: com.melrenia.digital:id/no_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
