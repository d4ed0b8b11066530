/*
 * Binds a simple_item_layout whose root is itself a TextView, so there are no child lookups, and
 * textItem and getRoot return the same view.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melrenia.digital.R;

public final class SimpleItemLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textItem;

  private SimpleItemLayoutBinding(@NonNull TextView rootView, @NonNull TextView textItem) {
    this.rootView = rootView;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the TextView itself, which bind then casts.
    View root = inflater.inflate(R.layout.simple_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleItemLayoutBinding bind(@NonNull View rootView) {
    // This explicit null check is needed because there is no id lookup here that would fail first;
    // the message names the parameter rather than a resource.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when given a view that is not a TextView.
    TextView textItem = (TextView) rootView;

    return new SimpleItemLayoutBinding((TextView) rootView, textItem);
  }
}
