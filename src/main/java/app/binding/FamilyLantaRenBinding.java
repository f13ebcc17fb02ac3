/*
 * Gives typed, non-null references to the views of layout laiyuecom_av_activity_family_voice_room,
 * all taken from one inflated tree. Both inflate overloads inflate the layout without attaching
 * it, add it to the parent only when asked, and pass the root to bind. bind looks up each required
 * child by id in a fixed order. It then either builds the binding through the private constructor
 * or throws for the first id it cannot find. Every field is final and set only there, so a built
 * binding always holds the root and all twenty-three child views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.jaltavel.baselibrary.view.round.RoundTextView;
import com.jaltavel.baselibrary.widget.PlaceholderView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.fish.chat.gift.GiftPanel;
import zyxd.fish.chat.widget.ChatBannerView;
import zyxd.fish.chat.widget.GiftDisplayView;
import zyxd.ycm.av.R;
import zyxd.ycm.av.view.LantaRenBottomView;
import zyxd.ycm.av.view.LantaRenHeadView;
import zyxd.ycm.av.view.LantaRenMessageView;

public final class FamilyLantaRenBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; private and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so bind stores whatever view carries this id without a cast;
   * messageBackgroundView and stateBar are handled the same way.
   */
  @NonNull
  public final View KeyboardView;

  @NonNull
  public final ChatBannerView activityBanner;

  @NonNull
  public final ImageView backgroundIv;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final LinearLayout bottomOptLayout;

  @NonNull
  public final LantaRenBottomView bottomView;

  @NonNull
  public final MotionLayout containerLayout;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final RoundTextView familyNameTv;

  @NonNull
  public final EditText inputEt;

  @NonNull
  public final GiftDisplayView mGiftDisplayView;

  @NonNull
  public final GiftPanel mGiftPanel;

  @NonNull
  public final PlaceholderView mPlaceholderView;

  @NonNull
  public final Banner mRankBanner;

  @NonNull
  public final View messageBackgroundView;

  @NonNull
  public final TextView messageSendTv;

  @NonNull
  public final LinearLayout noticeLayout;

  @NonNull
  public final RoundTextView noticeTv;

  @NonNull
  public final RecyclerView quickListView;

  @NonNull
  public final LantaRenHeadView roomHeadView;

  @NonNull
  public final LantaRenMessageView roomMessageView;

  @NonNull
  public final View stateBar;

  @NonNull
  public final FrameLayout lantaRenMicLayout;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking that
   * it is non-null.
   */
  private FamilyLantaRenBinding(@NonNull ConstraintLayout rootView, @NonNull View KeyboardView,
      @NonNull ChatBannerView activityBanner, @NonNull ImageView backgroundIv,
      @NonNull LinearLayout bottomInputLayout, @NonNull LinearLayout bottomOptLayout,
      @NonNull LantaRenBottomView bottomView, @NonNull MotionLayout containerLayout,
      @NonNull FrameLayout contentLayout, @NonNull RoundTextView familyNameTv,
      @NonNull EditText inputEt, @NonNull GiftDisplayView mGiftDisplayView,
      @NonNull GiftPanel mGiftPanel, @NonNull PlaceholderView mPlaceholderView,
      @NonNull Banner mRankBanner, @NonNull View messageBackgroundView,
      @NonNull TextView messageSendTv, @NonNull LinearLayout noticeLayout,
      @NonNull RoundTextView noticeTv, @NonNull RecyclerView quickListView,
      @NonNull LantaRenHeadView roomHeadView, @NonNull LantaRenMessageView roomMessageView,
      @NonNull View stateBar, @NonNull FrameLayout lantaRenMicLayout) {
    this.rootView = rootView;
    this.KeyboardView = KeyboardView;
    this.activityBanner = activityBanner;
    this.backgroundIv = backgroundIv;
    this.bottomInputLayout = bottomInputLayout;
    this.bottomOptLayout = bottomOptLayout;
    this.bottomView = bottomView;
    this.containerLayout = containerLayout;
    this.contentLayout = contentLayout;
    this.familyNameTv = familyNameTv;
    this.inputEt = inputEt;
    this.mGiftDisplayView = mGiftDisplayView;
    this.mGiftPanel = mGiftPanel;
    this.mPlaceholderView = mPlaceholderView;
    this.mRankBanner = mRankBanner;
    this.messageBackgroundView = messageBackgroundView;
    this.messageSendTv = messageSendTv;
    this.noticeLayout = noticeLayout;
    this.noticeTv = noticeTv;
    this.quickListView = quickListView;
    this.roomHeadView = roomHeadView;
    this.roomMessageView = roomMessageView;
    this.stateBar = stateBar;
    this.lantaRenMicLayout = lantaRenMicLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object on every call; after inflate this is the inflated layout, never
    // the parent.
    return rootView;
  }

  @NonNull
  public static FamilyLantaRenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater gives the root no parent LayoutParams, so its layout_*
    // attributes are not applied until a caller sets params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyLantaRenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent; the parent is still passed so the root gets matching LayoutParams.
    View root = inflater.inflate(R.layout.laiyuecom_av_activity_family_voice_room, parent, false);
    if (attachToParent) {
      // Adding here replaces the inflater's own attach step; passing attachToParent true with a
      // null parent makes this line throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyLantaRenBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return; id still holds the
    // id just tried, which the code after the block turns into the error message.
    missingId: {
      // The lookup order decides which id gets reported: if KeyboardView and stateBar were both
      // absent, only KeyboardView would be named.
      id = R.id.KeyboardView;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the id.
      View KeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (KeyboardView == null) {
        break missingId;
      }

      id = R.id.activityBanner;
      // If a view with this id exists but is of another class, the cast throws ClassCastException
      // instead of the missing-view error.
      ChatBannerView activityBanner = (ChatBannerView) ViewBindings.findChildViewById(rootView, id);
      if (activityBanner == null) {
        break missingId;
      }

      id = R.id.backgroundIv;
      ImageView backgroundIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundIv == null) {
        break missingId;
      }

      id = R.id.bottomInputLayout;
      LinearLayout bottomInputLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.bottomOptLayout;
      LinearLayout bottomOptLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomOptLayout == null) {
        break missingId;
      }

      id = R.id.bottomView;
      LantaRenBottomView bottomView = (LantaRenBottomView) ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      MotionLayout containerLayout = (MotionLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.familyNameTv;
      RoundTextView familyNameTv = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (familyNameTv == null) {
        break missingId;
      }

      id = R.id.inputEt;
      EditText inputEt = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.mGiftDisplayView;
      GiftDisplayView mGiftDisplayView = (GiftDisplayView) ViewBindings.findChildViewById(rootView, id);
      if (mGiftDisplayView == null) {
        break missingId;
      }

      id = R.id.mGiftPanel;
      GiftPanel mGiftPanel = (GiftPanel) ViewBindings.findChildViewById(rootView, id);
      if (mGiftPanel == null) {
        break missingId;
      }

      id = R.id.mPlaceholderView;
      PlaceholderView mPlaceholderView = (PlaceholderView) ViewBindings.findChildViewById(rootView, id);
      if (mPlaceholderView == null) {
        break missingId;
      }

      id = R.id.mRankBanner;
      Banner mRankBanner = (Banner) ViewBindings.findChildViewById(rootView, id);
      if (mRankBanner == null) {
        break missingId;
      }

      id = R.id.messageBackgroundView;
      View messageBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (messageBackgroundView == null) {
        break missingId;
      }

      id = R.id.messageSendTv;
      TextView messageSendTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageSendTv == null) {
        break missingId;
      }

      id = R.id.noticeLayout;
      LinearLayout noticeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.noticeTv;
      RoundTextView noticeTv = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (noticeTv == null) {
        break missingId;
      }

      id = R.id.quickListView;
      RecyclerView quickListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (quickListView == null) {
        break missingId;
      }

      id = R.id.roomHeadView;
      LantaRenHeadView roomHeadView = (LantaRenHeadView) ViewBindings.findChildViewById(rootView, id);
      if (roomHeadView == null) {
        break missingId;
      }

      id = R.id.roomMessageView;
      LantaRenMessageView roomMessageView = (LantaRenMessageView) ViewBindings.findChildViewById(rootView, id);
      if (roomMessageView == null) {
        break missingId;
      }

      id = R.id.stateBar;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.lantaRenMicLayout;
      FrameLayout lantaRenMicLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (lantaRenMicLayout == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a
      // ConstraintLayout shows up as ClassCastException here.
      return new FamilyLantaRenBinding((ConstraintLayout) rootView, KeyboardView, activityBanner,
          backgroundIv, bottomInputLayout, bottomOptLayout, bottomView, containerLayout,
          contentLayout, familyNameTv, inputEt, mGiftDisplayView, mGiftPanel, mPlaceholderView,
          mRankBanner, messageBackgroundView, messageSendTv, noticeLayout, noticeTv, quickListView,
          roomHeadView, roomMessageView, stateBar, lantaRenMicLayout);
    }
    // getResourceName gives the full package:type/entry name, so a missing inputEt is reported as
    // its package prefix followed by id/inputEt.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required child fail at bind time rather than when
    // the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
