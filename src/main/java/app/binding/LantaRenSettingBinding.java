/*
 * Binds a RelativeLayout-rooted dialog layout and exposes ten descendants. They include an
 * EditText for the room topic, two views typed only as View (editRoomTopicMasked and emptyView),
 * several RoundTextViews and the layouts around the topic field and room avatar. The parentless
 * inflate delegates to the three-argument one, which inflates the resource and passes the root to
 * bind. bind finds each id in order and constructs the binding only once all ten are present;
 * otherwise it throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltavel.baselibrary.view.round.RoundFrameLayout;
import com.jaltavel.baselibrary.view.round.RoundLinearLayout;
import com.jaltavel.baselibrary.view.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class LantaRenSettingBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RoundLinearLayout contentLayout;

  public final RoundTextView editCoverTag;

  public final EditText editRoomTopic;

  public final RoundFrameLayout editRoomTopicLayout;

  /**
   * Typed as plain View, so any view class under this id is accepted without a ClassCastException,
   * and callers need a cast to use anything beyond View methods.
   */
  public final View editRoomTopicMasked;

  /**
   * Also a plain View, accepted in bind whatever its concrete class.
   */
  public final View emptyView;

  public final ImageView roomAvatarAddIv;

  public final FrameLayout roomAvatarAddLayout;

  public final RoundTextView roomTopicReview;

  public final RoundTextView saveTv;

  /**
   * Private, so bind is the only caller, and it passes ten non-null views every time.
   */
  private LantaRenSettingBinding(RelativeLayout rootView,
      RoundLinearLayout contentLayout, RoundTextView editCoverTag,
      EditText editRoomTopic, RoundFrameLayout editRoomTopicLayout,
      View editRoomTopicMasked, View emptyView, ImageView roomAvatarAddIv,
      FrameLayout roomAvatarAddLayout, RoundTextView roomTopicReview,
      RoundTextView saveTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.editCoverTag = editCoverTag;
    this.editRoomTopic = editRoomTopic;
    this.editRoomTopicLayout = editRoomTopicLayout;
    this.editRoomTopicMasked = editRoomTopicMasked;
    this.emptyView = emptyView;
    this.roomAvatarAddIv = roomAvatarAddIv;
    this.roomAvatarAddLayout = roomAvatarAddLayout;
    this.roomTopicReview = roomTopicReview;
    this.saveTv = saveTv;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no LayoutParams from a parent, and the caller
   * must attach getRoot() itself.
   */
  public static LantaRenSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false in the inflater call, and the root is added afterwards only when
   * requested; a null parent with attachToParent true makes addView throw NullPointerException.
   */
  public static LantaRenSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_dialog_family_voice_room_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LantaRenSettingBinding bind(View rootView) {
    // id holds the last looked-up view id so a missing one can be reported
    int id;
    // The first null leaves this block, and later ids are not checked. If editRoomTopic and saveTv
    // are both absent, the message names editRoomTopic, the third lookup.
    missingId: {
      id = R.id.contentLayout;
      RoundLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.editCoverTag;
      RoundTextView editCoverTag = ViewBindings.findChildViewById(rootView, id);
      if (editCoverTag == null) {
        break missingId;
      }

      id = R.id.editRoomTopic;
      EditText editRoomTopic = ViewBindings.findChildViewById(rootView, id);
      if (editRoomTopic == null) {
        break missingId;
      }

      id = R.id.editRoomTopicLayout;
      RoundFrameLayout editRoomTopicLayout = ViewBindings.findChildViewById(rootView, id);
      if (editRoomTopicLayout == null) {
        break missingId;
      }

      id = R.id.editRoomTopicMasked;
      View editRoomTopicMasked = ViewBindings.findChildViewById(rootView, id);
      if (editRoomTopicMasked == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.roomAvatarAddIv;
      ImageView roomAvatarAddIv = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarAddIv == null) {
        break missingId;
      }

      id = R.id.roomAvatarAddLayout;
      FrameLayout roomAvatarAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomAvatarAddLayout == null) {
        break missingId;
      }

      id = R.id.roomTopicReview;
      RoundTextView roomTopicReview = ViewBindings.findChildViewById(rootView, id);
      if (roomTopicReview == null) {
        break missingId;
      }

      id = R.id.saveTv;
      RoundTextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when all ten
      // children exist.
      return new LantaRenSettingBinding((RelativeLayout) rootView, contentLayout, editCoverTag,
          editRoomTopic, editRoomTopicLayout, editRoomTopicMasked, emptyView, roomAvatarAddIv,
          roomAvatarAddLayout, roomTopicReview, saveTv);
    }
    // Turns the failing id into its package:type/entry resource name for the message, so the
    // missing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
