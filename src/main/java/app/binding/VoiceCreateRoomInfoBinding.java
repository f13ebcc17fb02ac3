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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

/**
 * Views of the room-info step of room creation: the cover, the topic and the notify-family switch.
 */
public final class VoiceCreateRoomInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutCoverTitle;

  @NonNull
  public final FrameLayout layoutRoomCover;

  @NonNull
  public final ImageView ivRoomCover;

  @NonNull
  public final TextView tvCoverAction;

  @NonNull
  public final EditText editRoomTopic;

  @NonNull
  public final View topicReviewMask;

  @NonNull
  public final TextView tvTopicPending;

  @NonNull
  public final ImageView ivNotifyFamily;

  private VoiceCreateRoomInfoBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    layoutCoverTitle = require(rootView, R.id.layoutCoverTitle);
    layoutRoomCover = require(rootView, R.id.layoutRoomCover);
    ivRoomCover = require(rootView, R.id.ivRoomCover);
    tvCoverAction = require(rootView, R.id.tvCoverAction);
    editRoomTopic = require(rootView, R.id.editRoomTopic);
    topicReviewMask = require(rootView, R.id.topicReviewMask);
    tvTopicPending = require(rootView, R.id.tvTopicPending);
    ivNotifyFamily = require(rootView, R.id.ivNotifyFamily);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceCreateRoomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceCreateRoomInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_fragment_voice_create_room_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceCreateRoomInfoBinding bind(@NonNull View rootView) {
    return new VoiceCreateRoomInfoBinding((LinearLayout) rootView);
  }

  /** The child with this id; a layout without it fails here, naming the id. */
  private static <V extends View> V require(View root, int id) {
    V view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
