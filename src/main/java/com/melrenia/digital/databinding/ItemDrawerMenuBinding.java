/*
 * Builds the drawer menu item view and holds its root ConstraintLayout along with two ImageViews
 * and a TextView as final fields. Both inflate overloads end in bind. bind looks up each child by
 * id in a fixed order, then either builds the holder or throws with the name of the first id it
 * could not find, so no instance ever has a null field.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class ItemDrawerMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so bind is the only place an instance is created, and only after every lookup has
     * succeeded.
     */
    private ItemDrawerMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow,
            @NonNull ImageView ivImage, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivImage = ivImage;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a parent and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDrawerMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Giving parent with attachToRoot false lets the inflater take layout params from parent
        // without adding the view; when attachToParent is true, parent must be non-null for the
        // addView below.
        View view = inflater.inflate(R.layout.item_drawer_menu, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemDrawerMenuBinding bind(@NonNull View view) {
        // Each lookup records its id so that the first missing view can be reported.
        int id;
        // A null lookup breaks out of this block with id still set to that lookup's id. For
        // example, if ivArrow is found but ivImage is not, id is R.id.ivImage and tvTitle is never
        // checked.
        missingId: {
            id = R.id.ivArrow;
            ImageView ivArrow = ViewBindings.findChildViewById(view, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.ivImage;
            ImageView ivImage = ViewBindings.findChildViewById(view, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ItemDrawerMenuBinding((ConstraintLayout) view, ivArrow, ivImage, tvTitle);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
