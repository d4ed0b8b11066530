/*
 * Wraps the promos layout in a holder that keeps its root and one list view. Every path ends in
 * bind, which looks up the RecyclerView by id and builds the holder through the private
 * constructor. A caller either inflates a new view tree with one of the inflate overloads or hands
 * bind a tree that is already inflated.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

/**
 * A view binding for the {@link android.view.View} with the layout res {@code R.layout.fragment_station_content_promos}.
 */
public final class FragmentStationContentPromosBinding implements ViewBinding {

    /**
     * The root view with the {@code R.layout.fragment_station_content_promos} layout resource.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A view inside the associated {@link #rootView} with the id {@code R.id.rvPromotions}.
     */
    @NonNull
    public final RecyclerView rvPromotions;

    /**
     * Private, so the only instances come from bind, which passes views found under the same root.
     */
    private FragmentStationContentPromosBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvPromotions) {
        this.rootView = rootView;
        this.rvPromotions = rvPromotions;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStationContentPromosBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no parent to build layout params from, so the
        // root's own layout attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStationContentPromosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the parent still shapes the layout params, then
        // attaches by hand; attachToParent true with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.fragment_station_content_promos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStationContentPromosBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of the labeled block with id still set to the id that failed,
        // so the code after the block can name it.
        missingId: {
            id = R.id.rvPromotions;
            RecyclerView rvPromotions = ViewBindings.findChildViewById(rootView, id);
            if (rvPromotions == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException.
            return new FragmentStationContentPromosBinding((ConstraintLayout) rootView,
                    rvPromotions);
        }
        // getResourceName turns the numeric id into its package:type/name form so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
