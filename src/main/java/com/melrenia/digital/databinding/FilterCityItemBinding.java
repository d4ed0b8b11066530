package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melrenia.digital.R;

/**
 * Binds R.layout.filter_city_item. The root TextView is tvCityName itself.
 */
public final class FilterCityItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvCityName;

  private FilterCityItemBinding(@NonNull TextView rootView, @NonNull TextView tvCityName) {
    this.rootView = rootView;
    this.tvCityName = tvCityName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterCityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterCityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.filter_city_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterCityItemBinding bind(@NonNull View rootView) {
    // Nothing is looked up, so a null root is reported here. A root that is not a
    // TextView throws ClassCastException below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvCityName and getRoot() are the same object.
    TextView tvCityName = (TextView) rootView;

    return new FilterCityItemBinding((TextView) rootView, tvCityName);
  }
}
