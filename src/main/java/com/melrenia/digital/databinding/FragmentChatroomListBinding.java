/*
 * Holds typed references to the views of the fragment_chatroom_list layout. inflate builds the
 * tree and hands it to bind, which can also be used directly; bind checks each required child by
 * id in order, throws on the first missing one and otherwise builds the instance through the
 * private constructor.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class FragmentChatroomListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout abCollapsingBar;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final ConstraintLayout clHeader;

    @NonNull
    public final RecyclerView rvChatrooms;

    @NonNull
    public final TextView tvTitle;

    private FragmentChatroomListBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppBarLayout abCollapsingBar, @NonNull ImageButton btnBack,
            @NonNull ConstraintLayout clHeader, @NonNull RecyclerView rvChatrooms,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.abCollapsingBar = abCollapsingBar;
        this.btnBack = btnBack;
        this.clHeader = clHeader;
        this.rvChatrooms = rvChatrooms;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatroomListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatroomListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the layout's own root; when attachToParent is
        // true the view is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_chatroom_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatroomListBinding bind(@NonNull View rootView) {
        int id;
        // id keeps the last id tried, so a break leaves it naming the first missing view; for
        // example, with abCollapsingBar present but btnBack absent, the message names btnBack and
        // the later ids are never checked.
        missingId: {
            id = R.id.abCollapsingBar;
            AppBarLayout abCollapsingBar = ViewBindings.findChildViewById(rootView, id);
            if (abCollapsingBar == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.clHeader;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }

            id = R.id.rvChatrooms;
            RecyclerView rvChatrooms = ViewBindings.findChildViewById(rootView, id);
            if (rvChatrooms == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the root must be a ConstraintLayout or this
            // cast throws ClassCastException.
            return new FragmentChatroomListBinding((ConstraintLayout) rootView, abCollapsingBar,
                    btnBack, clHeader, rvChatrooms, tvTitle);
        }
        // Reports the missing view by its full resource name; callers get either a complete
        // binding or this NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
