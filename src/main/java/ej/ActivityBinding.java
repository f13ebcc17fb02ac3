package ej;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltavel.baselibrary.widget.IRecyclerView;
import zyxd.fish.chat.R;

/**
 * The system-message screen (laiyuecom_activity_system): a title, a header row of entrances
 * (system messages with its unread dot, dynamic notices, the package with its badge), the message
 * list and the input bar.
 */
public final class ActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleLabel;

  /** The header row; its root is hidden with the title outside the system-message mode. */
  @NonNull
  public final ViewBinding headerBinding;

  @NonNull
  public final IRecyclerView iRecyclerView;

  @Nullable
  public final View systemMessagesView;

  @Nullable
  public final View dynamicNotifyView;

  @Nullable
  public final View dispatchView;

  @NonNull
  public final View unreadBadge;

  @NonNull
  public final View unreadDot;

  private ActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    titleLabel = require(rootView, R.id.titleLabel);
    View header = require(rootView, R.id.headerLayout);
    headerBinding = () -> header;
    iRecyclerView = require(rootView, R.id.iRecyclerView);
    systemMessagesView = ViewBindings.findChildViewById(rootView, R.id.systemMessagesView);
    dynamicNotifyView = ViewBindings.findChildViewById(rootView, R.id.dynamicNotifyView);
    dispatchView = ViewBindings.findChildViewById(rootView, R.id.dispatchView);
    unreadBadge = require(rootView, R.id.unreadBadge);
    unreadDot = require(rootView, R.id.unreadDot);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_activity_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBinding bind(@NonNull View rootView) {
    return new ActivityBinding((LinearLayout) rootView);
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
