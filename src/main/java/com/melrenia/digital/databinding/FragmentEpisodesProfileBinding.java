/*
 * Binds the fragment_episodes_profile layout, a NestedScrollView root with a list and two included
 * layouts, to typed fields. The inflate overloads create the root and pass it to bind. bind
 * resolves no_connection_ly, no_content and rvItemList in that order, binding each included layout
 * as soon as it is found, and only then calls the private constructor.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class FragmentEpisodesProfileBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Both nested fields are bindings of included layouts, using the same classes that
   * FragmentEpisodesOfProgramBinding and FragmentDownloadedBinding use.
   */
  @NonNull
  public final LayoutNoConnectionSimpleBinding noConnectionLy;

  @NonNull
  public final LayoutNotContentProfileBinding noContent;

  @NonNull
  public final RecyclerView rvItemList;

  private FragmentEpisodesProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutNoConnectionSimpleBinding noConnectionLy,
      @NonNull LayoutNotContentProfileBinding noContent, @NonNull RecyclerView rvItemList) {
    this.rootView = rootView;
    this.noConnectionLy = noConnectionLy;
    this.noContent = noContent;
    this.rvItemList = rvItemList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpisodesProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpisodesProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. When attachToParent is true the view is added afterwards,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_episodes_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpisodesProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it identifies the first view not
    // found. With all three missing, only no_connection_ly is reported.
    missingId: {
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
      LayoutNotContentProfileBinding binding_noContent = LayoutNotContentProfileBinding.bind(noContent);

      id = R.id.rvItemList;
      RecyclerView rvItemList = ViewBindings.findChildViewById(rootView, id);
      if (rvItemList == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast requires a NestedScrollView root.
      return new FragmentEpisodesProfileBinding((NestedScrollView) rootView, binding_noConnectionLy,
          binding_noContent, rvItemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
