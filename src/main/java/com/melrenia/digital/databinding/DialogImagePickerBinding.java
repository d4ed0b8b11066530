/*
 * Binds the dialog_image_picker tree, whose root is a LinearLayout, to three ImageButtons, a
 * LinearLayoutCompat and a TextView. inflate builds the tree and hands it to bind. bind finds each
 * view under the root, casts the root, and either returns a complete instance or throws, so no
 * field of a returned object is null.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class DialogImagePickerBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, unlike the ConstraintLayout roots of the other dialog bindings here;
   * bind casts to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCamera;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnGallery;

  @NonNull
  public final LinearLayoutCompat lyDelete;

  @NonNull
  public final TextView textView5;

  private DialogImagePickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCamera, @NonNull ImageButton btnDelete,
      @NonNull ImageButton btnGallery, @NonNull LinearLayoutCompat lyDelete,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnDelete = btnDelete;
    this.btnGallery = btnGallery;
    this.lyDelete = lyDelete;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView, so the two arguments must agree:
   * pass a parent whenever attachment is wanted.
   */
  @NonNull
  public static DialogImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_image_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImagePickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Resource ids use underscores while fields are camelCase, so btn_camera is read into
      // btnCamera. Renaming an id in the layout means changing the matching R.id reference here.
      id = R.id.btn_camera;
      ImageButton btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      ImageButton btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.ly_delete;
      LinearLayoutCompat lyDelete = ViewBindings.findChildViewById(rootView, id);
      if (lyDelete == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout,
      // such as the root of one of the ConstraintLayout dialogs.
      return new DialogImagePickerBinding((LinearLayout) rootView, btnCamera, btnDelete, btnGallery,
          lyDelete, textView5);
    }
    // Reports only the first of the five ids to fail, in the lookup order btn_camera, btn_delete,
    // btn_gallery, ly_delete, textView5.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
