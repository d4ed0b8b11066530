/*
 * Holds typed references to the views of the fragment_profile_options_sheet layout: an ImageView,
 * a LinearLayout and a TextView for each of block, report and share. inflate builds the tree and
 * passes it to bind; bind can also be called on an existing tree. bind checks all nine ids in a
 * fixed order. It throws a NullPointerException naming the first absent one; otherwise it passes
 * all nine views to the private constructor.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class FragmentProfileOptionsSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBlock;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llBlock;

  @NonNull
  public final LinearLayout llReport;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView tvBlock;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvShare;

  /**
   * Private; only bind calls it, after all nine lookups have succeeded.
   */
  private FragmentProfileOptionsSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBlock, @NonNull ImageView ivReport, @NonNull ImageView ivShare,
      @NonNull LinearLayout llBlock, @NonNull LinearLayout llReport, @NonNull LinearLayout llShare,
      @NonNull TextView tvBlock, @NonNull TextView tvReport, @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.ivBlock = ivBlock;
    this.ivReport = ivReport;
    this.ivShare = ivShare;
    this.llBlock = llBlock;
    this.llReport = llReport;
    this.llShare = llShare;
    this.tvBlock = tvBlock;
    this.tvReport = tvReport;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileOptionsSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileOptionsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the sheet's ConstraintLayout and parent
    // only supplies layout params; attaching happens explicitly below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_profile_options_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileOptionsSheetBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the block.
    int id;
    // After a null lookup, id keeps the failing id. With llReport and tvShare both missing, the
    // block ends at the fifth lookup and only llReport is reported.
    missingId: {
      id = R.id.ivBlock;
      ImageView ivBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivBlock == null) {
        break missingId;
      }

      id = R.id.ivReport;
      ImageView ivReport = ViewBindings.findChildViewById(rootView, id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.llBlock;
      LinearLayout llBlock = ViewBindings.findChildViewById(rootView, id);
      if (llBlock == null) {
        break missingId;
      }

      id = R.id.llReport;
      LinearLayout llReport = ViewBindings.findChildViewById(rootView, id);
      if (llReport == null) {
        break missingId;
      }

      id = R.id.llShare;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.tvBlock;
      TextView tvBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvBlock == null) {
        break missingId;
      }

      id = R.id.tvReport;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tvShare;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException
      // follows after every lookup succeeded.
      return new FragmentProfileOptionsSheetBinding((ConstraintLayout) rootView, ivBlock, ivReport,
          ivShare, llBlock, llReport, llShare, tvBlock, tvReport, tvShare);
    }
    // Converts the failing id into its resource name so the exception message identifies the view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
