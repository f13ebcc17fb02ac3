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
 * Views of one day's room statistics: activity and gift figures, then the gift records.
 */
public final class LantaRenDataDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flTitleBg;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvRoomData;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvWatching;

  @NonNull
  public final TextView tvSpeaking;

  @NonNull
  public final TextView tvSenderNum;

  @NonNull
  public final TextView tvTotalGiftNum;

  @NonNull
  public final TextView tvNormalNum;

  @NonNull
  public final TextView tvBackpackNum;

  @NonNull
  public final IRecyclerView recyclerView;

  private LantaRenDataDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    flTitleBg = require(rootView, R.id.flTitleBg);
    ivBack = require(rootView, R.id.ivBack);
    tvRoomData = require(rootView, R.id.tvRoomData);
    tvDuration = require(rootView, R.id.tvDuration);
    tvWatching = require(rootView, R.id.tvWatching);
    tvSpeaking = require(rootView, R.id.tvSpeaking);
    tvSenderNum = require(rootView, R.id.tvSenderNum);
    tvTotalGiftNum = require(rootView, R.id.tvTotalGiftNum);
    tvNormalNum = require(rootView, R.id.tvNormalNum);
    tvBackpackNum = require(rootView, R.id.tvBackpackNum);
    recyclerView = require(rootView, R.id.recyclerView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LantaRenDataDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LantaRenDataDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.laiyuecom_av_activity_lanta_ren_data_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LantaRenDataDetailBinding bind(@NonNull View rootView) {
    return new LantaRenDataDetailBinding((LinearLayout) rootView);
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
