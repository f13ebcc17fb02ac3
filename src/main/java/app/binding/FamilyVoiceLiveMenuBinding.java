/*
 * Binds a family voice live menu dialog: a rounded content area, a separate empty view, a play
 * list and a tools list, and a title for each list. inflate creates the layout and forwards its
 * root to bind. bind resolves all six children by id in a fixed order and builds the binding only
 * if each one exists. Otherwise it throws, naming the first id missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltavel.baselibrary.view.round.RoundLinearLayout;

import zyxd.ycm.av.R;

public final class FamilyVoiceLiveMenuBinding implements ViewBinding {
  /**
   * The RelativeLayout root given back by getRoot; bind casts the incoming view to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundLinearLayout contentLayout;

  /**
   * Typed as a plain View, so any widget with the emptyView id passes bind's check.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final RecyclerView mPlayRecyclerView;

  @NonNull
  public final RecyclerView mToolsRecyclerView;

  @NonNull
  public final TextView playTitleTv;

  @NonNull
  public final TextView toolTitleTv;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private FamilyVoiceLiveMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundLinearLayout contentLayout, @NonNull View emptyView,
      @NonNull RecyclerView mPlayRecyclerView, @NonNull RecyclerView mToolsRecyclerView,
      @NonNull TextView playTitleTv, @NonNull TextView toolTitleTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.mPlayRecyclerView = mPlayRecyclerView;
    this.mToolsRecyclerView = mToolsRecyclerView;
    this.playTitleTv = playTitleTv;
    this.toolTitleTv = toolTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyVoiceLiveMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places getRoot into a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyVoiceLiveMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater; the branch below does that by hand, while a non-null
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.laiyuecom_av_dialog_family_voice_live_menu, parent, false);
    // attachToParent true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyVoiceLiveMenuBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup, so that after a break it names the one that came back
    // null.
    int id;
    // Six lookups run in field order, and the first null ends the block early. For example, a
    // missing playTitleTv is reported even if toolTitleTv is missing too.
    missingId: {
      id = R.id.contentLayout;
      RoundLinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mPlayRecyclerView;
      RecyclerView mPlayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mPlayRecyclerView == null) {
        break missingId;
      }

      id = R.id.mToolsRecyclerView;
      RecyclerView mToolsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mToolsRecyclerView == null) {
        break missingId;
      }

      id = R.id.playTitleTv;
      TextView playTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (playTitleTv == null) {
        break missingId;
      }

      id = R.id.toolTitleTv;
      TextView toolTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (toolTitleTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new FamilyVoiceLiveMenuBinding((RelativeLayout) rootView, contentLayout, emptyView,
          mPlayRecyclerView, mToolsRecyclerView, playTitleTv, toolTitleTv);
    }
    // Resolves the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
