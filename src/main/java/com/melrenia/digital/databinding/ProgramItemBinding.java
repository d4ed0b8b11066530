/*
 * Wraps one inflated program_item layout and holds typed references to its card root, logo image,
 * container and two text views. inflate builds the view tree and hands it to bind, and bind can
 * also take a view inflated elsewhere. bind looks up the four children by id in a fixed order and
 * builds the binding only when all of them exist; otherwise it throws an exception that names the
 * first id it could not find.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

public final class ProgramItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView ivProgramLogo;

  @NonNull
  public final ConstraintLayout programContainer;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvSchedule;

  private ProgramItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView ivProgramLogo, @NonNull ConstraintLayout programContainer,
      @NonNull TextView tvDays, @NonNull TextView tvSchedule) {
    this.rootView = rootView;
    this.ivProgramLogo = ivProgramLogo;
    this.programContainer = programContainer;
    this.tvDays = tvDays;
    this.tvSchedule = tvSchedule;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent shape the root's layout params,
    // while inflate returns the root itself rather than parent, which is what bind needs;
    // attaching is done by hand on the next lines.
    View root = inflater.inflate(R.layout.program_item, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramItemBinding bind(@NonNull View rootView) {
    // id holds the required view that is looked up last, for the error message.
    int id;
    missingId: {
      id = R.id.ivProgramLogo;
      ShapeableImageView ivProgramLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivProgramLogo == null) {
        break missingId;
      }

      id = R.id.program_container;
      ConstraintLayout programContainer = ViewBindings.findChildViewById(rootView, id);
      if (programContainer == null) {
        break missingId;
      }

      id = R.id.tvDays;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvSchedule;
      TextView tvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedule == null) {
        break missingId;
      }

      // The cast to MaterialCardView runs only after all four lookups succeed, and it throws
      // ClassCastException if the layout root is some other type.
      return new ProgramItemBinding((MaterialCardView) rootView, ivProgramLogo, programContainer,
          tvDays, tvSchedule);
    }
    // Example: if only tvDays is absent, id still holds R.id.tvDays here, and the message ends
    // with its resource name in package:id/tvDays form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
