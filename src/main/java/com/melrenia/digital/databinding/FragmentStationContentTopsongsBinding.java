/*
 * Builds a holder for the top songs layout: its root and one list view. Both inflate overloads
 * create the view tree and hand it to bind. bind finds the RecyclerView with id rvItemList and
 * passes it to the private constructor. If that id is absent, the method throws
 * NullPointerException with the resource name instead of returning a holder.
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
 * A view binding for the {@link android.view.View} with the layout res {@code R.layout.fragment_station_content_topsongs}.
 */
public final class FragmentStationContentTopsongsBinding implements ViewBinding {

    /**
     * The root view with the {@code R.layout.fragment_station_content_topsongs} layout resource.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A view inside the associated {@link #rootView} with the id {@code R.id.rvItemList}.
     */
    @NonNull
    public final RecyclerView rvItemList;

    /**
     * Reached only from bind, after the lookup has found the list.
     */
    private FragmentStationContentTopsongsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvItemList) {
        this.rootView = rootView;
        this.rvItemList = rvItemList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStationContentTopsongsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the caller must add getRoot() to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStationContentTopsongsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps the inflater from attaching, so the following lines choose whether
        // to attach, while a non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.fragment_station_content_topsongs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStationContentTopsongsBinding bind(@NonNull View rootView) {
        int id;
        // The label lets the single null check jump past the return to the error path with id
        // already holding the failed lookup.
        missingId: {
            id = R.id.rvItemList;
            RecyclerView rvItemList = ViewBindings.findChildViewById(rootView, id);
            if (rvItemList == null) {
                break missingId;
            }

            // Casting assumes the tree's root is a ConstraintLayout, as getRoot's return type
            // requires.
            return new FragmentStationContentTopsongsBinding((ConstraintLayout) rootView,
                    rvItemList);
        }
        // The name of the failed id goes into the message, for example the entry for rvItemList
        // when the list is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
