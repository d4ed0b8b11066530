/*
 * Binds the item_message_user layout, whose root is a ConstraintLayout, to fifteen typed fields.
 * inflate builds the tree and passes it to bind. bind looks up each child by ID in order, stops at
 * the first absent one and throws, so the private constructor only ever receives non-null views.
 * All fifteen fields share their names and types with fields of ItemMessageReceivedBinding. That
 * class adds download, report, favourite, progress, cancel and swipe views, and has a LinearLayout
 * root instead.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

import pl.droidsonroids.gif.GifImageView;

public final class ItemMessageUserBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; the cast in bind fixes that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final FrameLayout containerAudio;

  @NonNull
  public final FrameLayout containerImage;

  @NonNull
  public final TextView dots;

  @NonNull
  public final ShapeableImageView imgImage;

  @NonNull
  public final GifImageView imgSticker;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView minutos;

  @NonNull
  public final TextView segundos;

  /**
   * Typed as a plain View, so only View members are available without a cast.
   */
  @NonNull
  public final View textView8;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView txtImage;

  @NonNull
  public final ImageView verifyMark;

  /**
   * Private and called only from bind, which passes the views positionally in the same order as
   * this parameter list.
   */
  private ItemMessageUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnPlay,
      @NonNull FrameLayout containerAudio, @NonNull FrameLayout containerImage,
      @NonNull TextView dots, @NonNull ShapeableImageView imgImage, @NonNull GifImageView imgSticker,
      @NonNull ShapeableImageView ivProfile, @NonNull TextView minutos, @NonNull TextView segundos,
      @NonNull View textView8, @NonNull TextView tvMessage, @NonNull TextView tvTimestamp,
      @NonNull TextView tvUsername, @NonNull TextView txtImage, @NonNull ImageView verifyMark) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.containerAudio = containerAudio;
    this.containerImage = containerImage;
    this.dots = dots;
    this.imgImage = imgImage;
    this.imgSticker = imgSticker;
    this.ivProfile = ivProfile;
    this.minutos = minutos;
    this.segundos = segundos;
    this.textView8 = textView8;
    this.tvMessage = tvMessage;
    this.tvTimestamp = tvTimestamp;
    this.tvUsername = tvUsername;
    this.txtImage = txtImage;
    this.verifyMark = verifyMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters from the layout are not applied,
    // and the caller must add the root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the item root itself. parent, when given,
    // only provides layout parameters until the addView below attaches the root.
    View root = inflater.inflate(R.layout.item_message_user, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from an existing view tree without inflating; the lookups are repeated on
   * every call.
   */
  @NonNull
  public static ItemMessageUserBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // For example, a tree missing only dots passes the first three lookups and breaks with id
      // equal to R.id.dots. The exception then names that ID, and the eleven later views are left
      // unchecked.
      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.containerAudio;
      FrameLayout containerAudio = ViewBindings.findChildViewById(rootView, id);
      if (containerAudio == null) {
        break missingId;
      }

      id = R.id.containerImage;
      FrameLayout containerImage = ViewBindings.findChildViewById(rootView, id);
      if (containerImage == null) {
        break missingId;
      }

      id = R.id.dots;
      TextView dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.img_image;
      ShapeableImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.img_sticker;
      GifImageView imgSticker = ViewBindings.findChildViewById(rootView, id);
      if (imgSticker == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.minutos;
      TextView minutos = ViewBindings.findChildViewById(rootView, id);
      if (minutos == null) {
        break missingId;
      }

      id = R.id.segundos;
      TextView segundos = ViewBindings.findChildViewById(rootView, id);
      if (segundos == null) {
        break missingId;
      }

      id = R.id.textView8;
      View textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.txt_image;
      TextView txtImage = ViewBindings.findChildViewById(rootView, id);
      if (txtImage == null) {
        break missingId;
      }

      id = R.id.verify_mark;
      ImageView verifyMark = ViewBindings.findChildViewById(rootView, id);
      if (verifyMark == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemMessageUserBinding((ConstraintLayout) rootView, btnPlay, containerAudio,
          containerImage, dots, imgImage, imgSticker, ivProfile, minutos, segundos, textView8,
          tvMessage, tvTimestamp, tvUsername, txtImage, verifyMark);
    }
    // A resource name such as "com.melrenia.digital:id/dots" makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, the same type the other bindings' bind methods use, so
    // callers see one failure type for an incomplete layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
