/*
 * Wraps the ad item layout, whose root is itself the ad container. bind performs no child lookup
 * and only casts the given view, and inflate passes the freshly inflated root straight to it.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melrenia.digital.R;

public final class AdItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  private AdItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.ad_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this explicit check is what keeps a holder from ever
    // storing a null root, despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as the root, so getRoot() and adContainer always refer to one LinearLayout.
    // A root of any other type throws ClassCastException here.
    LinearLayout adContainer = (LinearLayout) rootView;

    return new AdItemBinding((LinearLayout) rootView, adContainer);
  }
}
