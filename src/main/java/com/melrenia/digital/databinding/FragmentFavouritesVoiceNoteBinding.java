/*
 * Binds the favourite voice note layout, R.layout.fragment_favourites_voice_note, to a
 * ConstraintLayout root plus two required children: no_content, wrapped as a
 * NoContentFavouriteBinding, and the RecyclerView rvMsgFavourites. inflate produces the tree and
 * delegates to bind, which searches the two ids in that order and throws for the first absent one.
 * The three fields are final and set only by the private constructor.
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

public final class FragmentFavouritesVoiceNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoContentFavouriteBinding noContent;

  /**
   * The RecyclerView found at rvMsgFavourites, the same id the other favourite bindings use.
   */
  @NonNull
  public final RecyclerView rvMsgFavourites;

  private FragmentFavouritesVoiceNoteBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentFavouritesVoiceNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavouritesVoiceNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create LayoutParams for it, while false defers
    // attachment to addView below.
    View root = inflater.inflate(R.layout.fragment_favourites_voice_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavouritesVoiceNoteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.no_content;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      NoContentFavouriteBinding binding_noContent = NoContentFavouriteBinding.bind(noContent);

      id = R.id.rvMsgFavourites;
      // The cast to RecyclerView happens here, so a view with this id of another type throws
      // ClassCastException instead of being reported as missing.
      RecyclerView rvMsgFavourites = ViewBindings.findChildViewById(rootView, id);
      if (rvMsgFavourites == null) {
        break missingId;
      }

      return new FragmentFavouritesVoiceNoteBinding((ConstraintLayout) rootView, binding_noContent,
          rvMsgFavourites);
    }
    // Gives, for example, "Missing required view with ID: com.melrenia.digital:id/no_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
