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
 * A view binding for the {@link android.view.View} with the layout res {@code R.layout.fragment_station_content_programs}.
 */
public final class FragmentStationContentProgramsBinding implements ViewBinding {

    /**
     * The root view with the {@code R.layout.fragment_station_content_programs} layout resource.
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
    public final LayoutFiltersBinding liFilters;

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
     * Called only from bind after every lookup succeeded, so no field is left null.
     */
    private FragmentStationContentProgramsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnChipClose, @NonNull ImageView btnFilter,
            @NonNull NoResultsProfileStationBinding emptyContainer,
            @NonNull LayoutFiltersBinding liFilters, @NonNull LinearLayout llCurrentFilter,
            @NonNull RecyclerView rvItemList, @NonNull TextView tvChipFilter) {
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
    public static FragmentStationContentProgramsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStationContentProgramsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root; the parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.fragment_station_content_programs, parent, false);
        // A null parent combined with attachToParent true throws a NullPointerException on
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStationContentProgramsBinding bind(@NonNull View rootView) {
        // Each id is assigned before its lookup, so a break leaves id on the first missing view in
        // this order.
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
            // empty_container is an included layout's root and gets its own binding.
            NoResultsProfileStationBinding binding_emptyContainer = NoResultsProfileStationBinding.bind(emptyContainer);

            id = R.id.liFilters;
            View liFilters = ViewBindings.findChildViewById(rootView, id);
            if (liFilters == null) {
                break missingId;
            }
            // Here the filter panel is bound as LayoutFiltersBinding, not the interviews variant.
            LayoutFiltersBinding binding_liFilters = LayoutFiltersBinding.bind(liFilters);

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

            // The cast requires rootView to be a ConstraintLayout and throws ClassCastException
            // otherwise.
            return new FragmentStationContentProgramsBinding((ConstraintLayout) rootView,
                    btnChipClose, btnFilter, binding_emptyContainer, binding_liFilters,
                    llCurrentFilter, rvItemList, tvChipFilter);
        }
        // A missing view ends in an exception naming its resource, never in a null binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
