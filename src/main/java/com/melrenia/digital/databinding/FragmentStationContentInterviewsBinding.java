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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrenia.digital.R;

/**
 * A view binding for the {@link android.view.View} with the layout res {@code R.layout.fragment_station_content_interviews}.
 */
public final class FragmentStationContentInterviewsBinding implements ViewBinding {

    /**
     * The root view with the {@code R.layout.fragment_station_content_interviews} layout resource.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A view inside the associated {@link #rootView} with the id {@code R.id.btnChipClose}.
     */
    @NonNull
    public final ImageView btnChipClose;

    /**
     * A view inside the associated {@link #rootView} with the id {@code R.id.btnFilter}.
     */
    @NonNull
    public final ImageView btnFilter;

    /**
     * A view inside the associated {@link #rootView} with the id {@code R.id.empty_container}.
     */
    @NonNull
    public final NoResultsProfileStationBinding emptyContainer;

    /**
     * A view inside the associated {@link #rootView} with the id {@code R.id.liFilters}.
     */
    @NonNull
    public final LayoutFiltersInterviewsBinding liFilters;

    /**
     * A view inside the associated {@link #rootView} with the id {@code R.id.llCurrentFilter}.
     */
    @NonNull
    public final LinearLayout llCurrentFilter;

    /**
     * A view inside the associated {@link #rootView} with the id {@code R.id.rvItemList}.
     */
    @NonNull
    public final RecyclerView rvItemList;

    /**
     * A view inside the associated {@link #rootView} with the id {@code R.id.tvChipFilter}.
     */
    @NonNull
    public final TextView tvChipFilter;

    /**
     * Only bind calls this, after every required view has been found, so none of the public fields
     * is ever null.
     */
    private FragmentStationContentInterviewsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnChipClose, @NonNull ImageView btnFilter,
            @NonNull NoResultsProfileStationBinding emptyContainer,
            @NonNull LayoutFiltersInterviewsBinding liFilters,
            @NonNull LinearLayout llCurrentFilter, @NonNull RecyclerView rvItemList,
            @NonNull TextView tvChipFilter) {
        this.rootView = rootView;
        this.btnChipClose = btnChipClose;
        this.btnFilter = btnFilter;
        this.emptyContainer = emptyContainer;
        this.liFilters = liFilters;
        this.llCurrentFilter = llCurrentFilter;
        this.rvItemList = rvItemList;
        this.tvChipFilter = tvChipFilter;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStationContentInterviewsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater cannot build layout params, so the root's layout_ attributes
        // are dropped until the caller adds the view to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStationContentInterviewsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root itself instead of the
        // parent, while still using the parent for layout params.
        View root = inflater.inflate(R.layout.fragment_station_content_interviews, parent, false);
        // A null parent with attachToParent true fails here with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStationContentInterviewsBinding bind(@NonNull View rootView) {
        // Each step sets id before its lookup, so after a break id holds the first view not found,
        // in the order below.
        int id;
        missingId: {
            id = R.id.btnChipClose;
            ImageView btnChipClose = ViewBindings.findChildViewById(rootView, id);
            if (btnChipClose == null) {
                break missingId;
            }

            id = R.id.btnFilter;
            ImageView btnFilter = ViewBindings.findChildViewById(rootView, id);
            if (btnFilter == null) {
                break missingId;
            }

            id = R.id.empty_container;
            View emptyContainer = ViewBindings.findChildViewById(rootView, id);
            if (emptyContainer == null) {
                break missingId;
            }
            // The view under this id is the root of an included layout and is bound through that
            // layout's own binding class.
            NoResultsProfileStationBinding binding_emptyContainer = NoResultsProfileStationBinding.bind(emptyContainer);

            id = R.id.liFilters;
            View liFilters = ViewBindings.findChildViewById(rootView, id);
            if (liFilters == null) {
                break missingId;
            }
            // Unlike the programs screen, this filter panel is bound as
            // LayoutFiltersInterviewsBinding.
            LayoutFiltersInterviewsBinding binding_liFilters = LayoutFiltersInterviewsBinding.bind(liFilters);

            id = R.id.llCurrentFilter;
            LinearLayout llCurrentFilter = ViewBindings.findChildViewById(rootView, id);
            if (llCurrentFilter == null) {
                break missingId;
            }

            id = R.id.rvItemList;
            RecyclerView rvItemList = ViewBindings.findChildViewById(rootView, id);
            if (rvItemList == null) {
                break missingId;
            }

            id = R.id.tvChipFilter;
            TextView tvChipFilter = ViewBindings.findChildViewById(rootView, id);
            if (tvChipFilter == null) {
                break missingId;
            }

            // Throws ClassCastException unless rootView is a ConstraintLayout, so bind accepts
            // only the root of this layout.
            return new FragmentStationContentInterviewsBinding((ConstraintLayout) rootView,
                    btnChipClose, btnFilter, binding_emptyContainer, binding_liFilters,
                    llCurrentFilter, rvItemList, tvChipFilter);
        }
        // A missing view always ends in an exception naming its resource, never in a null result.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
