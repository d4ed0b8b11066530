package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

/**
 * Binds R.layout.layout_no_connection. content is not a child but the root itself, so it stays
 * valid when an include gives the root another id.
 */
public final class LayoutNoConnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDrawer;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ShapeableImageView ivProfileNC;

  @NonNull
  public final TextView tvTitleSection;

  private LayoutNoConnectionBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnDrawer,
      @NonNull LinearLayout content, @NonNull ImageView ivLogo,
      @NonNull ShapeableImageView ivProfileNC, @NonNull TextView tvTitleSection) {
    this.rootView = rootView;
    this.btnDrawer = btnDrawer;
    this.content = content;
    this.ivLogo = ivLogo;
    this.ivProfileNC = ivProfileNC;
    this.tvTitleSection = tvTitleSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNoConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_no_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoConnectionBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.btnDrawer;
      ImageButton btnDrawer = ViewBindings.findChildViewById(rootView, id);
      if (btnDrawer == null) {
        break missingId;
      }

      // No lookup: content is the root itself, whatever id an include gives it.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivProfileNC;
      ShapeableImageView ivProfileNC = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileNC == null) {
        break missingId;
      }

      id = R.id.tvTitleSection;
      TextView tvTitleSection = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSection == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutNoConnectionBinding((LinearLayout) rootView, btnDrawer, content, ivLogo,
          ivProfileNC, tvTitleSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
