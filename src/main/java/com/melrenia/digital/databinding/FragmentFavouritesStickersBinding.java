/*
 * Provides typed access to the views of R.layout.fragment_favourites_stickers: a ConstraintLayout
 * root, an included no_content layout held as a NoContentFavouriteBinding, and the RecyclerView
 * rvMsgFavourites. Either inflate overload builds the tree and returns bind's result, and bind can
 * also be applied to a tree inflated elsewhere. A missing id ends bind with NullPointerException,
 * so every field of a returned instance is set.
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

public final class FragmentFavouritesStickersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not the included view itself but a binding that bind builds over it.
   */
  @NonNull
  public final NoContentFavouriteBinding noContent;

  @NonNull
  public final RecyclerView rvMsgFavourites;

  private FragmentFavouritesStickersBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoContentFavouriteBinding noContent, @NonNull RecyclerView rvMsgFavourites) {
    this.rootView = rootView;
    this.noContent = noContent;
    this.rvMsgFavourites = rvMsgFavourites;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root's layout_ attributes in the XML get no
   * parent LayoutParams.
   */
  @NonNull
  public static FragmentFavouritesStickersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavouritesStickersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_favourites_stickers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child throws from bind after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFavouritesStickersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Two lookups run in order; for example, a tree lacking both ids fails at no_content, because
    // the search stops at the first miss.
    missingId: {
      id = R.id.no_content;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      NoContentFavouriteBinding binding_noContent = NoContentFavouriteBinding.bind(noContent);

      id = R.id.rvMsgFavourites;
      RecyclerView rvMsgFavourites = ViewBindings.findChildViewById(rootView, id);
      if (rvMsgFavourites == null) {
        break missingId;
      }

      return new FragmentFavouritesStickersBinding((ConstraintLayout) rootView, binding_noContent,
          rvMsgFavourites);
    }
    // Produces a message such as "Missing required view with ID:
    // com.melrenia.digital:id/rvMsgFavourites".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
