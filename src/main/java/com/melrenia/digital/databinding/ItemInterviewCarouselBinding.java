/*
 * Builds the carousel variant of the interview item and holds a CardView, an ImageView, a TextView
 * and the root ConstraintLayout, which is also exposed as itemComplete. The single-argument
 * inflate delegates to the three-argument one, which inflates item_interview_carousel and hands
 * the view to bind. bind looks up the three children in order and throws naming the first one
 * missing. Otherwise it passes all of them to the private constructor.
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

public final class ItemInterviewCarouselBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as CardView, so this id may belong to a CardView or any subclass of it, such as
     * MaterialCardView.
     */
    @NonNull
    public final CardView adCardView;

    @NonNull
    public final ImageView imgInterview;

    @NonNull
    public final ConstraintLayout itemComplete;

    @NonNull
    public final TextView tvLive;

    /**
     * Private, so every instance comes from bind after its null checks; rootView and itemComplete
     * are the same object.
     */
    private ItemInterviewCarouselBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardView adCardView, @NonNull ImageView imgInterview,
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
    public static ItemInterviewCarouselBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the result is detached and its root has no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInterviewCarouselBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root take its layout params from
        // parent. The view is added only when attachToParent is true, and then parent must be
        // non-null.
        View view = inflater.inflate(R.layout.item_interview_carousel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemInterviewCarouselBinding bind(@NonNull View view) {
        // Each lookup records its id so that the first missing view can be reported.
        int id;
        // The first null lookup breaks out with id set to that view's id. For example, if
        // imgInterview is missing, the message names imgInterview and tvLive is not searched.
        missingId: {
            id = R.id.ad_card_view;
            CardView adCardView = ViewBindings.findChildViewById(view, id);
            if (adCardView == null) {
                break missingId;
            }

            id = R.id.imgInterview;
            ImageView imgInterview = ViewBindings.findChildViewById(view, id);
            if (imgInterview == null) {
                break missingId;
            }

            // The root is reused as itemComplete without a lookup, so this step cannot fail and
            // does not change id.
            ConstraintLayout itemComplete = (ConstraintLayout) view;

            id = R.id.tvLive;
            TextView tvLive = ViewBindings.findChildViewById(view, id);
            if (tvLive == null) {
                break missingId;
            }

            // Throws ClassCastException if the carousel layout's root is not a ConstraintLayout.
            return new ItemInterviewCarouselBinding((ConstraintLayout) view, adCardView,
                    imgInterview, itemComplete, tvLive);
        }
        // Converts the failing id to its resource name for the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
