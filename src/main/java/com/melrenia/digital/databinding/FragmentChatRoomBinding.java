/*
 * Binds the chat room layout's views to typed fields, so callers can reach each widget without
 * their own findViewById calls. A caller either inflates the layout through one of the inflate
 * methods, which pass the new tree to bind, or calls bind on a tree it already has. bind looks up
 * 33 views by id in a fixed order and builds the object only when every one is found. So each
 * public field of a returned instance refers to a view under the same root. If any lookup fails,
 * no instance is made and a NullPointerException names the first missing id.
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

/**
 * Holds one reference per view and cannot be changed after construction; getRoot gives the
 * layout's top view, as the ViewBinding interface requires.
 */
public final class FragmentChatRoomBinding implements ViewBinding {
  /**
   * Top view of the bound tree, kept private and exposed only through getRoot; it is the same
   * object bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once by the constructor; bind only constructs after
   * every lookup has returned non-null, so none of them is null on a returned binding.
   */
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
  public final ImageView btnSticker;

  @NonNull
  public final ConstraintLayout clChatOff;

  @NonNull
  public final ConstraintLayout containerCount;

  @NonNull
  public final FrameLayout containerMessages;

  @NonNull
  public final FrameLayout containerSend;

  @NonNull
  public final TextView dots;

  @NonNull
  public final MultiAutoCompleteTextView etMessage;

  @NonNull
  public final LinearLayout etMessageL;

  @NonNull
  public final ImageView imageView4;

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

  @NonNull
  public final CircularProgressIndicator piLoading;

  @NonNull
  public final RecyclerView rvChatList;

  @NonNull
  public final RecyclerView rvStickers;

  @NonNull
  public final TextView segundos;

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
   * Private, so bind is the only way to get an instance; the parameters follow the field order and
   * are stored without any checks here.
   */
  private FragmentChatRoomBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnAudio,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnCall, @NonNull AppCompatButton btnCampanas,
      @NonNull ImageView btnFav, @NonNull ImageView btnImage, @NonNull AppCompatButton btnImagenes,
      @NonNull ImageButton btnMic, @NonNull ImageButton btnSend, @NonNull ImageView btnSticker,
      @NonNull ConstraintLayout clChatOff, @NonNull ConstraintLayout containerCount,
      @NonNull FrameLayout containerMessages, @NonNull FrameLayout containerSend, @NonNull TextView dots,
      @NonNull MultiAutoCompleteTextView etMessage, @NonNull LinearLayout etMessageL,
      @NonNull ImageView imageView4, @NonNull ImageView ivChatOff, @NonNull LinearLayout linearFilter,
      @NonNull LinearLayout llHeaderBanner, @NonNull ConstraintLayout lyStickers, @NonNull TextView minutos,
      @NonNull ConstraintLayout msgLayout, @NonNull CircularProgressIndicator piLoading,
      @NonNull RecyclerView rvChatList, @NonNull RecyclerView rvStickers, @NonNull TextView segundos,
      @NonNull AppBarLayout tbActionBar, @NonNull TabLayout tlTabs, @NonNull TextView tvBackLater,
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
    this.btnSticker = btnSticker;
    this.clChatOff = clChatOff;
    this.containerCount = containerCount;
    this.containerMessages = containerMessages;
    this.containerSend = containerSend;
    this.dots = dots;
    this.etMessage = etMessage;
    this.etMessageL = etMessageL;
    this.imageView4 = imageView4;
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
    // Returns the same root object on every call, the one bind was given.
    return rootView;
  }

  @NonNull
  public static FragmentChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so LayoutInflater gives the root no layout params
    // from a container; the three-argument form then hands the tree to bind.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because with true the method calls
   * parent.addView on it.
   */
  @NonNull
  public static FragmentChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but always false for attaching lets LayoutInflater build the root's layout
    // params from the parent's type without adding the root yet; any add is done below as a
    // separate step.
    View root = inflater.inflate(R.layout.fragment_chat_room, parent, false);
    // Adding only after inflation means the inflated view is the layout's own root rather than the
    // parent, and the root is what bind must receive.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child view surfaces here as a NullPointerException from bind, after the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, because it is cast to one when the instance is built;
   * every required view is searched for under it by id.
   */
  @NonNull
  public static FragmentChatRoomBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed, for the error message at the end.
    int id;
    // Each failed lookup breaks out of this block, skipping the remaining lookups and the return,
    // so control falls through to the throw; when every view is found, the method returns from
    // inside and never reaches it.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so if btn_audio and tvPrograms
      // are both absent, only btn_audio is reported.
      id = R.id.btn_audio;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with this id but of an unrelated class throws ClassCastException instead of taking
      // the null branch.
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

      id = R.id.btnSticker;
      ImageView btnSticker = ViewBindings.findChildViewById(rootView, id);
      if (btnSticker == null) {
        break missingId;
      }

      // clChatOff and containerCount are bound as ConstraintLayout, the same class as the root,
      // but each is a separate view found by its own id.
      id = R.id.clChatOff;
      ConstraintLayout clChatOff = ViewBindings.findChildViewById(rootView, id);
      if (clChatOff == null) {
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
      // Like every other lookup, the view with et_message must be a MultiAutoCompleteTextView or a
      // subclass, or this assignment throws.
      MultiAutoCompleteTextView etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      // et_messageL is a different id from et_message; the two are looked up separately and bound
      // to fields of different types.
      id = R.id.et_messageL;
      LinearLayout etMessageL = ViewBindings.findChildViewById(rootView, id);
      if (etMessageL == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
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
      // tbActionBar is bound as an AppBarLayout and tlTabs as a TabLayout; each view must be that
      // class or a subclass for its assignment to succeed.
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

      // Last of the 33 lookups; once it succeeds, every local holds a non-null view and the
      // constructor call below can run.
      id = R.id.tvPrograms;
      TextView tvPrograms = ViewBindings.findChildViewById(rootView, id);
      if (tvPrograms == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order; many share a type, such as the
      // ImageButton and TextView groups, so a swap would still compile but bind the wrong view to
      // a field.
      return new FragmentChatRoomBinding((ConstraintLayout) rootView, btnAudio, btnBack, btnCall,
          btnCampanas, btnFav, btnImage, btnImagenes, btnMic, btnSend, btnSticker, clChatOff,
          containerCount, containerMessages, containerSend, dots, etMessage, etMessageL, imageView4,
          ivChatOff, linearFilter, llHeaderBanner, lyStickers, minutos, msgLayout, piLoading,
          rvChatList, rvStickers, segundos, tbActionBar, tlTabs, tvBackLater, tvChatOff,
          tvPrograms);
    }
    // This runs only after a break, when id is the first view not found. getResourceName gives the
    // full "package:type/entry" form. For example, a missing btn_audio is reported as
    // "com.melrenia.digital:id/btn_audio".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers of inflate and bind need no throws clause; concat
    // joins the fixed prefix with the resolved resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
