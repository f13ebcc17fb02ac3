/*
 * Binds the auction room's mic layout: ad and state image buttons, an auction list and a user
 * list, bottom and settle sections, a no-host section, and two included sub-layouts. inflate
 * creates the layout and passes its root to bind. bind finds every child by id in a fixed order
 * and fails on the first one that is absent. For the two included sections, bind finds each
 * include's root view by id and hands it to that section's own binding class. That nested bind
 * runs its own checks and can throw by itself, so this binding exists only when every nested view
 * is present too.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltavel.baselibrary.view.round.RoundTextView;

import zyxd.ycm.av.R;

public final class AuctionRoomMicBinding implements ViewBinding {
  /**
   * The LinearLayout root returned by getRoot; bind casts the incoming view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton auctionAd10Iv;

  @NonNull
  public final ImageButton auctionAd1Iv;

  @NonNull
  public final ImageButton auctionAd5Iv;

  @NonNull
  public final ImageButton auctionFinishIv;

  @NonNull
  public final ImageButton auctionIngIv;

  @NonNull
  public final ImageButton auctionInviteIv;

  @NonNull
  public final RecyclerView auctionListView;

  @NonNull
  public final ImageButton auctionParticipationIv;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RoundTextView explainTv;

  /**
   * A nested binding, not a view; its own fields reach the views inside the included host section,
   * and its getRoot gives the include's root.
   */
  @NonNull
  public final HostIncludeBinding hostInclude;

  /**
   * A second nested binding, built in the same way from the view with id includeMiddle.
   */
  @NonNull
  public final LantaRenSeatBinding includeMiddle;

  @NonNull
  public final TextView micRoomStateTv;

  @NonNull
  public final TextView noHostHintTv;

  @NonNull
  public final LinearLayout noHostLayout;

  @NonNull
  public final ConstraintLayout roomMicLayout;

  @NonNull
  public final LinearLayout settleLayout;

  @NonNull
  public final TextView settleTimeTv;

  @NonNull
  public final RecyclerView userListView;

  /**
   * Private, so every instance comes from bind, which only calls this after all twenty lookups
   * have returned non-null views.
   */
  private AuctionRoomMicBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton auctionAd10Iv, @NonNull ImageButton auctionAd1Iv,
      @NonNull ImageButton auctionAd5Iv, @NonNull ImageButton auctionFinishIv,
      @NonNull ImageButton auctionIngIv, @NonNull ImageButton auctionInviteIv,
      @NonNull RecyclerView auctionListView, @NonNull ImageButton auctionParticipationIv,
      @NonNull LinearLayout bottomLayout, @NonNull RoundTextView explainTv,
      @NonNull HostIncludeBinding hostInclude, @NonNull LantaRenSeatBinding includeMiddle,
      @NonNull TextView micRoomStateTv, @NonNull TextView noHostHintTv,
      @NonNull LinearLayout noHostLayout, @NonNull ConstraintLayout roomMicLayout,
      @NonNull LinearLayout settleLayout, @NonNull TextView settleTimeTv,
      @NonNull RecyclerView userListView) {
    this.rootView = rootView;
    this.auctionAd10Iv = auctionAd10Iv;
    this.auctionAd1Iv = auctionAd1Iv;
    this.auctionAd5Iv = auctionAd5Iv;
    this.auctionFinishIv = auctionFinishIv;
    this.auctionIngIv = auctionIngIv;
    this.auctionInviteIv = auctionInviteIv;
    this.auctionListView = auctionListView;
    this.auctionParticipationIv = auctionParticipationIv;
    this.bottomLayout = bottomLayout;
    this.explainTv = explainTv;
    this.hostInclude = hostInclude;
    this.includeMiddle = includeMiddle;
    this.micRoomStateTv = micRoomStateTv;
    this.noHostHintTv = noHostHintTv;
    this.noHostLayout = noHostLayout;
    this.roomMicLayout = roomMicLayout;
    this.settleLayout = settleLayout;
    this.settleTimeTv = settleTimeTv;
    this.userListView = userListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuctionRoomMicBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attaching; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuctionRoomMicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the attach step below, and not the inflater, decides
    // whether the view joins parent; parent still supplies the root's layout params when given.
    View root = inflater.inflate(R.layout.laiyuecom_av_layout_auction_room_mic, parent, false);
    // Calling with attachToParent true and a null parent throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuctionRoomMicBinding bind(@NonNull View rootView) {
    // The id of the current lookup, kept outside the labeled block so that after a break it still
    // holds the id that failed.
    int id;
    // Every failed lookup breaks out of this block and skips the constructor call. Only the first
    // missing id is reported, because the lookups run in field order and stop at the first null.
    missingId: {
      id = R.id.auctionAd10Iv;
      ImageButton auctionAd10Iv = ViewBindings.findChildViewById(rootView, id);
      if (auctionAd10Iv == null) {
        break missingId;
      }

      id = R.id.auctionAd1Iv;
      ImageButton auctionAd1Iv = ViewBindings.findChildViewById(rootView, id);
      if (auctionAd1Iv == null) {
        break missingId;
      }

      id = R.id.auctionAd5Iv;
      ImageButton auctionAd5Iv = ViewBindings.findChildViewById(rootView, id);
      if (auctionAd5Iv == null) {
        break missingId;
      }

      id = R.id.auctionFinishIv;
      ImageButton auctionFinishIv = ViewBindings.findChildViewById(rootView, id);
      if (auctionFinishIv == null) {
        break missingId;
      }

      id = R.id.auctionIngIv;
      ImageButton auctionIngIv = ViewBindings.findChildViewById(rootView, id);
      if (auctionIngIv == null) {
        break missingId;
      }

      id = R.id.auctionInviteIv;
      ImageButton auctionInviteIv = ViewBindings.findChildViewById(rootView, id);
      if (auctionInviteIv == null) {
        break missingId;
      }

      id = R.id.auctionListView;
      RecyclerView auctionListView = ViewBindings.findChildViewById(rootView, id);
      if (auctionListView == null) {
        break missingId;
      }

      id = R.id.auctionParticipationIv;
      ImageButton auctionParticipationIv = ViewBindings.findChildViewById(rootView, id);
      if (auctionParticipationIv == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.explainTv;
      RoundTextView explainTv = ViewBindings.findChildViewById(rootView, id);
      if (explainTv == null) {
        break missingId;
      }

      id = R.id.hostInclude;
      // Found as a plain View because only its presence is checked here; its inner children are
      // resolved by HostIncludeBinding.bind on the next step.
      View hostInclude = ViewBindings.findChildViewById(rootView, id);
      if (hostInclude == null) {
        break missingId;
      }
      // Runs only after the include root is known to be non-null. If a view inside the include is
      // absent, this nested bind throws its own error, naming that inner id rather than
      // hostInclude.
      HostIncludeBinding binding_hostInclude = HostIncludeBinding.bind(hostInclude);

      id = R.id.includeMiddle;
      View includeMiddle = ViewBindings.findChildViewById(rootView, id);
      if (includeMiddle == null) {
        break missingId;
      }
      // Same pattern as hostInclude: the include root must exist here, and
      // LantaRenSeatBinding.bind then checks the views inside it.
      LantaRenSeatBinding binding_includeMiddle = LantaRenSeatBinding.bind(includeMiddle);

      id = R.id.micRoomStateTv;
      TextView micRoomStateTv = ViewBindings.findChildViewById(rootView, id);
      if (micRoomStateTv == null) {
        break missingId;
      }

      id = R.id.noHostHintTv;
      TextView noHostHintTv = ViewBindings.findChildViewById(rootView, id);
      if (noHostHintTv == null) {
        break missingId;
      }

      id = R.id.noHostLayout;
      LinearLayout noHostLayout = ViewBindings.findChildViewById(rootView, id);
      if (noHostLayout == null) {
        break missingId;
      }

      id = R.id.roomMicLayout;
      ConstraintLayout roomMicLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomMicLayout == null) {
        break missingId;
      }

      id = R.id.settleLayout;
      LinearLayout settleLayout = ViewBindings.findChildViewById(rootView, id);
      if (settleLayout == null) {
        break missingId;
      }

      id = R.id.settleTimeTv;
      TextView settleTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (settleTimeTv == null) {
        break missingId;
      }

      id = R.id.userListView;
      RecyclerView userListView = ViewBindings.findChildViewById(rootView, id);
      if (userListView == null) {
        break missingId;
      }

      // The two nested bindings are passed in place of the raw include views. The root cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new AuctionRoomMicBinding((LinearLayout) rootView, auctionAd10Iv, auctionAd1Iv,
          auctionAd5Iv, auctionFinishIv, auctionIngIv, auctionInviteIv, auctionListView,
          auctionParticipationIv, bottomLayout, explainTv, binding_hostInclude,
          binding_includeMiddle, micRoomStateTv, noHostHintTv, noHostLayout, roomMicLayout,
          settleLayout, settleTimeTv, userListView);
    }
    // For example, if settleLayout is absent, id still holds R.id.settleLayout at this point, and
    // the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
