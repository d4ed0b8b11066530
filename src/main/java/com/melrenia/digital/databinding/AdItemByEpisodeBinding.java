/*
 * Wraps the per-episode ad item layout, whose root LinearLayout is also exposed as adContainer.
 * bind does no child lookup: it rejects null and casts the root, and inflate feeds it the newly
 * inflated tree.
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

public final class AdItemByEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  private AdItemByEpisodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdItemByEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdItemByEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ad_item_by_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdItemByEpisodeBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so without this check a holder with null fields could be
    // built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // adContainer and rootView are the same object, so adding views to adContainer changes what
    // getRoot() contains.
    LinearLayout adContainer = (LinearLayout) rootView;

    return new AdItemByEpisodeBinding((LinearLayout) rootView, adContainer);
  }
}
