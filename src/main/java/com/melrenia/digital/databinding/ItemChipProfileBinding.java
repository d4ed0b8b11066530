/*
 * Binds the item_chip_profile layout, a LinearLayout root holding one required AppCompatButton,
 * btnTerms. inflate builds the tree and hands it to bind. bind returns a binding once btn_terms is
 * found, or throws a NullPointerException naming that id.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class ItemChipProfileBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnTerms;

  private ItemChipProfileBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnTerms) {
    this.rootView = rootView;
    this.btnTerms = btnTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChipProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root is returned for bind. A non-null parent is added to only
    // in the branch below, and that branch requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_chip_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChipProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_terms;
      AppCompatButton btnTerms = ViewBindings.findChildViewById(rootView, id);
      if (btnTerms == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the root has another type, even though
      // btn_terms was found.
      return new ItemChipProfileBinding((LinearLayout) rootView, btnTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when the btn_terms lookup returned null, so the message always names that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
