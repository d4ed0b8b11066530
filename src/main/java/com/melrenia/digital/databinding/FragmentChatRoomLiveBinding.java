/*
 * Holds typed references to the views of the fragment_chat_room_live layout so callers can reach
 * them without repeated lookups. An instance comes either from inflate, which builds the view tree
 * from the layout resource and then hands it to bind, or from bind called directly on a tree
 * inflated elsewhere. bind looks up each required child by resource id in a fixed order, stops at
 * the first one that is absent and throws, and otherwise passes all of them to the private
 * constructor. After that the object only hands out the same references; it keeps no other state
 * and does no further lookups.
 */
package com.melrenia.digital.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.melrenia.digital.R;

public final class FragmentChatRoomLiveBinding implements ViewBinding {
    /**
     * Top of the bound tree: the exact View passed to bind, cast to ConstraintLayout, so the
     * layout's root element must be that type or bind fails with a ClassCastException before any
     * binding exists.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnAudio;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final ImageButton btnCall;

    @NonNull
    public final AppCompatButton btnCampanas;

    @NonNull
    public final ImageView btnFav;

    @NonNull
    public final ImageView btnImage;

    @NonNull
    public final AppCompatButton btnImagenes;

    @NonNull
    public final ImageButton btnMic;

    @NonNull
    public final ImageButton btnSend;

    @NonNull
    public final ImageButton btnShowHide;

    @NonNull
    public final ImageView btnSticker;

    @NonNull
    public final ConstraintLayout clChatOff;

    @NonNull
    public final FrameLayout containerChatVisibility;

    @NonNull
    public final ConstraintLayout containerCount;

    @NonNull
    public final FrameLayout containerMessages;

    @NonNull
    public final FrameLayout containerSend;

    @NonNull
    public final TextView dots;

    /**
     * Bound as a MultiAutoCompleteTextView, while the image-send layout binds its et_message as a
     * plain EditText; the same id carries a different declared type per layout, so code shared
     * between the two screens can only rely on EditText behaviour.
     */
    @NonNull
    public final MultiAutoCompleteTextView etMessage;

    @NonNull
    public final LinearLayout etMessageL;

    @NonNull
    public final ImageView ivChatOff;

    @NonNull
    public final LinearLayout linearFilter;

    @NonNull
    public final LinearLayout llHeaderBanner;

    @NonNull
    public final ConstraintLayout lyStickers;

    @NonNull
    public final TextView minutos;

    @NonNull
    public final ConstraintLayout msgLayout;

    /**
     * Kept as CircularProgressIndicator rather than a generic View, so callers get the Material
     * indicator's own API without casting.
     */
    @NonNull
    public final CircularProgressIndicator piLoading;

    /**
     * This class only locates rvChatList and rvStickers; any adapter or scrolling setup is left to
     * the caller after binding.
     */
    @NonNull
    public final RecyclerView rvChatList;

    @NonNull
    public final RecyclerView rvStickers;

    @NonNull
    public final TextView segundos;

    /**
     * Typed as AppBarLayout, so only AppBarLayout methods are reachable through this field;
     * anything inside it must be found separately.
     */
    @NonNull
    public final AppBarLayout tbActionBar;

    @NonNull
    public final TabLayout tlTabs;

    @NonNull
    public final TextView tvBackLater;

    @NonNull
    public final TextView tvChatOff;

    @NonNull
    public final TextView tvPrograms;

    /**
     * Private so the only way to get an instance is through bind, which has already proven every
     * argument non-null; the constructor stores each reference in the matching field and checks
     * nothing itself.
     */
    private FragmentChatRoomLiveBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnAudio, @NonNull ImageButton btnBack,
            @NonNull ImageButton btnCall, @NonNull AppCompatButton btnCampanas,
            @NonNull ImageView btnFav, @NonNull ImageView btnImage,
            @NonNull AppCompatButton btnImagenes, @NonNull ImageButton btnMic,
            @NonNull ImageButton btnSend, @NonNull ImageButton btnShowHide,
            @NonNull ImageView btnSticker, @NonNull ConstraintLayout clChatOff,
            @NonNull FrameLayout containerChatVisibility, @NonNull ConstraintLayout containerCount,
            @NonNull FrameLayout containerMessages, @NonNull FrameLayout containerSend,
            @NonNull TextView dots, @NonNull MultiAutoCompleteTextView etMessage,
            @NonNull LinearLayout etMessageL, @NonNull ImageView ivChatOff,
            @NonNull LinearLayout linearFilter, @NonNull LinearLayout llHeaderBanner,
            @NonNull ConstraintLayout lyStickers, @NonNull TextView minutos,
            @NonNull ConstraintLayout msgLayout, @NonNull CircularProgressIndicator piLoading,
            @NonNull RecyclerView rvChatList, @NonNull RecyclerView rvStickers,
            @NonNull TextView segundos, @NonNull AppBarLayout tbActionBar,
            @NonNull TabLayout tlTabs, @NonNull TextView tvBackLater,
            @NonNull TextView tvChatOff, @NonNull TextView tvPrograms) {
        this.rootView = rootView;
        this.btnAudio = btnAudio;
        this.btnBack = btnBack;
        this.btnCall = btnCall;
        this.btnCampanas = btnCampanas;
        this.btnFav = btnFav;
        this.btnImage = btnImage;
        this.btnImagenes = btnImagenes;
        this.btnMic = btnMic;
        this.btnSend = btnSend;
        this.btnShowHide = btnShowHide;
        this.btnSticker = btnSticker;
        this.clChatOff = clChatOff;
        this.containerChatVisibility = containerChatVisibility;
        this.containerCount = containerCount;
        this.containerMessages = containerMessages;
        this.containerSend = containerSend;
        this.dots = dots;
        this.etMessage = etMessage;
        this.etMessageL = etMessageL;
        this.ivChatOff = ivChatOff;
        this.linearFilter = linearFilter;
        this.llHeaderBanner = llHeaderBanner;
        this.lyStickers = lyStickers;
        this.minutos = minutos;
        this.msgLayout = msgLayout;
        this.piLoading = piLoading;
        this.rvChatList = rvChatList;
        this.rvStickers = rvStickers;
        this.segundos = segundos;
        this.tbActionBar = tbActionBar;
        this.tlTabs = tlTabs;
        this.tvBackLater = tvBackLater;
        this.tvChatOff = tvChatOff;
        this.tvPrograms = tvPrograms;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChatRoomLiveBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no LayoutParams generated from a container and is
        // attached nowhere; the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatRoomLiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching is wanted, so inflate returns the layout's
        // own root rather than the parent, which is the view bind must receive; the parent, when
        // given, only shapes the root's LayoutParams.
        View root = inflater.inflate(R.layout.fragment_chat_room_live, parent, false);
        // Attaching is done by hand after inflation; with attachToParent true, parent must be
        // non-null or addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups run only after any attachment, so a missing view still throws even though the
        // root may already sit inside parent.
        return bind(root);
    }

    @NonNull
    public static FragmentChatRoomLiveBinding bind(@NonNull View rootView) {
        // id always holds the most recent id looked up, so after a break it names exactly the view
        // that was missing.
        int id;
        // The labeled block is a single error exit: each failed lookup breaks out to the shared
        // throw below, and the only normal way out is the return at its end.
        missingId: {
            // Checks run in this order and only the first absent view is reported; for example,
            // with btn_audio present but btnBack and btnCall both missing, the message names
            // btnBack.
            id = R.id.btn_audio;
            // findChildViewById returns null when nothing under rootView has this id; its generic
            // result is cast to the declared type on assignment, so a view of another class under
            // this id throws ClassCastException instead of reaching the null check.
            AppCompatButton btnAudio = ViewBindings.findChildViewById(rootView, id);
            if (btnAudio == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnCall;
            ImageButton btnCall = ViewBindings.findChildViewById(rootView, id);
            if (btnCall == null) {
                break missingId;
            }

            id = R.id.btn_campanas;
            AppCompatButton btnCampanas = ViewBindings.findChildViewById(rootView, id);
            if (btnCampanas == null) {
                break missingId;
            }

            id = R.id.btnFav;
            ImageView btnFav = ViewBindings.findChildViewById(rootView, id);
            if (btnFav == null) {
                break missingId;
            }

            id = R.id.btnImage;
            ImageView btnImage = ViewBindings.findChildViewById(rootView, id);
            if (btnImage == null) {
                break missingId;
            }

            id = R.id.btn_imagenes;
            AppCompatButton btnImagenes = ViewBindings.findChildViewById(rootView, id);
            if (btnImagenes == null) {
                break missingId;
            }

            id = R.id.btn_mic;
            ImageButton btnMic = ViewBindings.findChildViewById(rootView, id);
            if (btnMic == null) {
                break missingId;
            }

            id = R.id.btn_send;
            ImageButton btnSend = ViewBindings.findChildViewById(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            id = R.id.btnShowHide;
            ImageButton btnShowHide = ViewBindings.findChildViewById(rootView, id);
            if (btnShowHide == null) {
                break missingId;
            }

            id = R.id.btnSticker;
            ImageView btnSticker = ViewBindings.findChildViewById(rootView, id);
            if (btnSticker == null) {
                break missingId;
            }

            id = R.id.clChatOff;
            ConstraintLayout clChatOff = ViewBindings.findChildViewById(rootView, id);
            if (clChatOff == null) {
                break missingId;
            }

            id = R.id.containerChatVisibility;
            FrameLayout containerChatVisibility = ViewBindings.findChildViewById(rootView, id);
            if (containerChatVisibility == null) {
                break missingId;
            }

            id = R.id.containerCount;
            ConstraintLayout containerCount = ViewBindings.findChildViewById(rootView, id);
            if (containerCount == null) {
                break missingId;
            }

            id = R.id.containerMessages;
            FrameLayout containerMessages = ViewBindings.findChildViewById(rootView, id);
            if (containerMessages == null) {
                break missingId;
            }

            id = R.id.containerSend;
            FrameLayout containerSend = ViewBindings.findChildViewById(rootView, id);
            if (containerSend == null) {
                break missingId;
            }

            id = R.id.dots;
            TextView dots = ViewBindings.findChildViewById(rootView, id);
            if (dots == null) {
                break missingId;
            }

            id = R.id.et_message;
            // A view under et_message that is not a MultiAutoCompleteTextView fails on this
            // assignment with a ClassCastException, not through the missing-id path.
            MultiAutoCompleteTextView etMessage = ViewBindings.findChildViewById(rootView, id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.et_messageL;
            LinearLayout etMessageL = ViewBindings.findChildViewById(rootView, id);
            if (etMessageL == null) {
                break missingId;
            }

            id = R.id.ivChatOff;
            ImageView ivChatOff = ViewBindings.findChildViewById(rootView, id);
            if (ivChatOff == null) {
                break missingId;
            }

            id = R.id.linearFilter;
            LinearLayout linearFilter = ViewBindings.findChildViewById(rootView, id);
            if (linearFilter == null) {
                break missingId;
            }

            id = R.id.llHeaderBanner;
            LinearLayout llHeaderBanner = ViewBindings.findChildViewById(rootView, id);
            if (llHeaderBanner == null) {
                break missingId;
            }

            id = R.id.ly_stickers;
            ConstraintLayout lyStickers = ViewBindings.findChildViewById(rootView, id);
            if (lyStickers == null) {
                break missingId;
            }

            id = R.id.minutos;
            TextView minutos = ViewBindings.findChildViewById(rootView, id);
            if (minutos == null) {
                break missingId;
            }

            id = R.id.msg_layout;
            ConstraintLayout msgLayout = ViewBindings.findChildViewById(rootView, id);
            if (msgLayout == null) {
                break missingId;
            }

            id = R.id.piLoading;
            CircularProgressIndicator piLoading = ViewBindings.findChildViewById(rootView, id);
            if (piLoading == null) {
                break missingId;
            }

            id = R.id.rv_chat_list;
            RecyclerView rvChatList = ViewBindings.findChildViewById(rootView, id);
            if (rvChatList == null) {
                break missingId;
            }

            id = R.id.rv_stickers;
            RecyclerView rvStickers = ViewBindings.findChildViewById(rootView, id);
            if (rvStickers == null) {
                break missingId;
            }

            id = R.id.segundos;
            TextView segundos = ViewBindings.findChildViewById(rootView, id);
            if (segundos == null) {
                break missingId;
            }

            id = R.id.tbActionBar;
            AppBarLayout tbActionBar = ViewBindings.findChildViewById(rootView, id);
            if (tbActionBar == null) {
                break missingId;
            }

            id = R.id.tlTabs;
            TabLayout tlTabs = ViewBindings.findChildViewById(rootView, id);
            if (tlTabs == null) {
                break missingId;
            }

            id = R.id.tvBackLater;
            TextView tvBackLater = ViewBindings.findChildViewById(rootView, id);
            if (tvBackLater == null) {
                break missingId;
            }

            id = R.id.tvChatOff;
            TextView tvChatOff = ViewBindings.findChildViewById(rootView, id);
            if (tvChatOff == null) {
                break missingId;
            }

            id = R.id.tvPrograms;
            TextView tvPrograms = ViewBindings.findChildViewById(rootView, id);
            if (tvPrograms == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; arguments must follow the constructor's
            // parameter order exactly, because many neighbours share a type (btnBack, btnCall and
            // btnMic are all ImageButtons) and a swap would still compile but bind the wrong
            // views.
            return new FragmentChatRoomLiveBinding((ConstraintLayout) rootView, btnAudio, btnBack,
                    btnCall, btnCampanas, btnFav, btnImage, btnImagenes, btnMic, btnSend,
                    btnShowHide, btnSticker, clChatOff, containerChatVisibility, containerCount,
                    containerMessages, containerSend, dots, etMessage, etMessageL, ivChatOff,
                    linearFilter, llHeaderBanner, lyStickers, minutos, msgLayout, piLoading,
                    rvChatList, rvStickers, segundos, tbActionBar, tlTabs, tvBackLater, tvChatOff,
                    tvPrograms);
        }
        // Turns the numeric id into its full resource name in package:type/entry form so the
        // message names the view instead of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is the only failure signal and no partial binding is returned, so every
        // view looked up above must exist in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
