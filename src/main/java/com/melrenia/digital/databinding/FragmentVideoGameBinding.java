/*
 * Binds the fragment_video_game layout, rooted at a CoordinatorLayout, to typed fields for an
 * ImageButton, an AppBarLayout, two TextViews, a WebView, a Guideline, a ConstraintLayout section
 * and an included error layout. inflate builds the tree and delegates to bind. bind checks each
 * child id in a fixed order and either returns a binding with every field set or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class FragmentVideoGameBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * The included error_container layout, held through its own binding type so its inner views are
   * reached as that object's fields.
   */
  @NonNull
  public final LayoutNoConnectionBinding errorContainer;

  /**
   * A Guideline only positions other views in a ConstraintLayout and draws nothing, yet bind still
   * requires it to be present like any visible view.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout notFoundGameContent;

  @NonNull
  public final TextView notFoundTitle;

  @NonNull
  public final AppBarLayout tbActionBar;

  @NonNull
  public final TextView videoGameTitle;

  @NonNull
  public final WebView webGame;

  private FragmentVideoGameBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnBack, @NonNull LayoutNoConnectionBinding errorContainer,
      @NonNull Guideline guideline, @NonNull ConstraintLayout notFoundGameContent,
      @NonNull TextView notFoundTitle, @NonNull AppBarLayout tbActionBar,
      @NonNull TextView videoGameTitle, @NonNull WebView webGame) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.errorContainer = errorContainer;
    this.guideline = guideline;
    this.notFoundGameContent = notFoundGameContent;
    this.notFoundTitle = notFoundTitle;
    this.tbActionBar = tbActionBar;
    this.videoGameTitle = videoGameTitle;
    this.webGame = webGame;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. The parent only supplies layout parameters, and attaching happens
    // in the branch below so that bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_video_game, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.error_container;
      // Looked up as a plain View because the nested binding supplies the typed form. Checking for
      // null first means a missing include is reported as error_container.
      View errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }
      LayoutNoConnectionBinding binding_errorContainer = LayoutNoConnectionBinding.bind(errorContainer);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.not_found_game_content;
      ConstraintLayout notFoundGameContent = ViewBindings.findChildViewById(rootView, id);
      if (notFoundGameContent == null) {
        break missingId;
      }

      id = R.id.not_found_title;
      TextView notFoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (notFoundTitle == null) {
        break missingId;
      }

      id = R.id.tbActionBar;
      AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
      if (tbActionBar == null) {
        break missingId;
      }

      id = R.id.videoGameTitle;
      TextView videoGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoGameTitle == null) {
        break missingId;
      }

      id = R.id.web_game;
      WebView webGame = ViewBindings.findChildViewById(rootView, id);
      if (webGame == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout to match getRoot. A layout whose root is another
      // type gets through every lookup and then throws ClassCastException here.
      return new FragmentVideoGameBinding((CoordinatorLayout) rootView, btnBack,
          binding_errorContainer, guideline, notFoundGameContent, notFoundTitle, tbActionBar,
          videoGameTitle, webGame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id still holds the lookup that broke out of the block, and getResourceName turns it into a
    // readable resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
