/*
 * Builds the events list item and holds a CardView, an ImageView, a TextView and the root
 * ConstraintLayout as final fields. The root is exposed twice, as rootView through getRoot and as
 * itemComplete. Both inflate overloads end in bind, which checks three child ids in order and
 * throws naming the first one missing. Fields are set only through the private constructor, so
 * every one of them is non-null.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

public final class ItemEventsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardView adCardView;

    @NonNull
    public final ImageView imgEvent;

    @NonNull
    public final ConstraintLayout itemComplete;

    @NonNull
    public final TextView tvLive;

    /**
     * Only bind calls this constructor, passing the same root object for both rootView and
     * itemComplete.
     */
    private ItemEventsBinding(@NonNull ConstraintLayout rootView, @NonNull CardView adCardView,
            @NonNull ImageView imgEvent, @NonNull ConstraintLayout itemComplete,
            @NonNull TextView tvLive) {
        this.rootView = rootView;
        this.adCardView = adCardView;
        this.imgEvent = imgEvent;
        this.itemComplete = itemComplete;
        this.tvLive = tvLive;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEventsBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut that inflates without a parent and leaves the result unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEventsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but not attaching it gives the root its layout params. The
        // view is attached only when attachToParent is true, which then needs a non-null parent.
        View view = inflater.inflate(R.layout.item_events, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemEventsBinding bind(@NonNull View view) {
        // Each lookup records its id so that the first missing view can be reported.
        int id;
        // Each lookup that returns null breaks to the exception below with id still holding its
        // id. If ad_card_view is present but imgEvent is absent, the message names imgEvent and
        // tvLive is skipped.
        missingId: {
            id = R.id.ad_card_view;
            // The generic lookup is assigned to CardView, so a view with this id of another type
            // causes a ClassCastException.
            CardView adCardView = ViewBindings.findChildViewById(view, id);
            if (adCardView == null) {
                break missingId;
            }

            id = R.id.imgEvent;
            ImageView imgEvent = ViewBindings.findChildViewById(view, id);
            if (imgEvent == null) {
                break missingId;
            }

            // itemComplete is the root itself rather than a child lookup, so it can never be the
            // missing view and does not change id.
            ConstraintLayout itemComplete = (ConstraintLayout) view;

            id = R.id.tvLive;
            TextView tvLive = ViewBindings.findChildViewById(view, id);
            if (tvLive == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a ConstraintLayout.
            return new ItemEventsBinding((ConstraintLayout) view, adCardView, imgEvent,
                    itemComplete, tvLive);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
