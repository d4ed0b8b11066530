/*
 * Binds the item_message_received layout to typed, final fields so callers reach its twenty-four
 * named child views without repeated lookups. Both inflate overloads build the view tree and hand
 * it to bind. bind fetches each child by ID in a fixed order and throws on the first one that is
 * absent. The private constructor is reached only from bind, so every instance holds a non-null
 * reference in each field. The root must be a LinearLayout, which getRoot returns with that type.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.melrenia.digital.R;

import pl.droidsonroids.gif.GifImageView;

public final class ItemMessageReceivedBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; the cast in bind sets its type, so a layout
   * whose top element is not a LinearLayout fails there with ClassCastException rather than here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageView btnFav;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnReport;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final FrameLayout containerAudio;

  @NonNull
  public final FrameLayout containerImage;

  @NonNull
  public final ConstraintLayout containerProgress;

  @NonNull
  public final TextView dots;

  @NonNull
  public final FrameLayout downloadContainer;

  /**
   * Typed as a plain View, so only View members are usable without a cast; the same holds for
   * textView8.
   */
  @NonNull
  public final View downloadedIndicator;

  @NonNull
  public final ShapeableImageView imgImage;

  @NonNull
  public final GifImageView imgSticker;

  @NonNull
  public final ShapeableImageView ivProfile;

  @NonNull
  public final TextView minutos;

  @NonNull
  public final CircularProgressIndicator progressCircular;

  @NonNull
  public final TextView segundos;

  @NonNull
  public final SwipeRevealLayout swipelayout;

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
   * Private, so bind is the only way to build one, and it stores each argument unchanged. bind
   * passes the views positionally, so adding or reordering a view means editing this parameter
   * list, the field list and the call in bind together.
   */
  private ItemMessageReceivedBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDownload,
      @NonNull ImageView btnFav, @NonNull ImageView btnPlay, @NonNull ImageView btnReport,
      @NonNull ImageButton cancelButton, @NonNull FrameLayout containerAudio,
      @NonNull FrameLayout containerImage, @NonNull ConstraintLayout containerProgress,
      @NonNull TextView dots, @NonNull FrameLayout downloadContainer,
      @NonNull View downloadedIndicator, @NonNull ShapeableImageView imgImage,
      @NonNull GifImageView imgSticker, @NonNull ShapeableImageView ivProfile,
      @NonNull TextView minutos, @NonNull CircularProgressIndicator progressCircular,
      @NonNull TextView segundos, @NonNull SwipeRevealLayout swipelayout, @NonNull View textView8,
      @NonNull TextView tvMessage, @NonNull TextView tvTimestamp, @NonNull TextView tvUsername,
      @NonNull TextView txtImage, @NonNull ImageView verifyMark) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnFav = btnFav;
    this.btnPlay = btnPlay;
    this.btnReport = btnReport;
    this.cancelButton = cancelButton;
    this.containerAudio = containerAudio;
    this.containerImage = containerImage;
    this.containerProgress = containerProgress;
    this.dots = dots;
    this.downloadContainer = downloadContainer;
    this.downloadedIndicator = downloadedIndicator;
    this.imgImage = imgImage;
    this.imgSticker = imgSticker;
    this.ivProfile = ivProfile;
    this.minutos = minutos;
    this.progressCircular = progressCircular;
    this.segundos = segundos;
    this.swipelayout = swipelayout;
    this.textView8 = textView8;
    this.tvMessage = tvMessage;
    this.tvTimestamp = tvTimestamp;
    this.tvUsername = tvUsername;
    this.txtImage = txtImage;
    this.verifyMark = verifyMark;
  }

  /**
   * Satisfies ViewBinding with a covariant LinearLayout return, so callers need no cast to use
   * layout-specific methods on the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attachment; the returned root has
   * no parent, so the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ItemMessageReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so inflate returns the item root rather than the
    // parent and bind searches the right tree. parent still supplies layout parameters for the
    // root, and attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.item_message_received, parent, false);
    // A true flag needs a non-null parent: with null, parent.addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding for an already inflated view, such as one passed in by a caller. It performs
   * no inflation, only lookups, and returns a new binding object on each call.
   */
  @NonNull
  public static ItemMessageReceivedBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that, on a break, id still names the view that
      // was not found. For example, if btnDownload and btnFav are found but btnPlay is not, id is
      // R.id.btnPlay when control leaves the block, and the views after it are never searched.
      id = R.id.btnDownload;
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btnFav;
      ImageView btnFav = ViewBindings.findChildViewById(rootView, id);
      if (btnFav == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnReport;
      ImageView btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      // The R.id names here follow the layout's IDs, such as cancel_button, while the fields use
      // camel case, so a renamed layout ID must be changed in this reference.
      id = R.id.cancel_button;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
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

      id = R.id.containerProgress;
      ConstraintLayout containerProgress = ViewBindings.findChildViewById(rootView, id);
      if (containerProgress == null) {
        break missingId;
      }

      id = R.id.dots;
      TextView dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.download_container;
      FrameLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.downloaded_indicator;
      View downloadedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (downloadedIndicator == null) {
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

      id = R.id.progress_circular;
      CircularProgressIndicator progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.segundos;
      TextView segundos = ViewBindings.findChildViewById(rootView, id);
      if (segundos == null) {
        break missingId;
      }

      id = R.id.swipelayout;
      SwipeRevealLayout swipelayout = ViewBindings.findChildViewById(rootView, id);
      if (swipelayout == null) {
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

      // Reached only when all twenty-four lookups succeeded. The cast assumes the layout's top
      // element is a LinearLayout; any other root type throws ClassCastException here.
      return new ItemMessageReceivedBinding((LinearLayout) rootView, btnDownload, btnFav, btnPlay,
          btnReport, cancelButton, containerAudio, containerImage, containerProgress, dots,
          downloadContainer, downloadedIndicator, imgImage, imgSticker, ivProfile, minutos,
          progressCircular, segundos, swipelayout, textView8, tvMessage, tvTimestamp, tvUsername,
          txtImage, verifyMark);
    }
    // Turns the numeric ID into its resource name, e.g. "com.melrenia.digital:id/btnFav", so the
    // exception names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast at bind time, so a layout that lost or renamed a required ID is reported here
    // instead of surfacing later as a broken field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
