/*
 * Gives typed access to the required views of the interviews profile layout: a simple
 * no-connection block, a no-content block and a list. inflate creates the layout and passes its
 * root to bind. bind finds each child by id, turning the two included blocks into their own
 * binding objects. The instance is built only if every lookup succeeds; otherwise bind throws a
 * NullPointerException naming the first missing view.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class FragmentInterviewsProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included no-connection block, not a view; its inner views are reached
   * through it.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  /**
   * Nested binding for the included no-content block, built by
   * LayoutNotContentProfileBinding.bind.
   */
  @NonNull
  public final LayoutNotContentProfileBinding noContent;

  @NonNull
  public final RecyclerView rvItemList;

  private FragmentInterviewsProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutNoConnectionSimpleBinding noConnectionLy,
      @NonNull LayoutNotContentProfileBinding noContent, @NonNull RecyclerView rvItemList) {
    this.rootView = rootView;
    this.noConnectionLy = noConnectionLy;
    this.noContent = noContent;
    this.rvItemList = rvItemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInterviewsProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInterviewsProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the new root is returned instead of the parent; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_interviews_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInterviewsProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in a fixed order; for example, with no_content absent, the no-connection block
      // has already been bound, id holds R.id.no_content, and rvItemList is never searched.
      id = R.id.no_connection_ly;
      View noConnectionLy = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLy == null) {
        break missingId;
      }
      LayoutNoConnectionSimpleBinding binding_noConnectionLy = LayoutNoConnectionSimpleBinding.bind(noConnectionLy);

      id = R.id.no_content;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      // This nested bind validates the included block's own views and can throw before the list is
      // checked.
      LayoutNotContentProfileBinding binding_noContent = LayoutNotContentProfileBinding.bind(noContent);

      id = R.id.rvItemList;
      RecyclerView rvItemList = ViewBindings.findChildViewById(rootView, id);
      if (rvItemList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentInterviewsProfileBinding((ConstraintLayout) rootView, binding_noConnectionLy,
          binding_noContent, rvItemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
