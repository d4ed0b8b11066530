/*
 * Builds the interview list item and holds a MaterialCardView, an ImageView, a TextView and the
 * root ConstraintLayout. The root is stored twice, as rootView and as itemComplete. Both inflate
 * overloads end in bind. bind looks up ad_card_view, imgInterview and tvLive in that order, and
 * throws naming the first one that is absent, so the private constructor only ever receives
 * non-null views.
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

import com.google.android.material.card.MaterialCardView;
import com.melrenia.digital.R;

public final class ItemInterviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as MaterialCardView, a subclass of CardView, so the layout view with this id must be a
     * MaterialCardView for bind to succeed.
     */
    @NonNull
    public final MaterialCardView adCardView;

    @NonNull
    public final ImageView imgInterview;

    @NonNull
    public final ConstraintLayout itemComplete;

    @NonNull
    public final TextView tvLive;

    /**
     * Only bind calls this constructor, passing the root as both rootView and itemComplete.
     */
    private ItemInterviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView adCardView, @NonNull ImageView imgInterview,
            @NonNull ConstraintLayout itemComplete, @NonNull TextView tvLive) {
        this.rootView = rootView;
        this.adCardView = adCardView;
        this.imgInterview = imgInterview;
        this.itemComplete = itemComplete;
        this.tvLive = tvLive;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInterviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload that gives no parent, so the root is not attached and gets no
        // parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInterviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater only uses parent for layout params. Attaching is
        // done separately when asked, which requires parent to be non-null.
        View view = inflater.inflate(R.layout.item_interview, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemInterviewBinding bind(@NonNull View view) {
        // Each lookup records its id so that the first missing view can be reported.
        int id;
        // A missing child breaks out with id naming it. For example, if only tvLive is absent,
        // both earlier lookups succeed and the message names tvLive.
        missingId: {
            id = R.id.ad_card_view;
            // If this id belongs to a CardView that is not a MaterialCardView, the typed
            // assignment throws ClassCastException instead of breaking out.
            MaterialCardView adCardView = ViewBindings.findChildViewById(view, id);
            if (adCardView == null) {
                break missingId;
            }

            id = R.id.imgInterview;
            ImageView imgInterview = ViewBindings.findChildViewById(view, id);
            if (imgInterview == null) {
                break missingId;
            }

            // Not a lookup: this is the root view itself, so it cannot be missing and leaves id
            // unchanged.
            ConstraintLayout itemComplete = (ConstraintLayout) view;

            id = R.id.tvLive;
            TextView tvLive = ViewBindings.findChildViewById(view, id);
            if (tvLive == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ItemInterviewBinding((ConstraintLayout) view, adCardView, imgInterview,
                    itemComplete, tvLive);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
