/*
 * Binds the item_campaign_header layout, a ConstraintLayout root holding one required TextView,
 * tvCampaignName. inflate builds the tree and hands it to bind. bind either returns a binding with
 * that view set or throws a NullPointerException naming its id.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class ItemCampaignHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCampaignName;

  private ItemCampaignHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCampaignName) {
    this.rootView = rootView;
    this.tvCampaignName = tvCampaignName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCampaignHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCampaignHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so bind receives this layout's root
    // rather than the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_campaign_header, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCampaignHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvCampaignName;
      TextView tvCampaignName = ViewBindings.findChildViewById(rootView, id);
      if (tvCampaignName == null) {
        break missingId;
      }

      // With one required view, this return is reached only when tvCampaignName exists and the
      // root casts to ConstraintLayout.
      return new ItemCampaignHeaderBinding((ConstraintLayout) rootView, tvCampaignName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
