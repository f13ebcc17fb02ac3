package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.jaltavel.baselibrary.view.round.RoundLinearLayout;
import com.jaltavel.baselibrary.view.round.RoundTextView;
import zyxd.ycm.av.R;

/**
 * Views of the room's online-users / guest dialog: the tabs over a pager, the position line and the action button.
 */
public final class DialogLantaRenOnlineBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final RoundTextView actionButton;

  private DialogLantaRenOnlineBinding(@NonNull RoundLinearLayout rootView) {
    this.rootView = rootView;
    tabLayout = require(rootView, R.id.tabLayout);
    positionText = require(rootView, R.id.positionText);
    viewPager = require(rootView, R.id.viewPager);
    actionButton = require(rootView, R.id.actionButton);
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLantaRenOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLantaRenOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_dialog_lanta_ren_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLantaRenOnlineBinding bind(@NonNull View rootView) {
    return new DialogLantaRenOnlineBinding((RoundLinearLayout) rootView);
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
