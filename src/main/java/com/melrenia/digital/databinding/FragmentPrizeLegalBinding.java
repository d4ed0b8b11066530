/*
 * Wraps the prize legal layout's views in typed fields: a back button, three images, a scroll
 * container, an app bar and two text views. Both inflate methods produce the layout root and hand
 * it to bind. bind finds each required view under that root and builds the object only when none
 * is missing; otherwise it throws, naming the first absent id. It has no nested include bindings,
 * so every field is a plain view.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class FragmentPrizeLegalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivContentImage;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView tvLegalTitle;

  @NonNull
  public final TextView tvTerms;

  /**
   * Private, so the only way to get an instance is through bind, after all eight lookups have
   * returned non-null views.
   */
  private FragmentPrizeLegalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ImageView imageView, @NonNull ImageView ivContentImage,
      @NonNull ImageView ivLogo, @NonNull NestedScrollView svContent,
      @NonNull AppBarLayout tbActionBar, @NonNull TextView tvLegalTitle, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.imageView = imageView;
    this.ivContentImage = ivContentImage;
    this.ivLogo = ivLogo;
    this.svContent = svContent;
    this.tbActionBar = tbActionBar;
    this.tvLegalTitle = tvLegalTitle;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrizeLegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrizeLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is always the layout root, while the parent,
    // if given, still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_prize_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrizeLegalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Checks run in field order from btnBack to tvTerms. Any null breaks to the error report
    // below, so the constructor never sees a missing view.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivContentImage;
      ImageView ivContentImage = ViewBindings.findChildViewById(rootView, id);
      if (ivContentImage == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.tvLegalTitle;
      TextView tvLegalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalTitle == null) {
        break missingId;
      }

      id = R.id.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentPrizeLegalBinding((ConstraintLayout) rootView, btnBack, imageView,
          ivContentImage, ivLogo, svContent, tbActionBar, tvLegalTitle, tvTerms);
    }
    // id is the id from the last lookup attempted, which is the one that came back null. Its
    // resource name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
