/*
 * Binds the dialog_press_and_hold tree, rooted in a ConstraintLayout, to twelve required views.
 * These are three LinearLayouts, four ImageViews, three TextViews, one plain View and one
 * CircularProgressIndicator. inflate builds the tree and passes it to bind, which finds each view
 * under the root in field order and throws on the first one absent, so a returned instance has no
 * null field. Callers work on the public fields; the root is exposed only through getRoot.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.melrenia.digital.R;

public final class DialogPressAndHoldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Containers, icons and labels are bound as separate fields, each found under the root by its
   * own id rather than by walking from one field to another.
   */
  @NonNull
  public final LinearLayout addToFavorites;

  @NonNull
  public final ImageView addToFavoritesIcon;

  @NonNull
  public final TextView addToFavoritesLabel;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final LinearLayout downloadContainer;

  @NonNull
  public final TextView downloadContentLabel;

  /**
   * Typed as plain View, so only View methods are available on it without a cast, and the layout
   * may use any view type under this id.
   */
  @NonNull
  public final View downloadedIndicator;

  /**
   * bind only finds this indicator and sets no progress or visibility on it.
   */
  @NonNull
  public final CircularProgressIndicator progressCircular;

  @NonNull
  public final LinearLayout shareContent;

  @NonNull
  public final ImageView shareContentIcon;

  @NonNull
  public final TextView shareContentLabel;

  private DialogPressAndHoldBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addToFavorites, @NonNull ImageView addToFavoritesIcon,
      @NonNull TextView addToFavoritesLabel, @NonNull ImageView cancelButton,
      @NonNull ImageView downloadButton, @NonNull LinearLayout downloadContainer,
      @NonNull TextView downloadContentLabel, @NonNull View downloadedIndicator,
      @NonNull CircularProgressIndicator progressCircular, @NonNull LinearLayout shareContent,
      @NonNull ImageView shareContentIcon, @NonNull TextView shareContentLabel) {
    this.rootView = rootView;
    this.addToFavorites = addToFavorites;
    this.addToFavoritesIcon = addToFavoritesIcon;
    this.addToFavoritesLabel = addToFavoritesLabel;
    this.cancelButton = cancelButton;
    this.downloadButton = downloadButton;
    this.downloadContainer = downloadContainer;
    this.downloadContentLabel = downloadContentLabel;
    this.downloadedIndicator = downloadedIndicator;
    this.progressCircular = progressCircular;
    this.shareContent = shareContent;
    this.shareContentIcon = shareContentIcon;
    this.shareContentLabel = shareContentLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPressAndHoldBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attachment, so the returned root has
    // no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPressAndHoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent. That root is what bind needs to cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_press_and_hold, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPressAndHoldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.add_to_favorites;
      LinearLayout addToFavorites = ViewBindings.findChildViewById(rootView, id);
      if (addToFavorites == null) {
        break missingId;
      }

      id = R.id.add_to_favorites_icon;
      ImageView addToFavoritesIcon = ViewBindings.findChildViewById(rootView, id);
      if (addToFavoritesIcon == null) {
        break missingId;
      }

      id = R.id.add_to_favorites_label;
      TextView addToFavoritesLabel = ViewBindings.findChildViewById(rootView, id);
      if (addToFavoritesLabel == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.download_container;
      LinearLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.download_content_label;
      TextView downloadContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (downloadContentLabel == null) {
        break missingId;
      }

      id = R.id.downloaded_indicator;
      // findChildViewById is generic, so assigning to View here demands no narrower type from the
      // layout.
      View downloadedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (downloadedIndicator == null) {
        break missingId;
      }

      id = R.id.progress_circular;
      CircularProgressIndicator progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.share_content;
      LinearLayout shareContent = ViewBindings.findChildViewById(rootView, id);
      if (shareContent == null) {
        break missingId;
      }

      id = R.id.share_content_icon;
      ImageView shareContentIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareContentIcon == null) {
        break missingId;
      }

      id = R.id.share_content_label;
      TextView shareContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareContentLabel == null) {
        break missingId;
      }

      // All twelve lookups succeeded. The root is cast to ConstraintLayout, which throws
      // ClassCastException if a different root type was passed in.
      return new DialogPressAndHoldBinding((ConstraintLayout) rootView, addToFavorites,
          addToFavoritesIcon, addToFavoritesLabel, cancelButton, downloadButton, downloadContainer,
          downloadContentLabel, downloadedIndicator, progressCircular, shareContent,
          shareContentIcon, shareContentLabel);
    }
    // The message carries the full resource name, ending in id/download_button for example, and
    // only for the first missing id in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
