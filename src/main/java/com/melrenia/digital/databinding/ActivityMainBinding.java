/*
 * Gives typed access to the activity_main layout, whose root is a DrawerLayout holding three
 * FrameLayout containers, a menu LinearLayout with its ListView, and included header and footer
 * layouts. The inflate overloads build the view tree from the layout resource and pass it to bind.
 * bind finds each required child by ID and wraps the two included layouts in their own binding
 * classes. If any child is absent, bind throws a NullPointerException naming the first missing ID
 * in lookup order, so a returned instance has every field set.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout flBarContainer;

  @NonNull
  public final FrameLayout flMainContainer;

  @NonNull
  public final FrameLayout flSecondaryContainer;

  /**
   * Footer and header are held as their own bindings, built from the included layout roots during
   * bind.
   */
  @NonNull
  public final MenuFooterLayoutBinding iFooter;

  @NonNull
  public final MenuHeaderLayoutBinding iHeader;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final ListView lvMenu;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout flBarContainer, @NonNull FrameLayout flMainContainer,
      @NonNull FrameLayout flSecondaryContainer, @NonNull MenuFooterLayoutBinding iFooter,
      @NonNull MenuHeaderLayoutBinding iHeader, @NonNull LinearLayout llMenu,
      @NonNull ListView lvMenu) {
    this.rootView = rootView;
    this.flBarContainer = flBarContainer;
    this.flMainContainer = flMainContainer;
    this.flSecondaryContainer = flSecondaryContainer;
    this.iFooter = iFooter;
    this.iHeader = iHeader;
    this.llMenu = llMenu;
    this.lvMenu = lvMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false even when attachToParent is true, so inflate returns the layout
    // root and not the parent; the root is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that the code after the block knows which view was
    // absent when a break leaves it.
    missingId: {
      id = R.id.flBarContainer;
      FrameLayout flBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBarContainer == null) {
        break missingId;
      }

      id = R.id.flMainContainer;
      FrameLayout flMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMainContainer == null) {
        break missingId;
      }

      id = R.id.flSecondaryContainer;
      FrameLayout flSecondaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSecondaryContainer == null) {
        break missingId;
      }

      id = R.id.iFooter;
      View iFooter = ViewBindings.findChildViewById(rootView, id);
      if (iFooter == null) {
        break missingId;
      }
      // Built only after the null check, so MenuFooterLayoutBinding.bind never receives a null
      // view; its own lookups can still fail.
      MenuFooterLayoutBinding binding_iFooter = MenuFooterLayoutBinding.bind(iFooter);

      id = R.id.iHeader;
      View iHeader = ViewBindings.findChildViewById(rootView, id);
      if (iHeader == null) {
        break missingId;
      }
      MenuHeaderLayoutBinding binding_iHeader = MenuHeaderLayoutBinding.bind(iHeader);

      id = R.id.llMenu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.lvMenu;
      ListView lvMenu = ViewBindings.findChildViewById(rootView, id);
      if (lvMenu == null) {
        break missingId;
      }

      // Casting to DrawerLayout requires the root view passed to bind to be one; a view of another
      // type throws ClassCastException.
      return new ActivityMainBinding((DrawerLayout) rootView, flBarContainer, flMainContainer,
          flSecondaryContainer, binding_iFooter, binding_iHeader, llMenu, lvMenu);
    }
    // Reached only through a break; builds the message from the resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
