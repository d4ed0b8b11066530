/*
 * Holds typed references to the views of the item_top_songs layout. Callers can then skip repeated
 * id searches. Either inflate overload builds the view tree and hands its root to bind. bind finds
 * each required child by id and returns a binding only when every one is present; otherwise it
 * throws an exception naming the first id it could not find. getRoot and itemComplete both return
 * the root ConstraintLayout, so they are the same object.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class ItemTopSongsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView adCardView;

  @NonNull
  public final ImageView imgTopSongs;

  @NonNull
  public final ConstraintLayout itemComplete;

  @NonNull
  public final View myview;

  @NonNull
  public final TextView tvNumberTopSongs;

  @NonNull
  public final TextView tvTitleSong;

  /**
   * Private, so an instance can only come from bind, after every child view has been checked to be
   * non-null.
   */
  private ItemTopSongsBinding(@NonNull ConstraintLayout rootView, @NonNull CardView adCardView,
      @NonNull ImageView imgTopSongs, @NonNull ConstraintLayout itemComplete,
      @NonNull View myview, @NonNull TextView tvNumberTopSongs, @NonNull TextView tvTitleSong) {
    this.rootView = rootView;
    this.adCardView = adCardView;
    this.imgTopSongs = imgTopSongs;
    this.itemComplete = itemComplete;
    this.myview = myview;
    this.tvNumberTopSongs = tvNumberTopSongs;
    this.tvTitleSong = tvTitleSong;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopSongsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopSongsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // view, so bind always gets the layout's own root. When attachToParent is true, the view is
    // added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_top_songs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopSongsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was not
    // found. For example, with no tvTitleSong child the four earlier lookups pass and the message
    // ends with com.melrenia.digital:id/tvTitleSong.
    missingId: {
      id = R.id.ad_card_view;
      CardView adCardView = ViewBindings.findChildViewById(rootView, id);
      if (adCardView == null) {
        break missingId;
      }

      id = R.id.imgTopSongs;
      ImageView imgTopSongs = ViewBindings.findChildViewById(rootView, id);
      if (imgTopSongs == null) {
        break missingId;
      }

      // This is the root itself, so no search is done and id keeps its last value. The cast throws
      // ClassCastException if rootView is not a ConstraintLayout.
      ConstraintLayout itemComplete = (ConstraintLayout) rootView;

      id = R.id.myview;
      View myview = ViewBindings.findChildViewById(rootView, id);
      if (myview == null) {
        break missingId;
      }

      id = R.id.tvNumberTopSongs;
      TextView tvNumberTopSongs = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberTopSongs == null) {
        break missingId;
      }

      id = R.id.tvTitleSong;
      TextView tvTitleSong = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSong == null) {
        break missingId;
      }

      return new ItemTopSongsBinding((ConstraintLayout) rootView, adCardView, imgTopSongs,
          itemComplete, myview, tvNumberTopSongs, tvTitleSong);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
