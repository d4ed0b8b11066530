/*
 * Builds the virtual stations drawer item and holds its root LinearLayout plus three ImageViews as
 * final fields. The single-argument inflate delegates to the three-argument one, which inflates
 * and then calls bind. bind looks up the three children in order, ivStation1, ivStation2, then
 * ivStation3. It returns a holder only when all three are present, and otherwise throws naming the
 * first one that is missing.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class ItemDrawerVirtualStationsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivStation1;

    @NonNull
    public final ImageView ivStation2;

    @NonNull
    public final ImageView ivStation3;

    /**
     * Reached only from bind, so every argument has already been checked for null.
     */
    private ItemDrawerVirtualStationsBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivStation1, @NonNull ImageView ivStation2,
            @NonNull ImageView ivStation3) {
        this.rootView = rootView;
        this.ivStation1 = ivStation1;
        this.ivStation2 = ivStation2;
        this.ivStation3 = ivStation3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDrawerVirtualStationsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the returned root is detached and has no
        // parent-supplied layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDrawerVirtualStationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached during inflation. It is added below only when attachToParent
        // is true, and that path requires a non-null parent.
        View view = inflater.inflate(R.layout.item_drawer_virtual_stations, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemDrawerVirtualStationsBinding bind(@NonNull View view) {
        // Each lookup records its id so that the first missing view can be reported.
        int id;
        // The first null result jumps past the return with id naming that view. For example, a
        // layout that lacks only ivStation2 fails with R.id.ivStation2 even though ivStation3 was
        // never looked up.
        missingId: {
            id = R.id.ivStation1;
            ImageView ivStation1 = ViewBindings.findChildViewById(view, id);
            if (ivStation1 == null) {
                break missingId;
            }

            id = R.id.ivStation2;
            ImageView ivStation2 = ViewBindings.findChildViewById(view, id);
            if (ivStation2 == null) {
                break missingId;
            }

            id = R.id.ivStation3;
            ImageView ivStation3 = ViewBindings.findChildViewById(view, id);
            if (ivStation3 == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout, or a ClassCastException is
            // thrown.
            return new ItemDrawerVirtualStationsBinding((LinearLayout) view, ivStation1, ivStation2,
                    ivStation3);
        }
        // getResourceName turns the numeric id into a readable resource name for the exception
        // message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
