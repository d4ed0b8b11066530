/*
 * Binds the menu_footer_layout tree, whose root is a LinearLayout, to its two TextViews, tvVersion
 * and tvVersionTitle. The inflate overloads create the tree and pass it to bind. bind looks up
 * both children, checking tvVersion first, and throws naming the first missing one. Unlike the
 * ConstraintLayout bindings here, no public field aliases the root, so getRoot() is the only way
 * to reach it.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class MenuFooterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionTitle;

  /**
   * Private, and reached only from bind once both lookups have succeeded.
   */
  private MenuFooterLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvVersion,
      @NonNull TextView tvVersionTitle) {
    this.rootView = rootView;
    this.tvVersion = tvVersion;
    this.tvVersionTitle = tvVersionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuFooterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root is unattached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuFooterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the addView below. The parent passed here only lets the
    // inflater build layout parameters.
    View root = inflater.inflate(R.layout.menu_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuFooterLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tvVersionTitle;
      TextView tvVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionTitle == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups, so a root of another ViewGroup
      // class throws ClassCastException here rather than the missing-view error.
      return new MenuFooterLayoutBinding((LinearLayout) rootView, tvVersion, tvVersionTitle);
    }
    // id is whichever of the two lookups failed. With both absent it is R.id.tvVersion, since that
    // check runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
