package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jaltavel.baselibrary.widget.IRecyclerView;
import zyxd.ycm.av.R;

/**
 * Views of the room-statistics page: this and last week's income and duration, and the list of days.
 */
public final class LantaRenDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTitleBg;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvThisWeekIncome;

  @NonNull
  public final TextView tvThisWeekDur;

  @NonNull
  public final TextView tvLastWeekIncome;

  @NonNull
  public final TextView tvLastWeekDur;

  @NonNull
  public final IRecyclerView recyclerView;

  private LantaRenDataBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    flTitleBg = require(rootView, R.id.flTitleBg);
    ivBack = require(rootView, R.id.ivBack);
    tvThisWeekIncome = require(rootView, R.id.tvThisWeekIncome);
    tvThisWeekDur = require(rootView, R.id.tvThisWeekDur);
    tvLastWeekIncome = require(rootView, R.id.tvLastWeekIncome);
    tvLastWeekDur = require(rootView, R.id.tvLastWeekDur);
    recyclerView = require(rootView, R.id.recyclerView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LantaRenDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LantaRenDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_activity_lanta_ren_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LantaRenDataBinding bind(@NonNull View rootView) {
    return new LantaRenDataBinding((LinearLayout) rootView);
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
