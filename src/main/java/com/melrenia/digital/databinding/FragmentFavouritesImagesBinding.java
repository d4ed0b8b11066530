/*
 * Binds the favourite images layout, whose ConstraintLayout root holds an included layout exposed
 * as a NoContentFavouriteBinding and a RecyclerView. inflate builds
 * R.layout.fragment_favourites_images and passes the root to bind, which finds no_content then
 * rvMsgFavourites and throws NullPointerException naming the first id not found. The class keeps
 * the two children and the root in final fields set once.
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

public final class FragmentFavouritesImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the included view found at no_content; its own children are reached through this
   * binding.
   */
  @NonNull
  public final NoContentFavouriteBinding noContent;

  @NonNull
  public final RecyclerView rvMsgFavourites;

  private FragmentFavouritesImagesBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static FragmentFavouritesImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavouritesImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here leaves attaching to the check below; with a null parent the root receives no
    // parent LayoutParams.
    View root = inflater.inflate(R.layout.fragment_favourites_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavouritesImagesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // no_content is searched and wrapped first, so if rvMsgFavourites is missing, the
    // NoContentFavouriteBinding already built is dropped and id names rvMsgFavourites.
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

      // Throws ClassCastException if bind received a root that is not a ConstraintLayout.
      return new FragmentFavouritesImagesBinding((ConstraintLayout) rootView, binding_noContent,
          rvMsgFavourites);
    }
    // The message reads like "Missing required view with ID: com.melrenia.digital:id/rvMsgFavourites".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
