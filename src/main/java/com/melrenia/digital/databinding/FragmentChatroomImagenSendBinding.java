/*
 * Holds typed references to the views of the fragment_chatroom_imagen_send layout. inflate builds
 * the tree from that resource and passes it to bind, which can also be called directly on an
 * existing tree; bind finds each required child by id, throws on the first absent one and
 * otherwise builds the instance through the private constructor. The result only returns the
 * stored references afterwards.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melrenia.digital.R;

public final class FragmentChatroomImagenSendBinding implements ViewBinding {
    /**
     * The View passed to bind, cast to ConstraintLayout; a root of another type fails with a
     * ClassCastException before any binding exists.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final ImageButton btnDownloadImage;

    @NonNull
    public final ImageButton btnSend;

    /**
     * Bound as a plain EditText, so only EditText behaviour is available here even though the live
     * chat layout uses a MultiAutoCompleteTextView under the same id.
     */
    @NonNull
    public final EditText etMessage;

    @NonNull
    public final LinearLayout etMessageL;

    @NonNull
    public final ImageView imgPic;

    @NonNull
    public final ConstraintLayout msgLayout;

    @NonNull
    public final AppBarLayout tbActionBar;

    /**
     * Private so instances come only from bind, after every argument has been found non-null.
     */
    private FragmentChatroomImagenSendBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton btnBack, @NonNull ImageButton btnDownloadImage,
            @NonNull ImageButton btnSend, @NonNull EditText etMessage,
            @NonNull LinearLayout etMessageL, @NonNull ImageView imgPic,
            @NonNull ConstraintLayout msgLayout, @NonNull AppBarLayout tbActionBar) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnDownloadImage = btnDownloadImage;
        this.btnSend = btnSend;
        this.etMessage = etMessage;
        this.etMessageL = etMessageL;
        this.imgPic = imgPic;
        this.msgLayout = msgLayout;
        this.tbActionBar = tbActionBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatroomImagenSendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatroomImagenSendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the layout's own root is returned for bind; parent only
        // supplies LayoutParams, and a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_chatroom_imagen_send, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChatroomImagenSendBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks to the shared throw below, leaving id set to the missing
        // view's id, so only the first absent view in this order is reported.
        missingId: {
            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnDownloadImage;
            ImageButton btnDownloadImage = ViewBindings.findChildViewById(rootView, id);
            if (btnDownloadImage == null) {
                break missingId;
            }

            id = R.id.btn_send;
            ImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.et_message;
            EditText etMessage = ViewBindings.findChildViewById(rootView, id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.et_messageL;
            LinearLayout etMessageL = ViewBindings.findChildViewById(rootView, id);
            if (etMessageL == null) {
                break missingId;
            }

            id = R.id.img_pic;
            ImageView imgPic = ViewBindings.findChildViewById(rootView, id);
            if (imgPic == null) {
                break missingId;
            }

            id = R.id.msg_layout;
            ConstraintLayout msgLayout = ViewBindings.findChildViewById(rootView, id);
            if (msgLayout == null) {
                break missingId;
            }

            id = R.id.tbActionBar;
            AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
            if (tbActionBar == null) {
                break missingId;
            }

            // Argument order must match the constructor exactly; btnBack, btnDownloadImage and
            // btnSend are all ImageButtons, so a swap would compile yet bind the wrong views.
            return new FragmentChatroomImagenSendBinding((ConstraintLayout) rootView, btnBack,
                    btnDownloadImage, btnSend, etMessage, etMessageL, imgPic, msgLayout, tbActionBar
                    );
        }
        // Reports the missing view by full resource name; no partial binding is ever returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
