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
 * A view binding for the {@link android.view.View} with the layout res {@code R.layout.fragment_station_content_podcasts}.
 */
public final class FragmentStationContentPodcastsBinding implements ViewBinding {

    /**
     * The root view with the {@code R.layout.fragment_station_content_podcasts} layout resource.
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
     * Instances come only from bind, once all six child views have been found, so every field is
     * non-null.
     */
    private FragmentStationContentPodcastsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnChipClose, @NonNull ImageView btnFilter,
            @NonNull NoResultsProfileStationBinding emptyContainer,
            @NonNull LinearLayout llCurrentFilter, @NonNull RecyclerView rvItemList,
            @NonNull TextView tvChipFilter) {
        this.rootView = rootView;
        this.btnChipClose = btnChipClose;
        this.btnFilter = btnFilter;
        this.emptyContainer = emptyContainer;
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
    public static FragmentStationContentPodcastsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout_ attributes have no params to become
        // until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStationContentPodcastsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root rather than the parent;
        // attachment happens below.
        View root = inflater.inflate(R.layout.fragment_station_content_podcasts, parent, false);
        // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStationContentPodcastsBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so the error names the first absent view in this order.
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
            // empty_container holds an included layout, bound here through its own binding class.
            NoResultsProfileStationBinding binding_emptyContainer = NoResultsProfileStationBinding.bind(emptyContainer);

            // This layout has no liFilters panel, unlike the interviews and programs screens.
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

            // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
            return new FragmentStationContentPodcastsBinding((ConstraintLayout) rootView,
                    btnChipClose, btnFilter, binding_emptyContainer, llCurrentFilter, rvItemList,
                    tvChipFilter);
        }
        // Reached only through a break, when id names a view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
