/*
 * Builds the favourite message item and holds its root ConstraintLayout plus sixteen child views
 * as final fields. These include image, GIF, text, button and FrameLayout children. Both inflate
 * overloads pass the inflated view to bind. bind looks up every child in a fixed order and stops
 * at the first id that returns null, throwing with that id's resource name. A holder is therefore
 * created only when all sixteen views are found. The holder only stores the views and does not
 * change their state.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.melrenia.digital.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Callers read the public fields directly, and getRoot gives the view to show or hand to an
 * adapter.
 */
public final class ItemFavouriteMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnPlay;

    @NonNull
    public final ImageButton btnResend;

    @NonNull
    public final FrameLayout containerAudio;

    @NonNull
    public final FrameLayout containerImage;

    @NonNull
    public final TextView dots;

    @NonNull
    public final ShapeableImageView imgImage;

    @NonNull
    public final GifImageView imgSticker;

    @NonNull
    public final ShapeableImageView ivProfile;

    @NonNull
    public final TextView minutos;

    @NonNull
    public final TextView segundos;

    /**
     * Declared as plain View, so the layout may use any view class for this id without breaking
     * bind.
     */
    @NonNull
    public final View textView8;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvTimestamp;

    @NonNull
    public final TextView tvUsername;

    @NonNull
    public final TextView txtImage;

    @NonNull
    public final ImageView verifyMark;

    /**
     * The parameter order must match the order of arguments in bind's return statement, because
     * many parameters share a type. For example, swapping tvMessage and tvTimestamp there would
     * still compile but would bind the wrong TextViews.
     */
    private ItemFavouriteMessageBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView btnPlay, @NonNull ImageButton btnResend,
            @NonNull FrameLayout containerAudio, @NonNull FrameLayout containerImage,
            @NonNull TextView dots, @NonNull ShapeableImageView imgImage,
            @NonNull GifImageView imgSticker, @NonNull ShapeableImageView ivProfile,
            @NonNull TextView minutos, @NonNull TextView segundos, @NonNull View textView8,
            @NonNull TextView tvMessage, @NonNull TextView tvTimestamp, @NonNull TextView tvUsername,
            @NonNull TextView txtImage, @NonNull ImageView verifyMark) {
        this.rootView = rootView;
        this.btnPlay = btnPlay;
        this.btnResend = btnResend;
        this.containerAudio = containerAudio;
        this.containerImage = containerImage;
        this.dots = dots;
        this.imgImage = imgImage;
        this.imgSticker = imgSticker;
        this.ivProfile = ivProfile;
        this.minutos = minutos;
        this.segundos = segundos;
        this.textView8 = textView8;
        this.tvMessage = tvMessage;
        this.tvTimestamp = tvTimestamp;
        this.tvUsername = tvUsername;
        this.txtImage = txtImage;
        this.verifyMark = verifyMark;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFavouriteMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout params are not derived from any container
        // and it stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFavouriteMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params, since attachToRoot is false here. The view
        // is added afterwards when attachToParent is true, so in that case parent must not be
        // null.
        View view = inflater.inflate(R.layout.item_favourite_message, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ItemFavouriteMessageBinding bind(@NonNull View view) {
        // Each lookup records its id so that the first missing view can be reported.
        int id;
        // Lookups run in field order. The first null result breaks out with id pointing at that
        // view, and the remaining views are not searched. For example, if dots is missing, id is
        // R.id.dots and img_image onwards are skipped.
        missingId: {
            id = R.id.btnPlay;
            ImageView btnPlay = ViewBindings.findChildViewById(view, id);
            if (btnPlay == null) {
                break missingId;
            }

            id = R.id.btnResend;
            ImageButton btnResend = ViewBindings.findChildViewById(view, id);
            if (btnResend == null) {
                break missingId;
            }

            id = R.id.containerAudio;
            FrameLayout containerAudio = ViewBindings.findChildViewById(view, id);
            if (containerAudio == null) {
                break missingId;
            }

            id = R.id.containerImage;
            FrameLayout containerImage = ViewBindings.findChildViewById(view, id);
            if (containerImage == null) {
                break missingId;
            }

            id = R.id.dots;
            TextView dots = ViewBindings.findChildViewById(view, id);
            if (dots == null) {
                break missingId;
            }

            id = R.id.img_image;
            // Assigning the generic result to ShapeableImageView makes the lookup fail with
            // ClassCastException, not a null break, if the view with this id is a plain ImageView.
            ShapeableImageView imgImage = ViewBindings.findChildViewById(view, id);
            if (imgImage == null) {
                break missingId;
            }

            id = R.id.img_sticker;
            // The same typed check applies here: the id must belong to a GifImageView from the
            // imported GIF library.
            GifImageView imgSticker = ViewBindings.findChildViewById(view, id);
            if (imgSticker == null) {
                break missingId;
            }

            id = R.id.ivProfile;
            ShapeableImageView ivProfile = ViewBindings.findChildViewById(view, id);
            if (ivProfile == null) {
                break missingId;
            }

            id = R.id.minutos;
            TextView minutos = ViewBindings.findChildViewById(view, id);
            if (minutos == null) {
                break missingId;
            }

            id = R.id.segundos;
            TextView segundos = ViewBindings.findChildViewById(view, id);
            if (segundos == null) {
                break missingId;
            }

            id = R.id.textView8;
            // Since textView8 is typed as View, only its absence can fail this step, never its
            // class.
            View textView8 = ViewBindings.findChildViewById(view, id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(view, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_timestamp;
            TextView tvTimestamp = ViewBindings.findChildViewById(view, id);
            if (tvTimestamp == null) {
                break missingId;
            }

            id = R.id.tv_username;
            TextView tvUsername = ViewBindings.findChildViewById(view, id);
            if (tvUsername == null) {
                break missingId;
            }

            id = R.id.txt_image;
            TextView txtImage = ViewBindings.findChildViewById(view, id);
            if (txtImage == null) {
                break missingId;
            }

            id = R.id.verify_mark;
            ImageView verifyMark = ViewBindings.findChildViewById(view, id);
            if (verifyMark == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of item_favourite_message is not a
            // ConstraintLayout.
            return new ItemFavouriteMessageBinding((ConstraintLayout) view, btnPlay, btnResend,
                    containerAudio, containerImage, dots, imgImage, imgSticker, ivProfile, minutos,
                    segundos, textView8, tvMessage, tvTimestamp, tvUsername, txtImage, verifyMark);
        }
        // id still holds the id of the lookup that failed, and getResourceName converts it to its
        // resource name for the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
